package com.welrilin.coinser.helper;

import app.controls.ClickRouter;
import app.controls.SwitchClickListener;
import app.handler.MultiViewClickListener;
import app.controls.ActionClickListener;
import app.controls.ActionClickListener2;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welrilin.coinser.R;

import app.util.DialogHelper;

/**
 * The app's browser, for the web offerwalls and the privacy page. Extras: url, cred (user:password, given when the
 * page asks for a login), fullscreen. A file that a page hands over is downloaded through DownloadManager once the
 * user agrees (ActionClickListener 5).
 */
public class Surf extends BaseAppCompat {
    public WebView webView;
    // the download question, dismissed under both names by its two buttons
    public Dialog downloadDialog, dialog;
    public String downloadUrl, mimeType, userAgent, fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("fullscreen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
        setContentView(R.layout.surf);
        webView = findViewById(R.id.surf_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String cred = getIntent().getStringExtra("cred");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                int colon = cred == null ? -1 : cred.indexOf(':');
                if (colon < 0) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    return;
                }
                handler.proceed(cred.substring(0, colon), cred.substring(colon + 1));
            }
        });

        downloadDialog = dialog = DialogHelper.createDialog(this, R.layout.surf_download, 0.8f);
        webView.setDownloadListener((url, agent, contentDisposition, mime, length) -> {
            downloadUrl = url;
            userAgent = agent;
            mimeType = mime;
            fileName = URLUtil.guessFileName(url, contentDisposition, mime);
            ((TextView) downloadDialog.findViewById(R.id.surf_file)).setText(fileName);
            downloadDialog.show();
        });

        findViewById(R.id.surf_back).setOnClickListener(new SwitchClickListener(this, 4));
        findViewById(R.id.surf_forward).setOnClickListener(new ClickRouter(this, 1));
        findViewById(R.id.surf_close).setOnClickListener(new ActionClickListener2(this, 2));
        downloadDialog.findViewById(R.id.surf_download_yes).setOnClickListener(new ActionClickListener(this, 5));
        downloadDialog.findViewById(R.id.surf_download_no).setOnClickListener(new MultiViewClickListener(this, 1));

        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
