/*
 * Keeps key/value settings in a private SharedPreferences file, with both key and value encoded by
 * CipherUtil under a password read from the default preferences, and sends network requests
 * through the shared Volley queue. Writing mirrors every value into ConfigStore, while reading and
 * removing touch only the encoded file. The two request methods share a guard: with the sandboxed
 * flag set and RootDetector reporting a suspicious interface, a session validation with a
 * ReauthHandler may start; with the offline flag set under the same condition, the callback gets
 * an error instead.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import org.json.JSONObject;

import network.RequestQueueProvider;
import callbacks.ErrorRelay;

public final class StoredSettings {
    /**
     * ReauthHandler sets this to false; while it is true, the request methods may first start
     * session revalidation.
     */
    public static boolean sandboxed = false;
    /**
     * While this is true and a suspicious interface is found, the request methods fail at once
     * with status 0 and send nothing.
     */
    public static boolean offline = false;

    /**
     * Returns null when no password is stored, when the key has no entry, or when encoding or
     * decoding throws. The lookup uses the encoded form of the plain key, so it only matches
     * entries written by storeValue under the same password.
     */
    public static String readStoredValue(Context ctx, String key) {
        try {
            Context appCtx = ctx.getApplicationContext();
            String password = PreferenceManager.getDefaultSharedPreferences(appCtx)
                    .getString(strings[1],
                    null);
            if (password != null) {
                String encKey = CipherUtil.encodeWithChecksum(password, key, true);
                String v = appCtx.getSharedPreferences(strings[3], Context.MODE_PRIVATE).getString(encKey, null);
                return v != null ? CipherUtil.decodeWithChecksum(password, v, true) : null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * commit() writes synchronously, so the value is on disk when this method returns. Without a
     * stored password nothing goes to the file, but the value still reaches ConfigStore.
     */
    @SuppressLint("ApplySharedPref")
    public static void storeValue(Context ctx, String key, String value) {
        Context appCtx = ctx.getApplicationContext();
        String password = PreferenceManager.getDefaultSharedPreferences(appCtx).getString(strings[1], null);
        if (password != null) {
            appCtx.getSharedPreferences(strings[3], Context.MODE_PRIVATE).edit()
                    .putString(CipherUtil.encodeWithChecksum(password, key, true),
                            CipherUtil.encodeWithChecksum(password, value, true))
                    .commit();
        }
        ConfigStore.put(key, value);
    }

    @SuppressLint("ApplySharedPref")
    public static void removeStoredValue(Context ctx, String key) {
        Context appCtx = ctx.getApplicationContext();
        String password = PreferenceManager.getDefaultSharedPreferences(appCtx)
                .getString(strings[4],
                null);
        // Without a stored password there is no way to form the encoded key, so the method returns
        // without removing anything.
        if (password == null) {
            return;
        }
        String encKey = CipherUtil.encodeWithChecksum(password, key, true);
        appCtx.getSharedPreferences(strings[3], Context.MODE_PRIVATE).edit()
                .remove(encKey)
                .commit();
    }

    /**
     * Queues a CreateAccountRequest for the URL and token. Its response is parsed by a
     * JsonResponseParser and its errors are relayed with code 4, and both paths end at the given
     * callback.
     */
    public static void sendRequest(Context ctx, String url, String refreshToken, ApiCallback cb) {
        int f = DeviceIds.flag;
        check:
        {
            // In the sandboxed case, a non-empty refresh token starts session validation. With the
            // flag at zero, the break then skips the offline check, and the request is still sent.
            if (sandboxed && RootDetector.hasSuspiciousInterface()) {
                String base = SessionManager.sessionUrl;
                if (refreshToken != null && !refreshToken.isEmpty()) {
                    SessionManager.validateSession(ctx, new ReauthHandler(refreshToken, ctx));
                }
                if (f == 0) {
                    break check;
                }
            }
            if (offline && RootDetector.hasSuspiciousInterface()) {
                // The method returns before queuing anything, so the callback sees only this
                // error.
                cb.onError(0, strings[2]);
                return;
            }
        }
        JsonResponseParser validationListener = new JsonResponseParser(cb);
        ErrorRelay errorListener = new ErrorRelay(cb, 4);
        CreateAccountRequest request = new CreateAccountRequest(errorListener, validationListener, url, refreshToken);
        RequestQueueProvider.getInstance(ctx.getApplicationContext()).add(request);
    }

    /**
     * Runs the same guard as sendRequest, then posts params as a JSON body (null when params is
     * null) through an OptionalTokenRequest. SuccessListener receives v, the context and the
     * callback, and errors are relayed with code 2.
     */
    public static void postJson(Context ctx, String url, HashMap<String, String> params, String refreshToken, boolean v, ApiCallback cb) {
        int f = DeviceIds.flag;
        check:
        {
            if (sandboxed && RootDetector.hasSuspiciousInterface()) {
                String base = SessionManager.sessionUrl;
                if (refreshToken != null && !refreshToken.isEmpty()) {
                    SessionManager.validateSession(ctx, new ReauthHandler(refreshToken, ctx));
                }
                if (f == 0) {
                    break check;
                }
            }
            if (offline && RootDetector.hasSuspiciousInterface()) {
                cb.onError(0, strings[0]);
                return;
            }
        }
        // new JSONObject(Map) copies the entries at this point, so later changes to params do not
        // reach the request.
        JSONObject param = params != null ? new JSONObject(params) : null;
        SuccessListener validationListener = new SuccessListener(v, ctx, cb);
        ErrorRelay errorListener = new ErrorRelay(cb, 2);
        OptionalTokenRequest request = new OptionalTokenRequest(url, param, validationListener, errorListener, refreshToken);
        RequestQueueProvider.getInstance(ctx.getApplicationContext()).add(request);
    }

    /**
     * Five entries are decoded at class load: two preference key names for the password, the
     * settings file name, and two offline error texts.
     */
    public static final String[] strings;

    static {
        final String[] strArray = new String[5];
        int strIndex = 0;
        String src = "";
        int srcLen = 36;
        int strLen = 15;
        int pos = 0;
        boolean secondPart = false;
        // Two packed strings as in the other tables: the first starts with a 15-char entry and
        // ends at 36, and the second starts with a 6-char entry and ends at 11.
        while (true) {
            char[] chars = src.substring(pos, pos + strLen).toCharArray();
            int len = chars.length;
            // Each entry is XORed with a rolling 7-value key.
            int i = 0;
            do {
                char result;
                switch (i % 7) {
                    case 0:
                        result = 76;
                        break;
                    case 1:
                        result = 33;
                        break;
                    case 2:
                        result = 54;
                        break;
                    case 3:
                        result = 115;
                        break;
                    case 4:
                        result = 14;
                        break;
                    case 5:
                        result = 9;
                        break;
                    default:
                        result = 78;
                        break;
                }
                chars[i] ^= result;
                i++;
            } while (i < len);
            strArray[strIndex] = String.valueOf(chars);
            strIndex++;

            int end = pos + strLen;
            if (end >= srcLen) {
                if (secondPart) {
                    break;
                }
                // The table continues in a second packed string.
                src = "";
                srcLen = 11;
                strLen = 6;
                pos = 0;
                secondPart = true;
                continue;
            }
            strLen = src.charAt(end);
            pos = end + 1;
        }
        strings = strArray;
    }
}
