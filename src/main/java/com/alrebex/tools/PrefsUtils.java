/*
 * Reads and writes long values in private SharedPreferences files and swallows every Exception and
 * Error. A failed read returns the default, and a failed write gives no signal.
 */
package com.alrebex.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    public static Long getLongPref(Context context, String prefName, String key, Long defaultValue) {
        Long value = defaultValue;
        try {
            if (context == null) {
                return value;
            }
            // Unboxing defaultValue throws if it is null, and the catch then returns that null
            // default.
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                    .getLong(key, defaultValue);
        } catch (Error | Exception ignored) {
        }

        return defaultValue;
    }

    public static void putLongPref(Context context, String prefName, String key, long value) {
        try {
            if (context == null) {
                return;
            }
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            // apply() writes to disk asynchronously, so a write error after this returns is not
            // seen here.
            editor.apply();
        } catch (Exception | Error ignored) {
        }
    }
}
