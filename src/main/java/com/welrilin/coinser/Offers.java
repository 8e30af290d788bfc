/*
 * Builds the offers grid: onCreate assembles one static list from four config sources in a fixed
 * order (SDK campaigns, API offers, web offers, then more SDK campaigns) and tags each map with a
 * "type" of sdk, api or web as its block is appended. A running index marks where each new block
 * starts, so each loop tags only the entries just appended. OffersAdapter binds that same static
 * list to a two-column RecyclerView. Each view holder's click routes by the entry's type to
 * APIOffers, Surf or an SDK activity. An empty result sets Home.offersEmpty so later launches
 * close straight away.
 */
package com.welrilin.coinser;

import app.controls.ClickHandler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrilin.coinser.helper.BaseAppCompat;
import com.welrilin.coinser.helper.Surf;
import com.welrilin.coinser.sdkoffers.roulax;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.youmi.overseas.android.YoumiOffersWallSdk;

import app.network.ConfigStore;
import app.network.DeviceIds;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static offers list is replaced on every onCreate and is read by position in both the adapter
 * and the click handler, so its order is the grid order.
 */
public class Offers extends BaseAppCompat {
    // Offers shown in the grid
    public static ArrayList<HashMap<String, String>> offers;

    // ================= ACTIVITY CREATION ================= //
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558584);

        // leave right away if no offers were found before
        if (Home.offersEmpty) { finish(); return; }

        findViewById(2131362381).setOnClickListener(new ClickHandler(this, 3));

        // load SDK offers from config
        offers = ConfigStore.parseCampaigns(ConfigStore.strings[26]);

        // track how many offers have been typed so far
        int sdkCount = 0;
        // Every entry from the first campaign source is tagged sdk; after the loop sdkCount equals
        // the list size, which is the index where the next block will begin.
        for (int i = 0; i < offers.size(); i++) {
            offers.get(i).put("type", "sdk");
            sdkCount++;
        }

        // API offers parsed from config
        ArrayList<HashMap<String, String>> apiOffers = new ArrayList<>();
        // A failure while reading or parsing, such as a missing field in one object, abandons the
        // rest of the array but keeps the items already added, so the API block may be partial or
        // empty.
        try {
            // load raw API offers JSON from config
            String json = ConfigStore.get(ConfigStore.strings[37]);

            // parse JSON array and store each item
            if (json != null) {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    HashMap<String, String> offer = new HashMap<>();
                    JSONObject obj = arr.getJSONObject(i);
                    // Map keys and JSON field names both come from ConfigStore.strings, sometimes
                    // at different indices, so the key an item is stored under can differ from the
                    // field it was read from.
                    offer.put(ConfigStore.strings[7], obj.getString(ConfigStore.strings[0]));
                    offer.put(ConfigStore.strings[8], obj.getString(ConfigStore.strings[8]));
                    offer.put(ConfigStore.strings[3], obj.getString(ConfigStore.strings[3]));
                    offer.put(ConfigStore.strings[36], obj.getString(ConfigStore.strings[4]));
                    offer.put(ConfigStore.strings[40], obj.getString(ConfigStore.strings[34]));
                    apiOffers.add(offer);
                }
            }
        } catch (Exception ignored) { }

        // append API offers to the main list
        offers.addAll(apiOffers);

        // mark the appended offers as api
        for (int i = sdkCount; i < offers.size(); i++) {
            // sdkCount keeps growing here and ends as the index where the web block starts; with 3
            // SDK offers and 2 API offers, indices 3 and 4 become api and sdkCount ends at 5.
            offers.get(i).put("type", "api");
            sdkCount++;
        }

        // values substituted into the web offer urls
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // These values replace placeholder tokens in each web offer's URL template below; uid is
        // the stored device token and token is read from shared preferences, defaulting to an
        // empty string.
        String slotId = ConfigStore.get(ConfigStore.strings[14]);
        String uid = DeviceIds.getStoredToken(this);
        String appId = ConfigStore.get(ConfigStore.strings[15]);
        // When DeviceIds.flag is nonzero, the break at the end of the web loop keeps only the
        // first web offer.
        boolean adsEnabled = DeviceIds.flag != 0;
        String token = sp.getString(ConfigStore.strings[2], "");

        // web offers
        ArrayList<HashMap<String, String>> offerWallOffers = new ArrayList<>();
        try {
            // load raw web offers JSON from config
            String json = ConfigStore.get(ConfigStore.strings[32]);

            // parse JSON array and store each item
            if (json != null) {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    HashMap<String, String> offer = new HashMap<>();
                    JSONObject obj = arr.getJSONObject(i);
                    offer.put(ConfigStore.strings[8], obj.getString(ConfigStore.strings[8]));
                    offer.put(ConfigStore.strings[3], obj.getString(ConfigStore.strings[3]));
                    offer.put(ConfigStore.strings[36], obj.getString(ConfigStore.strings[4]));
                    offer.put(ConfigStore.strings[40], obj.getString(ConfigStore.strings[34]));
                    // The URL template is rewritten by five chained replace calls; the second
                    // inserts the slot id upper-cased with the root locale, so the result does not
                    // depend on the device language.
                    offer.put(ConfigStore.strings[22], obj.getString(ConfigStore.strings[28])
                            .replace(ConfigStore.strings[1], slotId)
                            .replace(ConfigStore.strings[6], slotId.toUpperCase(Locale.ROOT))
                            .replace(ConfigStore.strings[18], token)
                            .replace(ConfigStore.strings[12], appId)
                            .replace(ConfigStore.strings[30], uid));
                    offerWallOffers.add(offer);
                    // The item is added before this check, so with the flag set exactly one web
                    // offer is kept, provided the first one parses.
                    if (adsEnabled) break;
                }
            }
        } catch (Exception ignored) { }

        // append web offers to the main list
        offers.addAll(offerWallOffers);

        // mark the appended offers as web
        for (int i = sdkCount; i < offers.size(); i++) {
            // Same running index as above: entries after the API block are tagged web, and
            // sdkCount moves to where the last campaign block will start.
            offers.get(i).put("type", "web");
            sdkCount++;
        }

        // further SDK offers from config
        ArrayList<HashMap<String, String>> marketplaceOffers = ConfigStore.parseCampaigns(ConfigStore.strings[29]);
        offers.addAll(marketplaceOffers);


        // mark them as sdk, dropping the fbads entries
        for (int i = sdkCount; i < offers.size(); i++) {
            // Only the last block is filtered: entries whose name starts with fbads are removed,
            // and the rest are tagged sdk.
            String name = offers.get(i).get("name");

            // skip fbads offers
            if (name != null && name.startsWith("fbads")) {
                offers.remove(i);
                // Stepping i back after a removal makes the loop revisit index i, which now holds
                // the next entry; without it, the second of two adjacent fbads entries would be
                // skipped and kept.
                i--;
            }

            else {
                offers.get(i).put("type", "sdk");
            }
        }

        // configure grid layout for displaying offers
        if (offers.size() > 0) {
            // Two columns; the adapter reads the static list directly, so the grid shows whatever
            // that list holds at bind time.
            RecyclerView rv = findViewById(2131362387);
            rv.setLayoutManager(new GridLayoutManager(this, 2));
            rv.setAdapter(new OffersAdapter(this));
        }

        // nothing to show: remember it and close
        else {
            // While this static flag stays true, later launches finish at the early check near the
            // top of onCreate without rereading the config.
            Home.offersEmpty = true;
            finish();
        }
    }

    // ================= OFFERS ADAPTER ================= //
    public final class OffersAdapter extends RecyclerView.Adapter {
        // Inflater, current package name and user token
        public final LayoutInflater inflater;
        public final String packageName;
        public final String userToken;

        /**
         * The package name is kept for building SDK class names at click time, and the stored user
         * token is kept for passing to SDK activities.
         */
        public OffersAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            packageName = context.getPackageName();
            userToken = DeviceIds.getStoredToken(context);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(2131558588, parent, false);
            return new OfferViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OfferViewHolder viewHolder = (OfferViewHolder) holder;
            HashMap<String, String> offerData = offers.get(position);
            String name = offerData.get("name");
            if (name != null) {
                // The image is loaded only when the entry has a name; the image URL comes from the
                // "image" key.
                Picasso.get().load(offerData.get("image")).into(viewHolder.image, null);
            }
        }

        @Override
        public final int getItemCount() {
            return offers.size();
        }

        // ================= OFFER VIEW HOLDER ================= //
        public final class OfferViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            // Image view for offer thumbnail
            public final ImageView image;

            @Override
            public final void onClick(View v) {
                // retrieve offer metadata from holder position
                HashMap<String, String> info = offers.get(getAdapterPosition());
                // The adapter position is read at click time, so it reflects the holder's current
                // place in the list.
                String type = info.get("type");
                if (type != null) {
                    switch (type) {
                        // open the API offer list
                        case "api":
                            // The id and title extras come from the entry's "id" and "title" keys.
                            startActivity(new Intent(Offers.this, APIOffers.class)
                                    .putExtra("id", info.get("id"))
                                    .putExtra("title", info.get("title")));
                            break;

                        // open the web offer in Surf
                        case "web":
                            String url = info.get("url");
                            // An entry without a "url" key does nothing when clicked.
                            if (url == null) return;
                            Intent intent = new Intent(Offers.this, Surf.class);
                            intent.putExtra("fullscreen", true);

                            // url and credentials are separated by @@@
                            String[] parts = url.split("@@@");
                            // split drops trailing empty strings, so "a@@@b" gives url a and cred
                            // b, while "a@@@" gives a single part and falls to the else branch,
                            // which strips the marker and opens "a"; a URL without the marker
                            // opens unchanged.
                            if (parts.length > 1) {
                                intent.putExtra("url", parts[0]);
                                intent.putExtra("cred", parts[1]);
                            } else {
                                intent.putExtra("url", url.replace("@@@", ""));
                            }

                            startActivity(intent);
                            break;

                        // SDK offers: activity class looked up by name
                        case "sdk":
                            Class<?> clazz;
                            try {
                                // load the SDK offer activity class dynamically
                                clazz = Class.forName(packageName + ".sdkoffers." + info.get("name"));

                                // The class must resolve first, so a name with no class under the
                                // sdkoffers package falls to the error toast; for a found class,
                                // toString gives "class " plus the full name, and the substring
                                // checks pick the two SDKs that have their own launch paths.
                                if (clazz.toString().contains("youmi")) {
                                    YoumiOffersWallSdk.startOffersWall(Offers.this, userToken);
                                } else if (clazz.toString().contains("roulax")) {
                                    startActivity(new Intent(Offers.this, roulax.class)
                                            .putExtra("user", DeviceIds.getStoredToken(Offers.this)));
                                } else {
                                    // open the SDK offer activity with the user token & offer
                                    startActivity(new Intent(Offers.this, clazz)
                                            .putExtra("user", userToken)
                                            .putExtra("info", info));
                                }
                            } catch (ClassNotFoundException e) {
                                // A missing class ends the click with a long toast of a string
                                // resource and opens nothing.
                                Toast.makeText(Offers.this, getString(2131886189), Toast.LENGTH_LONG).show();
                                break;
                            }
                            clazz.toString();
                            break;
                    }
                }
            }

            public OfferViewHolder(View v) {
                super(v);
                image = v.findViewById(2131362382);
                v.setOnClickListener(this);
            }
        }
    }
}
