/*
 * Opens the Fyber offerwall. It requires the same "info" map and "user" extras as the other
 * launchers, sets the security token and user id from them, and then runs a RefreshEngine request.
 * On success the listener starts the returned intent, sets Home.offerwallLaunched, and finishes
 * this activity one second later through FinishActivityRunnable kind 0. On failure it shows a
 * toast and finishes at once. The success path never dismisses the progress dialog, so onDestroy
 * does.
 */
package com.welrilin.coinser.sdkoffers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.fyber.Fyber;
import com.fyber.requesters.RequestError;
import com.welrilin.coinser.Home;
import com.welrilin.coinser.helper.BaseActivity;

import util.StringUtils;

import java.util.HashMap;

import uitasks.ToastRunnable;

import offerconfig.SdkSettings;

import offerrequest.RefreshEngine;
import offerrequest.ResponseListener;

import apputils.DialogFactory;

public class fyber extends BaseActivity {
    public static final int resultCode = 0;
    public ProgressDialog progressDialog;

    @SuppressWarnings("unchecked")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        HashMap<String, Object> info = null;
        try { info = (HashMap<String, Object>) intent.getSerializableExtra("info"); } catch (Exception ignored) {}
        String user = intent.getStringExtra("user");
        if (info == null || user == null) {
            finish();
            return;
        }
        progressDialog = DialogFactory.create(this);
        progressDialog.show();
        try {
            // Any exception thrown during setup or by async.start is caught below, reported in a
            // toast, and the activity is finished.
            Fyber fyberSdk = Fyber.c(this, (String) info.get("app_id"));
            String securityToken = (String) info.get("security_token");
            if (!fyberSdk.c.get()) {
                SdkSettings.Credentials credentials = fyberSdk.b.credentials;
                // The token is stored with surrounding whitespace trimmed, and stored as null when
                // the map has no "security_token".
                credentials.securityToken = securityToken != null ? securityToken.trim() : null;
            }
            if (!fyberSdk.c.get() && StringUtils.isNotEmpty(user)) {
                fyberSdk.b.credentials.userId = user;
            }
            fyberSdk.b();
            RefreshEngine async = new RefreshEngine(new ResponseListener() {
                @Override
                public final void onError(RequestError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Activity activity = fyber.this;
                    // The toast goes through runOnUiThread, so this callback can post it from any
                    // thread. The empty-string concatenation turns a null description into "null".
                    activity.runOnUiThread(new ToastRunnable(activity, "" + error.getDescription(), 4));
                    finish();
                }

                @Override
                public final void onSuccess(Intent intent) {
                    // The dialog stays up here; the delayed finish triggers onDestroy, which
                    // dismisses it.
                    startActivity(intent);
                    (new Handler()).postDelayed(new FinishActivityRunnable(fyber.this, 0), 1000L);
                    Home.offerwallLaunched = true;
                }
            });
            async.start(this);
        } catch (Exception e) {
            // Concatenating with "" shows "null" when the exception has no message.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in onCreate, which returns before the dialog is
        // created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
