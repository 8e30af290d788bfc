package app.storage;

import android.content.Context;

import storage.SharedPreferenceStore;

/**
 * The attribution SDK's own preferences file.
 */
public final class GaldeliaPreferences extends SharedPreferenceStore {
    public GaldeliaPreferences(Context context) {
        super(context.getSharedPreferences("galdelia", Context.MODE_PRIVATE));
    }
}
