package com.welrilin.coinser;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilin.coinser.helper.BaseAppCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import apputils.ConfigHolder;
import app.controls.ClickHandler;
import app.controls.SwitchClickListener;
import apputils.DialogFactory;
import app.handler.GiftCallback;
import app.handler.GiftClearClickListener;
import app.handler.GiftOrTaskClickListener;
import app.network.GiftListRequest;
import app.network.SessionManager;
import app.util.DialogHelper;

/**
 * The gift shop: the gift types that GiftCallback hands over (each a map of "name", the redeem input's "type" and
 * gift id → gift title), the gifts of the chosen type, and the redeem of one; the last entry of the loaded list is
 * the user's history (index → "title;@state"), kept in historyMap for wHistory.
 */
public class Gift extends BaseAppCompat {
    public static HashMap<String, String> historyMap;
    public Dialog loadingDialog, inputDialog, errorDialog, dialog;
    public String selectedId, selectedTitle, inputType;
    public EditText inputField;
    public ArrayList<HashMap<String, String>> categories;
    public GiftAdapter adapter;
    public TextView balanceText;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift);
        balanceText = findViewById(R.id.gift_balance);
        if (Home.balance != null) {
            balanceText.setText(Home.balance + " JEWEL");
        }
        adapter = new GiftAdapter();
        ListView list = findViewById(R.id.gift_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> showGift(position));
        findViewById(R.id.gift_history).setOnClickListener(new ClickHandler(this, 1));
        findViewById(R.id.gift_back).setOnClickListener(v -> finish());

        dialog = DialogHelper.createDialog(this, R.layout.gift_confirm, 0.8f);
        dialog.findViewById(R.id.gift_confirm_cancel).setOnClickListener(new SwitchClickListener(this, 1));
        dialog.findViewById(R.id.gift_confirm_ok).setOnClickListener(v -> {
            dialog.dismiss();
            inputField.setText("");
            inputDialog.show();
        });
        inputDialog = DialogHelper.createDialog(this, R.layout.gift_input, 0.8f);
        inputField = inputDialog.findViewById(R.id.gift_input_field);
        TextView errorView = inputDialog.findViewById(R.id.gift_input_error);
        inputDialog.findViewById(R.id.gift_input_send).setOnClickListener(new GiftOrTaskClickListener(this, errorView, 0));
        inputDialog.findViewById(R.id.gift_input_cancel).setOnClickListener(v -> inputDialog.dismiss());
        loadingDialog = DialogFactory.create(this);

        // the list stays cached until a redeem drops it
        GiftCallback callback = new GiftCallback(this);
        Object cached = ConfigHolder.entries.get("gift_list");
        if (cached != null) {
            callback.onListResult(new ArrayList<>((ArrayList<HashMap<String, String>>) cached));
        } else {
            loadingDialog.show();
            SessionManager.validateSession(this, new GiftListRequest(this, callback));
        }
    }

    /** The redeem's answer: the balance left. */
    public void handleResponse(String response) {
        Home.balance = response;
        balanceText.setText(response + " JEWEL");
    }

    /** One button a gift type; the first type's gifts are shown. */
    public void showCategories() {
        LinearLayout types = findViewById(R.id.gift_types);
        types.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            Button button = new Button(this);
            button.setText(categories.get(i).get("name"));
            button.setOnClickListener(new GiftClearClickListener(this, i));
            types.addView(button);
        }
        if (!categories.isEmpty()) {
            types.getChildAt(0).performClick();
        }
    }

    private void showGift(int position) {
        selectedId = adapter.itemList.get(position);
        selectedTitle = adapter.itemMap.get(selectedId);
        inputType = String.valueOf(adapter.itemMap.get("type"));
        ((TextView) dialog.findViewById(R.id.gift_confirm_title)).setText(selectedTitle);
        inputField.setInputType(inputType.equals("2") ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT
                : inputType.equals("3") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        dialog.show();
    }

    /** The gifts of the chosen type (itemMap): itemList, their ids, is filled from it when it is empty. */
    public final class GiftAdapter extends BaseAdapter {
        public HashMap<String, String> itemMap = new HashMap<>();
        public ArrayList<String> itemList = new ArrayList<>();

        @Override
        public void notifyDataSetChanged() {
            if (itemList.isEmpty()) {
                for (String key : itemMap.keySet()) {
                    if (!key.equals("name") && !key.equals("type")) {
                        itemList.add(key);
                    }
                }
                Collections.sort(itemList);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemMap.get(itemList.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(Gift.this).inflate(R.layout.gift_item, parent, false);
            }
            ((TextView) view.findViewById(R.id.gift_item_title)).setText((String) getItem(position));
            return view;
        }
    }
}
