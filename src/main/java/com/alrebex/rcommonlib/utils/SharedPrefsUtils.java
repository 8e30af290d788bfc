/*
 * Static helpers read and write single int, long and String values, or the whole map, in a private
 * SharedPreferences file named per call by fileName. Every method returns early when context is
 * null and wraps the preference access in a try block, so a failure becomes a default value or is
 * silently dropped instead of reaching the caller. The put methods ending in Commit write
 * synchronously with commit(), while the others queue the write with apply(); none of them reports
 * whether the write succeeded.
 */
package com.alrebex.rcommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefsUtils {

    /**
     * A null context returns 0 rather than defaultValue; a stored value of another type makes
     * getInt throw ClassCastException, which the catch turns into defaultValue.
     */
    public static int getInt2(Context context, String fileName, String key, int defaultValue) {
        if (context == null) {
            return 0;
        }
        int reltn = defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            reltn = sp.getInt(key, defaultValue);
        } catch (Error | Exception e) {
            reltn = defaultValue;
        }
        return reltn;
    }

    /**
     * A null defaultValue is unboxed inside the try, and the resulting NullPointerException is
     * caught, so the method returns null; a null context returns 0L instead.
     */
    public static Long getLong2(Context context, String fileName, String key, Long defaultValue) {
        if (context == null) {
            return 0L;
        }
        Long reltn = defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            reltn = sp.getLong(key, defaultValue);
        } catch (Error | Exception e) {
            reltn = defaultValue;
        }
        return reltn;
    }

    /**
     * A null context returns null whatever defaultValue is.
     */
    public static String getString2(Context context, String fileName, String key, String defaultValue) {
        if (context == null) {
            return null;
        }
        String reltn = defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            reltn = sp.getString(key, defaultValue);
        } catch (Exception | Error e) {
            reltn = defaultValue;
        }
        return reltn;
    }

    /**
     * Removes every key in the file; apply() updates the in-memory copy at once and writes to disk
     * later.
     */
    public static void clear2(Context context, String fileName) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            sp.edit().clear().apply();
        } catch (Exception | Error e) {
        }
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(key, value);
            edit.apply();
        } catch (Exception | Error e) {
        }
    }

    /**
     * Only Exception is caught here, so an Error propagates; a caught exception gives the caller
     * an empty map, while a null context gives null.
     */
    public static Map<String, ?> getAll2(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        Map<String, ?> reltn = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            reltn = sp.getAll();
        } catch (Exception e) {
            reltn = new HashMap<>();
        }

        return reltn;
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Exception | Error e) {
        }
    }

    /**
     * commit() blocks until the write reaches disk, and its boolean result is discarded, so a
     * failed write looks the same to the caller as a successful one.
     */
    public static void putLongCommit(Context context, String fileName, String key, long value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(key, value);
            edit.commit();
        } catch (Exception | Error e) {
        }
    }

    /**
     * Storing a null value through putString removes the key from the file.
     */
    public static void putString(Context context, String fileName, String key, String value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, value);
            edit.apply();
        } catch (Exception | Error e) {
        }
    }

    public static void putIntCommit(Context context, String fileName, String key, int value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(key, value);
            edit.commit();
        } catch (Exception | Error e) {
        }
    }

    public static void putStringCommit(Context context, String fileName, String key, String value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, value);
            edit.commit();
        } catch (Exception | Error e) {
        }
    }

}
