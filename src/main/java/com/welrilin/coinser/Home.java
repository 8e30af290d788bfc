package com.welrilin.coinser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.welrilin.coinser.helper.BaseAppCompat;

import app.controls.ActionClickListener;
import app.controls.ClickHandler;
import app.controls.ReturnClickListener;
import app.controls.SwitchClickListener;
import app.handler.HomeBalanceMapCallback;
import app.handler.HomeDelayedRunnable;
import app.handler.MultiActionClickListener;
import app.network.DeviceIds;
import app.network.RemoteResultCallback;
import app.network.SessionManager;

/**
 * The signed-in user's main screen: the balance, kept fresh from the server, and the ways to the offers, the gift
 * shop, the profile and the privacy page. The promo banner points at the offers.
 */
public class Home extends BaseAppCompat {
    // Offers found nothing to show: it closes at once until the app starts again
    public static boolean offersEmpty;
    // an SDK offer opened its offerwall: the balance is asked for again once the user is back
    public static boolean offerwallLaunched;
    // the app's settings ("prvc": the privacy terms were accepted), read by the SDK offers
    public static SharedPreferences preferences, defaultPreferences;
    public static String balance;

    public TextView balanceText;
    public Handler handler;
    public Runnable balanceRunnable;
    public long refreshDelay = 60000L;
    // one launcher, named by its callers for the offers and for the other screens
    public ActivityResultLauncher<Intent> activityLauncher, offersLauncher;
    // the promo banner: shown with its animation, hidden once the offers are opened
    public View promoView, bannerImage;
    public Animation promoAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = defaultPreferences;
        balanceText = findViewById(R.id.home_balance);
        promoView = bannerImage = findViewById(R.id.home_promo);
        promoAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        handler = new Handler(Looper.getMainLooper());
        balanceRunnable = this::reportPurchase;
        activityLauncher = offersLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onScreenResult);
        if (balance != null) {
            balanceText.setText(balance + " JEWEL");
        }

        balanceText.setOnClickListener(new ClickHandler(this, 2));
        findViewById(R.id.home_offers).setOnClickListener(new SwitchClickListener(this, 2));
        findViewById(R.id.home_profile).setOnClickListener(new ActionClickListener(this, 1));
        findViewById(R.id.home_gift).setOnClickListener(new MultiActionClickListener(this, 0));
        findViewById(R.id.home_privacy).setOnClickListener(new ReturnClickListener(this, 2));
        // the promo banner shows a moment after the start; a tap on it opens the offers
        promoView.setOnClickListener(v -> handler.post(new HomeDelayedRunnable(this, 0)));
        handler.postDelayed(new HomeDelayedRunnable(this, 1), 1000L);

        reportPurchase();
    }

    /** Asks the server for the balance; the answer shows it and asks again after refreshDelay. */
    public void reportPurchase() {
        SessionManager.validateSession(this,
                new RemoteResultCallback(this, DeviceIds.getStoredToken(this), new HomeBalanceMapCallback(this)));
    }

    public void onScreenResult(ActivityResult result) {
        // Profile answers 19 when the user signed out
        if (result.getResultCode() == 19) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }
        if (offerwallLaunched) {
            offerwallLaunched = false;
            balanceText.setText("...");
            reportPurchase();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
