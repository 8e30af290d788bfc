package app.queue;

import android.content.SharedPreferences;

public final class LongPreference extends PrefsValue<Long> {

    /**
     * Create one preference instance.
     *
     * @param preferences shared preferences instance to store the value in.
     * @param key         key for accessing the value.
     */
    public LongPreference(SharedPreferences preferences, String key) {
        super(preferences, key);
    }

    /**
     * @return value of key, or 0 if not set.
     */
    public final long getValue() {
        return preferences.getLong(key, 0);
    }
}
