package net.youmi.overseas.android.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.youmi.overseas.android.R;

/**
 * Shows a page of the wall (a step's link, the service or agreement page) with its title; extras "url", "title".
 */
public class YoumiWebActivity extends YoumiBaseActivity {
    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, YoumiWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.youmi_activity_web;
    }

    @Override
    public void initViews() {
        initStatusBar(0);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initData() {
        WebView webView = findViewById(R.id.web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
