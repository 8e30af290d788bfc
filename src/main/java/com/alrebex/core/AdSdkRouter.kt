/*
 * Routes every ad-format load request of RXSdkAd to that format's loader class, creating a fresh
 * loader instance per call through reflection and forwarding all arguments and the caller's
 * listener unchanged. Each load first rejects an empty unit ID with EMPTY_UNIT_ID on the listener
 * and returns before any loader is touched. Linkage errors raised while resolving, creating or
 * running the loader are turned by handleLoadFailure into AD_MISSING_AD_LIBRARY on the same
 * listener, while any other throwable propagates to the caller. Overloads without an appid
 * delegate with 0.0, so each format has one real code path.
 */
package com.alrebex.core

import android.content.Context
import android.text.TextUtils
import com.alrebex.RXError
import com.alrebex.banner.SdkBannerLoader
import com.alrebex.flowicon.SdkFlowIconLoader
import com.alrebex.interstitial.SdkInterstitialLoader
import com.alrebex.nativead.SdkNativeLoader
import com.alrebex.nativeicon.SdkNativeIconLoader
import com.alrebex.splash.SdkSplashLoader
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.ow.flowicon.SdkOWFlowIconLoader
import com.alrebex.ow.nativead.SdkOWNativeLoader
import com.alrebex.ow.nativeicon.SdkOWNativeIconLoader
import com.alrebex.reward.SdkRewardVideoLoader

/**
 * Holds no fields, so calls share no state and can be made in any order; failures detected here
 * reach the app through the listener passed to each call, except non-linkage throwables, which are
 * rethrown.
 */
class AdSdkRouter: RXSdkAd {

    /**
     * Each format's loader is looked up by name, so that a format whose library is not in the app answers
     * AD_MISSING_AD_LIBRARY.
     *
     * 处理加载失败的异常
     * 如果是来自ClassNotFoundException或NoClassDefFoundError的异常，则执行onFailure操作（表示缺少对应的广告库）
     * 其他异常，则直接抛出
     */
    private fun handleLoadFailure(e: Throwable, onFailure: () -> Unit) {
        // Called from inside each load method's catch block, so the else branch rethrows the
        // original throwable out of the public load call; a ClassCastException from the cast to
        // RXSdkAd or a RuntimeException from the loader therefore reaches the app instead of a
        // listener callback.
        when (e) {
            is ClassNotFoundException, is NoClassDefFoundError -> onFailure()
            else -> throw e
        }
    }

