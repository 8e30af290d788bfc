package com.welrilin.coinser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.handler.GiftCallback;
import app.handler.GiftRequestCallback;
import apputils.ConfigHolder;

/**
 * Gift: its load ends at the session check (hidden tables); the types that GiftCallback hands over, the redeem
 * input's checks, the redeem's answer, and wHistory's list.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Before
    public void noCachedList() {
        ConfigHolder.entries.remove("gift_list");
        Home.balance = null;
    }

    private static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static ArrayList<HashMap<String, String>> list() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(map("name", "PayPal", "type", "2", "p5", "PayPal $5", "p10", "PayPal $10"));
        list.add(map("name", "Mobile", "type", "3", "m1", "Top-up $1"));
        list.add(map("0", "PayPal $5;@1"));
        return list;
    }

    private static Gift loaded() {
        ActivityController<Gift> controller = Robolectric.buildActivity(Gift.class);
        assertThrows(LinkageError.class, controller::setup);
        Gift gift = controller.start().resume().visible().get();
        assertTrue(gift.loadingDialog.isShowing());
        new GiftCallback(gift).onListResult(list());
        return gift;
    }

    private static void pick(Gift gift, int position) {
        ListView items = gift.findViewById(R.id.gift_list);
        items.performItemClick(null, position, position);
        gift.dialog.findViewById(R.id.gift_confirm_ok).performClick();
    }

    @Test
    public void theCallbacksTypesAreShownAndTheLastEntryIsTheHistory() {
        Gift gift = loaded();
        assertFalse(gift.loadingDialog.isShowing());
        assertEquals("PayPal $5;@1", Gift.historyMap.get("0"));
        assertEquals(2, gift.categories.size());
        LinearLayout types = gift.findViewById(R.id.gift_types);
        assertEquals(2, types.getChildCount());
        assertEquals("Mobile", ((TextView) types.getChildAt(1)).getText().toString());
        assertEquals(2, gift.adapter.getCount());
        assertEquals("PayPal $10", gift.adapter.getItem(0));
    }

    @Test
    public void aTypesButtonResetsTheGiftsToThatType() {
        Gift gift = loaded();
        ((LinearLayout) gift.findViewById(R.id.gift_types)).getChildAt(1).performClick();
        assertSame(gift.categories.get(1), gift.adapter.itemMap);
        assertEquals(1, gift.adapter.getCount());
        assertEquals("Top-up $1", gift.adapter.getItem(0));
    }

    @Test
    public void theRedeemInputIsCheckedByItsType() {
        Gift gift = loaded();
        pick(gift, 1);
        assertEquals("p5", gift.selectedId);
        assertEquals("2", gift.inputType);
        assertTrue(gift.inputDialog.isShowing());
        TextView error = gift.inputDialog.findViewById(R.id.gift_input_error);
        gift.inputDialog.findViewById(R.id.gift_input_send).performClick();
        assertEquals("Fill the input field.", error.getText().toString());
        gift.inputField.setText("not-an-email");
        gift.inputDialog.findViewById(R.id.gift_input_send).performClick();
        assertEquals("Enter a valid email address.", error.getText().toString());
        gift.inputField.setText("me@mail.example");
        assertThrows(LinkageError.class, gift.inputDialog.findViewById(R.id.gift_input_send)::performClick);
        assertFalse(gift.inputDialog.isShowing());
        assertTrue(gift.loadingDialog.isShowing());

        ((LinearLayout) gift.findViewById(R.id.gift_types)).getChildAt(1).performClick();
        pick(gift, 0);
        gift.inputField.setText("12a");
        gift.inputDialog.findViewById(R.id.gift_input_send).performClick();
        assertEquals("Enter valid number.", error.getText().toString());
    }

    @Test
    public void aRedeemsAnswerDropsTheCachedListAndOpensTheHistoryWithTheRequest() {
        ConfigHolder.entries.put("gift_list", list());
        Gift gift = Robolectric.buildActivity(Gift.class).setup().get();
        assertEquals(2, gift.categories.size());
        pick(gift, 0);
        new GiftRequestCallback(gift, gift.selectedId, "me@mail.example").onSuccess("380");
        assertEquals("380 JEWEL", gift.balanceText.getText().toString());
        assertEquals("380", Home.balance);
        assertNull(ConfigHolder.entries.get("gift_list"));
        assertEquals("Request added to the queue for approval.", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(gift).getNextStartedActivity();
        assertEquals(wHistory.class.getName(), next.getComponent().getClassName());

        wHistory history = Robolectric.buildActivity(wHistory.class, next).setup().get();
        ListView rows = history.listView;
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(2, rows.getCount());
        assertEquals("PayPal $10", ((TextView) rows.getChildAt(0).findViewById(R.id.history_title)).getText().toString());
        assertEquals("Pending", ((TextView) rows.getChildAt(0).findViewById(R.id.history_state)).getText().toString());
    }

    @Test
    public void aNetworkErrorsRetrySendsTheLoadOrTheRedeemAgainAndOtherErrorsAreToasted() {
        Gift gift = loaded();
        new GiftCallback(gift).onError(-9, "offline");
        assertTrue(gift.errorDialog.isShowing());
        assertThrows(LinkageError.class, gift.errorDialog.findViewById(R.id.retry_btn)::performClick);
        assertFalse(gift.errorDialog.isShowing());
        assertTrue(gift.loadingDialog.isShowing());

        new GiftRequestCallback(gift, "p5", "me@mail.example").onError(-9, "offline");
        assertFalse(gift.loadingDialog.isShowing());
        assertThrows(LinkageError.class, gift.errorDialog.findViewById(R.id.retry_btn)::performClick);
        assertTrue(gift.loadingDialog.isShowing());
        new GiftRequestCallback(gift, "p5", "me@mail.example").onError(0, "Not enough JEWEL");
        assertEquals("Not enough JEWEL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHistoryShowsEachRequestAndADeclinedOnesNote() {
        Gift.historyMap = map("0", "PayPal $5;@1", "1", "Top-up $1;@Wrong number");
        wHistory history = Robolectric.buildActivity(wHistory.class).setup().get();
        ListView rows = history.listView;
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("Declined", ((TextView) rows.getChildAt(0).findViewById(R.id.history_state)).getText().toString());
        assertEquals("Paid", ((TextView) rows.getChildAt(1).findViewById(R.id.history_state)).getText().toString());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong number", shadowOf(note).getMessage().toString());
        history.findViewById(R.id.history_back).performClick();
        assertTrue(history.isFinishing());
    }
}
