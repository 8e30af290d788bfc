/*
 * Turns a load response into a new native icon offer, following the same callback, current-offer
 * and retry steps as the native ad loader.
 */
package com.alrebex.ow.nativeicon;

import com.alrebex.RXError;
import com.alrebex.cache.database.entity.OfferOWNativeIcon;
import com.alrebex.out.RXAdInfo;
import com.alrebex.ow.core.base.OfferLoadController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class OWNativeIconLoader extends OfferLoadController<OfferOWNativeIcon> {

    private final RXAdInfo adInfo;

    private final OfferOWNativeIcon offer;

    public OWNativeIconLoader(
            OfferOWNativeIcon offer,
            RXAdInfo adInfo,
            Function1<? super OfferOWNativeIcon, Unit> offerCallback) {
        super(offer, offerCallback);
        this.offer = offer;
        this.adInfo = adInfo;
    }

    @Override
    public int adType() {
        return 14;
    }

    @Override
    public void onResponseData(String what, String json) throws JSONException {
        OfferOWNativeIcon mOfferOWNativeIcon = new OfferOWNativeIcon();
        // The unit id and request id are set before parsing, and parseJson receives the loader
        // offer's unit id rather than the adInfo one.
        mOfferOWNativeIcon.setUnitId(this.offer.getUnitId());
        mOfferOWNativeIcon.setRequestId(getResultKey());
        mOfferOWNativeIcon.parseJson(this.offer.getUnitId(), new JSONObject(json));
        if (mOfferOWNativeIcon.isParamsValid()) {
            Function1<OfferOWNativeIcon, Unit> listener = getListener();
            if (listener != null) {
                listener.invoke(mOfferOWNativeIcon);
            }
            // The callback runs before the offer becomes current and before retries are reset.
            setCurOffer(mOfferOWNativeIcon);
            resetRetry();
            return;
        }
        // An invalid offer is not stored, and a retry starts with the offer error.
        doLoadFailRetry(RXError.Companion.getAD_ERROR_OFFER());
    }
}
