/*
 * Works out the app store type once, in the constructor, and exposes it through the public
 * appStoreType field. With a non-null context the field is never null once construction ends.
 */
package attribution.galdelia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galdelia.android.GaldeliaSDK;

/**
 * The store type is GaldeliaSDK.x when non-null. Otherwise it comes from the GALDELIA_APP_STORE
 * manifest meta-data, falling back to unspecified.
 */
public final class AppStoreGetter {
    /**
     * Stays null only when the constructor gets a null context.
     */
    public GaldeliaSDK.AppStoreType appStoreType = null;

    public AppStoreGetter(Context context) {
        if (context == null) {
            Log.e("Galdelia", "invalid input param");
            return;
        }
        GaldeliaSDK.AppStoreType appStoreType = GaldeliaSDK.x;
        this.appStoreType = appStoreType;
        if (appStoreType == null) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                // filled in; a missing bundle throws here and lands in the catch below.
                String string = packageManager.getApplicationInfo(packageName, 128).metaData.getString("GALDELIA_APP_STORE");
                // Lower-cases and strips all whitespace before matching a constant name, so " Play
                // Store " would be looked up as "playstore"; valueOf throws for any name with no
                // constant, including the empty string from a missing key.
                this.appStoreType = GaldeliaSDK.AppStoreType.valueOf((string != null ? string.toLowerCase() : "").replaceAll("\\s", ""));
            } catch (Exception e) {
                Log.e("SourceAppStoreGetter", new StringBuilder("Unable to load app store type from manifest: ").append(e.getMessage()).toString());
                // Any failure resets the field to null so the unspecified fallback below applies.
                this.appStoreType = null;
            }
        }
        if (this.appStoreType == null) {
            this.appStoreType = GaldeliaSDK.AppStoreType.unspecified;
        }
        this.appStoreType.name();
    }
}
