package org.mintsoft.mintlib;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.welrilin.coinser.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import app.network.HtmlGameWebClient;
import app.network.ImmersiveModeListener;

/**
 * HTML game reward page, full screen: the game's page plays, requests to blocked hosts get an empty answer, and
 * with a filter the page stays on the game's host. Some seconds after it has loaded (HtmlGameWebClient), the claim
 * dialog shows; claiming reports the play (DialogCloseListener).
 * Extras: url (the game), block (hosts to answer empty, comma-separated), filter (any value: stay on the game's host).
 */
public class HtmlGame extends Activity {
    public Dialog dialog;
    public View loadingView;
    public WebView gameView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long startTime;
    public int sessionValue;
    public int delaySeconds;
    public boolean pageLoaded;
    public Collection<String> blockedHosts;
    public String urlFilter, allowedUrlPart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decor = getWindow().getDecorView();
        ImmersiveModeListener immersive = new ImmersiveModeListener(this);
        decor.setOnSystemUiVisibilityChangeListener(immersive);
        immersive.onSystemUiVisibilityChange(0);
        setContentView(R.layout.html_game);
        loadingView = findViewById(R.id.game_loading);
        gameView = findViewById(R.id.game_page);
        String url = getIntent().getStringExtra("url");
        String block = getIntent().getStringExtra("block");
        blockedHosts = new HashSet<>(block == null ? Arrays.asList() : Arrays.asList(block.split(",")));
        urlFilter = getIntent().getStringExtra("filter");
        allowedUrlPart = Uri.parse(url).getHost();
        gameView.getSettings().setJavaScriptEnabled(true);
        gameView.setWebViewClient(new HtmlGameWebClient(this));
        gameView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
