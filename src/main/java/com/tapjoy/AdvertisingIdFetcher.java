/*
 * Loads advertising-ID details into ConfigHolder's shared static fields, then asks for the App Set
 * ID. The load is skipped once the shared fetched flag is set. The App Set success listener gets a
 * callback that wraps this fetcher. If the App Set client call throws, the fetcher stores an empty
 * App Set ID and starts a ConnectRunnable on a new thread instead.
 */
package com.tapjoy;

import android.content.Context;

import com.google.android.gms.appset.AppSet;

import core.AdvertisingIdInfo;
import core.AppSetIdSuccessListener;

import util.AdTrackingState;

import java.util.Locale;

public final class AdvertisingIdFetcher implements Runnable {
    public final ConfigHolder configHolder;

    public AdvertisingIdFetcher(ConfigHolder configHolder2) {
        this.configHolder = configHolder2;
    }

    @Override
    public final void run() {
        // The fetched flag is set only after a load completes without an exception, so a failed
        // attempt is tried again on the next run.
        if (!ConfigHolder.advertisingIdFetched) {
            try {
                // The argument is true only when ConfigHolder does not report the advertising ID
                // as disabled.
                ConfigHolder.advertisingIdInfo.load(!ConfigHolder.isAdvertisingIdDisabled());
                if (ConfigHolder.advertisingIdInfo.isSecondaryIdEnabled() && ConfigHolder.advertisingIdInfo.hasSecondaryId()) {
                    AdvertisingIdInfo idInfo = ConfigHolder.advertisingIdInfo;
                    ConfigHolder.secondaryId = idInfo.secondaryId;
                    ConfigHolder.secondaryIdLimitTracking = idInfo.secondaryIdLimitTracking;
                }
                AdvertisingIdInfo currentInfo = ConfigHolder.advertisingIdInfo;
                boolean available = currentInfo.advertisingIdAvailable;
                // The shared ID and limit-tracking values change only when the ID is available;
                // otherwise any earlier values stay as they are.
                if (available) {
                    ConfigHolder.limitAdTracking = currentInfo.limitAdTracking;
                    ConfigHolder.advertisingId = currentInfo.advertisingId;
                    AdTrackingState.instance.update(ConfigHolder.advertisingId, !ConfigHolder.limitAdTracking);
                }
                ConfigHolder.advertisingIdFetched = true;
            } catch (Exception e) {
                SdkLog.log(4, "TapjoyConnect", "Error fetching advertising id: " + e.toString());
                e.printStackTrace();
            }
        }
        Context context = ConfigHolder.context;
        AppSetIdCallback appSetIdCallback = new AppSetIdCallback(this);
        try {
            // Any exception here, including missing App Set classes, leads to the fallback path
            // below.
            AppSet.getClient(context.getApplicationContext()).getAppSetIdInfo().addOnSuccessListener(new AppSetIdSuccessListener(appSetIdCallback));
        } catch (Exception e4) {
            SdkLog.log(3, "TJAppSetId", String.format(Locale.ENGLISH, "AppSetId class not found: %s", new Object[]{e4.getMessage()}));
            // Without an App Set ID, the connect call still runs on its own thread with an empty
            // ID.
            ConfigHolder.appSetId = "";
            new Thread(new ConnectRunnable(appSetIdCallback)).start();
        }
    }
}
