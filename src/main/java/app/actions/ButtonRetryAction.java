package app.actions;

import android.widget.Button;

import app.handler.LoginCallback;
import app.util.DialogHelper;

/** Retry of the login's network-error dialog: closes it, opens the login dialog again and sends it once more. */
public final class ButtonRetryAction implements DialogHelper.ActionDialog {
    public final LoginCallback callback;
    public final Button button;
    public final int kind;

    public ButtonRetryAction(LoginCallback callback, Button button, int kind) {
        this.callback = callback;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void onButtonClick() {
        callback.login.errorDialog.dismiss();
        callback.login.loginDialog.show();
        button.performClick();
    }
}
