/*
 * Decides whether a view is shown on screen beyond a given fraction of both its width and its
 * height, through one shared instance whose constructor is private.
 */
package com.alrebex.rcommonlib.utils;

import android.graphics.Rect;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewVisibilityChecker {
    public static final ViewVisibilityChecker instance = new ViewVisibilityChecker();
    private ViewVisibilityChecker() {
    }
    public final boolean isVisibleEnough(View view, float percentage) {
        Intrinsics.checkNotNullParameter(view, "view");
        Rect visibleRect = new Rect();
        boolean isVisible = false;
        double height = view.getHeight();
        double width = view.getWidth();
        // getLocalVisibleRect returns false when no part of the view is visible, which leaves the
        // result false; the rect is in the view's own coordinates, so an unclipped view spans 0 to
        // width and 0 to height.
        if(view.getLocalVisibleRect(visibleRect)) {
            double leftVisibleRectLength = visibleRect.left;
            double topVisibleRectLength = visibleRect.top;
            double rightVisibleRectLength = visibleRect.right;
            double bottomVisibleRectLength = visibleRect.bottom;
            double visibleWidthPercentage = 1d;
            double visibleHeightPercentage = 1d;
            // check if any part of the view was clipped
            if(leftVisibleRectLength != 0d) {
                visibleWidthPercentage = (width - leftVisibleRectLength) / width;
            } else if(rightVisibleRectLength != width) {
                visibleWidthPercentage = rightVisibleRectLength / width;
            }
            if(topVisibleRectLength != 0d) {
                visibleHeightPercentage = (height - topVisibleRectLength) / height;
            } else if(bottomVisibleRectLength != height) {
                visibleHeightPercentage = bottomVisibleRectLength / height;
            }
            // Example: width 200 with left 50 gives 0.75, height 100 with bottom 60 gives 0.6, so
            // percentage 0.66 fails on height; the comparison is strict.
            isVisible = visibleWidthPercentage > percentage && visibleHeightPercentage > percentage;
        }
        return isVisible;
    }
}
