/*
 * Shows and edits the user's profile. onCreate binds the labels, registers the image-picker and
 * permission launchers, and loads the profile through SessionManager.validateSession with a
 * ProfileLoadListener while the progress dialog shows. Click listeners built from the handler
 * classes drive the edits. updateField sends the new value together with the current mode through
 * ProfileHandler after session validation. The mode field must be set before updateField runs,
 * since it decides both the request parameter and what the success callback updates; mode 4 ends
 * the session and returns to Login.
 */
package com.welrilin.coinser;

import app.handler.MultiActionClickListener;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import callbacks.ResultHandler;

import com.facebook.internal.q0_2;
import com.facebook.login.n_2;
import com.welrilin.coinser.helper.BaseAppCompat;

import apputils.DialogFactory;

import handler.NameEditListener;
import app.handler.ProfileClickListener;
import handler.ProfileLoadListener;
import app.handler.ProfilePhotoClickListener;

import java.util.HashMap;

import app.callback.ResponseCallback;
import app.controls.ReturnClickListener;

import app.network.CallbackHolder;
import app.network.DeviceIds;
import app.network.ProfileHandler;
import app.network.SessionManager;
import app.util.DialogHelper;

import results.PermissionHandler;

// ================= PROFILE ACTIVITY ================= //
public class Profile extends BaseAppCompat {
    // Launcher for activity results
    public ActivityResultLauncher<Intent> imagePickerLauncher;

    // Launcher for permission requests
    public ActivityResultLauncher<String> permissionLauncher;

    // Dialogs
    public Dialog progressDialog, retryDialog, loadingDialog, confirmDialog, infoDialog;
    // the name dialog (handler.NameEditListener) and the password dialog (app.handler.ProfileClickListener)
    public Dialog dialog, passwordDialog;
    public EditText nameField, confirmField, currentPasswordField;

    // Kind of field being updated (2: name, 4: password)
    public int mode;

    // UI elements for profile info
    public TextView nameLabel, phoneLabel, emailLabel, genderLabel, birthdayLabel, addressLabel;

    public static final int DEFAULT_MODE = 0;
    public ImageView avatar;
    public EditText nameInput;
    public EditText emailInput;
    public EditText passwordInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558589);

        // initialize dialogs and widgets
        progressDialog = DialogFactory.create(this);
        avatar = findViewById(2131362415);
        nameLabel = findViewById(2131362422);
        emailLabel = findViewById(2131362418);
        phoneLabel = findViewById(2131362419);
        passwordInput = findViewById(2131362424);
        genderLabel = findViewById(2131362417);
        addressLabel = findViewById(2131362689);
        birthdayLabel = findViewById(2131362688);

        findViewById(2131362423).setOnClickListener(new ProfileClickListener(this, 0));

        // register the activity result launcher
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResultHandler(this, 7));

        // register permission launcher to handle the result
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new PermissionHandler(this, 9));

        // load the profile after session validation
        progressDialog.show();
        // The profile is loaded only through session validation; the ProfileLoadListener is
        // wrapped in a CallbackHolder together with this activity.
        SessionManager.validateSession(this, new CallbackHolder(this, new ProfileLoadListener(this)));

        findViewById(2131362414).setOnClickListener(new ProfilePhotoClickListener(this, 0));

        nameLabel.setOnClickListener(new NameEditListener(this, 0));

        findViewById(2131362420).setOnClickListener(new MultiActionClickListener(this, 2));

        findViewById(2131362421).setOnClickListener(new ReturnClickListener(this, 4));

        findViewById(2131362416).setOnClickListener(new q0_2(this, 5));
    }

    // sends update request to backend for profile fields
    public final void updateField(String value) {
        // Showing the dialog only when it is hidden means a repeated call, such as a retry, does
        // not call show twice on the same dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // store the mode for callback
        final int mode = this.mode;
        // The mode is copied into a local so the request carries its value at call time; the
        // double-brace map is an anonymous HashMap subclass holding the new value and the mode as
        // a decimal string.
        SessionManager.validateSession(this, new ProfileHandler(this, new HashMap<String, String>() {{
            put(DeviceIds.strings[5], value);
            put(DeviceIds.strings[12], String.valueOf(mode));
        }}, new ResponseCallback() {
            @Override
            public final void onError(int bannerType, String msg) {
                progressDialog.dismiss();

                // handle error/retry logic
                if (bannerType == -9) {
                    // Code -9 opens the network-error dialog, reusing and replacing retryDialog,
                    // with an n_2 action given the same value; -1 shows a message dialog and any
                    // other code a long toast.
                    retryDialog = DialogHelper.showNetworkError(retryDialog, Profile.this, new n_2(Profile.this, value, 5));
                } else if (bannerType == -1) {
                    DialogHelper.showMessage(Profile.this, msg, false);
                } else {
                    Toast.makeText(Profile.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public final void onSuccess(String response) {
                // The dialog closes before the UI update; the branches below read the mode field
                // rather than the captured copy, so a mode changed while the request ran decides
                // what is updated.
                progressDialog.dismiss();

                // update local UI based on mode
                if (Profile.this.mode == 2) {
                    nameLabel.setText(value); // update name
                } else if (Profile.this.mode == 4) {
                    passwordInput.setText(""); // clear password field
                }
                Toast.makeText(Profile.this, "Update successful", Toast.LENGTH_LONG).show();

                if (Profile.this.mode == 4) {
                    // after a password change the user logs in again
                    SessionManager.clear();

                    DeviceIds.refreshProfile(Profile.this);

                    // Finishing after starting Login removes this activity, so going back from
                    // Login does not return to the old profile screen.
                    startActivity(new Intent(Profile.this, Login.class));
                    finish();
                }
            }
        }));
    }
}
