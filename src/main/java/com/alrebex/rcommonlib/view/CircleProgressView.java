/*
 * Draws a ring around a centered TextView: a translucent dark disc, then a white arc and a faint
 * track arc split by the progress value, all inside the largest centered square. updateProgress
 * stores the value and label and invalidates; onDraw rebuilds the geometry from the measured size
 * on every pass, and onSizeChanged scales the label to the diameter.
 */
package com.alrebex.rcommonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CircleProgressView extends FrameLayout {
    private final TextView centerText;
    private final Paint progressPaint;
    private final Paint trackPaint;
    private final Paint backgroundPaint;
    private final RectF arcRect;
    private final float strokeRatio;
    private int progress;

    public CircleProgressView (Context context) {
        this(context, null, 0, 6, null);
    }

    public CircleProgressView (Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public CircleProgressView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeRatio = 0.0535f;
        progress = 100;
        // A non-null background lets the framework call onDraw for this ViewGroup, which otherwise
        // skips drawing its own content.
        setBackgroundColor(Color.TRANSPARENT);
        centerText = new TextView(context, attrs, defStyleAttr);
        centerText.setText("0");
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        addView(centerText, textParams);
        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#80000000"));
        backgroundPaint.setAntiAlias(true);
        arcRect = new RectF();
    }

    public CircleProgressView (Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask 6 sets bits 2 and 4, so null attrs and style 0 are passed; mask 4 keeps attrs and
        // zeroes only the style.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void updateProgress (int progress, String sec) {
        Intrinsics.checkNotNullParameter(sec, "sec");
        this.progress = progress;
        centerText.setText(sec);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            int size = Math.min(w, h);
            float strokeWidth = size * strokeRatio;
            // Example: a 200 by 100 view gives size 100, stroke 5.35, padding 52.675, extraTop
            // 2.675 and an arc box 94.65 across, centering the ring horizontally.
            float padding = (w - size + strokeWidth) / 2;
            float extraTop = (h - size + strokeWidth) / 2;
            float radius = size - strokeWidth;
            float center = strokeWidth / 2 - 1;
            arcRect.set(padding + center, extraTop + center, (padding + radius) - center, (extraTop + radius) - center);
            // A full 360 degree sweep with the default fill style paints a disc, inset by center
            // so its edge sits one pixel under the inner edge of the ring.
            canvas.drawArc(arcRect, 0f, 360f, false, backgroundPaint);

            progressPaint.setStrokeWidth(strokeWidth);
            trackPaint.setStrokeWidth(strokeWidth);
            arcRect.set(padding, extraTop, padding + radius, extraTop + radius);

            // Example: progress 25 gives a white sweep of 270 degrees clockwise from the top, and
            // the track fills the remaining 90, from 180 to 270; at progress 100 only the track is
            // drawn.
            float sweepAgend = 360f * (100 - progress) / 100;
            canvas.drawArc(arcRect, 270f, sweepAgend, false, progressPaint);
            float remainingSweep = 360 - sweepAgend;
            if (remainingSweep > 0) {
                canvas.drawArc(arcRect, 270f - remainingSweep, remainingSweep, false, trackPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int diameter = Math.min(w, h);
        // Example: a 56 pixel diameter gives a label about 30 pixels tall, set in raw pixels so
        // density scaling does not apply.
        float textSize = diameter * 0.5357f;
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
