/*
 * Reports a login request's outcome to the login activity. Success goes to Login.onLoginSuccess
 * with the login dialog; errors make that dialog cancelable again, then offer a network retry or
 * restore the form and show the message.
 */
package app.handler;

import android.view.View;
import android.widget.Button;

import com.welrilin.coinser.Login;
import com.welrilin.coinser.R;

import app.actions.ButtonRetryAction;
import app.callback.ResponseCallback;
import app.util.DialogHelper;

public final class LoginCallback extends ResponseCallback {
    private final Button button;
    public final Login login;
    public LoginCallback(Login activity, Button button) {
        super();
        login = activity;
        this.button = button;
    }

    @Override
    public void onSuccess(String response) {
        Login.onLoginSuccess(login, login.loginDialog);
    }
    @Override
    public void onError(int error, String data) {
        login.loginDialog.setCancelable(true);
        // For -9 the login dialog closes and the retry action keeps this callback and the button;
        // otherwise busy is cleared so the form can be submitted again.
        if (error == -9) {
            login.loginDialog.dismiss();
            login.errorDialog = DialogHelper.showNetworkError(login.errorDialog, login,
                    new ButtonRetryAction(this, button, 4));
        } else {
            login.busy = false;
            button.setText(login.getString(R.string.com));
            login.loginErrorText.setText(data);
            login.loginErrorText.setVisibility(View.VISIBLE);
        }
    }
}
