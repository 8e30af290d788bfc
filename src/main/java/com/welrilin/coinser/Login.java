package com.welrilin.coinser;

import app.handler.MultiActionClickListener;
import app.controls.SwitchClickListener;
import app.handler.MultiViewClickListener;
import app.controls.ActionClickListener2;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.welrilin.coinser.helper.BaseAppCompat;

import app.handler.LoginCallback;
import app.handler.LoginSubmitClickListener;
import app.network.DeviceIds;
import app.network.LoginHandler;
import app.network.SessionManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import java.util.HashMap;
import app.controls.DialogClickListener;
import app.controls.ReturnClickListener;
import app.util.DialogHelper;

/**
 * Sign-in screen: the login dialog (username and password), the password-reset dialog (e-mail), and the way to
 * Register. A signed-in user goes on to Home.
 */
public class Login extends BaseAppCompat {
    public static SharedPreferences preferences;

    // a login or reset request is running: the dialogs stay open until it answers
    public boolean busy;
    public Dialog loginDialog, resetDialog, errorDialog;
    public TextView loginErrorText, resetError;
    // opens Register; Register answers 8 once it has signed the new user in and opened Home
    public ActivityResultLauncher<Intent> googleSignInLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == 8) {
                finish();
            }
        });
        findViewById(R.id.login_email).setOnClickListener(v -> openLoginDialog());
        findViewById(R.id.login_register).setOnClickListener(new ReturnClickListener(this, 3));
        findViewById(R.id.login_google).setOnClickListener(new MultiActionClickListener(this, 1));
    }

    /**
     * Google sign-in's answer (request 235, MultiActionClickListener 1): the account's id token logs in through the
     * session check (LoginHandler, with the device id as the login dialog sends it); LoginCallback answers in the
     * login dialog, as it does for the dialog's own login. A failed or cancelled sign-in shows its status there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 235) {
            return;
        }
        openLoginDialog();
        LoginCallback callback = new LoginCallback(this, loginDialog.findViewById(R.id.login_submit));
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            HashMap map = new HashMap();
            map.put(DeviceIds.strings[29], DeviceIds.getDeviceId(this));
            SessionManager.validateSession(this, new LoginHandler(this, account.getIdToken(), map, callback));
        } catch (ApiException e) {
            callback.onError(e.getStatusCode(), GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
        }
    }

    /** Closes the login dialog and opens Home. */
    public static void onLoginSuccess(Login login, Dialog dialog) {
        dialog.dismiss();
        login.startActivity(new Intent(login, Home.class));
        login.finish();
    }

    public final void openLoginDialog() {
        if (loginDialog == null) {
            loginDialog = DialogHelper.createDialog(this, R.layout.dialog_login, 0.9f);
            EditText username = loginDialog.findViewById(R.id.login_username);
            EditText password = loginDialog.findViewById(R.id.login_password);
            Button submit = loginDialog.findViewById(R.id.login_submit);
            loginErrorText = loginDialog.findViewById(R.id.login_error);
            submit.setOnClickListener(new DialogClickListener(this, username, password, submit, 1));
            loginDialog.findViewById(R.id.login_forgot).setOnClickListener(new ActionClickListener2(this, 1));
            loginDialog.findViewById(R.id.login_close).setOnClickListener(new SwitchClickListener(this, 3));
        }
        loginDialog.show();
    }

    public final void showResetDialog() {
        if (resetDialog == null) {
            resetDialog = DialogHelper.createDialog(this, R.layout.dialog_reset, 0.9f);
            resetError = resetDialog.findViewById(R.id.reset_error);
            Button submit = resetDialog.findViewById(R.id.reset_submit);
            submit.setOnClickListener(new LoginSubmitClickListener(this, resetDialog.findViewById(R.id.reset_email), submit));
            resetDialog.findViewById(R.id.reset_back).setOnClickListener(new MultiViewClickListener(this, 0));
        }
        resetDialog.show();
    }

    /** The login dialog's check: null when both fields can be sent, else the message to show. */
    public final String validateCredentials(String username, String password) {
        if (username.trim().isEmpty()) {
            return getString(R.string.enter_name);
        }
        if (password.isEmpty()) {
            return getString(R.string.enter_pass);
        }
        if (password.length() < 8) {
            return getString(R.string.pass_min);
        }
        if (password.length() > 20) {
            return getString(R.string.pass_max);
        }
        return null;
    }

    /** The check of an e-mail and a password (the reset dialog sends a stand-in password of 8 characters). */
    public final String validateInput(String email, String password) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return getString(R.string.invalid_email);
        }
        return validateCredentials(email, password);
    }
}
