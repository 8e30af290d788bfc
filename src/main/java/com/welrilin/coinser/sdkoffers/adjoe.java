/*
 * Opens the Adjoe offerwall for the user named in the launching intent. The intent must carry a
 * serialized "info" map and a "user" string, or the activity closes at once. It then shows a
 * progress dialog, builds placement and acquisition params, and initialises the SDK with the map's
 * "sdk_hash". On success it registers an offerwall listener and then starts the offerwall intent.
 * Every callback shares the one progress dialog and checks isShowing before dismissing it, and the
 * failure paths show a toast and finish.
 */
package com.welrilin.coinser.sdkoffers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welrilin.coinser.helper.BaseActivity;
import com.kochava.base.Tracker;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoeInitialisationListener;
import io.adjoe.sdk.AdjoeNotInitializedException;
import io.adjoe.sdk.AdjoeOfferwallListener;
import io.adjoe.sdk.AdjoeParams;

import java.util.HashMap;

import apputils.DialogFactory;

public class adjoe extends BaseActivity {
    /**
     * Kept in a field because the same params go into the init options and are reused later to
     * request the offerwall intent.
     */
    public AdjoeParams adjoeParams;
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        HashMap<String, Object> info = null;
        // An extra that is not a HashMap throws a ClassCastException that is swallowed here,
        // leaving info null so the check below finishes the activity.
        try { info = (HashMap<String, Object>) intent.getSerializableExtra("info"); } catch (Exception ignored) {}
        String userId = intent.getStringExtra("user");
        if (info == null || userId == null) {
            finish();
            // Returning here means no dialog is created and no SDK call is made on an activity
            // that is already finishing.
            return;
        }
        progressDialog = DialogFactory.create(this);
        progressDialog.show();
        // The placement comes from the map and is null if the key is absent; the network is the
        // install referrer reported by Kochava's Tracker.
        adjoeParams = new AdjoeParams.Builder()
                .setPlacement((String) info.get("placement"))
                .setUaChannel("offerwall")
                .setUaNetwork(Tracker.getInstallReferrer().referrer)
                .build();
        Adjoe.Options options = (new Adjoe.Options())
                .setUserId(userId)
                .setParams(adjoeParams);
        // Initialisation completes through these callbacks, so onCreate returns with the progress
        // dialog still showing.
        Adjoe.init(this, (String) info.get("sdk_hash"), options, new AdjoeInitialisationListener() {
            @Override
            public final void onInitialisationError(Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(adjoe.this, "InitialisationError: " + e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public final void onInitialisationFinished() {
                // The listener is registered before the offerwall starts, so closing the offerwall
                // finishes this screen instead of leaving a blank activity behind.
                Adjoe.setOfferwallListener(new AdjoeOfferwallListener() {
                    @Override
                    public final void onOfferwallClosed(String s) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public final void onOfferwallOpened(String s) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                try {
                    Intent intent = Adjoe.getOfferwallIntent(adjoe.this, adjoeParams);
                    startActivity(intent);
                    // Either this line or onOfferwallOpened may run first; the isShowing guard in
                    // both makes the order harmless.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (AdjoeNotInitializedException e) {
                    Toast.makeText(adjoe.this, "No instlise", Toast.LENGTH_SHORT).show();
                } catch (AdjoeException exception) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(adjoe.this, "Exception: " + exception.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
