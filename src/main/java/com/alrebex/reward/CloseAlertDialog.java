package com.alrebex.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import b9.a_2;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.open.R;

import t8.d_2;

@SuppressLint("ViewConstructor")
public final class CloseAlertDialog extends FrameLayout {
    private final a_2<d_2> onCancelListener;
    private final a_2<d_2> onConfirmListener;

    public CloseAlertDialog(Context context, String alertText, a_2<d_2> onCancel, a_2<d_2> onConfirm) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onCancel, "onCancel");
        Intrinsics.checkNotNullParameter(onConfirm, "onConfirm");
        onCancelListener = onCancel;
        onConfirmListener = onConfirm;
        View.inflate(context, R.layout.roulax_dialog_video_close_alert, this);
        // Swallows taps on the dialog body.
        findViewById(R.id.roulax_video_alert_content).setOnClickListener(view -> {
        });
        if (alertText != null) {
            TextView alertTextView = findViewById(R.id.roulax_video_alert_text);
            alertTextView.setText(alertText);
        }
        findViewById(R.id.roulax_video_alert_cancel).setOnClickListener(view -> onCancelListener.invoke());
        findViewById(R.id.roulax_video_alert_confirm).setOnClickListener(view -> onConfirmListener.invoke());
    }
}
