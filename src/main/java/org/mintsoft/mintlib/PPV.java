package org.mintsoft.mintlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrilin.coinser.R;

import app.network.CloseClickListener;
import app.network.GameWebViewClient;
import app.network.PpvCountdownTimer;

/**
 * Pay-per-view reward page: shows the offer's page and, once it has loaded, counts the offer's seconds down; then
 * the close button shows and the view is reported (PpvCountdownTimer).
 * Extras: url (the page), id (the offer), token (the offer's token), time (seconds to watch), user (handed on to
 * the screen that the report opens).
 */
public class PPV extends Activity {
    /** Keys and path of the report: packed in the first build, their data is not in this tree, so they stay unset. */
    public static final String[] strings = new String[10];

    public View loadingView, closeButton;
    public TextView messageView, countdownText;
    public String launchExtra, offerId, offerToken;
    public long remainingMillis;
    public boolean completed, pageLoaded;
    public CountDownTimer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppv);
        loadingView = findViewById(R.id.ppv_loading);
        messageView = findViewById(R.id.ppv_message);
        countdownText = findViewById(R.id.ppv_countdown);
        closeButton = findViewById(R.id.ppv_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        offerId = getIntent().getStringExtra("id");
        offerToken = getIntent().getStringExtra("token");
        launchExtra = getIntent().getStringExtra("user");
        remainingMillis = Long.parseLong(getIntent().getStringExtra("time")) * 1000L;
        countdownText.setText(String.valueOf(remainingMillis / 1000L));
        WebView page = findViewById(R.id.ppv_page);
        page.setWebViewClient(new GameWebViewClient(this));
        page.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onFirstPageLoaded() {
        countdownTimer = new PpvCountdownTimer(this, remainingMillis).start();
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
}
