package com.alrebex.core;

import android.view.View;

/**
 * View alpha utility
 */
public final class ViewAlphaHelper {

    /**
     * Uses an alpha of 0.66 when bit 2 of the mask is set
     */
    public static void applyViewAlpha$default(ViewAlphaHelper helper, View view, float alpha, int mask, Object handler) {
        // Example: mask 2 forces 0.66 and ignores the given alpha; mask 0 uses it.
        helper.applyViewAlpha(view, (mask & 2) != 0 ? 0.66F : alpha);
    }

    /**
     * Alpha hook for a view; it currently does nothing
     * @param view View object
     * @param alpha Target alpha value
     */
    public final void applyViewAlpha(View view, float alpha) {
    }
}
