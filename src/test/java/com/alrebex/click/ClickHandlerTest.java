package com.alrebex.click;

import static com.alrebex.core.FormatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alrebex.cache.database.entity.OfferBase;
import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.bean.ClickInfo.ClickErrorInfo;
import com.alrebex.click2.listener.ClickJumpListener;
import com.welrilin.coinser.AppTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The legacy click handler on the click2 types: an offer's click by its open type. */
@RunWith(AppTestRunner.class)
public class ClickHandlerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final ClickJumpListener listener = new ClickJumpListener() {
        public void onStart(ClickInfo info) { events.add("start"); }
        public void onClickJumpSuccess(ClickInfo info, ClickErrorInfo result) { events.add("jumped " + result.targetUrl); }
        public void onClickJumpFailure(ClickInfo info, ClickErrorInfo result) { events.add("jump failed " + result.targetUrl); }
        public void onJump2TargetSuccess(ClickInfo info, ClickErrorInfo result) { events.add("target " + result.targetUrl); }
        public void onJump2TargetFailure(ClickInfo info, ClickErrorInfo result) { events.add("no target " + result.errorMessage); }
    };

    private static OfferBase offer(String clickUrl, int openType) {
        OfferBase offer = new OfferBase();
        offer.setClickUrl(clickUrl);
        offer.setOpenType(openType);
        return offer;
    }

    @Test
    public void linkOpensItsUrlAndStoreClickFollowsToItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClickHandler handler = new ClickHandler(app, "click-unit");
        handler.click(offer("https://ads.example/click/c1", 1), listener);
        assertEquals(List.of("jumped https://ads.example/click/c1"), events);
        assertEquals("https://ads.example/click/c1", shadowOf(app).getNextStartedActivity().getDataString());

        events.clear();
        handler.click(offer("market://details?id=com.example.game", 2), listener);
        await(() -> events.size() >= 3 ? true : null);
        assertEquals(List.of("start", "jumped market://details?id=com.example.game",
                "target market://details?id=com.example.game"), events);
        assertEquals("market://details?id=com.example.game", shadowOf(app).getNextStartedActivity().getDataString());

        events.clear();
        handler.justJump(offer("https://track.adserver.example/c3", 2), listener);
        await(() -> events.size() >= 2 ? true : null);
        assertEquals(List.of("start", "jump failed https://track.adserver.example/c3"), events);

        // a click url whose redirects come back to it
        StandInServer.register("ads.example/loop", exchange -> {
            exchange.getResponseHeaders().set("Location", "https://ads.example/loop");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        events.clear();
        handler.justJump(offer("https://ads.example/loop", 2), listener);
        await(() -> events.size() >= 2 ? true : null);
        assertEquals(List.of("start", "jump failed https://ads.example/loop"), events);
    }
}
