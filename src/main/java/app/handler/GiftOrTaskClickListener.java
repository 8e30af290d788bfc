/*
 * Handles two kinds of click chosen by type. Type 0 checks the gift activity's input against its
 * input type, writing any problem into the given error TextView; valid input swaps the input
 * dialog for the loading dialog and sends the gift request through a session check. Any other type
 * dismisses a task guide dialog and forwards the click to a task listener built from the offers
 * wall adapter and the task entity.
 */
package app.handler;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.welrilin.coinser.Gift;

import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.overseas.android.ui.adapter.TaskClickListener;

import app.network.ReportListener;
import app.network.SessionManager;
import config.SdkConfig;
import dialog.GuideTaskDialog;

public final class GiftOrTaskClickListener implements View.OnClickListener {
    /**
     * 0 selects the gift-input branch and every other value the task branch, so target and data
     * must match that branch's casts or onClick throws ClassCastException.
     */
    private final int type;
    private final Object target;
    private final Object data;
    public GiftOrTaskClickListener(Object target, Object data, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                Gift gift = (Gift) target;
                TextView errorView = (TextView) data;
                // Clearing first means an old message vanishes when the input passes, or is
                // replaced by the new one.
                errorView.setText("");
                String input = gift.inputField.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    // "2" requires an address matching Patterns.EMAIL_ADDRESS, "3" requires digits
                    // only, and any other type accepts any non-empty text; all three valid paths
                    // issue the same request.
                    if (gift.inputType.equals("2")) {
                        if (Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
                            if (gift.inputDialog.isShowing()) gift.inputDialog.dismiss();
                            gift.loadingDialog.show();
                            GiftRequestCallback callback = new GiftRequestCallback(gift, gift.selectedId, input);
                            // The ReportListener holds the selected id, the input and a
                            // GiftRequestCallback, which closes the loading dialog on both success
                            // and error.
                            SessionManager.validateSession(gift, new ReportListener(gift, gift.selectedId, input, callback));
                        } else
                            errorView.setText("Enter a valid email address.");
                    } else if (gift.inputType.equals("3")) {
                        if (TextUtils.isDigitsOnly(input)) {
                            if (gift.inputDialog.isShowing()) gift.inputDialog.dismiss();
                            gift.loadingDialog.show();
                            GiftRequestCallback callback = new GiftRequestCallback(gift, gift.selectedId, input);
                            SessionManager.validateSession(gift, new ReportListener(gift, gift.selectedId, input, callback));
                        } else
                            errorView.setText("Enter valid number.");
                    } else {
                        if (gift.inputDialog.isShowing()) gift.inputDialog.dismiss();
                        gift.loadingDialog.show();
                        GiftRequestCallback callback = new GiftRequestCallback(gift, gift.selectedId, input);
                        SessionManager.validateSession(gift, new ReportListener(gift, gift.selectedId, input, callback));
                    }
                } else
                    errorView.setText("Fill the input field.");
                break;
            default:
                GuideTaskDialog dialog = (GuideTaskDialog) target;
                TaskEntity taskEntity = (TaskEntity) data;
                dialog.dismiss();
                SdkConfig.getInstance();
                new TaskClickListener(((YoumiOffersWallActivity) dialog.activity).adsListFragment.taskAdapter, taskEntity).onClick(v);
        }
    }
}
