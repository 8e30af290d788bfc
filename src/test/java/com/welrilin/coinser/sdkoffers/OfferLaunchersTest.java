package com.welrilin.coinser.sdkoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import apputils.ConfigHolder;

import com.alrebex.ow.mvp.RXWallActivity;
import com.fyber.OfferWallActivity;
import com.welrilin.coinser.AppTestRunner;
import com.welrilin.coinser.Home;
import com.welrilin.coinser.Privacy;

import config.SdkConfig;

import io.adjoe.sdk.AdjoeActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import net.youmi.overseas.android.YoumiOffersWallSdk;
import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AdsSdkServer;
import standin.YoumiOffersServer;

/**
 * The offer launchers as Offers starts them: extras "user" (the token) and "info" (the offer's map), against the
 * closed SDKs' stand-ins and the in-tree SDKs with their stand-in servers.
 */
@RunWith(AppTestRunner.class)
public class OfferLaunchersTest {

    @BeforeClass
    public static void startServers() throws Exception {
        YoumiOffersServer.start();
        AdsSdkServer.start();
    }

    @After
    public void reset() {
        Home.offerwallLaunched = false;
    }

    private static HashMap<String, String> info(String... pairs) {
        HashMap<String, String> info = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            info.put(pairs[i], pairs[i + 1]);
        }
        return info;
    }

    private static <T extends Activity> ActivityController<T> launch(Class<T> launcher, String user, HashMap<String, String> info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), launcher);
        if (user != null) intent.putExtra("user", user);
        if (info != null) intent.putExtra("info", info);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launchersWithoutUserOrInfoClose() {
        assertTrue(launch(adjoe.class, "tok", null).get().isFinishing());
        assertTrue(launch(adjoe.class, null, info("sdk_hash", "h")).get().isFinishing());
        assertTrue(launch(youmi.class, null, info("sdk_hash", "h")).get().isFinishing());
        assertTrue(launch(fyber.class, "tok", null).get().isFinishing());
        assertTrue(launch(fyber.class, null, info("app_id", "a")).get().isFinishing());
        assertTrue(launch(roulax.class, null, info()).get().isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void adjoeOpensItsOfferwallAndClosesWithIt() {
        Activity launcher = launch(adjoe.class, "tok-1", info("sdk_hash", "hash-1", "placement", "wall")).get();
        Intent wall = nextStarted();
        assertEquals(AdjoeActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("tok-1", wall.getStringExtra("user"));
        assertEquals("wall", wall.getStringExtra("placement"));
        assertEquals("offerwall", wall.getStringExtra("ua_channel"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ActivityController<AdjoeActivity> screen = Robolectric.buildActivity(AdjoeActivity.class, wall).setup();
        assertFalse(launcher.isFinishing());
        screen.pause().stop().destroy();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void adjoeErrorsAreToastedAndClose() {
        Activity launcher = launch(adjoe.class, "tok-1", info("placement", "wall")).get();
        assertEquals("InitialisationError: the SDK hash is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());

        launcher = launch(adjoe.class, "tok-1", info("sdk_hash", "hash-1")).get();
        assertEquals("Exception: no placement", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void youmiStartsTheSdkThenOpensItsWallAndLaterOpensItAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(YoumiOffersWallSdk.class, "mApp", null);
        ConfigHolder.entries.clear();
        String user = "tok-" + System.nanoTime();

        youmi launcher = launch(youmi.class, user, info("sdk_hash", "app-1")).get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("app-1", SdkConfig.getInstance().appId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(launcher.isFinishing());
        Intent started = nextStarted();
        assertEquals(YoumiOffersWallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(user, SdkConfig.getInstance().userId);
        // the wall gets its token for this user from the stand-in offers server
        SdkConfig.getInstance().token = "";
        android.provider.Settings.System.putString(app.getContentResolver(), "android_id", "a1b2c3d4e5f60789");
        Robolectric.buildActivity(YoumiOffersWallActivity.class, started).setup();
        waitFor(() -> !SdkConfig.getInstance().token.isEmpty());

        launcher = launch(youmi.class, "tok-2", info("sdk_hash", "app-1")).get();
        assertTrue(launcher.isFinishing());
        assertEquals(YoumiOffersWallActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("tok-2", SdkConfig.getInstance().userId);
    }

    @Test
    public void fyberStartsTheSdkOpensItsWallAndClosesASecondLater() {
        Activity launcher = launch(fyber.class, "tok-f", info("app_id", "app-9", "security_token", " sec ")).get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        Intent wall = nextStarted();
        assertEquals(OfferWallActivity.class.getName(), wall.getComponent().getClassName());
        String url = wall.getStringExtra(OfferWallActivity.EXTRA_URL);
        assertTrue(url, url.startsWith("https://offerwall.fyber.example/mobile") && url.contains("tok-f"));
        assertTrue(Home.offerwallLaunched);
        assertFalse(launcher.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isFinishing());

        launcher = launch(fyber.class, "tok-f", info("security_token", "sec")).get();
        assertEquals("Fyber: the app id is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
    }

    private static roulax roulaxWithoutConsent() {
        Home.preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Home.preferences.edit().remove("prvc").commit();
        roulax launcher = launch(roulax.class, "tok-r", info()).get();
        assertEquals(Privacy.class.getName(), shadowOf(launcher).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        return launcher;
    }

    @Test
    public void roulaxAsksForConsentThenOpensTheWallThroughItsIconAndClosesTwoSecondsLater() throws Exception {
        roulax launcher = roulaxWithoutConsent();
        Intent privacy = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(privacy, 8, null);
        assertTrue(Home.preferences.getBoolean("prvc", false));
        assertTrue(launcher.progressDialog.isShowing());
        assertEquals(Privacy.class.getName(), nextStarted().getComponent().getClassName());
        Intent[] wall = new Intent[1];
        waitFor(() -> wall[0] != null || (wall[0] = nextStarted()) != null);
        assertEquals(RXWallActivity.class.getName(), wall[0].getComponent().getClassName());
        assertEquals("tok-r", com.alrebex.ow.api.RXWallImpl.Companion.getInstance().getUserId());
        assertFalse(launcher.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(launcher.progressDialog.isShowing());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void roulaxWithConsentRefusedCloses() {
        roulax launcher = roulaxWithoutConsent();
        Intent privacy = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(privacy, Activity.RESULT_CANCELED, null);
        assertFalse(Home.preferences.getBoolean("prvc", false));
        assertTrue(launcher.isFinishing());
    }
}
