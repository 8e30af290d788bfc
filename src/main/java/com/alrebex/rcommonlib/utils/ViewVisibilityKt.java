/*
 * Static checks on a View: isVisibleEnough measures what fraction of the view's width and height
 * is on screen, and isLargeEnough compares the view's laid-out size with a fraction of the display
 * size. Each has a $default companion that substitutes a fixed ratio when bit 0 of mask is set and
 * then delegates.
 */
package com.alrebex.rcommonlib.utils;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewVisibilityKt {
    public static final boolean isVisibleEnough(View view, float percentage) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Rect visibleRect = new Rect();
        double height = view.getHeight();
        double width = view.getWidth();
        if (view.getLocalVisibleRect(visibleRect)) {
            double leftVisibleRectLength = visibleRect.left;
            double topVisibleRectLength = visibleRect.top;
            double rightVisibleRectLength = visibleRect.right;
            double bottomVisibleRectLength = visibleRect.bottom;

            double visibleWidthPercentage = 1d;
            double visibleHeightPercentage = 1d;

            // Only one clipped edge per axis is measured: a non-zero left is used and right is
            // then not read, otherwise right is compared with the full width; top and bottom
            // follow the same rule.
            if (leftVisibleRectLength != 0d) {
                visibleWidthPercentage = (width - leftVisibleRectLength) / width;
            } else if (rightVisibleRectLength != width) {
                visibleWidthPercentage = rightVisibleRectLength / width;
            }
            if (topVisibleRectLength != 0d) {
                visibleHeightPercentage = (height - topVisibleRectLength) / height;
            } else if (bottomVisibleRectLength != height) {
                visibleHeightPercentage = bottomVisibleRectLength / height;
            }
            return visibleWidthPercentage > percentage && visibleHeightPercentage > percentage;
        }
        return false;
    }

    // Uses the default ratio 0.66 when bit 0 of the mask is set.
    public static boolean isVisibleEnough$default(View view, float percentage, int mask, Object marker) {
        if ((mask & 1) != 0) {
            percentage = 0.66f;
        }
        return isVisibleEnough(view, percentage);
    }

    public static final boolean isLargeEnough(View view, float percentage) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        int width = view.getWidth();
        int height = view.getHeight();
        // Orientation comes from the resource configuration, and a rotation whose remainder modulo
        // 180 is positive, such as 90, swaps it because the view is drawn turned sideways.
        boolean isLandscape = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float rotation = view.getRotation();
        if (rotation % 180 > 0.0f) {
            isLandscape = !isLandscape;
        }
        // shortSide and longSide are the smaller and larger display dimensions, so the result does
        // not depend on which one the display reports as width.
        int shortSide = view.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = view.getResources().getDisplayMetrics().heightPixels;
        if (shortSide > heightPixels) {
            shortSide = heightPixels;
        }
        int longSide = view.getResources().getDisplayMetrics().widthPixels;
        int heightPixels2 = view.getResources().getDisplayMetrics().heightPixels;
        if (longSide < heightPixels2) {
            longSide = heightPixels2;
        }
        // Example: a 1080 by 2340 display in portrait with percentage 0.75 needs width at least
        // 810 and height at least 1755; in landscape the requirements swap to 1755 wide and 810
        // high.
        int minRequiredWidth = isLandscape ? (int) (longSide * percentage) : (int) (shortSide * percentage);
        int minRequiredHeight = isLandscape ? (int) (shortSide * percentage) : (int) (longSide * percentage);
        return width >= minRequiredWidth && height >= minRequiredHeight;
    }

    // Uses the default ratio 0.75 when bit 0 of the mask is set.
    public static boolean isLargeEnough$default(View view, float percentage, int mask, Object marker) {
        if ((mask & 1) != 0) {
            percentage = 0.75f;
        }
        return isLargeEnough(view, percentage);
    }
}
