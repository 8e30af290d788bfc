package app.network;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResultHandler implements Response.Listener {
    public static final String[] STRINGS;
    public final ConfigHolder listener;
    public final boolean filter;

    // Decodes the string table used by this handler.
    static {
        String[] decoded = new String[25];
        String encoded = "";
        int encodedLength = 270;
        int position = -1;
        char partLength = '\u0005';
        int count = 0;
        outer:
        while (true) {
            int start = position + 1;
            String part = encoded.substring(start, start + partLength);
            int pass = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int length = chars.length;
                int index = 0;
                int decoding;
                if (length <= 1) {
                    decoding = 1;
                } else {
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int keyIndex = index;
                        while (true) {
                            char ch = chars[index];
                            int keySlot = keyIndex % 7;
                            chars[index] = (char) (ch ^ (keySlot != 0
                                    ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 8 : 103 : 127 : 46 : 87 : 17 : 7));
                            keyIndex++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = keyIndex;
                        decoding = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = String.valueOf(chars);
                        int nextCount;
                        int end;
                        if (pass != 0) {
                            nextCount = count + 1;
                            decoded[count] = value;
                            position = start + partLength;
                            if (position < encodedLength) {
                                partLength = encoded.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            encoded = "";
                            encodedLength = 24;
                            end = -1;
                            partLength = '\u0015';
                        } else {
                            nextCount = count + 1;
                            decoded[count] = value;
                            end = start + partLength;
                            if (end >= encodedLength) {
                                STRINGS = decoded;
                                break outer;
                            }
                            partLength = encoded.charAt(end);
                        }
                        count = nextCount;
                        start = end + 1;
                        part = encoded.substring(start, start + partLength);
                        pass = 0;
                        break;
                    }
                    decoding = 1;
                }
            }
        }
    }

    public SearchResultHandler(ConfigHolder listener, boolean filter) {
        this.listener = listener;
        this.filter = filter;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        int ib = BannerListenerProxy.flag;

        try {
            float var3 = 1.0F;
            String kaynakYolu = listener.config.getString(STRINGS[15]);
            JSONArray source;
            label56: {
                if (kaynakYolu.equals(STRINGS[9])) {
                    source = new JSONArray(response);
                    if (ib == 0) {
                        break label56;
                    }
                }

                JSONObject filterObj = new JSONObject(response);
                if (kaynakYolu.contains("")) {
                    source = new JSONArray(JsonPathReader.getJsonPath(kaynakYolu, filterObj));
                    if (!this.filter) {
                        break label56;
                    }
                    var3 = Float.parseFloat(new JSONObject(JsonPathReader.getJsonPath(STRINGS[19], filterObj)).getString(STRINGS[14]));
                    if (ib == 0) {
                        break label56;
                    }
                }

                if (!filterObj.has(kaynakYolu)) {
                    this.listener.owner.showError(STRINGS[18]);
                    return;
                }
                source = filterObj.getJSONArray(kaynakYolu);
                if (ib != 0) {
                    this.listener.owner.showError(STRINGS[18]);
                    return;
                }
            }

            ArrayList resultList = new ArrayList<>();
            int i = 0;

            while (i < source.length()) {
                JSONObject item = source.getJSONObject(i);
                String avatar = JsonPathReader.getJsonPath(this.listener.config.getString(STRINGS[20]), item);

                if (!JsonPathReader.avatarKey.contains("" + avatar + "")) {
                    HashMap product = new HashMap<>();
                    product.put(STRINGS[24], avatar);
                    product.put(STRINGS[16], JsonPathReader.getJsonPath(this.listener.config.getString(STRINGS[21]), item));
                    product.put(STRINGS[1], JsonPathReader.getJsonPath(this.listener.config.getString(STRINGS[23]), item));
                    int price = (int) (Float.parseFloat(JsonPathReader.getJsonPath(this.listener.config.getString(STRINGS[7]), item)) * JsonPathReader.sequence / var3);
                    product.put(STRINGS[5], String.valueOf(price));
                    product.put(STRINGS[0], JsonPathReader.getJsonPath(this.listener.config.getString(STRINGS[2]), item));
                    String link = JsonPathReader.getJsonPath(this.listener.config.getString(STRINGS[4]), item);
                    if (!this.listener.config.getString(STRINGS[11]).equals(STRINGS[13])) {
                        link = link + this.listener.config.getString(STRINGS[17]).replace(STRINGS[8], JsonPathReader.userIdKey).replace(STRINGS[10], JsonPathReader.userIdKey.toUpperCase(Locale.ROOT)).replace(STRINGS[6], JsonPathReader.tokenKey).replace(STRINGS[12], JsonPathReader.emailKey).replace(STRINGS[3], JsonPathReader.nameKey);
                    }

                    product.put(STRINGS[22], link);
                    resultList.add(product);
                }

                ++i;
                if (ib != 0) {
                    break;
                }
            }

            ((ProfileLoadCallback) this.listener.owner.target).callback.onListResult(resultList);
        } catch (Exception e) {
            this.listener.owner.showError(new StringBuilder().append("").append(e.getMessage()).toString());
        }
    }
}
