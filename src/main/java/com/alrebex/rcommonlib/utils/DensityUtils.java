package com.alrebex.rcommonlib.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public final class DensityUtils {
    private DensityUtils() {}

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
