/*
 * Fills a horizontal, centered row with star images: setStarCount clears the row, adds filled
 * stars up to five, then empty stars for the remaining slots of five. Star size and spacing come
 * from the slv_size and slv_space attributes when the view is built.
 */
package com.alrebex.rcommonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.alrebex.open.R;

public final class StarLevelView extends LinearLayout {
    private final int starSize;
    private final int starSpacing;
    private final int maxStars;

    public StarLevelView(Context context) {
        this(context, null, 0, 6, null);
    }

    public StarLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public StarLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxStars = 5; // 固定最大5颗星
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarLevelView);
        // -2 is the value of LayoutParams.WRAP_CONTENT, so without slv_size each star takes its
        // drawable's own size.
        starSize = typedArray.getDimensionPixelSize(R.styleable.StarLevelView_slv_size,-2);
        starSpacing = typedArray.getDimensionPixelSize(R.styleable.StarLevelView_slv_space,0);
        typedArray.recycle();
    }

    public StarLevelView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setStarCount(int count) {
        removeAllViews();

        // One params object is shared by every star, so all get the same size and a right margin,
        // the last star included.
        LayoutParams params = new LayoutParams(starSize, starSize);
        params.gravity = Gravity.CENTER;
        params.rightMargin = starSpacing;

        int fullStars = Math.min(count, maxStars);
        for (int i = 0; i < fullStars; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(R.drawable.roulax_ic_star1);
            addView(star, params);
        }

        // Example: count 3 adds 3 filled and 2 empty stars; count 7 is capped to 5 filled and
        // emptyStars goes negative, so no empty star is added.
        int emptyStars = maxStars - count;
        for (int i = 0; i < emptyStars; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(R.drawable.roulax_ic_star2);
            addView(star, params);
        }
    }
}
