package com.alrebex.flowicon;

import static com.alrebex.core.FormatTestSupport.await;
import static com.alrebex.core.FormatTestSupport.awaitTracked;
import static com.alrebex.core.FormatTestSupport.offer;
import static com.alrebex.core.FormatTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.core.FormatTestSupport;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.flowicon.FlowConfig;
import com.alrebex.out.flowicon.RXFlowIconAd;
import com.alrebex.out.flowicon.RXFlowIconEventListener;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The flow icon: its offer from the stand-in ad server, shown floating over an activity, its impression and its click.
 */
@RunWith(AppTestRunner.class)
public class FlowIconTest {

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
        RXSDK.INSTANCE.createRXSdkAd().loadFlowIcon(unitId, new RXSdkAd.RXFlowIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXFlowIconAd flowIconAd) {
                result.set(flowIconAd);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                result.set(error);
            }
        });
        return await(result::get);
    }

    @Test
    public void iconFloatsOverTheActivityAndItsClickOpensTheClickUrl() throws Exception {
        serve("flow-unit", offer("f1", 1));
        Object loaded = load("flow-unit");
        assertTrue("loaded: " + loaded, loaded instanceof RXFlowIconAd);
        RXFlowIconAd ad = (RXFlowIconAd) loaded;
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setFlowConfig(new FlowConfig.Builder().setFlowEventListener(new RXFlowIconEventListener() {
            public void onCreated(RXAdInfo adInfo) { events.add("created"); }
            public void onCreateError(RXAdInfo adInfo, RXError error) { events.add("create error " + error); }
            public void onShow(RXAdInfo adInfo) { events.add("show"); }
            public void onShowFailure(RXAdInfo adInfo, RXError error) { events.add("show failure"); }
            public void onDismiss(RXAdInfo adInfo) { events.add("dismiss"); }
            public void onClick(RXAdInfo adInfo) { events.add("click"); }
            public void onRewarded(RXAdInfo adInfo) { events.add("rewarded"); }
            public void onHide(RXAdInfo adInfo) { events.add("hide"); }
        }).build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity);
        await(() -> events.contains("created") ? true : null);
        awaitTracked("/imp?offer=f1");

        // The icon floats in a window of its own, added through the activity's window manager.
        View icon = null;
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (icon == null) icon = root.findViewById(R.id.roulax_flowicon_blame);
        }
        assertTrue(icon.isShown());
        icon.performClick();
        await(() -> events.contains("click") ? true : null);
        awaitTracked("/notice?offer=f1");
        assertEquals("https://ads.example/click/f1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyUnitIsRefused() throws Exception {
        assertEquals(RXError.ERROR_CODE_EMPTY_UNIT_ID, ((RXError) load("")).getCode());
    }
}
