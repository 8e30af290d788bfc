package dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.youmi.overseas.android.R;

/**
 * Shows an offer (icon, name, what to do) before its task opens; the caller sets the two buttons' actions.
 */
public final class GuideTaskDialog extends Dialog {
    public final FragmentActivity activity;
    public final ImageView iconView;
    public final int iconPlaceholder = R.mipmap.youmi_ic_app;
    public final TextView nameView;
    public final TextView flowView;
    public final View confirmButton;
    public final View cancelButton;

    public GuideTaskDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.youmi_dialog_guide_task);
        iconView = findViewById(R.id.iv_guide_icon);
        nameView = findViewById(R.id.tv_guide_name);
        flowView = findViewById(R.id.tv_guide_flow);
        confirmButton = findViewById(R.id.tv_guide_confirm);
        cancelButton = findViewById(R.id.tv_guide_cancel);
    }
}
