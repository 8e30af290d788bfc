package com.welrilin.coinser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.network.CallbackHolder;
import app.network.ConfigHolder;
import app.network.ProfileLoadCallback;
import app.network.ResponseOwner;
import results.ResultHandler;

/** APIOffers: its start's load, the list that APIOffersCallback hands over, a tap on an offer, an error, close. */
@RunWith(RobolectricTestRunner.class)
public class APIOffersTest {

    @Before
    public void picasso() {
        // the manifest's provider, as the system creates it at start
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static APIOffers open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APIOffers.class)
                .putExtra("id", "net1").putExtra("title", "Network one");
        ActivityController<APIOffers> controller = Robolectric.buildActivity(APIOffers.class, intent);
        // the start's load (the session check) ends at the hidden tables
        assertThrows(LinkageError.class, controller::setup);
        return controller.start().resume().visible().get();
    }

    private static HashMap<String, String> offer(String title, String amount, String url) {
        HashMap<String, String> offer = new HashMap<>();
        offer.put("title", title);
        offer.put("description", "Install and open");
        offer.put("amount", amount);
        offer.put("url", url);
        return offer;
    }

    @Test
    public void theCallbacksListIsShownAndATapOpensTheOffersLink() {
        APIOffers screen = open();
        assertEquals("Network one", ((TextView) screen.findViewById(R.id.api_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.progressView.getVisibility());

        ArrayList<HashMap<String, String>> offers = new ArrayList<>();
        offers.add(offer("Game A", "150", "https://track.example/a?u=7"));
        offers.add(offer("Game B", "20", "https://track.example/b?u=7"));
        new APIOffersCallback(screen).onListResult(offers);
        assertEquals(View.GONE, screen.progressView.getVisibility());
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());

        View second = screen.recyclerView.getChildAt(1);
        assertEquals("Game B", ((TextView) second.findViewById(R.id.api_item_title)).getText().toString());
        assertEquals("20 JEWEL", ((TextView) second.findViewById(R.id.api_item_amount)).getText().toString());
        second.performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://track.example/b?u=7", link.getDataString());
    }

    @Test
    public void anErrorIsToastedAndCloseEndsTheScreen() {
        APIOffers screen = open();
        new APIOffersCallback(screen).onError(0, "No offers");
        assertEquals(View.GONE, screen.progressView.getVisibility());
        assertEquals("No offers", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.api_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOffersLoadEndsAtTheHiddenTablesAndItsRequestsErrorsReachTheScreen() {
        APIOffers screen = open();
        ProfileLoadCallback load = new ProfileLoadCallback(screen, "net1", new APIOffersCallback(screen));
        // the network's config entry is read from ConfigStore
        assertThrows(LinkageError.class, () -> load.onSuccess("done-offer-ids"));

        // the session check refuses the request: the screen shows why
        new ConfigHolder(screen, new ResultHandler(load, 2), new JSONObject()).onError(-9, "No connection");
        assertEquals(View.GONE, screen.progressView.getVisibility());
        assertEquals("No connection", ShadowToast.getTextOfLatestToast());
        // so does a refusal of the start's first step, the done offers' request
        new ResponseOwner(new CallbackHolder(screen, load)).onError(-9, "Session expired");
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
    }
}
