/*
 * Stores whether the user accepted the terms and sends named tracking events for clicks and
 * impressions. Acceptance is kept as an int flag in a private shared-preferences file and is read
 * back as a boolean. Each tracking method reads the unit id and the resource id from the config,
 * using null for both when no config was given. It then passes them with a fixed event name to
 * Tracker2. The two home page impression methods also attach an ordered map of extras, and they
 * differ in what they send after it.
 */
package com.alrebex.ow.mvp.model.impl;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.model.AccountModel;
import com.alrebex.ow.track.Tracker2;
import com.alrebex.ow.track.TrackReporter;
import com.alrebex.rcommonlib.utils.SharedPrefsUtils;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProtocolModelImpl implements AccountModel {
    /**
     * Name of the shared-preferences file that holds the acceptance flag; renaming it means flags
     * already saved under the old name are no longer read.
     */
    private static final String PREFS_NAME = "roulax_usp";
    /**
     * Key inside that file; its exact spelling must stay the same for stored values to be found
     * again.
     */
    private static final String KEY_TERMS_ACCEPT = "termes_accept";
    public static final Companion Companion = new Companion(null);
    /**
     * May be null, since every method checks it before reading ids and sends null ids rather than
     * failing.
     */
    private final OWConfig config;

    public ProtocolModelImpl(OWConfig config) {
        this.config = config;
    }

    /**
     * Reads the unit id as appId and the resource id, each null when config is null, then sends
     * one click event. The tracking methods below repeat this lookup with their own event name.
     */
    @Override
    public void onAcceptClick() {
        String resourceId = null;

        OWConfig config2 = config;
        String appId = null;

        if (config2 != null) {
            appId = config.readUnitId();
        }

        OWConfig config3 = config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_protoc_accept_click", appId, resourceId);
    }

    /**
     * Type 0 and type 1 send different icon-click events with the same ids, and any other value
     * sends nothing. Case 1 reuses the locals declared in case 0, which compiles because they
     * share one switch block and case 1 assigns them before use.
     */
    @Override
    public void trackIconClick(int type) {
        String appId;
        String resourceId = null;
        switch (type) {
            case 0:
                OWConfig config = this.config;
                appId = null;
                if (config != null) {
                    appId = config.readUnitId();
                }
                OWConfig config2 = this.config;
                if (config2 != null) {
                    resourceId = config2.readResourceId();
                }
                Tracker2.trackEvent("ow_hp_icon_click", appId, resourceId);
                break;
            case 1:
                config = this.config;
                appId = null;
                if (config != null) {
                    appId = config.readUnitId();
                }
                config2 = this.config;
                if (config2 != null) {
                    resourceId = config2.readResourceId();
                }
                Tracker2.trackEvent("ow_ma_icon_click", appId, resourceId);
        }
    }

    /**
     * Stores 1 for accepted and 0 otherwise, and each call overwrites the previous flag.
     */
    @Override
    public void setTermsAccepted(Context context, boolean accepted) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPrefsUtils.putInt(context, PREFS_NAME, KEY_TERMS_ACCEPT, accepted ? 1 : 0);
    }

    /**
     * Only a stored 1 counts as accepted. A missing key reads as the default 0 and gives false, as
     * does any other stored value.
     */
    @Override
    public boolean isTermsAccepted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return SharedPrefsUtils.getInt2(context, PREFS_NAME, KEY_TERMS_ACCEPT, 0) == 1;
    }

    /**
     * Sends the reject-click event with the same id lookup as onAcceptClick.
     */
    @Override
    public void onRejectClick() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_protoc_reject_click", appId, resourceId);
    }

    /**
     * Sends the yes-click event with the config's ids, or nulls when there is no config.
     */
    @Override
    public void onIntYesClick() {
        String resourceId = null;
        OWConfig config2 = config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_protoc_int_yes_click", appId, resourceId);
    }

    /**
     * Sends the authorization impression event with the config's ids.
     */
    @Override
    public void trackAuthImpression() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_auth_impression", appId, resourceId);
    }

    /**
     * Sends the popup click event with the config's ids.
     */
    @Override
    public void onRiskPopupClick() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_risk_ppwindow_click", appId, resourceId);
    }

    /**
     * Sends the authorization reject-click event with the config's ids.
     */
    @Override
    public void onAuthRejectClick() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_auth_reject_click", appId, resourceId);
    }

    /**
     * Sends the no-click counterpart of onIntYesClick with the same ids.
     */
    @Override
    public void onIntNoClick() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_protoc_int_no_click", appId, resourceId);
    }

    /**
     * Sends two events in order: first the home page impression with extras permission 3 and task
     * 2, then a separate popup impression event.
     */
    @Override
    public void trackHomePageImpression() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        // LinkedHashMap keeps the extras in insertion order when they are handed to the tracker.
        Map extras = new LinkedHashMap();
        extras.put("permission", 3);
        extras.put("task", 2);
        Unit unit = Unit.INSTANCE;

        Tracker2.trackEventWithParams("ow_hp_impression", appId, resourceId, extras);

        // The ids are read again before the second event and set to null explicitly when config is
        // null, which gives the same values as the first read.
        config2 = this.config;
        if (config2 != null) {
            appId = config2.readUnitId();
        } else {
            appId = null;
        }

        config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        } else {
            resourceId = null;
        }

        Tracker2.trackEvent("ow_risk_ppwindow_impression", appId, resourceId);
    }

    /**
     * Sends the impression event paired with onIntYesClick and onIntNoClick.
     */
    @Override
    public void trackIntImpression() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_protoc_int_impression", appId, resourceId);
    }

    /**
     * Sends the authorization accept-click event with the config's ids.
     */
    @Override
    public void onAuthAcceptClick() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Tracker2.trackEvent("ow_auth_accept_click", appId, resourceId);
    }

    /**
     * Sends the protocol screen impression event with the config's ids.
     */
    @Override
    public void trackProtocolImpression() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }
        
        Tracker2.trackEvent("ow_protoc_impression", appId, resourceId);
    }

    /**
     * Sends the same home page impression event as trackHomePageImpression, but with permission 2.
     * In place of the second event, it asks the TrackReporter singleton to report with both flags
     * false.
     */
    @Override
    public void trackHomePageImpressionLite() {
        String resourceId = null;
        OWConfig config2 = this.config;
        String appId = null;
        if (config2 != null) {
            appId = config2.readUnitId();
        }

        OWConfig config3 = this.config;
        if (config3 != null) {
            resourceId = config3.readResourceId();
        }

        Map extras = new LinkedHashMap();
        extras.put("permission", 2);
        extras.put("task", 2);
        Unit unit = Unit.INSTANCE;

        Tracker2.trackEventWithParams("ow_hp_impression", appId, resourceId, extras);
        TrackReporter.Companion.getInstance().reportEvent(false, false);
    }

    /**
     * Holds no state; the public marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
