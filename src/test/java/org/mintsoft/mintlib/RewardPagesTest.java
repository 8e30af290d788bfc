package org.mintsoft.mintlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.welrilin.coinser.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward pages: PPV's page load, countdown and close; HtmlGame's start. */
@RunWith(RobolectricTestRunner.class)
public class RewardPagesTest {

    private static Intent offer(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("url", "https://game.example/play")
                .putExtra("id", "7").putExtra("token", "tok").putExtra("time", "3").putExtra("user", "u1");
    }

    @Test
    public void ppvCountsDownAfterItsPageLoadedThenShowsCloseAndItsReportEndsAtTheHiddenTables() {
        PPV ppv = Robolectric.buildActivity(PPV.class, offer(PPV.class)).setup().get();
        WebView page = ppv.findViewById(R.id.ppv_page);
        assertEquals("https://game.example/play", shadowOf(page).getLastLoadedUrl());
        assertEquals("3", ppv.countdownText.getText().toString());
        assertEquals(View.GONE, ppv.closeButton.getVisibility());

        shadowOf(page).getWebViewClient().onPageStarted(page, "https://game.example/play", null);
        assertEquals(View.VISIBLE, ppv.loadingView.getVisibility());
        assertNull(ppv.countdownTimer);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://game.example/play");
        assertEquals(View.GONE, ppv.loadingView.getVisibility());
        assertTrue(ppv.pageLoaded);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(ppv.remainingMillis < 3000);
        assertEquals(String.valueOf(ppv.remainingMillis / 1000), ppv.countdownText.getText().toString());
        // a second load of the page does not start a second countdown
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://game.example/next");
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            fail("the report needs the hidden tables");
        } catch (LinkageError expected) {
            // ConfigStore / CipherUtil cannot load their string tables
        }
        assertEquals(View.VISIBLE, ppv.closeButton.getVisibility());

        ppv.closeButton.performClick();
        assertTrue(ppv.isFinishing());
    }

    @Test
    public void htmlGameEndsAtItsWebClientsHiddenTable() {
        try {
            Robolectric.buildActivity(HtmlGame.class, offer(HtmlGame.class)).setup();
            fail("HtmlGameWebClient's table cannot load");
        } catch (LinkageError expected) {
        }
    }
}
