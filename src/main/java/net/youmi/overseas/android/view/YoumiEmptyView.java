package net.youmi.overseas.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The wall's empty or error state: an image over a message.
 */
public class YoumiEmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public YoumiEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(32, 24, 32, 0);
        addView(imageView);
        addView(textView);
    }

    public void setListStatusContent(String text) {
        textView.setText(text);
    }

    public void setListStatusImg(int resId) {
        imageView.setImageResource(resId);
    }
}