    /**
     * 加载banner广告
     */
    override fun loadBanner(
        context: Context,
        unitId: String,
        appid: Double,
        adListener: RXSdkAd.RXBannerAdListener
    ) {
        // The empty check sits inside the try, so the whole method, listener callback included,
        // shares one catch; because unitId is non-null, TextUtils.isEmpty matches only the
        // zero-length string here, and a unit ID of " " passes on to the loader.
        try {
            // 检查unitId是否为空，若为空则不加载
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.EMPTY_UNIT_ID
                )
                return
            }
            (SdkBannerLoader::class.java.newInstance() as RXSdkAd).loadBanner(
                context, unitId, appid, adListener
            )
        } catch (e: Throwable) {
            // Example: when the banner library is absent from the app, resolving SdkBannerLoader
            // raises NoClassDefFoundError, and the listener receives RXAdInfo(unitId) with
            // AD_MISSING_AD_LIBRARY instead of the app crashing.
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.AD_MISSING_AD_LIBRARY
                )
            }
        }
    }

    /**
     * Passes 0.0 as appid, so callers without an app ID take the same validation and fallback path
     * as the four-argument overload.
     */
    override fun loadBanner(
        context: Context,
        unitId: String,
        adListener: RXSdkAd.RXBannerAdListener
    ) {
        loadBanner(context, unitId, 0.0, adListener)
    }
    /**
     * 加载flowIcon广告
     */
    override fun loadFlowIcon(
        unitId: String,
        adListener: RXSdkAd.RXFlowIconAdListener
    ) {
        // Same empty-ID guard and loader dispatch as loadBanner, but the flow-icon call takes no
        // Context or appid, only the unit ID and listener.
        try {
            // 检查unitId是否为空，若为空则不加载
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.EMPTY_UNIT_ID
                )
                return
            }
            (SdkFlowIconLoader::class.java.newInstance() as RXSdkAd).loadFlowIcon(
                unitId,
                adListener
            )

        } catch (e: Throwable) {
            // A missing flow-icon library is reported with the same single error value as banner
            // failures.
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.AD_MISSING_AD_LIBRARY
                )
            }
        }
    }
    /**
     * 加载插屏广告
     */
    override fun loadInterstitial(
        unitId: String,
        appid: Double,
        adListener: RXSdkAd.RXInterstitialAdListener
    ) {
        // appid is forwarded untouched; the router itself never reads it.
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.EMPTY_UNIT_ID
                )
                return
            }
            (SdkInterstitialLoader::class.java.newInstance() as RXSdkAd).loadInterstitial(
                unitId, appid, adListener
            )
        } catch (e: Throwable) {
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.AD_MISSING_AD_LIBRARY
                )
            }
        }
    }

    override fun loadInterstitial(
        unitId: String,
        adListener: RXSdkAd.RXInterstitialAdListener
    ) {
        // Delegates with appid 0.0, keeping one implementation of the empty-ID and missing-library
        // handling.
        loadInterstitial(unitId, 0.0, adListener)
    }
    /**
     * 加载原生广告
     */
    override fun loadNative(
        context: Context,
        unitId: String,
        adCount: Int,
        appid: Double,
        adListener: RXSdkAd.RXNativeAdListener
    ) {
        // adCount is forwarded unchecked, so zero or negative counts reach the native loader as
        // given.
        try {
            if (TextUtils.isEmpty(unitId)) {
                // Native listeners take a list of errors, so the single EMPTY_UNIT_ID is wrapped
                // in a one-element mutable list; the missing-library case below uses the same
                // shape.
                adListener.failure(
                    RXAdInfo(unitId),
                    mutableListOf(RXError.EMPTY_UNIT_ID)
                )
                return
            }
            (SdkNativeLoader::class.java.newInstance() as RXSdkAd).loadNative(
                context, unitId, adCount, appid, adListener
            )
        } catch (e: Throwable) {
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    mutableListOf(RXError.AD_MISSING_AD_LIBRARY)
                )
            }
        }
    }

    /**
     * Delegates with appid 0.0.
     */
    override fun loadNative(
        context: Context,
        unitId: String,
        adCount: Int,
        adListener: RXSdkAd.RXNativeAdListener
    ) {
        loadNative(context, unitId, adCount, 0.0, adListener)
    }
    /**
     * 加载原生icon广告
     */
    override fun loadNativeIcon(
        unitId: String,
        adListener: RXSdkAd.RXNativeIconAdListener
    ) {
        // Native icon uses the single-error listener shape, unlike loadNative.
        try {
            // 检查unitId是否为空，若为空则不加载
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.EMPTY_UNIT_ID
                )
                return
            }
            (SdkNativeIconLoader::class.java.newInstance() as RXSdkAd).loadNativeIcon(
                unitId,
                adListener
            )
        } catch (e: Throwable) {
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.AD_MISSING_AD_LIBRARY
                )
            }
        }
    }
    /**
     * 加载OW flowIcon广告
     */

    override fun loadOWFlowIcon(
        unitId: String,
        adListener: RXSdkAd.RXOWFlowIconAdListener
    ) {
        // Resolves a different loader class than loadFlowIcon, so a missing-library failure here
        // says nothing about the regular flow-icon format.
        try {
            // 检查unitId是否为空，若为空则不加载
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.EMPTY_UNIT_ID
                )
                return
            }
            (SdkOWFlowIconLoader::class.java.newInstance() as RXSdkAd).loadOWFlowIcon(
                unitId,
                adListener
            )
        } catch (e: Throwable) {
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.AD_MISSING_AD_LIBRARY
                )
            }
        }
    }

    override fun loadOWNative(
        context: Context,
        unitId: String,
        adCount: Int,
        adListener: RXSdkAd.RXOWNativeAdListener
    ) {
        // Errors are wrapped in a list as in loadNative, but this call has no appid parameter and
        // no shorter overload.
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    mutableListOf(RXError.EMPTY_UNIT_ID)
                )
                return
            }
            (SdkOWNativeLoader::class.java.newInstance() as RXSdkAd).loadOWNative(
                context, unitId, adCount, adListener
            )
        } catch (e: Throwable) {
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    mutableListOf(RXError.AD_MISSING_AD_LIBRARY)
                )
            }
        }
    }

    /**
     * Only the unit ID and listener reach the OW native-icon loader.
     */
    override fun loadOWNativeIcon(
        unitId: String,
        adListener: RXSdkAd.RXOWNativeIconAdListener
    ) {
        try {
            // 检查unitId是否为空，若为空则不加载
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.EMPTY_UNIT_ID
                )
                return
            }
            (SdkOWNativeIconLoader::class.java.newInstance() as RXSdkAd).loadOWNativeIcon(
                unitId,
                adListener
            )

        } catch (e: Throwable) {
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.AD_MISSING_AD_LIBRARY
                )
            }
        }
    }

    override fun loadRewardVideo(
        unitId: String,
        appid: Double,
        adListener: RXSdkAd.RXRewardVideoAdListener
    ) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.EMPTY_UNIT_ID
                )
                return
            }
            (SdkRewardVideoLoader::class.java.newInstance() as RXSdkAd).loadRewardVideo(
                unitId, appid, adListener
            )
        } catch (e: Throwable) {
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.AD_MISSING_AD_LIBRARY
                )
            }
        }
    }

    /**
     * Delegates with appid 0.0.
     */
    override fun loadRewardVideo(
        unitId: String,
        adListener: RXSdkAd.RXRewardVideoAdListener
    ) {
        loadRewardVideo(unitId, 0.0, adListener)
    }
    /**
     * 加载开屏广告
     */
    override fun loadSplash(
        unitId: String,
        screenOrientation: Int,
        appid: Double,
        adListener: RXSdkAd.RXSplashAdListener
    ) {
        // screenOrientation is passed through as an Int without validation; only unitId is checked
        // before the splash loader is created.
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.EMPTY_UNIT_ID
                )
                return
            }
            (SdkSplashLoader::class.java.newInstance() as RXSdkAd).loadSplash(
                unitId, screenOrientation,appid, adListener
            )
        } catch (e: Throwable) {
            handleLoadFailure(e) {
                adListener.failure(
                    RXAdInfo(unitId),
                    RXError.AD_MISSING_AD_LIBRARY
                )
            }
        }
    }

    /**
     * Keeps the caller's orientation and fills appid with 0.0 before delegating.
     */
    override fun loadSplash(
        unitId: String,
        screenOrientation: Int,
        adListener: RXSdkAd.RXSplashAdListener
    ) {
        loadSplash(unitId, screenOrientation, 0.0,adListener)
    }


}
