/*
 * Adds install-attribution entries to a parameter map unless a stored flag says the referrer was
 * already sent. The decorator keeps the context and preference store it is given, plus two
 * attribution objects that are assigned from outside and may be null. On each decorate call it
 * reads the flag and then passes the map to the primary object and then to the secondary one.
 */
package app.referrer;

import android.content.Context;
import android.util.Log;

import com.galdelia.android.utils.StoreAttribution;

import java.util.HashMap;
import java.util.Map;

import params.ParamsDecorator;
import storage.PreferenceStore;
import storage.SharedPreferenceStore;

// 创建署名参数
public final class ReferrerParamsDecorator extends ParamsDecorator {
    public final PreferenceStore storage;
    public final Context context;
    /**
     * Either attribution object may be null, and a null one is skipped in decorate.
     */
    public StoreAttribution primaryAttribution;
    public StoreAttribution secondaryAttribution;

    public ReferrerParamsDecorator(Context context, SharedPreferenceStore prefs) {
        this.context = context;
        this.storage = prefs;
    }

    @Override
    public final Map decorate(HashMap map) {
        boolean referrerSent = false;
        try {
            // A ClassCastException, from the cast or from a stored value that is not a boolean, is
            // logged and leaves the flag false, so attribution is still added.
            referrerSent = ((SharedPreferenceStore) this.storage).preferences.getBoolean("galdeliaInstallReferrerSent", false);
        } catch (ClassCastException e) {
            StringBuilder message = new StringBuilder("Tried to retrieve value from shared prefs but got ");
            message.append(e.getLocalizedMessage());
            Log.e("Galdelia", message.toString());
        }
        // The same map instance is returned in every case; it is only filled when the flag is
        // false.
        if (referrerSent) {
            return map;
        }
        StoreAttribution storeAttribution = this.primaryAttribution;
        if (storeAttribution != null) {
            storeAttribution.a(map);
        }
        StoreAttribution storeAttribution2 = this.secondaryAttribution;
        if (storeAttribution2 != null) {
            storeAttribution2.a(map);
        }
        return map;
    }
}
