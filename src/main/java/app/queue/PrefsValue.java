package app.queue;

import android.content.SharedPreferences;

public abstract class PrefsValue<T> {
    public SharedPreferences preferences;
    public String key;
    /**
     * Create one preference instance.
     *
     * @param preferences shared preferences instance to store the value in.
     * @param key         key for accessing the value.
     */
    public PrefsValue(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    /**
     * Clears preference value.
     */
    public final void removeValue() {
        preferences.edit().remove(key).apply();
    }
}
