package com.fyber;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the closed Fyber SDK's offerwall screen (an ad service is not rebuilt): it shows the
 * address of the wall that it was opened with, and loads nothing.
 */
public final class OfferWallActivity extends Activity {
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Offerwall\n" + getIntent().getStringExtra(EXTRA_URL));
        setContentView(text);
    }
}
