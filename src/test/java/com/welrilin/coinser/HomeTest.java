package com.welrilin.coinser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welrilin.coinser.helper.Surf;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.handler.HomeBalanceMapCallback;

/** Home: its balance, its buttons and what the screens it opens answer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void reset() {
        Home.balance = null;
        Home.offerwallLaunched = false;
    }

    /**
     * Home as far as its start gets: the balance request, its last step, ends at the hidden tables (the user's token
     * and the session check). The tests of what lies behind it go on from there: the screen is started and resumed.
     */
    private static Home home() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        assertThrows(LinkageError.class, controller::setup);
        return controller.start().resume().visible().get();
    }

    private static String started(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsItsBalanceAndItsButtonsOpenTheirScreens() {
        Home home = home();
        ShadowActivity shadow = shadowOf(home);
        assertEquals("...", home.balanceText.getText().toString());
        assertTrue(Home.preferences != null && Home.defaultPreferences != null);

        assertEquals(View.GONE, home.promoView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.promoView.getVisibility());
        home.promoView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getPackageName() + ".Offers", started(shadow));

        home.findViewById(R.id.home_offers).performClick();
        assertEquals(home.getPackageName() + ".Offers", started(shadow));
        assertEquals(View.GONE, home.bannerImage.getVisibility());

        home.findViewById(R.id.home_profile).performClick();
        assertEquals(home.getPackageName() + ".Profile", started(shadow));
        home.findViewById(R.id.home_gift).performClick();
        assertEquals(home.getPackageName() + ".Gift", started(shadow));

        home.findViewById(R.id.home_privacy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Surf.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://" + home.getString(R.string.force_url) + "/privacy", privacy.getStringExtra("url"));

        // a tap on the balance asks again, and ends where the start's request did
        home.balanceText.setText("5 JEWEL");
        assertThrows(LinkageError.class, home.balanceText::performClick);
        assertEquals("...", home.balanceText.getText().toString());
    }

    @Test
    public void theBalanceAnswerIsShownAndAskedForAgainAfterTheDelay() {
        Home home = home();
        HashMap<String, String> answer = new HashMap<>();
        answer.put("balance", "120");
        new HomeBalanceMapCallback(home).onMapResult(answer);
        assertEquals("120", Home.balance);
        assertEquals("120 JEWEL", home.balanceText.getText().toString());
        assertTrue(home.handler.hasCallbacks(home.balanceRunnable));

        // a new Home shows the known balance at once
        assertEquals("120 JEWEL", home().balanceText.getText().toString());
    }

    @Test
    public void signingOutInProfileOpensLoginAndABackFromAnOfferwallAsksForTheBalance() {
        Home home = home();
        ShadowActivity shadow = shadowOf(home);
        home.balanceText.setText("5 JEWEL");

        home.findViewById(R.id.home_offers).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 8, null);
        assertEquals("5 JEWEL", home.balanceText.getText().toString());

        Home.offerwallLaunched = true;
        home.findViewById(R.id.home_offers).performClick();
        Intent offers = shadow.getNextStartedActivityForResult().intent;
        assertThrows(LinkageError.class, () -> shadow.receiveResult(offers, 8, null));
        assertFalse(Home.offerwallLaunched);
        assertEquals("...", home.balanceText.getText().toString());

        home.findViewById(R.id.home_profile).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 19, null);
        assertEquals(home.getPackageName() + ".Login", started(shadow));
        assertTrue(home.isFinishing());
    }
}
