package com.alrebex.rcommonlib.ext

import android.content.Context

/**
 * Density-independent pixels to pixels, rounded.
 */
fun dpToPx(context: Context, dp: Float): Int = Math.round(dp * context.resources.displayMetrics.density)
