package com.alrebex.ow;

import static com.alrebex.ow.OfferwallTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.nativead.RXOWNativeAd;
import com.alrebex.out.ow.nativead.RXOWNativeEventListener;
import com.alrebex.ow.mvp.RXWallActivity;
import com.welrilin.coinser.AppTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AdsSdkServer;

/**
 * The OW native card: loaded for the offerwall unit from the stand-in servers, rendered and shown, its click opening
 * the wall, and its "more" menu closing it.
 */
@RunWith(AppTestRunner.class)
public class OWNativeTest {
    private static final String UNIT_ID = "YOUR_RX_UNIT_ID";

    @BeforeClass
    public static void startServers() throws Exception {
        AdsSdkServer.start();
    }

    @AfterClass
    public static void resetSdk() throws Exception {
        com.alrebex.core.FormatTestSupport.resetSdk();
    }

    private static Object load(String unitId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadOWNative(RuntimeEnvironment.getApplication(), unitId, 1,
                new RXSdkAd.RXOWNativeAdListener() {
                    @Override
                    public void success(RXAdInfo adInfo, List<? extends RXOWNativeAd> ads) {
                        result.set(ads);
                    }

                    @Override
                    public void failure(RXAdInfo adInfo, List<RXError> errors) {
                        result.set(errors);
                    }
                });
        return await(result::get);
    }

    private static boolean tracked(String path) {
        return AdsSdkServer.trackingHits().stream().anyMatch(hit -> hit.startsWith(path));
    }

    @Test
    public void cardRendersShowsOpensTheWallAndCloses() throws Exception {
        OfferwallTest.initWithUser();
        Object loaded = load(UNIT_ID);
        assertTrue("loaded: " + loaded, loaded instanceof List && !((List<?>) loaded).isEmpty());
        RXOWNativeAd ad = (RXOWNativeAd) ((List<?>) loaded).get(0);
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setRXOWNativeListener(new RXOWNativeEventListener() {
            public void onRenderSuccess(View view) { events.add("rendered"); }
            public void onRenderFail(RXAdInfo adInfo, RXError error) { events.add("render failed"); }
            public void onAdShow(RXAdInfo adInfo) { events.add("show"); }
            public void onAdClick(RXAdInfo adInfo) { events.add("click"); }
            public void onAdClose(RXAdInfo adInfo) { events.add("close"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.render();
        assertEquals("rendered", events.get(0));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        View view = (View) ad;
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 480, 800);
        // Robolectric leaves the window of a plain activity at GONE; a device tells the views that it shows.
        container.dispatchWindowVisibilityChanged(View.VISIBLE);
        await(() -> events.contains("show") ? true : null);
        await(() -> tracked("/unit_impression") ? true : null);

        view.performClick();
        assertTrue(events.contains("click"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RXWallActivity.class.getName(), started.getComponent().getClassName());
        await(() -> tracked("/unit_notice") ? true : null);

        view.findViewById(R.id.roulax_btn_native_single_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.roulax_btn_native_more_close).performClick();
        assertEquals("close", events.get(events.size() - 1));
        assertEquals(null, view.getParent());
    }

    @Test
    public void emptyUnitIdFails() throws Exception {
        assertEquals(List.of(RXError.Companion.getEMPTY_UNIT_ID()), load(""));
    }
}
