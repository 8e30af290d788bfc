package com.welrilin.coinser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import com.welrilin.coinser.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.handler.SplashLoadCallback;

/** The app's start: App, the launcher Splash, its load callback, the dialogs and the retry. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Splash as far as its start gets: the load ends at the session check, whose string tables are hidden. */
    private Splash splash() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class);
        try {
            controller.setup();
            fail("the session check's hidden tables end the load");
        } catch (LinkageError expected) {
            // ExceptionInInitializerError the first time, NoClassDefFoundError after
        }
        return controller.get();
    }

    @Test
    public void theLauncherIsSplashAndItsLoadEndsAtTheHiddenTables() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, App.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Splash splash = splash();
        assertFalse(splash.isFinishing());

        // a network error offers a retry: the dialog goes, the load runs again and ends the same way
        new SplashLoadCallback(splash).onError(-9, "timeout");
        Dialog error = splash.errorDialog;
        assertTrue(error.isShowing());
        assertEquals(splash.getString(R.string.connection_error_desc),
                ((TextView) error.findViewById(R.id.ems)).getText().toString());
        assertThrows(LinkageError.class, () -> error.findViewById(R.id.retry_btn).performClick());
        assertFalse(error.isShowing());
    }

    @Test
    public void successOpensHomeAndNoSignedInUserOpensLogin() {
        Splash splash = splash();
        new SplashLoadCallback(splash).onSuccess("ok");
        assertEquals(getPackage(splash) + ".Home", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Splash other = splash();
        new SplashLoadCallback(other).onError(-1, "no user");
        assertEquals(getPackage(other) + ".Login", shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorsShowInTheNetworkDialogNoticesOrAToast() {
        Splash splash = splash();
        SplashLoadCallback callback = new SplashLoadCallback(splash);

        callback.onError(-9, "Er:Maintenance");
        TextView message = splash.errorDialog.findViewById(R.id.ems);
        assertEquals("Maintenance", message.getText().toString());
        assertEquals(Color.YELLOW, message.getCurrentTextColor());

        callback.onError(-2, "Account blocked");
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.es), shadowOf(notice).getTitle().toString());
        assertEquals("Account blocked", shadowOf(notice).getMessage().toString());

        callback.onError(0, "Bad answer");
        assertEquals("Bad answer", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theNoticeOfAnOutdatedVersionOpensTheStorePage() {
        Splash splash = splash();
        new SplashLoadCallback(splash).onError(-10, "Version 2 is out");
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 2 is out", shadowOf(notice).getTitle().toString());
        assertEquals(splash.getString(R.string.oo), shadowOf(notice).getMessage().toString());
        Button update = notice.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(splash.getString(R.string.update), update.getText().toString());

        update.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aMessageThatFinishesClosesItsScreenOnOk() {
        Splash splash = splash();
        app.util.DialogHelper.showMessage(splash, "Done", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }

    private static String getPackage(Splash splash) {
        return splash.getPackageName();
    }
}
