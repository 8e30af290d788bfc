/*
 * Connects one flow-icon offer to its display. Each lifecycle event of the icon is forwarded to an
 * optional outside listener, and then the template engine and the base request are driven. Created
 * and shown events light the icon, restart its half-hide timer and remove the offer from the local
 * repository. A click opens the offer wall and reloads, and a dismissal tears down both engines
 * and drops them. Drag callbacks keep the icon lit while it moves.
 */
package com.alrebex.ow.flowicon;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.AppContext;
import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.cache.database.entity.OfferOWFlowIcon;
import com.alrebex.cache.database.repository.OWFlowIconRepository;
import com.alrebex.cache.database.repository.OWSettingRepository;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener;
import com.alrebex.ow.api.RXWall;
import com.alrebex.ow.api.RXWallImpl;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.flowicon.engine.FlowIconRequest;
import com.alrebex.ow.flowicon.engine.TemplateFlowIconEngine;
import com.alrebex.ow.flowicon.manager.internal.FlowDragListener;
import com.alrebex.ow.track.Tracker2;
import com.alrebex.utils.UrlTrackUtil;

public final class FlowIconAd2 implements RXOWFlowIconEventListener
        , FlowDragListener {
    private String flowIconId;
    private OfferOWFlowIcon offer;
    private RXOWFlowIconEventListener listener;
    /**
     * Set on the first move of a drag and cleared when the drag starts, so the body of onDrag runs
     * once per drag.
     */
    private boolean pressed;
    /**
     * Reloaded after a click, then cancelled and released on dismiss. It is null until
     * setBaseEngine is called and again after a dismissal.
     */
    private FlowIconRequest baseEngine;
    /**
     * In this engine, show lights the icon and schedules a half-hide, and halfHide cancels that
     * schedule and lights the icon. Null after a dismissal.
     */
    private TemplateFlowIconEngine engine;
    private String tempId;


    public FlowIconAd2() {
        this(null, null, null);
    }

    public FlowIconAd2(String flowIconId, OfferOWFlowIcon offerOWFlowIcon, RXOWFlowIconEventListener listener) {
        this.flowIconId = flowIconId;
        this.offer = offerOWFlowIcon;
        this.listener = listener;
        this.tempId = "0";
    }

    /**
     * Reports a click twice: as an internal event tagged with the unit id and creative id, and by
     * requesting the offer's notice URL.
     */
    private void trackClick(OfferOWFlowIcon offer) {
        Tracker2.trackEvent("ow_unit_click", offer.getUnitId(), offer.getImageCrid());
        UrlTrackUtil.INSTANCE.reportUrl(offer.getUnitNoticeUrl());
    }

    /**
     * Makes the same two reports as trackClick, but for an impression and with the unit impression
     * URL.
     */
    private void trackImpression(OfferOWFlowIcon offer) {
        Tracker2.trackEvent("ow_unit_impression", offer.getUnitId(), offer.getImageCrid());
        UrlTrackUtil.INSTANCE.reportUrl(offer.getUnitImpressionUrl());
    }



    public final RXOWFlowIconEventListener getListener() {
        return this.listener;
    }

    /**
     * Each set bit of mask replaces one argument with null: bit 1 the id, bit 2 the offer, bit 4
     * the listener. For example, mask 6 keeps only flowIconId.
     */
    public FlowIconAd2(String flowIconId, OfferOWFlowIcon offer, RXOWFlowIconEventListener listener, int mask, DefaultConstructorMarker constructorMarker) {
        this((mask & 1) != 0 ? null : flowIconId, (mask & 2) != 0 ? null : offer, (mask & 4) != 0 ? null : listener);
    }

    @Override
    public void onDragStart(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Clearing the flag lets the first move of this drag reach the body of onDrag. The show
        // call then restarts the lit period and its 5000 ms half-hide timer.
        this.pressed = false;
        TemplateFlowIconEngine engine = this.engine;
        if (engine != null) {
            engine.show();
        }
    }

    @Override
    public void onDrag(View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(event, "event");
        // Later moves of the same drag are ignored, so only the first one cancels the pending
        // half-hide and keeps the icon lit.
        if(this.pressed){
            return;
        }
        this.pressed = true;
        TemplateFlowIconEngine engine = this.engine;
        if (engine != null) {
            engine.halfHide();
        }
    }

    
    public final void setListener(RXOWFlowIconEventListener listener) {
        this.listener = listener;
    }

    
    public final void setBaseEngine(FlowIconRequest engine) {
        Intrinsics.checkNotNullParameter(engine, "engine");
        baseEngine = engine;
    }

    
    public final void setEngine(TemplateFlowIconEngine engine) {
        Intrinsics.checkNotNullParameter(engine, "engine");
        this.engine = engine;
    }

    
    public final void setFlowIconId(String flowIconId) {
        this.flowIconId = flowIconId;
    }

    public final OfferOWFlowIcon getOffer(){
        return offer;
    }

    public final void setOffer(OfferOWFlowIcon offer) {
        this.offer = offer;
    }

    public final void setTempId(String tempId) {
        Intrinsics.checkNotNullParameter(tempId, "tempId");
        this.tempId = tempId;
    }

    public final String getFlowIconId() {
        return this.flowIconId;
    }

    @Override
    public void onClick(RXAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        RXWall instance = RXWallImpl.Companion.getInstance();
        Activity activity = AppContext.getInstance().getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getInstance().activity");
        OfferOWFlowIcon offer = this.offer;
        OfferOWFlowIcon offer2 = this.offer;
        OfferOWFlowIcon offer3 = this.offer;
        // Opens the offer wall with this offer's unit id, creative id, wall impression URL and
        // extra params. Any of these is null when no offer is set. Type 15 is the same value that
        // FlowIconRequest.adType returns.
        instance.startOfferWall(activity, new OWConfig(RXSDK.INSTANCE.getAppID(), offer != null ? offer.getUnitId() : null, 15, offer2 != null ? offer2.getImageCrid() : null, offer3 != null ? offer3.getOfferWallImpressionUrl() : null, this.offer != null ? this.offer.getAppendParams() : null, OWSettingRepository.INSTANCE.getOWSetting()));
        RXOWFlowIconEventListener listener = this.listener;
        if (listener != null) {
            listener.onClick(adInfo);
        }
        TemplateFlowIconEngine engine = this.engine;
        if (engine != null) {
            engine.show();
        }
        // A click also asks the base request to load again.
        FlowIconRequest baseEngine = this.baseEngine;
        if (baseEngine != null) {
            baseEngine.reload();
        }
        OfferOWFlowIcon clickedOffer = this.offer;
        // Click tracking needs an offer. With none set, this check throws after the wall has
        // opened and the listener has been told.
        Intrinsics.checkNotNull(clickedOffer);
        trackClick(clickedOffer);
    }

    @Override
    public void onCreateError(RXAdInfo adInfo, RXError error) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(error, "error");
        RXOWFlowIconEventListener listener = this.listener;
        if (listener != null) {
            listener.onCreateError(adInfo, error);
        }
    }

    @Override
    public void onCreated(RXAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        RXOWFlowIconEventListener listener = this.listener;
        if (listener != null) {
            listener.onCreated(adInfo);
        }
        TemplateFlowIconEngine engine = this.engine;
        if (engine != null) {
            engine.show();
        }
        // Creation requires a set offer. It is removed from the local flow-icon repository by its
        // unit id, and then an impression is tracked.
        OWFlowIconRepository repository = OWFlowIconRepository.INSTANCE;
        OfferOWFlowIcon shownOffer = this.offer;
        Intrinsics.checkNotNull(shownOffer);
        repository.deleteOfferByUnitId(shownOffer);
        OfferOWFlowIcon trackedOffer = this.offer;
        Intrinsics.checkNotNull(trackedOffer);
        trackImpression(trackedOffer);
    }

    @Override
    public void onDismiss(RXAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        RXOWFlowIconEventListener listener = this.listener;
        if (listener != null) {
            listener.onDismiss(adInfo);
        }
        
        // The icon is lit and its timer cancelled while the template is still attached, because
        // releaseQueue below drops the template. The getQueue call inside halfHide may create a
        // queue, which releaseQueue then quits and removes.
        TemplateFlowIconEngine engine = this.engine;
        if (engine != null) {
            engine.halfHide();
        }
        TemplateFlowIconEngine releasedEngine = this.engine;
        if (releasedEngine != null) {
            releasedEngine.releaseQueue();
        }
        // With both engines dropped, later events on this object do no engine work.
        this.engine = null;
        FlowIconRequest baseEngine = this.baseEngine;
        if (baseEngine != null) {
            // Pending work is cancelled before the request is released.
            baseEngine.cancelQueue();
        }
        FlowIconRequest releasedBaseEngine = this.baseEngine;
        if (releasedBaseEngine != null) {
            releasedBaseEngine.release();
        }
        this.baseEngine = null;
    }

    @Override
    public void onHide(RXAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        RXOWFlowIconEventListener listener = this.listener;
        if (listener != null) {
            listener.onHide(adInfo);
        }
        TemplateFlowIconEngine engine = this.engine;
        // Because halfHide cancels the pending timer and lights the template, a hide event leaves
        // the icon lit rather than dimmed.
        if (engine != null) {
            engine.halfHide();
        }
    }

    @Override
    public void onShow(RXAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        RXOWFlowIconEventListener listener = this.listener;
        if (listener != null) {
            listener.onShow(adInfo);
        }
        TemplateFlowIconEngine engine = this.engine;
        if (engine != null) {
            engine.show();
        }
        OWFlowIconRepository repository = OWFlowIconRepository.INSTANCE;
        // The offer is removed from the repository as in onCreated, but no impression is reported;
        // only onCreated sends one.
        OfferOWFlowIcon shownOffer = this.offer;
        Intrinsics.checkNotNull(shownOffer);
        repository.deleteOfferByUnitId(shownOffer);
    }

    @Override
    public void onShowFailure(RXAdInfo adInfo, RXError error) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(error, "error");
        // Failures only reach the outside listener; both engines are left unchanged.
        RXOWFlowIconEventListener listener = this.listener;
        if (listener != null) {
            listener.onShowFailure(adInfo, error);
        }
    }


}
