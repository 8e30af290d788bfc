package com.alrebex.rcommonlib.ext

import android.content.Context

/**
 * Density-independent pixels to pixels on a context, under the names that the ad views call.
 */
fun Context.dpToPx(dp: Float): Int = dpToPx(this, dp)

fun Context.dipToPx(dp: Float): Int = dpToPx(this, dp)

fun Context.dp(dp: Float): Int = dpToPx(this, dp)
