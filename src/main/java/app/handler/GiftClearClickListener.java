/*
 * Resets the gift adapter to the category at the index captured at construction: the item map
 * points at that category, the item list is emptied and the adapter redraws.
 */
package app.handler;

import android.view.View;

import com.welrilin.coinser.Gift;

import java.util.ArrayList;

public final class GiftClearClickListener implements View.OnClickListener {
    private final int index;
    private final Gift gift;
    public GiftClearClickListener(Gift gift, int index) {
        this.gift = gift;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        gift.adapter.itemMap = gift.categories.get(index);
        gift.adapter.itemList = new ArrayList<>();
        gift.adapter.notifyDataSetChanged();
    }
}
