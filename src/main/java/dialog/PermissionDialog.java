package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import net.youmi.overseas.android.R;

/**
 * Asks for a permission: its message, and a button that closes it (the caller's dismiss listener acts).
 */
public final class PermissionDialog extends Dialog {
    public final TextView messageView;

    public PermissionDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.youmi_dialog_permission);
        messageView = findViewById(R.id.tv_permission_message);
        findViewById(R.id.tv_permission_confirm).setOnClickListener(v -> dismiss());
    }
}
