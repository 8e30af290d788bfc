package storage;

import android.content.SharedPreferences;

/**
 * A PreferenceStore over SharedPreferences.
 */
public class SharedPreferenceStore implements PreferenceStore {
    public final SharedPreferences preferences;

    public SharedPreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
