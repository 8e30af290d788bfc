package app.network;

import org.json.JSONObject;

public final class ProfileResponseHandler implements ApiCallback {
    public static final String[] responseKeys;
    static {
        // Length-prefixed pieces, each XOR-decoded with a key cycling every 7 characters
        String[] parts = new String[2];
        int count = 0;
        int length = 7;
        int pos = -1;
        while (true) {
            int start = pos + 1;
            char[] chars = "".substring(start, start + length).toCharArray();
            int i = 0;
            do {
                int k = i % 7;
                chars[i] = (char) (chars[i] ^ (k != 0
                        ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 13 : 8 : 56 : 87 : 65 : 91 : 37));
                i++;
            } while (i < chars.length);
            parts[count++] = String.valueOf(chars);
            pos = start + length;
            if (pos >= 14) {
                break;
            }
            length = "".charAt(pos);
        }
        responseKeys = parts;
    }
    public final ProfileHandler handler;

    public ProfileResponseHandler(ProfileHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt(responseKeys[1]) == 1) {
                handler.listener.onSuccess(response.getString(responseKeys[0]));
            }
        } catch (Exception e) {
            handler.listener.onError(0, new StringBuilder("").append(e.getMessage()).toString());
        }
    }

    @Override
    public void onError(int code, String message) {
        handler.listener.onError(code, message);
    }
}
