/*
 * Receives the gift screen's catalogue load. A success string goes to the activity, a list result
 * supplies the categories and the history map, and every error first closes the loading dialog,
 * then shows a retry dialog or a toast.
 */
package app.handler;

import android.widget.Toast;

import com.welrilin.coinser.Gift;

import java.util.ArrayList;
import java.util.HashMap;

import app.callback.ResponseCallback;
import app.util.DialogHelper;

public final class GiftCallback extends ResponseCallback {
    public final Gift gift;
    public GiftCallback(Gift activity) {
        super();
        gift = activity;
    }

    @Override
    public void onSuccess(String response) {
        gift.handleResponse(response);
    }
    @Override
    public void onListResult(ArrayList<HashMap<String, String>> configData) {
        gift.categories = configData;
        // The last entry holds the history map, not a category
        int lp = configData.size() - 1;
        // gift.categories is this same list, so removing the last entry keeps the history map out
        // of the categories; it must be read before the remove, and an empty list makes lp -1 and
        // throws.
        Gift.historyMap = configData.get(lp);
        configData.remove(lp);
        gift.showCategories();
        gift.loadingDialog.dismiss();
    }
    @Override
    public void onError(int error, String data) {
        gift.loadingDialog.dismiss();
        // Error -9 reuses or creates the network-error dialog with a retry action; any other code
        // shows the server text as a long toast.
        if (error == -9) {
            gift.errorDialog = DialogHelper.showNetworkError(gift.errorDialog, gift,
                    new com.facebook.login.k_2(this, 5));
        } else {
            Toast.makeText(gift, data, Toast.LENGTH_LONG).show();
        }
    }
}
