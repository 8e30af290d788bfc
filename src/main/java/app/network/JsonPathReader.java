package app.network;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonPathReader {

    public static final String[] keys;
    static {
        // Two length-prefixed sources, each piece XOR-decoded with a key cycling every 7 characters
        String[] decoded = new String[6];
        int count = 0;
        String source = "";
        int limit = 18;
        int length = 2;
        int pos = -1;
        boolean lastPart = false;
        while (true) {
            int start = pos + 1;
            char[] chars = source.substring(start, start + length).toCharArray();
            int i = 0;
            do {
                int k = i % 7;
                chars[i] = (char) ((k != 0
                        ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 55 : 107 : 6 : 15 : 108 : 48
                        : 71) ^ chars[i]);
                i++;
            } while (i < chars.length);
            decoded[count++] = String.valueOf(chars);
            pos = start + length;
            if (pos < limit) {
                length = source.charAt(pos);
            } else if (lastPart) {
                break;
            } else {
                lastPart = true;
                source = "";
                limit = 30;
                length = 26;
                pos = -1;
            }
        }
        keys = decoded;
    }
    public static String tokenKey;
    public static String nameKey;
    public static String emailKey;
    public static String userIdKey;
    public static String avatarKey;
    public static int sequence;

    public static String getJsonPath(String path, JSONObject data) {
        String stringValue = "";
        String[] pathParts = path.split(keys[1]);
        int length = pathParts.length;
        if (length == 1) {
            stringValue = data.optString(pathParts[0]);
        }
        if (length == 2) {
            JSONArray array = data.optJSONArray(pathParts[0]);
            stringValue = array.optString(Integer.parseInt(pathParts[1]));
        }
        if (length == 3) {
            JSONArray array = data.optJSONArray(pathParts[0]);
            JSONObject object = array.optJSONObject(Integer.parseInt(pathParts[1]));
            stringValue = object.optString(pathParts[2]);
        }
        return stringValue;
    }
}
