package com.facebook.login;

import android.widget.Button;

import com.welrilin.coinser.Profile;

import app.handler.LoginResultCallback;
import app.util.DialogHelper;

/**
 * Merged retry lambdas of the network-error dialogs, one per kind: 4 the password reset (a is its
 * LoginResultCallback, b its button), 5 a profile update (a is Profile, b the value sent).
 */
public final class n_2 implements DialogHelper.ActionDialog {
    public final Object a;
    public final Object b;
    public final int kind;

    public n_2(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void onButtonClick() {
        if (kind == 4) {
            LoginResultCallback callback = (LoginResultCallback) a;
            callback.login.errorDialog.dismiss();
            callback.login.resetDialog.show();
            ((Button) b).performClick();
        } else {
            Profile profile = (Profile) a;
            profile.retryDialog.dismiss();
            profile.updateField((String) b);
        }
    }
}
