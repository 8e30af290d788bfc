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
        if(view.getLocalVisibleRect(visibleRect)) {
            double leftVisibleRectLength = visibleRect.left;
            double topVisibleRectLength = visibleRect.top;
            double rightVisibleRectLength = visibleRect.right;
            double bottomVisibleRectLength = visibleRect.bottom;
            // check if any part of the view was clipped
            if(leftVisibleRectLength != 0d) {
                double visibleWidthPercentage = (width - leftVisibleRectLength) / width;
                isVisible = visibleWidthPercentage > percentage;
            } else if(rightVisibleRectLength != width) {
                double visibleWidthPercentage = rightVisibleRectLength / width;
                isVisible = visibleWidthPercentage > percentage;
            } else if(topVisibleRectLength != 0d) {
                double visibleHeightPercentage = (height - topVisibleRectLength) / height;
                isVisible = visibleHeightPercentage > percentage;
            } else if(bottomVisibleRectLength != height) {
                double visibleHeightPercentage = bottomVisibleRectLength / height;
                isVisible = visibleHeightPercentage > percentage;
            } else {
                isVisible = 1 > percentage;
            }
        }
        return isVisible;
    }
}
