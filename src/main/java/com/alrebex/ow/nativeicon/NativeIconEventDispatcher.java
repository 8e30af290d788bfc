/*
 * Sits between native icon events and the app's listener by implementing the same listener
 * interface. On show success it deletes the cached icon entry for the unit before forwarding.
 * openOfferWall reports the click and then opens the offer wall with a type 14 config built from
 * the current icon offer. reportImpression records the impression event and reports the impression
 * URL. Every action reads nativeIconInfo, so it must be non-null before any of them runs, and
 * setNativeIconInfo changes which offer later events refer to.
 */
package com.alrebex.ow.nativeicon;

import android.app.Activity;

import com.alrebex.AppContext;
import com.alrebex.RXSDK;
import com.alrebex.cache.database.entity.OfferOWNativeIcon;
import com.alrebex.cache.database.repository.OWNativeIconRepository;
import com.alrebex.cache.database.repository.OWSettingRepository;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.ow.nativeicon.RXOWNativeIconEventListener;
import com.alrebex.ow.api.RXWall;
import com.alrebex.ow.api.RXWallImpl;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.track.Tracker2;
import com.alrebex.utils.UrlTrackUtil;

public final class NativeIconEventDispatcher implements RXOWNativeIconEventListener {

    /**
     * Null until setListener is called; onAdShowSuccess checks it before forwarding.
     */
    private RXOWNativeIconEventListener listener;

    /**
     * Replaced through setNativeIconInfo; every tracking and wall call reads it at call time.
     */
    private OfferOWNativeIcon nativeIconInfo;

    private final String requestId;

    public NativeIconEventDispatcher(String requestId, OfferOWNativeIcon mNativeIconInfo) {
        this.requestId = requestId;
        this.nativeIconInfo = mNativeIconInfo;
    }

    /**
     * Unlike the native ad click, only the creative id is passed as the first event argument.
     */
    private final void reportClick() {
        // the third track argument is left to its default value
        Tracker2.trackEvent("ow_unit_click", this.nativeIconInfo.getImageCrid(), null, 4, null);
        UrlTrackUtil.INSTANCE.reportUrl(this.nativeIconInfo.getUnitNoticeUrl());
    }

    /**
     * The click is reported before the wall opens, which is the reverse of the native ad order.
     */
    public final void openOfferWall() {
        reportClick();
        RXWallImpl.Companion companion = RXWallImpl.Companion;
        RXWall instance = companion.getInstance();
        Activity activity = AppContext.getInstance().getActivity();
        OWConfig oWConfig = new OWConfig(
                RXSDK.INSTANCE.getAppID(),
                this.nativeIconInfo.getUnitId(),
                14,
                this.nativeIconInfo.getImageCrid(),
                this.nativeIconInfo.getOfferWallImpressionUrl(),
                this.nativeIconInfo.getAppendParams(),
                OWSettingRepository.INSTANCE.getOWSetting());
        instance.startOfferWall(activity, oWConfig);
    }

    public final void setNativeIconInfo(OfferOWNativeIcon pNativeIconInfo) {
        this.nativeIconInfo = pNativeIconInfo;
    }

    @Override
    public void onAdShowSuccess(RXAdInfo adInfo) {
        // Deletes by unit id before the listener is told; the cache removal happens even when no
        // listener is set.
        OWNativeIconRepository.INSTANCE.deleteNativeIcon(this.nativeIconInfo.getUnitId());
        RXOWNativeIconEventListener rXOWNativeIconEventListener = this.listener;
        if (rXOWNativeIconEventListener != null) {
            rXOWNativeIconEventListener.onAdShowSuccess(adInfo);
        }
    }

    public final void setListener(RXOWNativeIconEventListener pListener) {
        this.listener = pListener;
    }

    /**
     * Uses the same default-argument call form as reportClick.
     */
    public final void reportImpression() {
        Tracker2.trackEvent("ow_unit_impression", this.nativeIconInfo.getImageCrid(), null, 4, null);
        UrlTrackUtil.INSTANCE.reportUrl(this.nativeIconInfo.getUnitImpressionUrl());
    }
}
