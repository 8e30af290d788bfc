/*
 * Registration screen: onCreate binds the four input fields, creates the loading dialog and
 * attaches click listeners, while submitRegistration posts the form to the session server. The
 * username, email and password fields must already hold the form values when submitRegistration
 * runs, because it reads those fields rather than the inputs. The request body carries the form
 * values, the device id, a config value and an encoded "d" field built from the server time and
 * username. The response goes to RegisterResponseListener, which reports to the local
 * ResponseCallback. Success sets result 8 and opens Home, and errors show a retry dialog or a
 * message.
 */
package com.welrilin.coinser;

import app.controls.ClickHandler;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.internal.q0_2;
import com.google.android.material.textfield.TextInputEditText;
import com.welrilin.coinser.helper.BaseAppCompat;

import apputils.DialogFactory;

import app.util.DialogHelper;

import handler.RegisterRetryAction;

import java.util.HashMap;

import app.callback.ResponseCallback;

import app.network.CipherUtil;
import app.network.ConfigStore;
import app.network.DeviceIds;
import app.network.RegisterResponseListener;
import app.network.SessionManager;

import org.json.JSONObject;

import callbacks.ErrorRelay;
import network.RequestQueueProvider;

public class Register extends BaseAppCompat {
    // Input fields for the registration form
    public TextInputEditText nameInput, emailInput, passwordInput, confirmPasswordInput;

    // Stores the user's username, email, and password
    public String username, email, password;

    // Dialogs to show when loading or if an error occurs
    public Dialog errorDialog, loadingDialog;

    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558590);
        // Result 9 stands unless a successful registration replaces it with 8.
        setResult(9);

        DialogHelper.bindTextView(this, (TextView) findViewById(2131362443));

        // bind input fields
        nameInput = findViewById(2131362438);
        emailInput = findViewById(2131362437);
        passwordInput = findViewById(2131362440);
        confirmPasswordInput = findViewById(2131362439);

        // initialize loading dialog
        loadingDialog = DialogFactory.create(this);

        findViewById(2131362442).setOnClickListener(new q0_2(this, 6));

        findViewById(2131362436).setOnClickListener(new ClickHandler(this, 5));
    }

    @Override
    public final void onDestroy() {
        // Dismissing dialogs that are still showing when the activity is destroyed avoids a leaked
        // window.
        super.onDestroy();

        // dismiss dialogs if still visible
        if (errorDialog != null && errorDialog.isShowing()) { errorDialog.dismiss(); }
        if (loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.dismiss(); }
    }

    // ================= SUBMIT REGISTRATION ================= //
    public final void submitRegistration() {
        // show loading dialog if not visible
        if (!loadingDialog.isShowing()) {
            // submitRegistration relies on onCreate having created loadingDialog, so it must not
            // be called before onCreate.
            loadingDialog.show();
        }

        // capture form values
        final String currentEmail = this.email;
        final String currentUsername = this.username;
        final String currentPassword = this.password;

        // prepare listener to handle response or error
        ResponseCallback bannerListener = new ResponseCallback() {
            @Override
            public void onError(int bannerType, String msg) {
                // dismiss loading dialog
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // handle specific error types
                if (bannerType == -9) {
                    // Network errors (-9) reuse errorDialog and retry through RegisterRetryAction;
                    // every other code shows a message dialog, whose flag is true only for -2.
                    errorDialog = DialogHelper.showNetworkError(errorDialog, Register.this, new RegisterRetryAction(Register.this));
                } else {
                    DialogHelper.showMessage(Register.this, msg, bannerType == -2);
                }
            }

            @Override
            public void onSuccess(String r) {
                // Code 8 replaces the 9 set in onCreate, telling the caller that registration
                // succeeded.
                setResult(8);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // jump to the Home activity and close this one
                startActivity(new Intent(Register.this, Home.class));
                finish();
            }
        };

        // build the request URL & JSON payload
        final String url = SessionManager.sessionUrl + DeviceIds.strings[17];
        HashMap<String, String> params = new HashMap<>();
        params.put(DeviceIds.strings[15], currentEmail);
        params.put(DeviceIds.strings[7], currentUsername);
        params.put(DeviceIds.strings[28], currentPassword);
        // The flag is read before the request is built; when it is nonzero, SessionManager.counter
        // is incremented only after the request has been queued.
        int flag = DeviceIds.flag;
        // The password is sent under two keys, strings[28] and strings[35].
        params.put(DeviceIds.strings[35], currentPassword);
        params.put(DeviceIds.strings[29], DeviceIds.getDeviceId(this));
        params.put(DeviceIds.strings[13], ConfigStore.get(DeviceIds.strings[13]));
        params.put(DeviceIds.strings[0], DeviceIds.strings[21]);

        // encode the timestamp and username with the stored token
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The token is null when nothing is stored, since null is the default here.
        final String token = prefs.getString(DeviceIds.strings[44], null);
        // Server time is divided by 1000 and truncated; 5000123 becomes 5000, so for username
        // alice the raw header is "5000|alice".
        final long timestamp = (ConfigStore.getServerTime() / 1000L);
        String headerRaw = timestamp + "|" + currentUsername;
        // The encoded header goes under the key "d", and the same token is also handed to
        // RegisterResponseListener.
        params.put("d", CipherUtil.encodeWithChecksum(token, headerRaw, false));
        final JSONObject body = new JSONObject(params);

        // create & queue the POST request
        Request request = new JsonObjectRequest(url, body,
                new RegisterResponseListener(Register.this, token, bannerListener),
                new ErrorRelay(bannerListener, 0));
        // A 20000 ms timeout with zero retries, so a slow request fails once and is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(getApplicationContext()).add(request);
        if (flag != 0) { ++SessionManager.counter; }
    }
}
