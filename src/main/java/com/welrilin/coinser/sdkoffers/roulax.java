/*
 * Opens an RXSDK offerwall native icon for the "user" extra. If the stored "prvc" preference is
 * true, onCreate starts the SDK at once; otherwise it first launches the Privacy activity for a
 * result, handled by ActivityResultHandler with code 10. initSdk shows the dialog, initialises the
 * SDK, sets the user id, loads the icon and clicks it. Two seconds later FinishActivityRunnable
 * kind 1 dismisses the dialog and finishes the screen. A failure during init or load dismisses the
 * dialog, shows a toast and finishes.
 */
package com.welrilin.coinser.sdkoffers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.result.a_2;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.welrilin.coinser.Home;
import com.welrilin.coinser.Privacy;
import com.welrilin.coinser.helper.BaseAppCompat;
import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon;
import com.alrebex.ow.api.RXWallApi;

import uitasks.ToastRunnable;

import apputils.DialogFactory;

import activityresults.ActivityResultHandler;

public class roulax extends BaseAppCompat {
    public static final int defaultCode = 0;
    /**
     * Public so that FinishActivityRunnable can check and dismiss it before finishing this
     * activity.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept in a field because onSDKInitSuccess reads it later, after onCreate has returned.
     */
    public String userId;

    /**
     * Posts the toast through runOnUiThread, so the SDK callbacks can call it whatever thread they
     * run on.
     */
    public static void showMessageOnUiThread(roulax ex, String message) {
        ex.runOnUiThread(new ToastRunnable(ex, message, 4));
    }

    /**
     * Requires progressDialog to exist already, as onCreate ensures, or show() throws a
     * NullPointerException.
     */
    public final void initSdk() {
        progressDialog.show();
        RXSDK.INSTANCE.init("YOUR_RX_APP_ID", new RXSDK.RXSDKInitListener() {

            @Override
            public final void onSDKInitFailure(@NonNull RXError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showMessageOnUiThread(roulax.this, "Error: " + error.getMsg());
                finish();
            }

            @Override
            public final void onSDKInitSuccess() {
                // The user id is set before the icon loads, so the wall it opens is tied to this
                // user.
                RXWallApi.INSTANCE.setUserId(userId);
                RXSdkAd sdkAd = RXSDK.INSTANCE.createRXSdkAd();
                sdkAd.loadOWNativeIcon("YOUR_RX_UNIT_ID", new RXSdkAd.RXOWNativeIconAdListener() {

                    @Override
                    public final void success(@NonNull RXAdInfo adInfo, @NonNull RXOWNativeIcon icon) {
                        icon.setRXOWNativeIconListener(new a_2());
                        // The click opens the wall right away; the finish is delayed by 2000 ms
                        // and skipped if the activity is already finishing or destroyed.
                        icon.click();
                        (new Handler()).postDelayed(new FinishActivityRunnable(roulax.this, 1), 2000L);
                    }

                    @Override
                    public final void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showMessageOnUiThread(roulax.this, error.getMsg());
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userId = intent.getStringExtra("user");
        if (userId == null) {
            finish();
            return;
        }
        progressDialog = DialogFactory.create(this);
        // The preference defaults to false, so the Privacy screen is shown until "prvc" has been
        // stored as true.
        if (Home.preferences.getBoolean("prvc", false)) {
            initSdk();
        } else {
            // Registering inside onCreate meets the AndroidX rule that launchers be registered
            // before the activity is STARTED; registering later throws IllegalStateException.
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 10)).launch(new Intent(this, Privacy.class));
        }
    }
}
