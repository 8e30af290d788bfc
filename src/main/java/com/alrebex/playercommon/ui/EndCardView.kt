package com.alrebex.playercommon.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.open.R
import com.alrebex.playercommon.business.BaseBusinessController
import com.alrebex.rcommonlib.ext.loadImage

/**
 * What a video shows when it has ended: its H5 end card (InteractiveView) when the offer has one, else the
 * offer's image, icon, title and description in the end card layout of its endCardId; a tap opens the offer,
 * the close button closes the ad.
 */
@SuppressLint("ViewConstructor")
class EndCardView(
    private val activity: Activity,
    private val offer: OfferVideo,
    setting: Setting?,
    private val controller: BaseBusinessController?
) : FrameLayout(activity) {

    init {
        controller?.onEndCard(offer)
        if (offer.endCard.isNotEmpty()) {
            addView(InteractiveView(activity, offer, controller), LayoutParams(-1, -1))
        } else {
            inflate(activity, layoutOf(offer.endCardId), this)
            findViewById<ImageView?>(R.id.roulax_video_end_card_image)?.loadImage(offer.image)
            findViewById<ImageView?>(R.id.roulax_video_end_card_icon)?.loadImage(offer.icon)
            findViewById<TextView?>(R.id.roulax_video_end_card_title)?.text = offer.title
            findViewById<TextView?>(R.id.roulax_video_end_card_desc)?.text = offer.desc
            findViewById<View>(R.id.roulax_video_end_card_offer_info)!!.setOnClickListener { controller?.handleClick(offer) {} }
            val close = findViewById<View>(R.id.roulax_video_end_card_close)!!
            close.setOnClickListener(::onCloseClick)
        }
    }

    /** The close button's click; the app's click dispatchers call it too. */
    fun onCloseClick(view: View) {
        controller?.onClose(offer)
        activity.finish()
    }

    private fun layoutOf(endCardId: Int): Int = when (endCardId) {
        2 -> R.layout.roulax_activity_video_end_card_2
        3 -> R.layout.roulax_activity_video_end_card_3
        else -> R.layout.roulax_activity_video_end_card
    }
}
