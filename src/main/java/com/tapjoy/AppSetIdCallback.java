/*
 * Holds the fetcher that started the App Set ID lookup.
 */
package com.tapjoy;

public final class AppSetIdCallback implements core.ResultCallback<String> {
    public final AdvertisingIdFetcher fetcher;

    public AppSetIdCallback(AdvertisingIdFetcher advertisingIdFetcher) {
        this.fetcher = advertisingIdFetcher;
    }
}
