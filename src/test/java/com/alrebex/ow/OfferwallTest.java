package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.RXWallActivity;
import com.welrilin.coinser.AppTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AdsSdkServer;

/**
 * The offerwall as sdkoffers.roulax reaches it, against the stand-in servers: RXSDK.init, RXWallApi.setUserId,
 * loadOWNativeIcon, the icon's click, then the wall. The SDK's objects live for the process, so the steps run in order.
 */
@RunWith(AppTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfferwallTest {
    private static final String APP_ID = "YOUR_RX_APP_ID";
    private static final String UNIT_ID = "YOUR_RX_UNIT_ID";
    static final String USER_ID = "user-ow-1";

    @BeforeClass
    public static void startServers() throws Exception {
        AdsSdkServer.start();
    }

    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer in time", value.get());
        return value.get();
    }

    /** RXSDK.init and setUserId as sdkoffers.roulax calls them. */
    static void initWithUser() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.init(APP_ID, new RXSDK.RXSDKInitListener() {
            @Override
            public void onSDKInitSuccess() {
                result.set("success");
            }

            @Override
            public void onSDKInitFailure(RXError error) {
                result.set(error);
            }
        });
        assertEquals("success", await(result::get));
        RXWallApi.INSTANCE.setUserId(USER_ID);
    }

    /** loadOWNativeIcon's answer: the icon, or the error. */
    static Object loadIcon(String unitId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadOWNativeIcon(unitId, new RXSdkAd.RXOWNativeIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXOWNativeIcon nativeIcon) {
                result.set(nativeIcon);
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
    public void a_nativeIconLoadsFromTheServerAndItsClickOpensTheWall() throws Exception {
        initWithUser();
        Object loaded = loadIcon(UNIT_ID);
        assertTrue("loaded: " + loaded, loaded instanceof RXOWNativeIcon);
        RXOWNativeIcon icon = (RXOWNativeIcon) loaded;
        assertEquals("https://api.offerwall.example/img/ow_icon.png", icon.getIconResource());
        await(() -> tracked("/unit_impression") ? true : null);

        // the app's activity (sdkoffers.roulax) is the one on screen when it clicks
        Robolectric.buildActivity(Activity.class).setup();
        AtomicReference<RXAdInfo> shown = new AtomicReference<>();
        icon.setRXOWNativeIconListener(shown::set);
        icon.click();
        assertEquals(UNIT_ID, shown.get().getUnitId());
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RXWallActivity.class.getName(), started.getComponent().getClassName());
        OWConfig config = started.getParcelableExtra("ow_config");
        assertEquals(UNIT_ID, config.readUnitId());
        assertEquals(14, config.readAdTypeId());
        assertEquals("crid-ow-icon-1", config.readResourceId());
        assertEquals("Coins", config.readSetting().getVcName());
        await(() -> tracked("/unit_notice") ? true : null);
    }

    @Test
    public void b_emptyUnitIdFails() throws Exception {
        assertEquals(RXError.Companion.getEMPTY_UNIT_ID(), loadIcon(""));
    }
}
