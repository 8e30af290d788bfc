package app.actions;

import com.welrilin.coinser.Splash;

import app.handler.SplashLoadCallback;
import app.util.DialogHelper;

/**
 * Retry of the network-error dialog of Splash: closes the dialog and loads again.
 */
public final class RetryAction implements DialogHelper.ActionDialog {
    public final SplashLoadCallback callback;
    public final int kind;

    public RetryAction(SplashLoadCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onButtonClick() {
        Splash splash = callback.splash;
        splash.errorDialog.dismiss();
        splash.load();
    }
}
