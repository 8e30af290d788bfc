/*
 * Shows a non-cancelable, untitled dialog on a transparent window, with one image that animates
 * while the dialog is up. showLoading starts the animation before show(), and hideLoading stops it
 * before dismissing. Both methods check isShowing, so a repeated show does nothing and hide only
 * dismisses an open dialog.
 */
package com.alrebex.ow.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.alrebex.open.R

internal class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * The animation is loaded on the first showLoading and reused for every later show. The linear
     * interpolator keeps its rate even across each cycle.
     */
    private val loadingAnimation: Animation by lazy {
        val animation =
            AnimationUtils.loadAnimation(context, R.anim.roulax_wall_loading_temp1)
        animation.interpolator = LinearInterpolator()
        animation
    }

    private var loadingImage: ImageView? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.roulax_wall_layout_loading)

        // The !! throws during construction if the layout lacks this image id.
        loadingImage = findViewById(R.id.roulax_wall_loading_img)!!
        // Back presses and outside taps cannot close the dialog, so it stays up until code
        // dismisses it, as hideLoading does.
        setCancelable(false)
    }

    fun hideLoading() {
        loadingImage?.clearAnimation()
        loadingImage?.visibility = View.GONE
        if (isShowing) {
            dismiss()
        }
    }

    fun showLoading() {
        // Returning early keeps a second call from restarting the animation on a dialog that is
        // already shown.
        if (isShowing) return
        loadingImage?.visibility = View.VISIBLE
        loadingImage?.startAnimation(loadingAnimation)
        show()
    }
}
