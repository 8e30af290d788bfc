/*
 * Opens the Youmi offerwall for the "user" extra, given an "info" map. When ConfigHolder has no
 * non-null "youmi" entry, it shows a dialog, initialises the SDK with "sdk_hash", posts a delayed
 * b_2 task and returns without opening the wall. Otherwise it opens the wall for userId and
 * finishes straight away. onDestroy dismisses the dialog if one is showing.
 */
package com.welrilin.coinser.sdkoffers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.b_2;

import com.welrilin.coinser.helper.BaseActivity;

import java.util.HashMap;

import net.youmi.overseas.android.YoumiOffersWallSdk;

import apputils.DialogFactory;
import apputils.ConfigHolder;

public class youmi extends BaseActivity {
    public ProgressDialog progressDialog;
    public String userId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        HashMap<String, Object> info = null;
        try { info = (HashMap<String, Object>) intent.getSerializableExtra("info"); } catch (Exception ignored) {}
        userId = intent.getStringExtra("user");
        if (info == null || userId == null) {
            finish();
            return;
        }
        // A missing key and a key mapped to null both lead to the initialisation path.
        if ((ConfigHolder.entries.containsKey("youmi") ? (String) ConfigHolder.entries.get("youmi") : null) == null) {
            progressDialog = DialogFactory.create(this);
            progressDialog.show();
            // Errors thrown by init are only printed, so the delayed task below is still posted
            // after 4000 ms.
            try { YoumiOffersWallSdk.init(getApplication(), (String) info.get("sdk_hash")); } catch (Exception e) { e.printStackTrace(); }
            (new Handler()).postDelayed(new b_2(this, 9), 4000L);
            return;
        }
        YoumiOffersWallSdk.startOffersWall(this, userId);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check is needed because the direct offerwall path never creates the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
