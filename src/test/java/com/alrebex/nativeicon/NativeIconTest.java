package com.alrebex.nativeicon;

import static com.alrebex.core.FormatTestSupport.await;
import static com.alrebex.core.FormatTestSupport.awaitTracked;
import static com.alrebex.core.FormatTestSupport.offer;
import static com.alrebex.core.FormatTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.core.FormatTestSupport;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.nativeicon.RXNativeIconAd;
import com.alrebex.out.nativeicon.RXNativeIconEventListener;
import com.welrilin.coinser.AppTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The native icon as a host draws it: its icon from the stand-in ad server, its impression and its click.
 */
@RunWith(AppTestRunner.class)
public class NativeIconTest {

    @Before
    public void start() throws Exception {
        FormatTestSupport.initSdk();
    }

    private Object load(String unitId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadNativeIcon(unitId, new RXSdkAd.RXNativeIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXNativeIconAd nativeIconAd) {
                result.set(nativeIconAd);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                result.set(error);
            }
        });
        return await(result::get);
    }

    @Test
    public void iconIsShownAndItsClickOpensTheClickUrl() throws Exception {
        serve("icon-unit", offer("i1", 1));
        RXNativeIconAd icon = (RXNativeIconAd) load("icon-unit");
        List<String> events = new CopyOnWriteArrayList<>();
        icon.setRXNativeIconListener(new RXNativeIconEventListener() {
            public void onClosed(RXAdInfo adInfo) { events.add("closed"); }
            public void onAdShowSuccess(RXAdInfo adInfo) { events.add("shown"); }
            public void onAdShowFailure(RXAdInfo adInfo, RXError error) { events.add("failed"); }
            public void onRewarded(RXAdInfo adInfo) { events.add("rewarded"); }
            public void onRefresh(RXAdInfo adInfo, String iconResource) { events.add("refresh"); }
        });
        assertEquals("android.resource://com.welrilin.coinser/drawable/roulax_splash_shack", icon.getIconResource());
        icon.onImpression();
        awaitTracked("/imp?offer=i1");

        icon.click();
        awaitTracked("/notice?offer=i1");
        await(() -> events.contains("shown") ? true : null);
        assertEquals("https://ads.example/click/i1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyUnitIsRefused() throws Exception {
        assertEquals(RXError.ERROR_CODE_EMPTY_UNIT_ID, ((RXError) load("")).getCode());
    }
}
