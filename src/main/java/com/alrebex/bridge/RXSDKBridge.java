/*
 * Exposes the ad SDK to a Unity game through static methods keyed by ad unit id. The set…Listener
 * methods register bridge listeners per unit. The load methods fetch ads through the SDK and store
 * each loaded ad in a per-type map. The show methods take the stored ad, attach forwarding
 * listeners and display it. Each forwarding callback turns SDK info and error objects into strings
 * for the bridge listener registered for that unit, and does nothing when none is registered.
 * Banner and native ads sit in FrameLayouts laid over the first child of the activity's content
 * view. Container placement, clearing and removal are posted to a main-looper Handler.
 */
package com.alrebex.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrebex.AppContext;
import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXGameListener;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.out.banner.RXBannerEventListener;
import com.alrebex.out.flowicon.FlowConfig;
import com.alrebex.out.flowicon.RXFlowIconAd;
import com.alrebex.out.flowicon.RXFlowIconEventListener;
import com.alrebex.out.interstitial.RXInterstitialAd;
import com.alrebex.out.interstitial.RXInterstitialEventListener;
import com.alrebex.out.nativead.RXNativeAd;
import com.alrebex.out.nativead.RXNativeEventListener;
import com.alrebex.out.nativeicon.RXNativeIconAd;
import com.alrebex.out.nativeicon.RXNativeIconEventListener;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.out.reward.RXRewardVideoEventListener;
import com.alrebex.out.splash.RXSplashAd;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class RXSDKBridge {

    /**
     * Holds the native ad view. prepareNativeContainer creates it once and reuses it.
     * removeNativeContainer detaches it, but this class never sets it back to null, so
     * destroyNative posts a removal on every call after the first native show.
     */
    @SuppressLint("StaticFieldLeak")
    private static FrameLayout nativeContainer;
    /**
     * Created only by placeBannerContainer and never reset to null here. The first banner show
     * therefore fixes its size and position, and later shows reuse that same container whatever
     * width, height or gravity they pass.
     */
    @SuppressLint("StaticFieldLeak")
    private static FrameLayout bannerContainer;

    private final static String TAG = "RXSDKBridge";

    /**
     * Loaded ads keyed by unit id, filled by the load success callbacks. A second successful load
     * for the same unit replaces the stored ad. ConcurrentHashMap rejects null keys, so a null
     * unitId makes get or put throw NullPointerException.
     */
    private static final Map<String, RXSplashAd> splashAds = new ConcurrentHashMap<>();
    private static final Map<String, RXFlowIconAd> flowIconAds = new ConcurrentHashMap<>();
    private static final Map<String, RXNativeIconAd> nativeIconAds = new ConcurrentHashMap<>();
    private static final Map<String, RXRewardVideoAd> rewardVideoAds = new ConcurrentHashMap<>();
    /**
     * Interstitial and reward video entries are removed once the ad shows or fails to show. A
     * fresh load is then needed before the matching isReady method returns true again.
     */
    private static final Map<String, RXInterstitialAd> interstitialAds = new ConcurrentHashMap<>();

    /**
     * Bridge listeners keyed by unit id. Each load or show reads its listener once and captures it
     * in the callbacks it creates, so a listener replaced later reaches only loads and shows
     * started after the replacement.
     */
    private static final Map<String, RXBridgeSplashListener> splashListeners = new ConcurrentHashMap<>();
    private static final Map<String, RXBridgeBannerListener> bannerListeners = new ConcurrentHashMap<>();
    private static final Map<String, RXBridgeNativeListener> nativeListeners = new ConcurrentHashMap<>();
    private static final Map<String, RXBridgeFlowIconListener> flowIconListeners = new ConcurrentHashMap<>();
    private static final Map<String, RXBridgeNativeIconListener> nativeIconListeners = new ConcurrentHashMap<>();
    private static final Map<String, RXBridgeRewardVideoListener> rewardVideoListeners = new ConcurrentHashMap<>();
    private static final Map<String, RXBridgeInterstitialListener> interstitialListeners = new ConcurrentHashMap<>();
    /**
     * One game listener per unit id, shared by banner, native, flow icon, native icon,
     * interstitial and reward video ads of that unit.
     */
    private static final Map<String, RXGameListener> gameListeners = new ConcurrentHashMap<>();

    /**
     * Created lazily by getSdkAd and shared by the flow icon, interstitial, native icon, reward
     * video and splash loads. Banner and native loads create a new SDK ad object on every call
     * instead.
     */
    private static RXSdkAd sdkAd = null;

    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread whatever thread
     * calls the bridge or delivers an SDK callback.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The pending banner reload. showBanner rebuilds it with its own arguments, the banner
     * callbacks post it with a refreshTime delay, and onAdClose cancels it.
     */
    private static Runnable bannerRefreshTask = null;

    /**
     * Returns null when no splash ad has loaded for the unit.
     */
    public static RXSplashAd getSplashAd(String unitId) {
        return splashAds.get(unitId);
    }

    /**
     * Returns the live map itself, not a copy, so puts and removes by a caller change what the
     * show and isReady methods find. The other map getters behave the same way.
     */
    public static Map getRewardVideoAds() {
        return rewardVideoAds;
    }

    /**
     * Acts only while no banner container exists. The activity is looked up on the calling thread
     * and placement is posted. With no activity it returns silently; the banner still loads, but
     * onRenderSuccess then skips addView because the container is still null.
     */
    private static void showBannerContainer(int width, int height, int gravity) {
        if (bannerContainer == null) {
            Activity currentActivity = getActivity();
            if (currentActivity == null) {
                return;
            }
            mainHandler.post(()->{
                placeBannerContainer(currentActivity, width, height, gravity);
            });
        }
    }

    /**
     * Public entry for placing the native container at x, y with the given size; it removes any
     * previous native container first.
     */
    public static void showNativeContainer(int width, int height, int x,int y) {
        prepareNativeContainer(width, height, x, y);
    }

    /**
     * Treats the first child of the content view as the game's root layout, and the cast fails if
     * that child is not a ViewGroup. Example with root 1080x2340 and banner 720x180: x =
     * (1080-720)/2 = 180 and y = 2340-180 = 2160 (bottom), or y = 0 when gravity is 0. The root's
     * size is read when the posted runnable runs, not when showBanner was called.
     */
    private static void placeBannerContainer(Activity currentActivity, int width, int height, int gravity) {
        ViewGroup content = currentActivity.findViewById(android.R.id.content);
        ViewGroup mainFrameLayout = (ViewGroup) content.getChildAt(0);
        bannerContainer = new FrameLayout(AppContext.getInstance().getContext());
        float bannerX = (mainFrameLayout.getWidth() - width)/2f;
        float bannerY = mainFrameLayout.getHeight() - height;
        // gravity 0 pins the banner to the top, anything else to the bottom
        if(gravity == 0) {
            bannerY = 0f;
        }
        bannerContainer.setX(bannerX);
        bannerContainer.setY(bannerY);
        mainFrameLayout.addView(bannerContainer, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * Parameters come in x, y, width, height order, unlike the public width, height, x, y order;
     * prepareNativeContainer maps between them. addView needs nativeContainer to have no parent.
     * The removal that destroyNative posted earlier runs first because the handler runs posts in
     * order.
     */
    private static void placeNativeContainer(Activity currentActivity, int x, int y, int width, int height) {
        ViewGroup content = currentActivity.findViewById(android.R.id.content);
        ViewGroup mainFrameLayout = (ViewGroup) content.getChildAt(0);
        nativeContainer.setX(x);
        nativeContainer.setY(y);
        mainFrameLayout.addView(nativeContainer, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * Runs as bannerRefreshTask on the main thread. The clear is posted, so it runs after this
     * task finishes and before the new banner's render, which is posted only once its load
     * succeeds. If no container was ever made, nothing reloads and the refresh chain ends.
     */
    private static void refreshBanner(String unitId, int width, int height, int gravity, long refreshTime) {
        if (bannerContainer != null) {
            mainHandler.post(RXSDKBridge::clearBannerContainer);
            showBanner(unitId, width, height, gravity, refreshTime);
        }
    }

    /**
     * Each call creates a new SDK ad object and captures the unit's bridge listener at call time.
     * Every refresh goes through here, and failures schedule a retry through bannerRefreshTask.
     */
    private static void loadBanner2(String unitId, long refreshTime) {
        final RXBridgeBannerListener adListener = bannerListeners.get(unitId);
        RXSDK.INSTANCE.createRXSdkAd().loadBanner(AppContext.getInstance().getContext(), unitId, 0.0, new RXSdkAd.RXBannerAdListener() {
            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                // Reads bannerRefreshTask when the callback fires, so it posts whichever task
                // showBanner set last. postDelayed takes milliseconds, so a refreshTime of 30000
                // retries after 30 seconds.
                mainHandler.postDelayed(bannerRefreshTask, refreshTime);

                if (adListener != null) {
                    // The failure reaches the bridge as two strings: the info string and the error
                    // message.
                    adListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }

            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull RXBannerAd bannerAd) {
                // The event listener is attached before the render is posted below, so render
                // events come back to it.
                bannerAd.setRXBannerListener(new RXBannerEventListener() {
                    @Override
                    public void onRenderSuccess(@NonNull View view) {
                        // Adds the view directly without posting. Views from earlier banners stay
                        // in the container until refreshBanner or clearBannerViews clears them.
                        if (bannerContainer != null) {
                            bannerContainer.addView(view);
                        }

                        if (adListener != null) {
                            adListener.onRenderSuccess();
                        }
                    }

                    @Override
                    public void onRenderFail(@NonNull RXAdInfo eventInfo, @NonNull RXError error) {
                        error.getMsg();
                        // A render failure schedules a reload after refreshTime, just like a load
                        // failure.
                        mainHandler.postDelayed(bannerRefreshTask, refreshTime);

                        if (adListener != null) {
                            // Every event forwards the adInfo from the load, not the eventInfo the
                            // event carries.
                            adListener.onRenderFail(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onAdShow(@NonNull RXAdInfo eventInfo) {
                        // Each show schedules the next reload, so a displayed banner is swapped
                        // out every refreshTime milliseconds until it is closed.
                        mainHandler.postDelayed(bannerRefreshTask, refreshTime);

                        if (adListener != null) {
                            adListener.onAdShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClose(@NonNull RXAdInfo eventInfo) {
                        // Cancelling here stops reloads for a closed banner. The container and its
                        // views stay in place.
                        mainHandler.removeCallbacks(bannerRefreshTask);
                        if (adListener != null) {
                            adListener.onAdClose(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClick(@NonNull RXAdInfo eventInfo) {
                        if (adListener != null) {
                            adListener.onAdClick(adInfo.getAdInfoString());
                        }
                    }
                });

                // Looked up when the load succeeds, unlike adListener, which was captured when the
                // load started.
                RXGameListener listener = gameListeners.get(unitId);
                bannerAd.setRXGameListener(new BannerGameListenerWrapper(listener));

                if (adListener != null) {
                    // Success is reported before the render is queued, so the bridge sees success
                    // before onRenderSuccess or onRenderFail.
                    adListener.success(adInfo.getAdInfoString());
                }

                // The render runs on the main thread. The container placement was posted before
                // the load began, so it runs before this.
                mainHandler.post(()->bannerAd.render());
            }
        });
    }

    public static RXBridgeSplashListener getSplashListener(String unitId) {
        return splashListeners.get(unitId);
    }

    /**
     * Load success callbacks write through these getters, so they hit the same map the show
     * methods read.
     */
    public static Map getSplashAds() {
        return splashAds;
    }

    /**
     * destroyNative queues removal of the old container, then placement is queued. Both go through
     * mainHandler, so removal always runs first. Without an activity the old container is still
     * removed but nothing new is placed.
     */
    private static void prepareNativeContainer(int width, int height, int x, int y) {
        destroyNative();

        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return;
        }

        if (nativeContainer == null) {
            // Created on the calling thread, here the SDK success callback, and reused for every
            // later native show.
            nativeContainer = new FrameLayout(AppContext.getInstance().getContext());
        }
        mainHandler.post(()-> placeNativeContainer(currentActivity, x, y, width, height));
    }

    public static Map getFlowIconAds() {
        return flowIconAds;
    }

    /**
     * Does nothing if no icon ad is loaded for the unit. Otherwise it replaces the icon's event
     * and game listeners with forwarders built from the currently registered listeners, then
     * triggers the click. This is the only place that attaches those listeners to the icon ad.
     */
    public static void callNativeIconClick(String unitId) {
        final RXBridgeNativeIconListener iconListener = nativeIconListeners.get(unitId);
        RXNativeIconAd nativeIconAd = nativeIconAds.get(unitId);
        if (nativeIconAd == null) {
            return;
        }
        nativeIconAd.setRXNativeIconListener(new RXNativeIconEventListener() {
            @Override
            public void onClosed(@NonNull RXAdInfo adInfo) {
                if (iconListener != null) {
                    iconListener.onClosed(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onAdShowSuccess(@NonNull RXAdInfo adInfo) {
                if (iconListener != null) {
                    iconListener.onAdShowSuccess(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onAdShowFailure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                // Only the error message reaches the bridge listener.
                Objects.toString(error);
                if (iconListener != null) {
                    iconListener.onAdShowFailure(adInfo.getAdInfoString(), error.getMsg());
                }
            }

            @Override
            public void onRewarded(@NonNull RXAdInfo adInfo) {
                if (iconListener != null) {
                    iconListener.onRewarded(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onRefresh(@NonNull RXAdInfo adInfo, @NonNull String msg) {
                if (iconListener != null) {
                    iconListener.onRefresh(adInfo.getAdInfoString(), msg);
                }
            }
        });
        final RXGameListener gameListener = gameListeners.get(unitId);
        nativeIconAd.setRXGameListener(new RXGameListener() {
            @Override
            public void onGameShow(@NonNull RXAdInfo adInfo) {
                if (gameListener != null) {
                    gameListener.onGameShow(adInfo);
                }
            }
            @Override
            public void onGameStart(@NonNull RXAdInfo adInfo) {
                if (gameListener != null) {
                    gameListener.onGameStart(adInfo);
                }
            }
        });
        // The click runs after both listeners are attached, so events it raises are forwarded.
        nativeIconAd.click();
    }

    /**
     * Returns the task showBanner set most recently, or null before any banner was shown.
     */
    public static Runnable getBannerRefreshTask() {
        return bannerRefreshTask;
    }

    /**
     * The check is made on the calling thread, and the removal runs later on the main thread.
     */
    public static void destroyNative() {
        if (nativeContainer != null) {
            mainHandler.post(RXSDKBridge::removeNativeContainer);
        }
    }

    /**
     * Leaves the ad in flowIconAds, so later show calls for this unit still find it. hideFlowIcon
     * below does the same.
     */
    public static void dismissFlowIcon(String unitId) {
        RXFlowIconAd rxFlowIconAd = flowIconAds.get(unitId);
        if (rxFlowIconAd == null) {
            return;
        }
        rxFlowIconAd.dismiss();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    public static Map getGameListeners() {
        return gameListeners;
    }

    /**
     * Returns an empty string, not null, when no icon ad is loaded. Otherwise it returns whatever
     * the SDK ad reports.
     */
    public static String getNativeIconResource(String unitId) {
        RXNativeIconAd nativeIconAd = nativeIconAds.get(unitId);
        if (nativeIconAd == null) {
            return "";
        }
        return nativeIconAd.getIconResource();
    }

    public static FrameLayout getNativeContainer() {
        return nativeContainer;
    }

    public static void hideFlowIcon(String unitId) {
        RXFlowIconAd rxFlowIconAd = flowIconAds.get(unitId);
        if (rxFlowIconAd == null) {
            return;
        }
        rxFlowIconAd.hide();
    }

    public static Map getInterstitialAds() {
        return interstitialAds;
    }

    /**
     * Passes the SDK result to initListener, which must be non-null or the callback throws. A null
     * SDK error is replaced by fixed text so the bridge always gets a message string.
     */
    public static void init(String appId, final RXBridgeInitListener initListener) {
        RXSDK.INSTANCE.init(appId, new RXSDK.RXSDKInitListener() {
            @Override
            public void onSDKInitFailure(@Nullable RXError error) {
                String msg = error != null ? error.getMsg() : "init fail, no error msg";
                initListener.onSDKInitFailure(msg);
            }

            @Override
            public void onSDKInitSuccess() {
                initListener.onSDKInitSuccess();
            }
        });
    }

    /**
     * False when the unit was never loaded or its ad was removed after showing or failing to show.
     * Otherwise the SDK ad's own readiness decides.
     */
    public static boolean isInterstitialReady(String unitId) {
        RXInterstitialAd interstitialAd = interstitialAds.get(unitId);
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isReady();
    }

    public static boolean isRewardVideoReady(String unitId) {
        RXRewardVideoAd rewardVideoAd = rewardVideoAds.get(unitId);
        if (rewardVideoAd == null) {
            return false;
        }
        return rewardVideoAd.isReady();
    }

    /**
     * Splash ads are never removed from splashAds here, so after one load this depends only on the
     * SDK ad's isReady.
     */
    public static boolean isSplashReady(String unitId) {
        RXSplashAd splashAd = splashAds.get(unitId);
        if (splashAd == null) {
            return false;
        }
        return splashAd.isReady();
    }

    public static Map getNativeIconAds() {
        return nativeIconAds;
    }

    // Prefers Unity's current activity and falls back to the one tracked by the SDK
    private static Activity getActivity() {
        // Reads Unity's static field first. If that is null, or reading it throws, it falls back
        // to the activity tracked by AppContext. It returns null when both sources are empty.
        Activity currentActivity = null;
        try {
            currentActivity = UnityPlayer.currentActivity;
            if (currentActivity == null && AppContext.getInstance().getActivity() != null) {
                currentActivity = AppContext.getInstance().getActivity();
            }
        }catch (Exception e) {
            if (currentActivity == null && AppContext.getInstance().getActivity() != null) {
                currentActivity = AppContext.getInstance().getActivity();
            }
        }catch (Error error) {
            if (currentActivity == null && AppContext.getInstance().getActivity() != null) {
                currentActivity = AppContext.getInstance().getActivity();
            }
        }
        return currentActivity;
    }

    /**
     * Runs only when posted by destroyNative after its null check, and the field is never cleared
     * afterwards. The container is emptied and detached but kept, so prepareNativeContainer can
     * add it again.
     */
    private static void removeNativeContainer() {
        nativeContainer.removeAllViews();
        ViewGroup nativeViewParent = (ViewGroup) nativeContainer.getParent();
        if (nativeViewParent != null) {
            nativeViewParent.removeView(nativeContainer);
        }
    }

    /**
     * The loaded ad is stored under unitId, replacing any earlier one, and then success is
     * reported. A later show call uses the stored ad. Failure stores nothing and only forwards the
     * message.
     */
    public static void loadFlowIcon(final String unitId) {
        final RXBridgeFlowIconListener flowIconListener = flowIconListeners.get(unitId);
        getSdkAd().loadFlowIcon(unitId, new RXSdkAd.RXFlowIconAdListener() {
            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull RXFlowIconAd rxFlowIconAd) {
                getFlowIconAds().put(unitId, rxFlowIconAd);
                if (flowIconListener != null) {
                    flowIconListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (flowIconListener != null) {
                    flowIconListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }

    /**
     * Same load pattern as flow icons, through the shared SDK ad object. An ad stored here stays
     * until showInterstitial's show or show-fail callback removes it.
     */
    public static void loadInterstitial(final String unitId) {
        final RXBridgeInterstitialListener interstitialListener = interstitialListeners.get(unitId);
        getSdkAd().loadInterstitial(unitId, 0.0, new RXSdkAd.RXInterstitialAdListener() {
            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (interstitialListener != null) {
                    interstitialListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull RXInterstitialAd rxInterstitialAd) {
                getInterstitialAds().put(unitId, rxInterstitialAd);
                if (interstitialListener != null) {
                    interstitialListener.success(adInfo.getAdInfoString());
                }
            }
        });
    }

    /**
     * Stores the icon ad for callNativeIconClick, getNativeIconResource and
     * onNativeIconImpression, which all do nothing or return empty while no ad is stored.
     */
    public static void loadNativeIcon(final String unitId) {
        final RXBridgeNativeIconListener iconListener = nativeIconListeners.get(unitId);
        getSdkAd().loadNativeIcon(unitId, new RXSdkAd.RXNativeIconAdListener() {
            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull RXNativeIconAd iconAd) {
                getNativeIconAds().put(unitId, iconAd);
                if (iconListener != null) {
                    iconListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (iconListener != null) {
                    iconListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }

    /**
     * unitId is effectively final, which is why the anonymous listener can capture it even without
     * the final modifier.
     */
    public static void loadRewardVideo(String unitId) {
        final RXBridgeRewardVideoListener rewardVideoListener = rewardVideoListeners.get(unitId);
        getSdkAd().loadRewardVideo(unitId, 0.0, new RXSdkAd.RXRewardVideoAdListener() {
            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (rewardVideoListener != null) {
                    rewardVideoListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull RXRewardVideoAd rewardVideoAd) {
                getRewardVideoAds().put(unitId, rewardVideoAd);
                if (rewardVideoListener != null) {
                    rewardVideoListener.success(adInfo.getAdInfoString());
                }
            }
        });
    }

    /**
     * timeout is passed to the SDK unchanged. The timeout callback only notifies the bridge
     * listener and stores no ad, so isSplashReady stays false unless success also fires.
     */
    public static void loadSplash(final String unitId, int timeout) {
        final RXBridgeSplashListener splashListener = splashListeners.get(unitId);
        getSdkAd().loadSplash(unitId, timeout, 0.0, new RXSdkAd.RXSplashAdListener() {
            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (splashListener != null) {
                    splashListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }

            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull RXSplashAd rxSplashAd) {
                getSplashAds().put(unitId, rxSplashAd);
                if (splashListener != null) {
                    splashListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void timeout(@NonNull RXAdInfo adInfo) {
                if (splashListener != null) {
                    splashListener.timeout(adInfo.getAdInfoString());
                }
            }
        });
    }

    /**
     * Assumes bannerContainer is non-null. It is posted only after a null check, and the field is
     * never cleared.
     */
    private static void clearBannerContainer() {
        bannerContainer.removeAllViews();
    }

    /**
     * Synchronized, so threads that race on the first call still share one SDK ad object.
     */
    private synchronized static RXSdkAd getSdkAd() {
        if (sdkAd == null) {
            sdkAd = RXSDK.INSTANCE.createRXSdkAd();
        }
        return sdkAd;
    }

    /**
     * Removes the banner views but leaves the container attached and does not cancel
     * bannerRefreshTask. A pending refresh can therefore load a new banner into the same
     * container.
     */
    public static void clearBannerViews() {
        if (bannerContainer != null) {
            mainHandler.post(RXSDKBridge::clearBannerContainer);
        }
    }

    /**
     * Reports an impression to the loaded icon ad. It does nothing when no icon ad is stored for
     * the unit.
     */
    public static void onNativeIconImpression(String unitId) {
        RXNativeIconAd nativeIconAd = nativeIconAds.get(unitId);
        if (nativeIconAd != null) {
            nativeIconAd.onImpression();
        }
    }

    /**
     * Same as destroyNative.
     */
    public static void removeNativeViews() {
        destroyNative();
    }

    public static void setGDPR(boolean gdprAuth) {
        RXSDK.INSTANCE.setGDPRAuth(gdprAuth);
    }

    /**
     * The set…Listener methods only store the listener. Call them before the matching load or
     * show, since those read the map once at their start.
     */
    public static void setRXBannerListener(String unitId, RXBridgeBannerListener listener) {
        bannerListeners.put(unitId, listener);
    }

    public static void setRXFlowIconListener(String unitId, RXBridgeFlowIconListener listener) {
        flowIconListeners.put(unitId, listener);
    }

    public static void setRXGameListener(String unitId, RXGameListener gameListener) {
        gameListeners.put(unitId, gameListener);
    }

    public static void setRXInterstitialListener(String unitId, RXBridgeInterstitialListener listener) {
        interstitialListeners.put(unitId, listener);
    }

    public static void setRXNativeIconListener(String unitId, RXBridgeNativeIconListener listener) {
        nativeIconListeners.put(unitId, listener);
    }

    public static void setRXNativeListener(String unitId, RXBridgeNativeListener listener) {
        nativeListeners.put(unitId, listener);
    }

    public static void setRXRewardVideoListener(String unitId, RXBridgeRewardVideoListener listener) {
        rewardVideoListeners.put(unitId, listener);
    }

    public static void setRXSplashListener(String unitId, RXBridgeSplashListener listener) {
        splashListeners.put(unitId, listener);
    }

    /**
     * The order matters. The container is queued first, so it exists before the render posted by
     * loadBanner2. The old refresh task is cancelled before being replaced, so a reload from an
     * earlier call cannot fire later. The new task captures these arguments, and each reload
     * repeats them.
     */
    public static void showBanner(String unitId, int width, int height, int gravity, long refreshTime) {
        showBannerContainer(width, height, gravity);

        if (bannerRefreshTask != null) {
            mainHandler.removeCallbacks(bannerRefreshTask);
        }
        bannerRefreshTask = ()->{
            refreshBanner(unitId, width, height, gravity, refreshTime);
        };

        // The refreshTime passed here is used both for load-failure retries and for the refresh
        // after each show.
        loadBanner2(unitId,refreshTime);
    }

    /**
     * Returns silently if no flow icon ad is loaded. Otherwise it builds a draggable config whose
     * listeners forward to the bridge and game listeners read now. It sets the config, then shows
     * the icon in the current activity. With no activity the config is still set but nothing is
     * shown.
     */
    public static void showFlowIcon(String unitId, boolean matchStatusBar, int side, int flowPercent) {
        RXFlowIconAd rxFlowIconAd = flowIconAds.get(unitId);
        if (rxFlowIconAd == null) {
            return;
        }
        final RXBridgeFlowIconListener flowIconListener = flowIconListeners.get(unitId);
        final RXGameListener gameListener = gameListeners.get(unitId);
        FlowConfig.Builder builder = new FlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(matchStatusBar)
                .setFlowEventListener(new RXFlowIconEventListener() {
                    @Override
                    public void onCreated(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(@NonNull RXAdInfo adInfo, @NonNull RXError RXError) {
                        RXError.getMsg();
                        if (flowIconListener != null) {
                            flowIconListener.onCreateError(adInfo.getAdInfoString(), RXError.getMsg());
                        }
                    }

                    @Override
                    public void onShow(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(@NonNull RXAdInfo adInfo, @NonNull RXError RXError) {
                        RXError.getMsg();
                        if (flowIconListener != null) {
                            flowIconListener.onShowFailure(adInfo.getAdInfoString(), RXError.getMsg());
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onRewarded(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onRewarded(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onHide(adInfo.getAdInfoString());
                        }
                    }
                })
                .setRXGameListener(new RXGameListener() {
                    @Override
                    public void onGameShow(@NonNull RXAdInfo adInfo) {
                        if (gameListener != null) {
                            gameListener.onGameShow(adInfo);
                        }
                    }
                    @Override
                    public void onGameStart(@NonNull RXAdInfo adInfo) {
                        if (gameListener != null) {
                            gameListener.onGameStart(adInfo);
                        }
                    }
                });
        // Size is set only when both values are positive. For example, 1 and 20 are applied, while
        // 0 for either leaves the builder's default size.
        if (side > 0 && flowPercent > 0) {
            builder.setSize(side, flowPercent);
        }

        rxFlowIconAd.setFlowConfig(builder.build());

        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return;
        }

        rxFlowIconAd.show(currentActivity);
    }

    /**
     * Same as showFlowIcon, plus an absolute location when x and y are both non-negative. For
     * example, (-1, 100) keeps the default location while still applying size and listeners.
     */
    public static void showFlowIconWithLocation(String unitId, boolean matchStatusBar, int side, int flowPercent, int x, int y) {
        RXFlowIconAd rxFlowIconAd = flowIconAds.get(unitId);
        if (rxFlowIconAd == null) {
            return;
        }

        final RXBridgeFlowIconListener flowIconListener = flowIconListeners.get(unitId);
        final RXGameListener gameListener = gameListeners.get(unitId);
        FlowConfig.Builder builder = new FlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(matchStatusBar)
                .setFlowEventListener(new RXFlowIconEventListener() {
                    @Override
                    public void onCreated(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(@NonNull RXAdInfo adInfo, @NonNull RXError RXError) {
                        RXError.getMsg();
                        if (flowIconListener != null) {
                            flowIconListener.onCreateError(adInfo.getAdInfoString(), RXError.getMsg());
                        }
                    }

                    @Override
                    public void onShow(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(@NonNull RXAdInfo adInfo, @NonNull RXError RXError) {
                        RXError.getMsg();
                        if (flowIconListener != null) {
                            flowIconListener.onShowFailure(adInfo.getAdInfoString(), RXError.getMsg());
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onRewarded(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onRewarded(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onHide(adInfo.getAdInfoString());
                        }
                    }
                })
                .setRXGameListener(new RXGameListener() {
                    @Override
                    public void onGameShow(@NonNull RXAdInfo adInfo) {
                        if (gameListener != null) {
                            gameListener.onGameShow(adInfo);
                        }
                    }
                    @Override
                    public void onGameStart(@NonNull RXAdInfo adInfo) {
                        if (gameListener != null) {
                            gameListener.onGameStart(adInfo);
                        }
                    }
                });
        if (side > 0 && flowPercent > 0) {
            builder.setSize(side, flowPercent);
        }

        if (x >= 0 && y >= 0) {
            builder.setLocation(x, y);
        }

        rxFlowIconAd.setFlowConfig(builder.build());

        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return;
        }

        rxFlowIconAd.show(currentActivity);
    }

    /**
     * Same as showFlowIcon, plus a percent location applied only when both values lie in 0..100
     * inclusive. For example, (50, 120) skips the location entirely, while (0, 100) applies it.
     */
    public static void showFlowIconWithPercentLocation(String unitId, boolean matchStatusBar, int side, int flowPercent, int xPercent, int yPercent) {
        RXFlowIconAd rxFlowIconAd = flowIconAds.get(unitId);
        if (rxFlowIconAd == null) {
            return;
        }

        final RXBridgeFlowIconListener flowIconListener = flowIconListeners.get(unitId);
        final RXGameListener gameListener = gameListeners.get(unitId);
        FlowConfig.Builder builder = new FlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(matchStatusBar)
                .setFlowEventListener(new RXFlowIconEventListener() {
                    @Override
                    public void onCreated(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(@NonNull RXAdInfo adInfo, @NonNull RXError RXError) {
                        RXError.getMsg();
                        if (flowIconListener != null) {
                            flowIconListener.onCreateError(adInfo.getAdInfoString(), RXError.getMsg());
                        }
                    }

                    @Override
                    public void onShow(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(@NonNull RXAdInfo adInfo, @NonNull RXError RXError) {
                        RXError.getMsg();
                        if (flowIconListener != null) {
                            flowIconListener.onShowFailure(adInfo.getAdInfoString(), RXError.getMsg());
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onRewarded(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onRewarded(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(@NonNull RXAdInfo adInfo) {
                        if (flowIconListener != null) {
                            flowIconListener.onHide(adInfo.getAdInfoString());
                        }
                    }
                })
                .setRXGameListener(new RXGameListener() {
                    @Override
                    public void onGameShow(@NonNull RXAdInfo adInfo) {
                        if (gameListener != null) {
                            gameListener.onGameShow(adInfo);
                        }
                    }
                    @Override
                    public void onGameStart(@NonNull RXAdInfo adInfo) {
                        if (gameListener != null) {
                            gameListener.onGameStart(adInfo);
                        }
                    }
                });
        if (side > 0 && flowPercent > 0) {
            builder.setSize(side, flowPercent);
        }

        // Both percentages are checked together, so one value out of range drops both.
        if (xPercent >= 0 && xPercent <= 100 && yPercent >= 0 && yPercent <= 100) {
            builder.setPercentLocation(xPercent, yPercent);
        }

        rxFlowIconAd.setFlowConfig(builder.build());

        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return;
        }

        rxFlowIconAd.show(currentActivity);
    }

    /**
     * Attaches fresh forwarding listeners on each call, then shows only if the SDK ad reports
     * ready. If it is not ready, nothing is shown and no callback fires, and the ad stays in the
     * map for a later try.
     */
    public static void showInterstitial(String unitId) {
        RXInterstitialAd interstitialAd = interstitialAds.get(unitId);
        if (interstitialAd == null) {
            return;
        }
        final RXBridgeInterstitialListener interstitialListener = interstitialListeners.get(unitId);

        interstitialAd.setInterstitialEventListener(new RXInterstitialEventListener() {
            @Override
            public void onAdShow(@NonNull RXAdInfo adInfo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdShow(adInfo.getAdInfoString());
                }
                // Removing on show, and on show failure below, means each loaded interstitial is
                // used once; isInterstitialReady then returns false until the next load.
                getInterstitialAds().remove(unitId);
            }

            @Override
            public void onAdShowFail(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (interstitialListener != null) {
                    interstitialListener.onAdShowFail(adInfo.getAdInfoString(), error.getMsg());
                }
                getInterstitialAds().remove(unitId);
            }

            @Override
            public void onAdClose(@NonNull RXAdInfo adInfo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onAdClick(@NonNull RXAdInfo adInfo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClick(adInfo.getAdInfoString());
                }
            }
        });

        final RXGameListener gameListener = gameListeners.get(unitId);
        interstitialAd.setRXGameListener(new RXGameListener() {
            @Override
            public void onGameShow(@NonNull RXAdInfo adInfo) {
                if (gameListener != null) {
                    gameListener.onGameShow(adInfo);
                }
            }
            @Override
            public void onGameStart(@NonNull RXAdInfo adInfo) {
                if (gameListener != null) {
                    gameListener.onGameStart(adInfo);
                }
            }
        });

        if (interstitialAd.isReady()) {
            interstitialAd.show();
        }
    }

    /**
     * Loads and shows in one call, requesting one ad and using the first in the list. Failure
     * forwards the first error message, or an empty string when the error list is empty.
     */
    public static void showNative(String unitId, int width, int height, int x, int y) {
        final RXBridgeNativeListener nativeListener = nativeListeners.get(unitId);
        RXSDK.INSTANCE.createRXSdkAd().loadNative(AppContext.getInstance().getContext(), unitId, 1, 0.0, new RXSdkAd.RXNativeAdListener() {
            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull List<RXError> errors) {
                if (nativeListener != null) {
                    nativeListener.failure(adInfo.getAdInfoString(), errors.size() > 0 ? errors.get(0).getMsg() : "");
                }
            }

            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull List<? extends RXNativeAd> list) {
                // Queues removal of any previous native container and placement of the new one.
                // Both are posted before the render below, so the container is in place when the
                // view arrives.
                showNativeContainer(width, height, x, y);
                RXNativeAd nativeAd = list.get(0);
                nativeAd.setRXNativeListener(new RXNativeEventListener() {
                    @Override
                    public void onRenderSuccess(@NonNull View view) {
                        // The rendered view is wrapped in HostViewPoster and posted to the main
                        // thread, not added directly as banner views are.
                        mainHandler.post(new HostViewPoster(view));
                        if (nativeListener != null) {
                            nativeListener.onRenderSuccess();
                        }
                    }

                    @Override
                    public void onRenderFail(@NonNull RXAdInfo eventInfo, @NonNull RXError error) {
                        // Both a render failure and a close queue removal of the native container.
                        // The container object is kept for the next showNative.
                        destroyNative();
                        if (nativeListener != null) {
                            nativeListener.onRenderFail(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onAdShow(@NonNull RXAdInfo eventInfo) {
                        if (nativeListener != null) {
                            nativeListener.onAdShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClose(@NonNull RXAdInfo eventInfo) {
                        destroyNative();
                        if (nativeListener != null) {
                            nativeListener.onAdClose(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClick(@NonNull RXAdInfo eventInfo) {
                        if (nativeListener != null) {
                            nativeListener.onAdClick(adInfo.getAdInfoString());
                        }
                    }
                });

                final RXGameListener gameListener = gameListeners.get(unitId);
                nativeAd.setRXGameListener(new NativeGameListenerWrapper(gameListener));

                if (nativeListener != null) {
                    nativeListener.success(adInfo.getAdInfoString());
                }
                // Listeners are attached and success is reported before the render is queued on
                // the main thread.
                mainHandler.post(()->nativeAd.render());
            }
        });
    }

    /**
     * Works like showInterstitial. Listeners are attached on each call, the ad shows only when
     * ready, and it is removed from the map on show or show failure. onRewarded and onAdClose can
     * arrive after that removal and are still forwarded.
     */
    public static void showRewardVideo(String unitId) {
        final RXRewardVideoAd rewardVideoAd = rewardVideoAds.get(unitId);
        if (rewardVideoAd == null) {
            return;
        }
        final RXBridgeRewardVideoListener rewardVideoListener = rewardVideoListeners.get(unitId);

        rewardVideoAd.setRewardVideoEventListener(new RXRewardVideoEventListener() {
            @Override
            public void onAdShow(@NonNull RXAdInfo adInfo) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdShow(adInfo.getAdInfoString());
                }
                // Removed as soon as the video shows, so isRewardVideoReady becomes false during
                // playback.
                getRewardVideoAds().remove(unitId);
            }

            @Override
            public void onAdShowFail(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdShowFail(adInfo.getAdInfoString(), error.getMsg());
                }
                getRewardVideoAds().remove(unitId);
            }

            @Override
            public void onRewarded(@NonNull RXAdInfo adInfo) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewarded(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onAdClose(@NonNull RXAdInfo adInfo) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdClose(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onAdClick(@NonNull RXAdInfo adInfo) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdClick(adInfo.getAdInfoString());
                }
            }
        });

        final RXGameListener gameListener = gameListeners.get(unitId);
        rewardVideoAd.setRXGameListener(new RXGameListener() {
            @Override
            public void onGameShow(@NonNull RXAdInfo adInfo) {
                if (gameListener != null) {
                    gameListener.onGameShow(adInfo);
                }
            }
            @Override
            public void onGameStart(@NonNull RXAdInfo adInfo) {
                if (gameListener != null) {
                    gameListener.onGameStart(adInfo);
                }
            }
        });

        if (rewardVideoAd.isReady()) {
            rewardVideoAd.show();
        }
    }

    /**
     * Uses only the AppContext activity, not Unity's, and does nothing if there is none. It does
     * not check isSplashReady. It starts RXSplashBridgeActivity and passes the unit id in the
     * "unit_id" extra.
     */
    public static void showSplash(String unitId) {
        Activity currentActivity = AppContext.getInstance().getActivity();
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, RXSplashBridgeActivity.class);
            intent.putExtra("unit_id", unitId);
            currentActivity.startActivity(intent);
        }
    }

}
