package com.alrebex.out;

import android.content.Context;

import com.alrebex.RXError;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.out.flowicon.RXFlowIconAd;
import com.alrebex.out.interstitial.RXInterstitialAd;
import com.alrebex.out.nativead.RXNativeAd;
import com.alrebex.out.nativeicon.RXNativeIconAd;
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd;
import com.alrebex.out.ow.nativead.RXOWNativeAd;
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.out.splash.RXSplashAd;

import java.util.List;

/**
 * The SDK's ad formats, from RXSDK.createRXSdkAd(): each load answers its listener with the ad or the error.
 */
public interface RXSdkAd {

    void loadBanner(Context context, String unitId, double bidFloor, RXBannerAdListener adListener);

    void loadBanner(Context context, String unitId, RXBannerAdListener adListener);

    void loadFlowIcon(String unitId, RXFlowIconAdListener adListener);

    void loadInterstitial(String unitId, double bidFloor, RXInterstitialAdListener adListener);

    void loadInterstitial(String unitId, RXInterstitialAdListener adListener);

    void loadNative(Context context, String unitId, int adCount, double bidFloor, RXNativeAdListener adListener);

    void loadNative(Context context, String unitId, int adCount, RXNativeAdListener adListener);

    void loadNativeIcon(String unitId, RXNativeIconAdListener adListener);

    void loadOWFlowIcon(String unitId, RXOWFlowIconAdListener adListener);

    void loadOWNative(Context context, String unitId, int adCount, RXOWNativeAdListener adListener);

    void loadOWNativeIcon(String unitId, RXOWNativeIconAdListener adListener);

    void loadRewardVideo(String unitId, double bidFloor, RXRewardVideoAdListener adListener);

    void loadRewardVideo(String unitId, RXRewardVideoAdListener adListener);

    void loadSplash(String unitId, int orientation, double bidFloor, RXSplashAdListener adListener);

    void loadSplash(String unitId, int orientation, RXSplashAdListener adListener);

    interface RXBannerAdListener {
        void success(RXAdInfo adInfo, RXBannerAd bannerAd);

        void failure(RXAdInfo adInfo, RXError error);
    }

    interface RXFlowIconAdListener {
        void success(RXAdInfo adInfo, RXFlowIconAd flowIconAd);

        void failure(RXAdInfo adInfo, RXError error);
    }

    interface RXInterstitialAdListener {
        void success(RXAdInfo adInfo, RXInterstitialAd interstitialAd);

        void failure(RXAdInfo adInfo, RXError error);
    }

    interface RXNativeAdListener {
        void success(RXAdInfo adInfo, List<? extends RXNativeAd> nativeAds);

        void failure(RXAdInfo adInfo, List<RXError> errors);
    }

    interface RXNativeIconAdListener {
        void success(RXAdInfo adInfo, RXNativeIconAd nativeIconAd);

        void failure(RXAdInfo adInfo, RXError error);
    }

    interface RXOWFlowIconAdListener {
        void success(RXAdInfo adInfo, RXOWFlowIconAd flowIconAd);

        void failure(RXAdInfo adInfo, RXError error);
    }

    interface RXOWNativeAdListener {
        void success(RXAdInfo adInfo, List<? extends RXOWNativeAd> nativeAds);

        void failure(RXAdInfo adInfo, List<RXError> errors);
    }

    interface RXOWNativeIconAdListener {
        void success(RXAdInfo adInfo, RXOWNativeIcon nativeIcon);

        void failure(RXAdInfo adInfo, RXError error);
    }

    interface RXRewardVideoAdListener {
        void success(RXAdInfo adInfo, RXRewardVideoAd rewardVideoAd);

        void failure(RXAdInfo adInfo, RXError error);
    }

    interface RXSplashAdListener {
        void success(RXAdInfo adInfo, RXSplashAd splashAd);

        void failure(RXAdInfo adInfo, RXError error);

        void timeout(RXAdInfo adInfo);
    }
}
