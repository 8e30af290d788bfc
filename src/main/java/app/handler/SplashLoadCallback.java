/*
 * Interprets the startup load on the splash screen. Success and error -1 both go to
 * Splash.handleResult with a flag; the other codes choose an info dialog, a network-error retry,
 * an update notice, or a toast that closes the splash.
 */
package app.handler;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welrilin.coinser.R;
import com.welrilin.coinser.Splash;

import app.actions.RetryAction;
import app.controls.ActionClickListener;
import app.callback.ResponseCallback;
import app.util.DialogHelper;

public final class SplashLoadCallback extends ResponseCallback {
    public final Splash splash;
    public SplashLoadCallback(Splash activity) {
        super();
        splash = activity;
    }

    @Override
    public void onSuccess(String response) {
        Splash.handleResult(splash, true, response);
    }
    @Override
    public void onError(int error, String data) {
        switch (error) {
            // Only codes not listed here call splash.finish(); -1, -2, -9 and -10 leave the
            // activity open.
            case -1 -> Splash.handleResult(splash, false, data);
            case -2 -> DialogHelper.showInfo(splash, splash.getString(R.string.es), data);
            case -9 -> {
                splash.errorDialog = DialogHelper.showNetworkError(splash.errorDialog, splash, new RetryAction(this, 8));
                // Server messages prefixed with "Er:" are shown inside the error dialog
                if (data.startsWith("Er:")) {
                    TextView mv = splash.errorDialog.findViewById(R.id.ems);
                    mv.setTextColor(Color.YELLOW);
                    // For data "Er:Timeout" the label shows "Timeout" in yellow; replace removes
                    // every "Er:", not just the prefix.
                    mv.setText(data.replace("Er:", ""));
                }
            }
            case -10 -> {
                // this version is out of date: the notice's button opens the app's store page
                Button update = DialogHelper.showInfo(splash, data, splash.getString(R.string.oo))
                        .getButton(AlertDialog.BUTTON_POSITIVE);
                update.setText(R.string.update);
                // The update button's listener is replaced with ActionClickListener kind 3 after
                // the dialog is shown.
                update.setOnClickListener(new ActionClickListener(splash, 3));
            }
            default -> {
                Toast.makeText(splash, data, Toast.LENGTH_LONG).show();
                splash.finish();
            }
        }
    }
}
