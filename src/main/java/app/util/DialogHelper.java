package app.util;

import app.handler.MultiActionClickListener;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welrilin.coinser.R;

import app.controls.ActionClickListener;

/**
 * The app's dialogs: the network-error dialog with its retry action, messages, notices, and dialogs made from a
 * layout.
 */
public final class DialogHelper {
    /** The message shown last (showMessage): its OK button closes it, with the screen when it finishes it. */
    public static Dialog dialog;

    /** What a dialog's button runs: the retry actions of the requests. */
    public interface ActionDialog {
        void onButtonClick();
    }

    /** A dialog without a title that shows the layout, as wide as the given share of the screen. */
    public static Dialog createDialog(Activity activity, int layout, float widthShare) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * widthShare),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Shows the network-error dialog in place of the older one; its retry button runs the retry action, which
     * dismisses it and sends the request again.
     */
    public static Dialog showNetworkError(Dialog old, Activity activity, ActionDialog retry) {
        if (old != null && old.isShowing()) {
            old.dismiss();
        }
        Dialog dialog = createDialog(activity, R.layout.dialog_network, 0.8f);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.retry_btn).setOnClickListener(new MultiActionClickListener(retry, 3));
        dialog.show();
        return dialog;
    }

    /** A message with an OK button; with finish set, OK also closes the screen (ActionClickListener 4). */
    public static void showMessage(Context context, String message, boolean finish) {
        AlertDialog shown = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(!finish)
                .setPositiveButton(R.string.ok, null)
                .show();
        dialog = shown;
        if (finish) {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(context, 4));
        }
    }

    /** A notice with a title, a message and an OK button. */
    public static AlertDialog showInfo(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** Lets the links of a screen's text (the terms under a form) open when they are tapped. */
    public static void bindTextView(Activity activity, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
