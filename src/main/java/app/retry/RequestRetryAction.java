package app.retry;

import app.handler.GiftRequestCallback;
import app.network.ReportListener;
import app.network.SessionManager;
import app.util.DialogHelper;

/** The network-error dialog's retry of a redeem (kind 1): sends the same gift id and input again. */
public final class RequestRetryAction implements DialogHelper.ActionDialog {
    public final GiftRequestCallback callback;
    public final int kind;
    public final String key;
    public final String value;

    public RequestRetryAction(GiftRequestCallback callback, int kind, String key, String value) {
        this.callback = callback;
        this.kind = kind;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onButtonClick() {
        callback.gift.errorDialog.dismiss();
        callback.gift.loadingDialog.show();
        SessionManager.validateSession(callback.gift, new ReportListener(callback.gift, key, value, callback));
    }
}
