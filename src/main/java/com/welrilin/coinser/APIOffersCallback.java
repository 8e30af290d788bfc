package com.welrilin.coinser;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import app.callback.ResponseCallback;

// delivers fetched API offers to the APIOffers activity
public final class APIOffersCallback extends ResponseCallback {
    /**
     * Holds the activity whose views each callback updates.
     */
    public final APIOffers apiOffers;

    /**
     * Every load builds a fresh adapter that replaces the old one. The progress view is hidden on
     * both success and error.
     */
    @Override
    public final void onListResult(ArrayList<HashMap<String, String>> offers) {
        // apply fetched offers to the RecyclerView, hide progress
        APIOffers.OfferAdapter adapter = new APIOffers.OfferAdapter(apiOffers, offers);
        apiOffers.recyclerView.setAdapter(adapter);
        apiOffers.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onError(int errorType, String msg) {
        // toast error, hide progress
        apiOffers.progressView.setVisibility(View.GONE);
        // The message is shown as is, whatever the error type.
        Toast.makeText(apiOffers, msg, Toast.LENGTH_LONG).show();
    }

    // instantiate with reference to the APIOffers activity
    public APIOffersCallback(APIOffers apiOffers) {
        super();
        this.apiOffers = apiOffers;
    }
}
