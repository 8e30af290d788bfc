package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * ConfigStore.java - In-memory config cache, with helpers for campaign data, stored offers and server time.
 */
public final class ConfigStore {
    public static final String[] strings;
    public final static HashMap<String, String> cache;

    static {
        // Decodes the packed string table
        final String[] values = new String[43];
        String packed = "";
        int packedLength = 304;
        int end = -1;
        char chunkLength = '\u0002';
        int count = 0;
        decode:
        while (true) {
            int start = end + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int pending;
                if (length <= 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int keyPos = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keyIndex = keyPos % 7;
                            chars[pos] = (char) ((keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 71 : 25 : 107 : 52 : 104 : 110
                                    : 75) ^ ch);
                            keyPos++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = keyPos;
                        pending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String decoded = String.valueOf(chars);
                        int nextCount;
                        int next;
                        if (pass != 0) {
                            nextCount = count + 1;
                            values[count] = decoded;
                            end = start + chunkLength;
                            if (end < packedLength) {
                                chunkLength = packed.charAt(end);
                                count = nextCount;
                                continue decode;
                            }
                            packed = "";
                            packedLength = 9;
                            next = -1;
                            chunkLength = '\u0003';
                        } else {
                            nextCount = count + 1;
                            values[count] = decoded;
                            next = start + chunkLength;
                            if (next >= packedLength) {
                                strings = values;
                                cache = new HashMap<>();
                                break decode;
                            }
                            chunkLength = packed.charAt(next);
                        }
                        count = nextCount;
                        start = next + 1;
                        chunk = packed.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
    }

    /*
     *     Parse campaigns from config
     */
    public static ArrayList<HashMap<String, String>> parseCampaigns(String s) {
        final int flag = DeviceIds.flag;
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

        JSONObject jsonObject;
        JSONArray ads;

        try {
            String data = get(s);

            if (data == null) return arrayList;

            JSONArray campaigns = new JSONArray(data);

            for (int i = 0; i < campaigns.length(); i++) {
                HashMap<String, String> adsmap = new HashMap<String, String>();
                jsonObject = campaigns.getJSONObject(i);
                ads = new JSONArray(jsonObject.getString(strings[21]));
                //add the campaign data to the map
                adsmap.put(strings[5], jsonObject.getString(strings[8]));
                adsmap.put(strings[3], jsonObject.getString(strings[3]));
                adsmap.put(strings[25], jsonObject.getString(strings[33]));
                adsmap.put(strings[27], jsonObject.getString(strings[13]));
                int id = 0;
                for (id = 0; id < ads.length(); id++)  {
                    jsonObject = ads.getJSONObject(id);
                    //inside the campaign, have another jsonArray, where the ads will reside
                    adsmap.put(jsonObject.getString(strings[19]), jsonObject.getString(strings[9]));
                    if (flag != 0) break;
                }
                arrayList.add(adsmap);
                if (flag != 0)  return arrayList;
            }
        } catch (Exception e) {
            //empty catch
        }

        return arrayList;
    }

    @SuppressLint("ApplySharedPref")
    public static void saveOffers(Context context, JSONArray offers) {
        String storedOffers;
        String deviceToken = DeviceIds.getStoredToken(context);
        Context appContext = context.getApplicationContext();
        String key = strings[38] + deviceToken;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        storedOffers = sp.getString(key, null);
        JSONArray newOffers = new JSONArray();

        try {
            for (int i = 0; i < offers.length(); i++) {
                newOffers.put(offers.get(i));
            }
        } catch (JSONException e) {
            return;
        }

        try {
            JSONArray oldOffers = new JSONArray();
            if (storedOffers != null) {
                oldOffers = new JSONArray(storedOffers);
            }

            try {
                for (int i = 0; i < oldOffers.length(); i++) {
                    newOffers.put(oldOffers.get(i));
                }
            } catch (JSONException e) {
                throw e;
            }

            sp.edit().putString(key, newOffers.toString()).commit();


        } catch (JSONException e) {
            //ignored
        }
    }

    public static void put(String key, String value) {
        cache.put(key, value);
    }

    /*
     * Returns the cached value for the key, or null if there is none.
     */
    public static String get(String key) {
        if (cache.containsKey(key)) return cache.get(key);
        return null;
    }

    /*
     * Maps each requested id to its value in the cached "fbads" campaigns.
     */
    public static HashMap getFbAdsMap(String[] adsIds) {
        String allAds;
        JSONArray ads;
        JSONArray allads;
        JSONObject jsonObject;
        HashMap<String, String> adsmap = new HashMap<String, String>();
        try {
            allAds = get("infos_cpv");
            if (allAds == null) return adsmap;
            allads = new JSONArray(allAds);
            ads = new JSONArray();
            for (int i = 0; i < allads.length(); i++) {
                jsonObject = allads.getJSONObject(i);
                if (jsonObject.getString(strings[8]).equals("fbads")) {
                    ads = new JSONArray(jsonObject.getString(strings[28]));
                    for (String adsId : adsIds) {
                        for (int x = 0; x < ads.length(); x++) {
                            try {
                                jsonObject = ads.getJSONObject(x);
                                if (jsonObject.getString(strings[39]).equals(adsId)) {
                                    adsmap.put(adsId, jsonObject.getString(strings[42]));
                                }
                            } catch (Exception e) {
                                throw e;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignored
        }
        return adsmap;
    }

    public static long getServerTime() {
        String ServerTime = get(strings[24]);
        if (ServerTime == null) {
            return Calendar.getInstance(TimeZone.getTimeZone(strings[20])).getTimeInMillis();
        } else {
            long localTime = System.currentTimeMillis();
            return Long.parseLong(ServerTime) + localTime;
        }
    }
}
