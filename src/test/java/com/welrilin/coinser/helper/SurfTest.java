package com.welrilin.coinser.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrilin.coinser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Surf: the page of its extras, back, forward and close, the page's login and its downloads. */
@RunWith(RobolectricTestRunner.class)
public class SurfTest {

    private static Surf surf(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Surf.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(Surf.class, intent).setup().get();
    }

    @Test
    public void surfOpensTheUrlAndItsButtonsBrowse() {
        Surf surf = surf("url", "https://wall.example/offers");
        ShadowWebView web = shadowOf(surf.webView);
        assertEquals("https://wall.example/offers", web.getLastLoadedUrl());
        assertTrue(surf.webView.getSettings().getJavaScriptEnabled());

        // back and forward only move where there is history
        surf.findViewById(R.id.surf_back).performClick();
        assertEquals(0, web.getGoBackInvocations());
        web.setCanGoBack(true);
        surf.findViewById(R.id.surf_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        surf.findViewById(R.id.surf_forward).performClick();
        assertEquals(0, web.getGoForwardInvocations());

        surf.findViewById(R.id.surf_close).performClick();
        assertTrue(surf.isFinishing());
    }

    @Test
    public void aFileThatThePageHandsOverIsDownloadedOnceTheUserAgrees() {
        Surf surf = surf("url", "https://wall.example/offers");
        shadowOf(surf.webView).getDownloadListener().onDownloadStart("https://wall.example/files/app.apk",
                "TestAgent", "attachment; filename=\"game.apk\"", "application/vnd.android.package-archive", 100);
        assertTrue(surf.downloadDialog.isShowing());
        assertEquals("game.apk", ((TextView) surf.downloadDialog.findViewById(R.id.surf_file)).getText().toString());

        surf.downloadDialog.findViewById(R.id.surf_download_yes).performClick();
        assertFalse(surf.downloadDialog.isShowing());
        ShadowDownloadManager manager = shadowOf((DownloadManager) surf.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals("https://wall.example/files/app.apk", request.getUri().toString());
        assertEquals("game.apk", request.getTitle().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "TestAgent")));
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());

        // Cancel only closes the question
        shadowOf(surf.webView).getDownloadListener().onDownloadStart("https://wall.example/b.zip", "A", null,
                "application/zip", 1);
        surf.dialog.findViewById(R.id.surf_download_no).performClick();
        assertFalse(surf.downloadDialog.isShowing());
        assertEquals(1, manager.getRequestCount());
    }

    private static String[] login(Surf surf) {
        String[] given = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                given[0] = user;
                given[1] = password;
            }
        };
        WebView web = surf.webView;
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "wall.example", "offers");
        return given;
    }

    @Test
    public void aFullscreenWebOfferLogsInWithItsCredentials() {
        Surf surf = surf("url", "https://wall.example/offers", "cred", "user1:pa:ss");
        String[] given = login(surf);
        assertEquals("user1", given[0]);
        assertEquals("pa:ss", given[1]);
        assertFalse((surf.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Surf.class)
                .putExtra("url", "https://wall.example/").putExtra("fullscreen", true);
        Surf full = Robolectric.buildActivity(Surf.class, intent).setup().get();
        assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // without credentials the page's login is not answered
        assertNull(login(full)[0]);
    }
}
