/*
 * Loads one flow-icon offer through the shared offer-load controller. Each response is parsed into
 * a new offer, which is accepted only if it has an image URL. An accepted offer is stamped with
 * this request's unit id and result key, stored as current, and passed to the callback. Otherwise
 * the controller's retry path runs with an offer error.
 */
package com.alrebex.ow.flowicon.engine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.RXError;
import com.alrebex.cache.database.entity.OfferOWFlowIcon;
import com.alrebex.ow.core.base.OfferLoadController;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlowIconRequest extends OfferLoadController<OfferOWFlowIcon> {
    private final OfferOWFlowIcon offer;

    public FlowIconRequest(OfferOWFlowIcon offer, Function1<? super OfferOWFlowIcon, Unit> offerCallback) {
        super(offer, offerCallback);
        Intrinsics.checkNotNullParameter(offer, "offer");
        Intrinsics.checkNotNullParameter(offerCallback, "offerCallback");
        this.offer = offer;
    }

    @Override
    public int adType() {
        // Type code 15, the same value FlowIconAd2 passes to the offer wall on a click.
        return 15;
    }

    @Override
    public void onResponseData(String what, String json) throws JSONException {
        Intrinsics.checkNotNullParameter(what, "what");
        Intrinsics.checkNotNullParameter(json, "json");
        OfferOWFlowIcon result = new OfferOWFlowIcon();
        // Malformed JSON throws JSONException here, which propagates out of this method.
        result.parseJson(this.offer.getUnitId(), new JSONObject(json));
        if (result.getImageUrl().length() > 0) {
            result.setUnitId(this.offer.getUnitId());
            result.setRequestId(getResultKey());
            setCurOffer(result);
            // Retry state is reset only when an offer is accepted.
            resetRetry();
            Function1<OfferOWFlowIcon, Unit> offerCallback = getListener();
            if (offerCallback != null) {
                offerCallback.invoke(result);
                return;
            }
            return;
        }
        doLoadFailRetry(RXError.Companion.getAD_ERROR_OFFER());
    }
}
