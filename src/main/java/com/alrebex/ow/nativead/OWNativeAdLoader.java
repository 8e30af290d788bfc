/*
 * Turns a load response into a new native offer; a valid offer is handed to the callback, stored
 * as the current offer and resets the retry count, while an invalid one triggers a retry with the
 * offer error.
 */
package com.alrebex.ow.nativead;

import com.alrebex.RXError;
import com.alrebex.cache.database.entity.OfferOWNative;
import com.alrebex.out.RXAdInfo;
import com.alrebex.ow.core.base.OfferLoadController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class OWNativeAdLoader extends OfferLoadController<OfferOWNative> {

    private final RXAdInfo adInfo;

    private final OfferOWNative offer;

    public OWNativeAdLoader(
            OfferOWNative offer,
            RXAdInfo adInfo,
            Function1<? super OfferOWNative, Unit> offerCallback) {
        super(offer, offerCallback);
        this.offer = offer;
        this.adInfo = adInfo;
    }

    @Override
    public int adType() {
        return 16;
    }

    @Override
    public void onResponseData(String what, String json) throws JSONException {
        JSONObject jSONObject = new JSONObject(json);
        // The unique id is the unit id joined with the current milliseconds, e.g. unit "u1" at 123
        // ms gives "u1123".
        OfferOWNative mNewOffer = new OfferOWNative(this.offer.getUnitId() + System.currentTimeMillis());
        // Parses with the adInfo unit id, but the next line overwrites the stored unit id with the
        // loader offer's unit id.
        mNewOffer.parseJson(this.adInfo.getUnitId(), jSONObject);
        mNewOffer.setUnitId(this.offer.getUnitId());
        mNewOffer.setRequestId(getResultKey());
        if (mNewOffer.isParamsValid()) {
            Function1<OfferOWNative, Unit> listener = getListener();
            if (listener != null) {
                listener.invoke(mNewOffer);
            }
            // The callback runs before the offer becomes current and before retries are reset.
            setCurOffer(mNewOffer);
            resetRetry();
            return;
        }
        doLoadFailRetry(RXError.Companion.getAD_ERROR_OFFER());
    }
}
