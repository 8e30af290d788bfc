package uitasks;

import android.app.Activity;
import android.widget.Toast;

/** Shows a message as a toast; the launchers post it to the UI thread (kind 4). */
public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int kind;

    public ToastRunnable(Activity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
