package com.alrebex.rcommonlib.ext

import android.widget.ImageView
import com.alrebex.rcommonlib.utils.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** Loads the image at [url] into this view with Glide, its corners rounded by [radiusDp]. */
fun ImageView.loadRoundedImage(url: String, radiusDp: Float) {
    Glide.with(this).load(url)
        .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dpToPx(context, radiusDp))))
        .into(this)
}
