package com.alrebex.playercommon.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alrebex.open.R

/**
 * Covers the video while a click on it is being handled (BaseVideoActivity removes it when the click is done).
 */
class VideoLoadingView(context: Context) : FrameLayout(context) {
    init {
        inflate(context, R.layout.roulax_view_video_loading, this)
        setOnClickListener { onLoadingClick(it) }
    }

    companion object {
        /** Swallows taps while the click is handled (as ClickDispatcher calls it too). */
        @JvmStatic
        fun onLoadingClick(view: View) {}
    }
}
