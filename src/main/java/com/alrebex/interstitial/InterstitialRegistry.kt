package com.alrebex.interstitial

/**
 * The interstitial ads by unit id, so that RXInterstitialActivity finds the ad that opened it.
 */
internal object InterstitialRegistry {
    private val ads = HashMap<String, RXInterstitialAdImpl>()

    fun get(unitId: String): RXInterstitialAdImpl? = ads[unitId]

    fun register(unitId: String, ad: RXInterstitialAdImpl) {
        ads[unitId] = ad
    }

    fun unregister(unitId: String) {
        ads.remove(unitId)
    }
}
