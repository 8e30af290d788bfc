package apputils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.welrilin.coinser.R;

/** The progress dialog that the offer launchers show while an offerwall SDK starts. */
public final class DialogFactory {

    public static ProgressDialog create(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.please_wait));
        dialog.setCancelable(false);
        return dialog;
    }
}
