package com.alrebex.interstitial;

import static com.alrebex.core.FormatTestSupport.await;
import static com.alrebex.core.FormatTestSupport.awaitTracked;
import static com.alrebex.core.FormatTestSupport.offer;
import static com.alrebex.core.FormatTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.core.FormatTestSupport;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.interstitial.RXInterstitialAd;
import com.alrebex.out.interstitial.RXInterstitialEventListener;
import com.welrilin.coinser.AppTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The image interstitial: loaded from the stand-in ad server, shown in its own screen, clicked open and closed.
 */
@RunWith(AppTestRunner.class)
public class InterstitialTest {

    @AfterClass
    public static void resetSdk() throws Exception {
        FormatTestSupport.resetSdk();
    }

    @Before
    public void start() throws Exception {
        FormatTestSupport.initSdk();
    }

    private Object load(String unitId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadInterstitial(unitId, new RXSdkAd.RXInterstitialAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXInterstitialAd ad) {
                result.set(ad);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                result.set(error);
            }
        });
        return await(result::get);
    }

    @Test
    public void interstitialShowsItsImageOpensItsClickUrlAndCloses() throws Exception {
        serve("inter-unit", offer("n1", 1));
        RXInterstitialAd ad = (RXInterstitialAd) load("inter-unit");
        assertTrue(ad.isReady());
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setInterstitialEventListener(new RXInterstitialEventListener() {
            public void onAdShow(RXAdInfo adInfo) { events.add("show"); }
            public void onAdShowFail(RXAdInfo adInfo, RXError error) { events.add("fail " + error.getMsg()); }
            public void onAdClose(RXAdInfo adInfo) { events.add("close"); }
            public void onAdClick(RXAdInfo adInfo) { events.add("click"); }
        });
        ad.show();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(RXInterstitialActivity.class, intent).setup().get();
        assertEquals("Install", ((TextView) activity.findViewById(R.id.roulax_ad_cta)).getText().toString());
        await(() -> events.isEmpty() ? null : true);
        assertEquals("show", events.get(0));
        awaitTracked("/imp?offer=n1");

        activity.findViewById(android.R.id.content).performClick();
        assertTrue(events.contains("click"));
        awaitTracked("/notice?offer=n1");
        assertEquals("https://ads.example/click/n1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.roulax_ad_close).performClick();
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(activity.isFinishing());
        // Shown once: the offer has left the cache.
        assertEquals(false, ad.isReady());
    }

    @Test
    public void emptyUnitIsRefused() throws Exception {
        assertEquals(RXError.ERROR_CODE_EMPTY_UNIT_ID, ((RXError) load("")).getCode());
    }
}
