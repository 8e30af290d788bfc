package dialog;

import android.app.Dialog;
import android.content.Context;

import net.youmi.overseas.android.R;

/**
 * A spinner with "loading" while a youmi request runs.
 */
public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.youmi_dialog_loading);
    }
}
