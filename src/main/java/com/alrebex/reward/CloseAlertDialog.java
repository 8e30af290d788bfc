/*
 * A full-size view that inflates a close-confirmation layout into itself and forwards taps on its
 * cancel and confirm buttons to two callbacks given at construction. An optional text replaces the
 * message shown in the layout, and an empty handler takes taps on the content area. The static
 * click methods read the callbacks from the dialog passed to them, so code outside the view can
 * trigger the same actions as the buttons.
 */
package com.alrebex.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.open.R;


@SuppressLint("ViewConstructor")
public final class CloseAlertDialog extends FrameLayout {
    private final Function0<Unit> onCancelListener;
    private final Function0<Unit> onConfirmListener;

    public CloseAlertDialog(Context context, String alertText, Function0<Unit> onCancel, Function0<Unit> onConfirm) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onCancel, "onCancel");
        Intrinsics.checkNotNullParameter(onConfirm, "onConfirm");
        onCancelListener = onCancel;
        onConfirmListener = onConfirm;
        // Inflation must come before the findViewById calls below, and attaching to this makes the
        // layout the view's own child.
        View.inflate(context, R.layout.roulax_dialog_video_close_alert, this);
        // Setting a listener makes the content area clickable, so taps on it are consumed there.
        findViewById(R.id.roulax_video_alert_content).setOnClickListener(view -> {
            contentClick(view);
        });
        // With null text, the text set in the layout stays as it is.
        if (alertText != null) {
            TextView alertTextView = findViewById(R.id.roulax_video_alert_text);
            alertTextView.setText(alertText);
        }
        findViewById(R.id.roulax_video_alert_cancel).setOnClickListener(view -> onCancelClick(this, view));
        findViewById(R.id.roulax_video_alert_confirm).setOnClickListener(view -> onConfirmClick(this, view));
    }

    /** Swallows taps on the dialog body (as ClickDispatcher calls it too). */
    public static void contentClick(View view) {
    }

    /** The buttons' clicks, as the app's click dispatchers call them too. */
    public static void onCancelClick(CloseAlertDialog dialog, View view) {
        dialog.onCancelListener.invoke();
    }

    public static void onConfirmClick(CloseAlertDialog dialog, View view) {
        dialog.onConfirmListener.invoke();
    }
}
