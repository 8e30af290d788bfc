package com.alrebex.rcommonlib.ext

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Images of the ad views through Glide: shown into an image view, or fetched into Glide's cache ahead of showing.
 */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.loadWithTransform(url: String?, options: () -> RequestOptions) {
    Glide.with(this).load(url).apply(options()).into(this)
}

fun ImageView.loadInto(url: String?, options: () -> RequestOptions) = loadWithTransform(url, options)

/**
 * Fetches [url] into Glide's cache on the calling (worker) thread, then calls [done], whether the fetch worked or not:
 * the view loads the image again in either case.
 */
fun preloadImage(url: String?, context: Context, done: () -> Unit) {
    try {
        if (!url.isNullOrEmpty()) Glide.with(context.applicationContext).downloadOnly().load(url).submit().get()
    } catch (e: Exception) {
        com.alrebex.rcommonlib.utils.RXLogUtil.d("preload of $url failed: ${e.message}")
    }
    done()
}

fun String?.preload(context: Context, done: () -> Unit) {
    val url = this
    com.alrebex.rcommonlib.tools.AsyncRunner.execute { preloadImage(url, context, done) }
}

fun String?.preCacheImage(context: Context, done: () -> Unit) = preloadImage(this, context, done)

object ImageUtil {
    fun preloadImage(url: String?, context: Context, done: () -> Unit) = com.alrebex.rcommonlib.ext.preloadImage(url, context, done)
}
