/*
 * Shows the tapped history row's text in a message dialog on the history screen, skipping rows
 * whose text is empty.
 */
package app.handler;

import android.view.View;
import android.widget.AdapterView;

import com.welrilin.coinser.wHistory;

import app.util.DialogHelper;

public final class HistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final wHistory history;
    public HistoryItemClickListener(wHistory activity) {
        history = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The text comes from the adapter item's toString(), not from the row view.
        String val = parent.getAdapter().getItem(position).toString();
        if (!val.isEmpty())
            DialogHelper.showMessage(history, val, false);
    }
}
