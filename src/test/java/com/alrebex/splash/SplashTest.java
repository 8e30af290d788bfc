package com.alrebex.splash;

import static com.alrebex.core.FormatTestSupport.await;
import static com.alrebex.core.FormatTestSupport.awaitTracked;
import static com.alrebex.core.FormatTestSupport.offer;
import static com.alrebex.core.FormatTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.core.FormatTestSupport;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.splash.RXSplashAd;
import com.alrebex.out.splash.RXSplashEventListener;
import com.welrilin.coinser.AppTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The splash as an app shows it at its start: loaded from the stand-in ad server, its view shown full screen,
 * clicked open.
 */
@RunWith(AppTestRunner.class)
public class SplashTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        FormatTestSupport.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Object load(String unitId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadSplash(unitId, 5, new RXSdkAd.RXSplashAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXSplashAd splashAd) {
                result.set(splashAd);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                result.set(error);
            }

            @Override
            public void timeout(RXAdInfo adInfo) {
                result.set("timeout");
            }
        });
        return await(result::get);
    }

    @Test
    public void splashShowsItsOfferAndOpensItsClickUrl() throws Exception {
        serve("splash-unit", offer("s1", 1));
        RXSplashAd splash = (RXSplashAd) load("splash-unit");
        assertTrue(splash.isReady());
        List<String> events = new CopyOnWriteArrayList<>();
        splash.setEventListener(new RXSplashEventListener() {
            public void onShowSuccess(RXAdInfo adInfo) { events.add("show"); }
            public void onShowFailure(RXAdInfo adInfo, RXError error) { events.add("fail " + error.getMsg()); }
            public void onClick(RXAdInfo adInfo) { events.add("click"); }
            public void onDismiss(RXAdInfo adInfo) { events.add("dismiss"); }
        });
        View view = splash.getSplashView(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 480, 800);
        // Robolectric leaves the window of a plain activity at GONE; a device tells the views that it shows.
        container.dispatchWindowVisibilityChanged(View.VISIBLE);
        await(() -> events.isEmpty() ? null : true);
        assertEquals("show", events.get(0));
        awaitTracked("/imp?offer=s1");

        view.performClick();
        assertTrue(events.contains("click"));
        awaitTracked("/notice?offer=s1");
        assertEquals("https://ads.example/click/s1",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void unitWithoutOffersFails() throws Exception {
        assertEquals(RXError.ERROR_CODE_NOT_BID, ((RXError) load("splash-none")).getCode());
    }
}
