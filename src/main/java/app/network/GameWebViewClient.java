package app.network;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mintsoft.mintlib.PPV;

public final class GameWebViewClient extends WebViewClient {

    public final PPV ppv;


    public GameWebViewClient(final PPV ppv) {
        super();
        this.ppv = ppv;
    }


    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        ppv.loadingView.setVisibility(View.GONE);
        if (!ppv.pageLoaded) {
            ppv.pageLoaded = true;
            ppv.onFirstPageLoaded();
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ppv.loadingView.setVisibility(View.VISIBLE);
    }

}
