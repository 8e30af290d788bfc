package com.alrebex.bridge;

import static com.alrebex.core.FormatTestSupport.APP_ID;
import static com.alrebex.core.FormatTestSupport.await;
import static com.alrebex.core.FormatTestSupport.awaitTracked;
import static com.alrebex.core.FormatTestSupport.offer;
import static com.alrebex.core.FormatTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrebex.core.FormatTestSupport;
import com.alrebex.ow.mvp.RXWallActivity;
import com.unity3d.player.UnityPlayer;
import com.welrilin.coinser.AppTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AdsSdkServer;

/**
 * The Unity bridges called as a Unity game calls them: its activity in UnityPlayer.currentActivity, its listeners
 * proxies of the bridge's interfaces (as Unity's AndroidJavaProxy makes them) that hand each event back to the game.
 */
@RunWith(AppTestRunner.class)
public class UnityBridgeTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private FrameLayout unityView;

    @BeforeClass
    public static void startServers() throws Exception {
        AdsSdkServer.start();
    }

    @AfterClass
    public static void resetSdk() throws Exception {
        FormatTestSupport.resetSdk();
        UnityPlayer.currentActivity = null;
    }

    @Before
    public void startGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        unityView = new FrameLayout(activity);
        activity.setContentView(unityView);
        UnityPlayer.currentActivity = activity;
        RXSDKBridge.init(APP_ID, game(RXBridgeInitListener.class));
        awaitEvent("onSDKInitSuccess");
    }

    /** A listener as the game hands it in: every call is an event "method arg, ...". */
    private <T> T game(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            events.add(method.getName() + (args == null ? "" : " " + String.join(", ", Arrays.stream(args).map(String::valueOf).toArray(String[]::new))));
            return null;
        }));
    }

    private String awaitEvent(String prefix) throws InterruptedException {
        try {
            return await(() -> events.stream().filter(event -> event.startsWith(prefix)).findFirst().orElse(null));
        } catch (AssertionError e) {
            throw new AssertionError("no " + prefix + " in " + events);
        }
    }

    @Test
    public void bannerIsPlacedOnTheGameRenderedShownAndClicked() throws Exception {
        serve("bridge-banner", offer("ub1", 1));
        RXSDKBridge.setRXBannerListener("bridge-banner", game(RXBridgeBannerListener.class));
        unityView.layout(0, 0, 480, 800);
        RXSDKBridge.showBanner("bridge-banner", 320, 50, 1, 60_000);
        assertEquals("success {\"unit_id\":\"bridge-banner\",\"price\":0.8}", awaitEvent("success"));
        awaitEvent("onRenderSuccess");
        FrameLayout container = RXSDKBridge.getBannerContainer();
        assertEquals(unityView, container.getParent());
        ViewGroup.LayoutParams size = container.getLayoutParams();
        assertEquals(320, size.width);
        assertEquals(50, size.height);
        assertEquals(750f, container.getY(), 0f); // gravity 1: at the bottom of the game's view
        View banner = container.getChildAt(0);
        unityView.dispatchWindowVisibilityChanged(View.VISIBLE);
        awaitEvent("onAdShow");
        banner.performClick();
        awaitEvent("onAdClick {\"unit_id\":\"bridge-banner\"");
        awaitTracked("/notice?offer=ub1");
    }

    @Test
    public void flowIconFloatsOverTheGame() throws Exception {
        serve("bridge-flow", offer("uf1", 1));
        RXSDKBridge.setRXFlowIconListener("bridge-flow", game(RXBridgeFlowIconListener.class));
        RXSDKBridge.loadFlowIcon("bridge-flow");
        awaitEvent("success");
        RXSDKBridge.showFlowIconWithPercentLocation("bridge-flow", false, 60, 50, 90, 50);
        awaitEvent("onCreated {\"unit_id\":\"bridge-flow\"");
        awaitTracked("/imp?offer=uf1");
        RXSDKBridge.dismissFlowIcon("bridge-flow");
        awaitEvent("onDismiss");
    }

    @Test
    public void splashShowsInTheBridgeActivity() throws Exception {
        serve("bridge-splash", offer("us1", 1));
        RXSDKBridge.setRXSplashListener("bridge-splash", game(RXBridgeSplashListener.class));
        RXSDKBridge.loadSplash("bridge-splash", 5);
        awaitEvent("success");
        assertTrue(RXSDKBridge.isSplashReady("bridge-splash"));
        RXSDKBridge.showSplash("bridge-splash");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RXSplashBridgeActivity splash = Robolectric.buildActivity(RXSplashBridgeActivity.class, intent).setup().get();
        ViewGroup container = splash.findViewById(com.alrebex.open.R.id.rx_bridge_splash_container);
        container.dispatchWindowVisibilityChanged(View.VISIBLE);
        awaitEvent("onShowSuccess");
        container.getChildAt(0).performClick();
        awaitEvent("onClick");

        RXSDKBridge.setRXSplashListener("", game(RXBridgeSplashListener.class));
        RXSDKBridge.showSplash("");
        Robolectric.buildActivity(RXSplashBridgeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(awaitEvent("onShowFailure").endsWith(", UnitId Empty"));
    }

    @Test
    public void owNativeIconLoadsAndItsClickOpensTheWall() throws Exception {
        RXSDKOWBridge.setUserId("unity-user");
        RXSDKOWBridge.setRXOWNativeIconListener("YOUR_RX_UNIT_ID", game(RXBridgeOWNativeIconListener.class));
        RXSDKOWBridge.loadOWNativeIcon("YOUR_RX_UNIT_ID");
        awaitEvent("success");
        assertTrue(RXSDKOWBridge.getOWNativeIconResource("YOUR_RX_UNIT_ID").length() > 0);
        RXSDKOWBridge.callOWNativeIconClick("YOUR_RX_UNIT_ID");
        awaitEvent("onAdShowSuccess {\"unit_id\":\"YOUR_RX_UNIT_ID\"");
        Intent wall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RXWallActivity.class.getName(), wall.getComponent().getClassName());
    }
}
