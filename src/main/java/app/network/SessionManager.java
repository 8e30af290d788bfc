package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.util.HashMap;

import org.json.JSONObject;

import callbacks.ErrorRelay;
import com.android.volley.toolbox.JsonObjectRequest;

import network.RequestQueueProvider;

public final class SessionManager {

    public static final String[] configStrings;
    static {
        // Two length-prefixed sources, each piece XOR-decoded with a key cycling every 7 characters
        String[] decoded = new String[21];
        int count = 0;
        String source = "";
        int limit = 199;
        int length = 8;
        int pos = -1;
        boolean lastPart = false;
        while (true) {
            int start = pos + 1;
            char[] chars = source.substring(start, start + length).toCharArray();
            int i = 0;
            do {
                int k = i % 7;
                int key = 98;
                if (k != 0 && k != 1) {
                    key = k != 2 ? k != 3 ? k != 4 ? k != 5 ? 94 : 36 : 8 : 110 : 57;
                }
                chars[i] = (char) (chars[i] ^ key);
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
                limit = 12;
                length = 3;
                pos = -1;
            }
        }
        configStrings = decoded;
        sessionUrl = null;
        sessionHost = null;
    }
    public static String sessionHost, sessionUrl;
    public static int loginAttempts;
    public static int counter;
    public static SharedPreferences prefs;

    /** Forgets the checked session (sign-out, password change): the next request checks it again. */
    public static void clear() {
        sessionUrl = null;
        sessionHost = null;
        DeviceIds.enabled = false;
    }

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName()
                    + configStrings[11], Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void validateSession(Context context, ErrorCallback errorCallback) {
        int flag = DeviceIds.flag;
        if (sessionHost == null || sessionUrl == null) {
            DeviceIds.enabled = false;
            try {
                storeUrl: {
                    if (sessionUrl == null) {
                        String storedEnc = getPrefs(context).getString(configStrings[1], configStrings[7]);
                        String stored = CipherUtil.decrypt(storedEnc);
                        if (stored.equals(configStrings[17])) {
                            errorCallback.onError(-9, sanitizeMessage(configStrings[12]));
                            return;
                        }
                        sessionUrl = stored;
                        if (flag == 0) {
                            break storeUrl;
                        }
                    }

                    String encrypted = CipherUtil.encrypt(sessionUrl);
                    if (encrypted.equals(configStrings[17])) {
                        errorCallback.onError(-9, sanitizeMessage(configStrings[16]));
                        return;
                    }
                    getPrefs(context).edit().putString(configStrings[6], encrypted).apply();
                }

                sessionHost = new URI(sessionUrl).getHost();
            } catch (Exception e) {
                errorCallback.onError(-9, sanitizeMessage(e.getMessage()));
                return;
            }
        }

        if (DeviceIds.enabled) {
            errorCallback.onError(1, "");
            if (flag == 0) {
                return;
            }
        }

        try {
            String pkg = context.getApplicationContext().getPackageName();
            if (pkg.startsWith(configStrings[10])) {
                errorCallback.onError(-9, sanitizeMessage(configStrings[16]));
                return;
            }

            String envStr = getPrefs(context).getString(configStrings[20], null);

            long expiry;
            if (envStr == null) {
                expiry = -1L;
                if (flag != 0) {
                    expiry = Long.parseLong(CipherUtil.decrypt(envStr));
                }
            } else {
                expiry = Long.parseLong(CipherUtil.decrypt(envStr));
            }

            long now = System.currentTimeMillis();
            if (expiry - now > Integer.parseInt(configStrings[4]) || expiry < now) {
                String path = configStrings[13];
                HashMap<String, String> params = new HashMap<>();
                params.put(configStrings[15], configStrings[3] + pkg);
                params.put(configStrings[19], sessionHost);

                if (!configStrings[18].equals(DeviceIds.strings[9])) {
                    errorCallback.onError(-9, DeviceIds.strings[33] + DeviceIds.strings[24]);
                    return;
                }

                JsonObjectRequest req = new JsonObjectRequest(configStrings[18], new JSONObject(params),
                        new SessionCheckListener(errorCallback),
                        new ErrorRelay(errorCallback, 1));
                RequestQueueProvider.getInstance(context.getApplicationContext()).add(req);
                if (flag == 0) {
                    return;
                }
            }
            DeviceIds.enabled = true;
            errorCallback.onError(1, "");
        } catch (Exception e) {
            errorCallback.onError(-9, sanitizeMessage(e.getMessage()));
        }
    }

    public static String findStoredValue(String key) {
        try {
            String raw = ConfigStore.get(configStrings[0]);
            if (raw != null && !raw.isEmpty()) {
                for (String part : raw.split(configStrings[5])) {
                    if (part.startsWith(key + "")) return part.split("", 2)[1];
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    public static String sanitizeMessage(String msg) {
        return (DeviceIds.strings[33] + msg)
                .replace(DeviceIds.strings[9], configStrings[8])
                .replace(configStrings[14], configStrings[2])
                .replace(configStrings[9], configStrings[2]);
    }
}
