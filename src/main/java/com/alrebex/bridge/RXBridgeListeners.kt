package com.alrebex.bridge

/*
 * The listeners that the Unity game hands to RXSDKBridge and RXSDKOWBridge: each event comes with the ad's info as
 * the JSON of RXAdInfo.getAdInfoString() and, for a failure, the error's message.
 */

interface RXBridgeInitListener {
    fun onSDKInitSuccess()
    fun onSDKInitFailure(msg: String)
}

interface RXBridgeSplashListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun timeout(adInfo: String)
    fun onShowSuccess(adInfo: String)
    fun onShowFailure(adInfo: String, msg: String)
    fun onClick(adInfo: String)
    fun onDismiss(adInfo: String)
}

interface RXBridgeBannerListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onRenderSuccess()
    fun onRenderFail(adInfo: String, msg: String)
    fun onAdShow(adInfo: String)
    fun onAdClose(adInfo: String)
    fun onAdClick(adInfo: String)
}

interface RXBridgeNativeListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onRenderSuccess()
    fun onRenderFail(adInfo: String, msg: String)
    fun onAdShow(adInfo: String)
    fun onAdClose(adInfo: String)
    fun onAdClick(adInfo: String)
}

interface RXBridgeFlowIconListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onCreated(adInfo: String)
    fun onCreateError(adInfo: String, msg: String)
    fun onShow(adInfo: String)
    fun onShowFailure(adInfo: String, msg: String)
    fun onDismiss(adInfo: String)
    fun onClick(adInfo: String)
    fun onRewarded(adInfo: String)
    fun onHide(adInfo: String)
}

interface RXBridgeNativeIconListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onClosed(adInfo: String)
    fun onAdShowSuccess(adInfo: String)
    fun onAdShowFailure(adInfo: String, msg: String)
    fun onRewarded(adInfo: String)
    fun onRefresh(adInfo: String, msg: String)
}

interface RXBridgeInterstitialListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onAdShow(adInfo: String)
    fun onAdShowFail(adInfo: String, msg: String)
    fun onAdClose(adInfo: String)
    fun onAdClick(adInfo: String)
}

interface RXBridgeRewardVideoListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onAdShow(adInfo: String)
    fun onAdShowFail(adInfo: String, msg: String)
    fun onRewarded(adInfo: String)
    fun onAdClose(adInfo: String)
    fun onAdClick(adInfo: String)
}

interface RXBridgeOWNativeListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onRenderSuccess()
    fun onRenderFail(adInfo: String, msg: String)
    fun onAdShow(adInfo: String)
    fun onAdClick(adInfo: String)
    fun onAdClose(adInfo: String)
}

interface RXBridgeOWFlowIconListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onCreated(adInfo: String)
    fun onCreateError(adInfo: String, msg: String)
    fun onShow(adInfo: String)
    fun onShowFailure(adInfo: String, msg: String)
    fun onClick(adInfo: String)
    fun onHide(adInfo: String)
    fun onDismiss(adInfo: String)
}

interface RXBridgeOWNativeIconListener {
    fun success(adInfo: String)
    fun failure(adInfo: String, msg: String)
    fun onAdShowSuccess(adInfo: String)
}
