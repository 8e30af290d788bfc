package com.alrebex.nativead;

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
import com.alrebex.out.nativead.RXNativeAd;
import com.alrebex.out.nativead.RXNativeEventListener;
import com.welrilin.coinser.AppTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The native ad as an app loads it after init: from the stand-in ad server into its view, shown, clicked.
 */
@RunWith(AppTestRunner.class)
public class NativeTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        FormatTestSupport.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Object load(String unitId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadNative(activity, unitId, 1, new RXSdkAd.RXNativeAdListener() {
            @Override
            public void success(RXAdInfo adInfo, List<? extends RXNativeAd> nativeAds) {
                result.set(nativeAds);
            }

            @Override
            public void failure(RXAdInfo adInfo, List<RXError> errors) {
                result.set(errors.get(0));
            }
        });
        return await(result::get);
    }

    @Test
    public void nativeAdRendersShowsAndOpensItsClickUrl() throws Exception {
        serve("native-unit", offer("n1", 1));
        RXNativeAd nativeAd = ((List<? extends RXNativeAd>) load("native-unit")).get(0);
        List<String> events = new CopyOnWriteArrayList<>();
        AtomicReference<View> rendered = new AtomicReference<>();
        nativeAd.setRXNativeListener(new RXNativeEventListener() {
            public void onRenderSuccess(View view) { rendered.set(view); }
            public void onRenderFail(RXAdInfo adInfo, RXError error) { events.add("fail " + error.getMsg()); }
            public void onAdShow(RXAdInfo adInfo) { events.add("show"); }
            public void onAdClose(RXAdInfo adInfo) { events.add("close"); }
            public void onAdClick(RXAdInfo adInfo) { events.add("click"); }
        });
        nativeAd.render();
        View view = await(rendered::get);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(view, new FrameLayout.LayoutParams(400, 300));
        container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 480, 800);
        // Robolectric leaves the window of a plain activity at GONE; a device tells the views that it shows.
        container.dispatchWindowVisibilityChanged(View.VISIBLE);
        await(() -> events.contains("show") ? true : null);
        awaitTracked("/imp?offer=n1");

        view.performClick();
        assertTrue(events.contains("click"));
        awaitTracked("/notice?offer=n1");
        assertEquals("https://ads.example/click/n1",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void unitWithoutOffersAnswersNoBid() throws Exception {
        assertEquals(RXError.ERROR_CODE_NOT_BID, ((RXError) load("native-none")).getCode());
    }
}
