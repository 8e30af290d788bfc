package com.welrilin.coinser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilin.coinser.helper.BaseAppCompat;

import java.util.ArrayList;

import app.controls.SwitchClickListener;
import app.handler.HistoryItemClickListener;

/**
 * The user's redeem requests from Gift.historyMap (index → "title;@state"), newest first: state 0 is pending, 1
 * paid, anything else the server's note, which a tap shows.
 */
public class wHistory extends BaseAppCompat {
    public static int INIT_FLAG;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        ArrayList<String> entries = new ArrayList<>();
        if (Gift.historyMap != null) {
            for (int i = Gift.historyMap.size() - 1; i >= 0; i--) {
                String entry = Gift.historyMap.get(String.valueOf(i));
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }
        listView = findViewById(R.id.history_list);
        listView.setEmptyView(findViewById(R.id.history_empty));
        listView.setAdapter(new HistoryAdapter(entries));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        // app.controls.ClickRouter 2 does the same
        findViewById(R.id.history_back).setOnClickListener(new SwitchClickListener(this, 5));
    }

    /** Rows of title and state; an item is its note, empty for pending and paid requests. */
    public final class HistoryAdapter extends BaseAdapter {
        public final ArrayList<String> entries;

        public HistoryAdapter(ArrayList<String> entries) {
            this.entries = entries;
        }

        private String state(int position) {
            String entry = entries.get(position);
            int at = entry.lastIndexOf(";@");
            return at < 0 ? "" : entry.substring(at + 2);
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            String state = state(position);
            return state.equals("0") || state.equals("1") ? "" : state;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(wHistory.this).inflate(R.layout.history_item, parent, false);
            }
            String entry = entries.get(position);
            int at = entry.lastIndexOf(";@");
            String state = state(position);
            ((TextView) view.findViewById(R.id.history_title)).setText(at < 0 ? entry : entry.substring(0, at));
            ((TextView) view.findViewById(R.id.history_state)).setText(state.equals("0") ? getString(R.string.history_pending)
                    : state.equals("1") ? getString(R.string.history_paid) : getString(R.string.history_declined));
            return view;
        }
    }
}
