/*
 * Completes a gift request sent from the gift screen. Success passes the response to the activity,
 * drops the cached gift list, records the request in the shared history map and opens the history
 * screen; a network error offers a retry carrying the same key and value.
 */
package app.handler;

import android.content.Intent;
import android.widget.Toast;

import com.welrilin.coinser.Gift;
import com.welrilin.coinser.wHistory;

import app.callback.ResponseCallback;
import app.retry.RequestRetryAction;
import app.util.DialogHelper;
import apputils.ConfigHolder;

public final class GiftRequestCallback extends ResponseCallback {
    private final String pendingKey;
    private final String pendingValue;
    public final Gift gift;
    public GiftRequestCallback(Gift activity, String key, String value) {
        super();
        gift = activity;
        pendingKey = key;
        pendingValue = value;
    }

    @Override
    public void onSuccess(String response) {
        gift.loadingDialog.dismiss();
        gift.handleResponse(response);
        // Drop the cached gift list so it is loaded again
        ConfigHolder.entries.put("gift_list", null);
        // The new key is the map's current size, so with entries "0" to "2" the request is stored
        // under "3" as the selected title plus ";@0".
        Gift.historyMap.put(String.valueOf(Gift.historyMap.size()), gift.selectedTitle + ";@0");
        Toast.makeText(gift, "Request added to the queue for approval.", Toast.LENGTH_LONG).show();
        gift.startActivity(new Intent(gift, wHistory.class));
    }
    @Override
    public void onError(int error, String data) {
        gift.loadingDialog.dismiss();
        if (error == -9) {
            gift.errorDialog = DialogHelper.showNetworkError(gift.errorDialog, gift,
                    new RequestRetryAction(this, 1, pendingKey, pendingValue)
            );
        } else {
            Toast.makeText(gift, data, Toast.LENGTH_LONG).show();
        }
    }
}
