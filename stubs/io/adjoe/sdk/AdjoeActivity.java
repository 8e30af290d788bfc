package io.adjoe.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the closed adjoe SDK's offerwall screen: it shows the user and params it was opened
 * with, and tells the offerwall listener when it opens and closes.
 */
public final class AdjoeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("adjoe offerwall\nuser: " + intent.getStringExtra("user")
                + "\nplacement: " + intent.getStringExtra("placement")
                + "\nUA channel: " + intent.getStringExtra("ua_channel")
                + "\nUA network: " + intent.getStringExtra("ua_network"));
        setContentView(text);
        if (Adjoe.offerwallListener != null) {
            Adjoe.offerwallListener.onOfferwallOpened("offerwall");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Adjoe.offerwallListener != null) {
            Adjoe.offerwallListener.onOfferwallClosed("offerwall");
        }
    }
}
