package com.alrebex.reward;

import static com.alrebex.core.FormatTestSupport.await;
import static com.alrebex.core.FormatTestSupport.awaitTracked;
import static com.alrebex.core.FormatTestSupport.offer;
import static com.alrebex.core.FormatTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.cache.database.repository.RewardVideoRepository;
import com.alrebex.core.FormatTestSupport;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.out.reward.RXRewardVideoEventListener;
import com.alrebex.playercommon.business.RoulaxVideoDownloadService;
import com.alrebex.playercommon.ui.RoulaxVideoView;
import com.google.android.exoplayer2.ExoPlayer;
import com.welrilin.coinser.AppTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The reward video: its video downloaded into the video cache by the download service before the ad is ready,
 * then its screen: the player on the cached video, the click, and the close with its confirm dialog.
 */
@RunWith(AppTestRunner.class)
public class RewardVideoTest {

    @AfterClass
    public static void resetSdk() throws Exception {
        FormatTestSupport.resetSdk();
    }

    @Before
    public void start() throws Exception {
        // A device on a working network (the video downloads wait for one).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        FormatTestSupport.initSdk();
    }

    private ServiceController<RoulaxVideoDownloadService> download;

    @After
    public void stopDownloads() {
        if (download != null) download.destroy();
    }

    private Object load(String unitId, boolean startsDownload) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadRewardVideo(unitId, new RXSdkAd.RXRewardVideoAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXRewardVideoAd ad) {
                result.set(ad);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                result.set(error);
            }
        });
        if (startsDownload) {
            // The system starts the download service that the preloader asked for.
            Application app = RuntimeEnvironment.getApplication();
            Intent service = await(() -> shadowOf(app).peekNextStartedService());
            assertEquals(RoulaxVideoDownloadService.class.getName(), service.getComponent().getClassName());
            download = Robolectric.buildService(RoulaxVideoDownloadService.class, service).create().startCommand(0, 1);
        }
        return await(result::get);
    }

    @Test
    public void videoIsCachedThenShownClickedAndClosedAfterTheConfirmDialog() throws Exception {
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), "not a video\n".repeat(300).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        serve("rv-unit", offer("r1", 1).put("video_url", video.toURI().toString()));
        RXRewardVideoAd ad = (RXRewardVideoAd) load("rv-unit", true);
        assertTrue(ad.isReady());
        // the preload's thread only starts its timer, then ends
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("RoulaxDownload")) ? true : null);
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setRewardVideoEventListener(new RXRewardVideoEventListener() {
            public void onAdShow(RXAdInfo adInfo) { events.add("show"); }
            public void onAdShowFail(RXAdInfo adInfo, RXError error) { events.add("fail " + error.getCode()); }
            public void onAdClose(RXAdInfo adInfo) { events.add("close"); }
            public void onAdClick(RXAdInfo adInfo) { events.add("click"); }
            public void onRewarded(RXAdInfo adInfo) { events.add("rewarded"); }
        });
        ad.show();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(RXRewardVideoActivity.class, intent).setup().get();
        // The player plays the cached video (under Robolectric it never gets past buffering: no show or error).
        ExoPlayer player = ((RoulaxVideoView) activity.findViewById(R.id.roulax_video_view)).getPlayer();
        assertEquals(video.toURI().toString(), player.getCurrentMediaItem().localConfiguration.uri.toString());

        activity.findViewById(android.R.id.content).performClick();
        assertTrue(events.contains("click"));
        awaitTracked("/notice?offer=r1");
        assertEquals("https://ads.example/click/r1", shadowOf(app).getNextStartedActivity().getDataString());

        // Closing before the end asks first: cancel keeps the video, confirm closes it.
        activity.findViewById(R.id.roulax_ad_close).performClick();
        activity.findViewById(R.id.roulax_video_alert_cancel).performClick();
        assertEquals(null, activity.findViewById(R.id.roulax_video_alert_cancel));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.roulax_ad_close).performClick();
        activity.findViewById(R.id.roulax_video_alert_confirm).performClick();
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenWhoseOfferIsGoneTellsTheListenerAndCloses() throws Exception {
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), "not a video\n".repeat(300).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        serve("rv-gone", offer("r2", 1).put("video_url", video.toURI().toString()));
        RXRewardVideoAd ad = (RXRewardVideoAd) load("rv-gone", true);
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setRewardVideoEventListener(new RXRewardVideoEventListener() {
            public void onAdShow(RXAdInfo adInfo) { }
            public void onAdShowFail(RXAdInfo adInfo, RXError error) { events.add("fail " + error.getCode()); }
            public void onAdClose(RXAdInfo adInfo) { }
            public void onAdClick(RXAdInfo adInfo) { }
            public void onRewarded(RXAdInfo adInfo) { }
        });
        ad.show();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RewardVideoRepository.INSTANCE.removeRewardVideoCache(RewardVideoRepository.INSTANCE.getRewardVideoByUnitId("rv-gone"));
        Activity activity = Robolectric.buildActivity(RXRewardVideoActivity.class, intent).setup().get();
        assertEquals(List.of("fail " + RXError.Companion.getCACHE_NULL().getCode()), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyUnitIsRefused() throws Exception {
        assertEquals(RXError.ERROR_CODE_EMPTY_UNIT_ID, ((RXError) load("", false)).getCode());
    }
}
