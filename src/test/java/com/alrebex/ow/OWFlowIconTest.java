package com.alrebex.ow;

import static com.alrebex.ow.OfferwallTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.flowicon.OWFlowConfig;
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd;
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import standin.AdsSdkServer;

/**
 * The OW flow icon: loaded for the offerwall unit from the stand-in servers, shown floating over an activity, its
 * impression and click tracked, its click opening the wall, then hidden, shown again and dismissed.
 */
@RunWith(AppTestRunner.class)
public class OWFlowIconTest {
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
        RXSDK.INSTANCE.createRXSdkAd().loadOWFlowIcon(unitId, new RXSdkAd.RXOWFlowIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXOWFlowIconAd flowIconAd) {
                result.set(flowIconAd);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                result.set(error);
            }
        });
        return await(result::get);
    }

    private static boolean tracked(String path) {
        return AdsSdkServer.trackingHits().stream().anyMatch(hit -> hit.startsWith(path));
    }

    @Test
    public void iconShowsFloatingTracksAndOpensTheWall() throws Exception {
        OfferwallTest.initWithUser();
        Object loaded = load(UNIT_ID);
        assertTrue("loaded: " + loaded, loaded instanceof RXOWFlowIconAd);
        RXOWFlowIconAd ad = (RXOWFlowIconAd) loaded;
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setOWFlowConfig(new OWFlowConfig.Builder().setOWFlowEventListener(new RXOWFlowIconEventListener() {
            public void onCreated(RXAdInfo adInfo) { events.add("created"); }
            public void onCreateError(RXAdInfo adInfo, RXError error) { events.add("create error " + error); }
            public void onShow(RXAdInfo adInfo) { events.add("show"); }
            public void onShowFailure(RXAdInfo adInfo, RXError error) { events.add("show failure"); }
            public void onClick(RXAdInfo adInfo) { events.add("click"); }
            public void onHide(RXAdInfo adInfo) { events.add("hide"); }
            public void onDismiss(RXAdInfo adInfo) { events.add("dismiss"); }
        }).build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity);
        await(() -> events.contains("created") ? true : null);
        await(() -> tracked("/unit_impression") ? true : null);

        // The icon floats in a window of its own, added through the activity's window manager.
        View icon = null;
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (icon == null) icon = root.findViewById(R.id.roulax_ow_flowicon_blame);
        }
        assertTrue(icon.isShown());
        icon.performClick();
        await(() -> events.contains("click") ? true : null);
        // The click opens the wall before it tells the listener.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RXWallActivity.class.getName(), started.getComponent().getClassName());
        await(() -> tracked("/unit_notice") ? true : null);

        // hide() hides the icon, show() shows it again, dismiss() removes it
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        View window = icon.getRootView();
        ad.hide();
        await(() -> events.contains("hide") ? true : null);
        assertEquals(View.GONE, window.getVisibility());
        assertTrue(windows.getViews().contains(window));
        ad.show(activity);
        await(() -> window.getVisibility() == View.VISIBLE ? true : null);
        assertFalse(events.contains("dismiss"));
        ad.dismiss();
        await(() -> events.contains("dismiss") ? true : null);
        assertFalse(windows.getViews().contains(window));
        List<?> callbacks = ReflectionHelpers.getField(com.alrebex.AppContext.getInstance(), "lifecycleCallbacks");
        assertFalse(callbacks.contains(ad));
    }

    @Test
    public void emptyUnitIdFails() throws Exception {
        assertEquals(RXError.Companion.getEMPTY_UNIT_ID(), load(""));
    }
}
