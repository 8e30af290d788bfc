/*
 * Forwards native ad lifecycle events to an optional app listener and adds tracking and cache side
 * effects for show and click. A show notifies the listener, then records the impression (tracker
 * event plus impression URL) and deletes the shown offer from the native cache. A click opens the
 * offer wall with a type 16 config built from the offer, then notifies the listener and records
 * the click. Render and close events are only forwarded. The listener can be replaced at any time
 * through setListener, and while it is null each forwarding step is skipped but tracking and cache
 * removal still run.
 */
package com.alrebex.ow.nativead;

import android.app.Activity;
import android.view.View;

import com.alrebex.AppContext;
import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.cache.database.entity.OfferOWNative;
import com.alrebex.cache.database.repository.OWNativeRepository;
import com.alrebex.cache.database.repository.OWSettingRepository;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.ow.nativead.RXOWNativeEventListener;
import com.alrebex.ow.api.RXWall;
import com.alrebex.ow.api.RXWallImpl;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.track.Tracker2;
import com.alrebex.utils.UrlTrackUtil;

public final class NativeAdEventDispatcher {

    /**
     * Null until setListener is called; every method null-checks it before forwarding.
     */
    private RXOWNativeEventListener listener;

    private final String requestId;

    public NativeAdEventDispatcher(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Deletes by the offer's unique id rather than its unit id.
     */
    private final void removeFromCache(OfferOWNative offerOWNative) {
        OWNativeRepository.INSTANCE.deleteNative(offerOWNative.getUniqueId());
    }

    /**
     * Records the click event with unit id and creative id, then reports the offer's notice URL.
     */
    private final void trackClick(OfferOWNative offer) {
        Tracker2.trackEvent("ow_unit_click", offer.getUnitId(), offer.getImageCrid());
        UrlTrackUtil.INSTANCE.reportUrl(offer.getUnitNoticeUrl());
    }

    /**
     * Same pattern as trackClick, but with the impression event name and the impression URL.
     */
    private final void trackImpression(OfferOWNative offer) {
        Tracker2.trackEvent("ow_unit_impression", offer.getUnitId(), offer.getImageCrid());
        UrlTrackUtil.INSTANCE.reportUrl(offer.getUnitImpressionUrl());
    }

    public final void notifyRenderSuccess(OfferOWNative pOfferOWNative, View pView) {
        RXOWNativeEventListener rXOWNativeEventListener = this.listener;
        if (rXOWNativeEventListener != null) {
            rXOWNativeEventListener.onRenderSuccess(pView);
        }
    }

    /**
     * Type 16 matches OWNativeAdLoader.adType, so the wall opens for the same ad type the offer
     * was loaded as. The wall is started before the listener hears the click and tracking runs
     * last, so an exception thrown by the listener would skip click tracking.
     */
    public final void openOfferWall(OfferOWNative pOfferOWNative, RXAdInfo pAdInfo) {
        RXWallImpl.Companion companion = RXWallImpl.Companion;
        RXWall instance = companion.getInstance();
        // Uses whatever activity AppContext currently holds as the host for the wall.
        Activity activity = AppContext.getInstance().getActivity();
        OWConfig oWConfig = new OWConfig(
                RXSDK.INSTANCE.getAppID(),
                pOfferOWNative.getUnitId(),
                16,
                pOfferOWNative.getImageCrid(),
                pOfferOWNative.getOfferWallImpressionUrl(),
                pOfferOWNative.getAppendParams(),
                OWSettingRepository.INSTANCE.getOWSetting());
        instance.startOfferWall(activity, oWConfig);
        RXOWNativeEventListener rXOWNativeEventListener = this.listener;
        if (rXOWNativeEventListener != null) {
            rXOWNativeEventListener.onAdClick(pAdInfo);
        }
        trackClick(pOfferOWNative);
    }

    public final void notifyRenderFailure(OfferOWNative pOfferOWNative, RXAdInfo pAdInfo, RXError pError) {
        RXOWNativeEventListener rXOWNativeEventListener = this.listener;
        if (rXOWNativeEventListener != null) {
            rXOWNativeEventListener.onRenderFail(pAdInfo, pError);
        }
    }

    /**
     * Behaves like the overload above but needs no offer, so it can report a failure when none is
     * at hand.
     */
    public final void notifyRenderFailure(RXAdInfo pAdInfo, RXError pError) {
        RXOWNativeEventListener rXOWNativeEventListener = this.listener;
        if (rXOWNativeEventListener != null) {
            rXOWNativeEventListener.onRenderFail(pAdInfo, pError);
        }
    }

    public final void setListener(RXOWNativeEventListener pListener) {
        this.listener = pListener;
    }

    public final void onOfferReady(OfferOWNative pOfferOWNative) {
    }

    public final void notifyAdClose(OfferOWNative pOfferOWNative, RXAdInfo pAdInfo) {
        RXOWNativeEventListener rXOWNativeEventListener = this.listener;
        if (rXOWNativeEventListener != null) {
            rXOWNativeEventListener.onAdClose(pAdInfo);
        }
    }

    /**
     * The listener is told first, then the impression is tracked, then the offer is removed from
     * the cache, so a shown offer leaves the cache after its first show.
     */
    public final void notifyAdShow(OfferOWNative pOfferOWNative, RXAdInfo pAdInfo) {
        RXOWNativeEventListener rXOWNativeEventListener = this.listener;
        if (rXOWNativeEventListener != null) {
            rXOWNativeEventListener.onAdShow(pAdInfo);
        }
        trackImpression(pOfferOWNative);
        removeFromCache(pOfferOWNative);
    }
}
