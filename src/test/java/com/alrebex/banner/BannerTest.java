package com.alrebex.banner;

import static com.alrebex.core.FormatTestSupport.await;
import static com.alrebex.core.FormatTestSupport.awaitTracked;
import static com.alrebex.core.FormatTestSupport.offer;
import static com.alrebex.core.FormatTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.core.FormatTestSupport;
import com.alrebex.open.R;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.out.banner.RXBannerEventListener;
import com.welrilin.coinser.AppTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The banner as an app loads it after init: from the stand-in ad server into a view on the activity, with its
 * impression, click and listener calls.
 */
@RunWith(AppTestRunner.class)
public class BannerTest {
    private Activity activity;

    @AfterClass
    public static void resetSdk() throws Exception {
        FormatTestSupport.resetSdk();
    }

    @Before
    public void start() throws Exception {
        FormatTestSupport.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Object load(String unitId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadBanner(activity, unitId, new RXSdkAd.RXBannerAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXBannerAd bannerAd) {
                result.set(bannerAd);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                result.set(error);
            }
        });
        return await(result::get);
    }

    @Test
    public void bannerRendersShowsAndOpensItsClickUrl() throws Exception {
        serve("banner-unit", offer("b1", 1));
        RXBannerAd banner = (RXBannerAd) load("banner-unit");
        List<String> events = new CopyOnWriteArrayList<>();
        AtomicReference<View> rendered = new AtomicReference<>();
        banner.setRXBannerListener(new RXBannerEventListener() {
            public void onRenderSuccess(View view) { rendered.set(view); }
            public void onRenderFail(RXAdInfo adInfo, RXError error) { events.add("fail " + error.getMsg()); }
            public void onAdShow(RXAdInfo adInfo) { events.add("show"); }
            public void onAdClose(RXAdInfo adInfo) { events.add("close"); }
            public void onAdClick(RXAdInfo adInfo) { events.add("click " + adInfo.getUnitId()); }
        });
        banner.render();
        View view = await(rendered::get);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        // Robolectric leaves the window of a plain activity at GONE; a device tells the views that it shows.
        container.dispatchWindowVisibilityChanged(View.VISIBLE);
        await(() -> events.contains("show") ? true : null);
        awaitTracked("/imp?offer=b1");

        view.performClick();
        assertTrue(events.contains("click banner-unit"));
        awaitTracked("/notice?offer=b1");
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://ads.example/click/b1", opened.getDataString());
    }

    @Test
    public void markupBannerOnScreenIsShownOnceItsPageLoadsAndALinkNoAppOpensIsDropped() throws Exception {
        serve("banner-adm", offer("b5", 1).put("adm", "<a href=\"nosuchapp://x\">Play</a>"));
        RXBannerAd banner = (RXBannerAd) load("banner-adm");
        List<String> events = new CopyOnWriteArrayList<>();
        banner.setRXBannerListener(new RXBannerEventListener() {
            public void onRenderSuccess(View view) { events.add("rendered"); }
            public void onRenderFail(RXAdInfo adInfo, RXError error) {}
            public void onAdShow(RXAdInfo adInfo) { events.add("show"); }
            public void onAdClose(RXAdInfo adInfo) {}
            public void onAdClick(RXAdInfo adInfo) {}
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView((View) banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        container.dispatchWindowVisibilityChanged(View.VISIBLE);
        banner.render();
        android.webkit.WebView page = (android.webkit.WebView)
                ((ViewGroup) ((View) banner).findViewById(R.id.roulax_layer_banner_adm)).getChildAt(0);
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        await(() -> events.contains("show") ? true : null);
        assertEquals(List.of("rendered", "show"), events);

        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nosuchapp://x"));
    }

    @Test
    public void bannerWithTextsFillsItsTemplate() throws Exception {
        serve("banner-text", offer("b2", 1));
        com.alrebex.cache.database.repository.TemplateRepository.INSTANCE.saveTemplate(
                new com.alrebex.cache.database.entity.Template("banner-text", 10020, 2, 0, "", System.currentTimeMillis()));
        RXBannerAd banner = (RXBannerAd) load("banner-text");
        AtomicReference<View> rendered = new AtomicReference<>();
        banner.setRXBannerListener(new RXBannerEventListener() {
            public void onRenderSuccess(View view) { rendered.set(view); }
            public void onRenderFail(RXAdInfo adInfo, RXError error) {}
            public void onAdShow(RXAdInfo adInfo) {}
            public void onAdClose(RXAdInfo adInfo) {}
            public void onAdClick(RXAdInfo adInfo) {}
        });
        banner.render();
        View view = await(rendered::get);
        assertEquals("Title b2", ((TextView) view.findViewById(R.id.roulax_tv_banner_name)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.roulax_layer_banner_normal).getVisibility());
    }

    @Test
    public void closeButtonShowsAtTheSettingsCornerAfterItsDelayAndClosesTheBanner() throws Exception {
        serve("banner-close", offer("b3", 1));
        serve("banner-close-large", offer("b4", 1));
        com.alrebex.cache.database.repository.TemplateRepository.INSTANCE.saveTemplate(new com.alrebex.cache.database.entity.Template(
                "banner-close-large", 10020, 2, 0, "", System.currentTimeMillis()));
        for (String unitId : List.of("banner-close", "banner-close-large")) {
            RXBannerAd banner = (RXBannerAd) load(unitId);
            List<String> events = new CopyOnWriteArrayList<>();
            AtomicReference<View> rendered = new AtomicReference<>();
            banner.setRXBannerListener(new RXBannerEventListener() {
                public void onRenderSuccess(View view) { rendered.set(view); }
                public void onRenderFail(RXAdInfo adInfo, RXError error) {}
                public void onAdShow(RXAdInfo adInfo) {}
                public void onAdClose(RXAdInfo adInfo) { events.add("close"); }
                public void onAdClick(RXAdInfo adInfo) {}
            });
            banner.render();
            ViewGroup view = (ViewGroup) await(rendered::get);
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            container.dispatchWindowVisibilityChanged(View.VISIBLE);
            int children = view.getChildCount();
            // the default setting: after 3 s, at the top end corner
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(children + 1, view.getChildCount());
            View close = view.getChildAt(children);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) close.getLayoutParams();
            assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.endToEnd);
            assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop);
            close.performClick();
            assertEquals(List.of("close"), events);
            assertNull(view.getParent());
        }
    }

    @Test
    public void unitWithoutOffersAndEmptyUnitAnswerTheirErrors() throws Exception {
        assertEquals(RXError.ERROR_CODE_NOT_BID, ((RXError) load("banner-none")).getCode());
        assertEquals(RXError.ERROR_CODE_EMPTY_UNIT_ID, ((RXError) load("")).getCode());
    }
}

