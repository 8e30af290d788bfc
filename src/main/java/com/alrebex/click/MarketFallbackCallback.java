/*
 * Receives the outcome of the fallback target-URL open after a failed store launch, and ignores
 * every event.
 */
package com.alrebex.click;

import com.alrebex.tools.PlayStoreUtils;

class MarketFallbackCallback implements PlayStoreUtils.OpenListener {


    @Override
    public void onSucceed() {
    }

    @Override
    public void onFailed(String message) {
    }

    @Override
    public void onStart() {
    }
}
