/*
 * Closes the dialog it is attached to, then finishes the login activity held by the given result
 * callback, so acknowledging the message also leaves that screen.
 */
package app.handler;

import android.content.DialogInterface;

public final class DialogOkClickListener implements DialogInterface.OnClickListener {
    private final LoginResultCallback parentCallback;
    public DialogOkClickListener(LoginResultCallback callback) {
        parentCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parentCallback.login.finish();
    }
}
