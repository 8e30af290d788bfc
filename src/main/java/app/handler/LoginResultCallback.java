/*
 * Handles the reply to the reset request. Success closes the reset dialog and shows the server
 * message in a non-cancelable alert whose OK button finishes the login activity. Errors restore
 * cancelling, then show a network retry or reset the button text and show the error under the
 * form.
 */
package app.handler;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.welrilin.coinser.Login;
import com.welrilin.coinser.R;

import app.callback.ResponseCallback;
import app.util.DialogHelper;

public final class LoginResultCallback extends ResponseCallback {
    private final Button button;
    public final Login login;
    public LoginResultCallback(Login activity, Button button) {
        super();
        login = activity;
        this.button = button;
    }

    @Override
    public void onSuccess(String result) {
        // The reset dialog was locked when the request was sent, so both outcomes make it
        // cancelable again first.
        login.resetDialog.setCancelable(true);
        login.resetDialog.dismiss();
        new AlertDialog.Builder(login)
                .setMessage(result)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogOkClickListener(this))
                .show();
    }
    @Override
    public void onError(int error, String data) {
        login.resetDialog.setCancelable(true);
        if (error == -9) {
            login.resetDialog.dismiss();
            login.errorDialog = DialogHelper.showNetworkError(login.errorDialog, login,
                    new com.facebook.login.n_2(this, button, 4));
        } else {
            login.busy = false;
            button.setText(login.getString(R.string.nt));
            login.resetError.setText(data);
            login.resetError.setVisibility(View.VISIBLE);
        }
    }
}
