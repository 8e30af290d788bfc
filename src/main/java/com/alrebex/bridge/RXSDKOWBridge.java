/*
 * Exposes offer-wall flow icons, native icons and native ads to a Unity host through static
 * methods keyed by ad id, forwarding SDK callbacks to bridge listeners as plain strings. Callers
 * register a listener with a set method and then load; the load looks the listener up once and, on
 * success, stores the ad in a per-id map that the show, hide, dismiss and click methods read.
 * Those methods return silently when no ad is stored for the id. Native ads instead load afresh on
 * each show and are drawn into one shared FrameLayout that is attached to the current activity and
 * detached through work posted, in order, to the main-thread handler.
 */
package com.alrebex.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrebex.AppContext;
import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.flowicon.OWFlowConfig;
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd;
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener;
import com.alrebex.out.ow.nativead.RXOWNativeAd;
import com.alrebex.out.ow.nativead.RXOWNativeEventListener;
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon;
import com.alrebex.out.ow.nativeicon.RXOWNativeIconEventListener;
import com.alrebex.ow.api.RXWallApi;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class RXSDKOWBridge {
    private static final String TAG = "RXSDKBridge";

    /**
     * Main-looper handler; container attach, detach and native render are posted to it, so they
     * run on the UI thread in the order posted.
     */
    private final static Handler mainHandler;
    /**
     * Loaded flow icon ads by ad id, filled only by a successful loadOWFlowIcon and read by the
     * show, hide and dismiss methods; a later load for the same id replaces the entry.
     */
    private final static Map<String, RXOWFlowIconAd> flowIconAds;
    /**
     * Loaded native icons by ad id, filled by loadOWNativeIcon and read by getOWNativeIconResource
     * and callOWNativeIconClick.
     */
    private final static Map<String, RXOWNativeIcon> nativeIcons;
    /**
     * Bridge listeners by ad id, one map per ad kind; each is read when a load, show or click
     * starts, so a listener must be set before that call to receive its events.
     */
    private final static Map<String, RXBridgeOWNativeListener> nativeListeners;
    private final static Map<String, RXBridgeOWFlowIconListener> flowIconListeners;
    private final static Map<String, RXBridgeOWNativeIconListener> nativeIconListeners;

    /**
     * One shared container for native ads, created on the first prepareContainer call that finds
     * an activity and reused after that; until then it is null, which ContainerViewPoster and
     * destroyOWNative check for.
     */
    @SuppressLint("StaticFieldLeak")
    private static FrameLayout container;

    private static RXSdkAd sdkAd = null;

    /**
     * Lazily creates one shared RXSdkAd, synchronized so two first calls cannot create two
     * instances; flow and native icon loads use it, while showOWNative creates its own on every
     * call.
     */
    private static synchronized RXSdkAd getSdkAd() {
        if (sdkAd == null) {
            sdkAd = RXSDK.INSTANCE.createRXSdkAd();
        }
        return sdkAd;
    }

    static {
        // Concurrent maps let SDK callbacks store ads while callers read them; they reject null
        // keys and values, so a null ad id, or a null listener passed to a set method, throws
        // NullPointerException.
        flowIconAds = new ConcurrentHashMap<>();
        nativeIcons = new ConcurrentHashMap<>();
        nativeListeners = new ConcurrentHashMap<>();
        flowIconListeners = new ConcurrentHashMap<>();
        nativeIconListeners = new ConcurrentHashMap<>();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void showNativeContainer(int width, int height, int pixelsX, int pixelsY) {
        prepareContainer(width, height, pixelsX, pixelsY);
    }

    /**
     * Places the shared container at pixelsX, pixelsY inside the activity's first content child
     * with the given layout size, after first queueing removal of any earlier placement.
     */
    private static void prepareContainer(int width, int height, int pixelsX, int pixelsY) {
        // Queued before the attach below on the same handler, so the detach runs first and the
        // container has no parent when re-added; adding a view that already has a parent throws
        // IllegalStateException.
        destroyOWNative();
        Activity activity = findActivity();
        // With no activity nothing is attached, though the detach above is still queued.
        if (activity == null) {
            return;
        }
        if (container == null) {
            // Created once and kept; later calls only clear, move, resize and re-attach the same
            // instance.
            container = new FrameLayout(AppContext.getInstance().getContext());
        }
        mainHandler.post(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The content view's first child is used as the parent, and the cast requires it to be
            // a ViewGroup.
            ViewGroup uFL = (ViewGroup) content.getChildAt(0);

            // Offsets are in pixels in the parent's coordinates, e.g. 40 and 300 put the
            // container's top-left corner 40 px right and 300 px down.
            container.setX(pixelsX);
            container.setY(pixelsY);

            // Width and height become layout params, so -1 means match parent and -2 wrap content.
            uFL.addView(container, new ViewGroup.LayoutParams(width, height));
        });
    }

    /**
     * Prefers the Unity player's current activity and falls back to the AppContext activity; it
     * can return null, and each caller then skips attaching or showing.
     */
    private static Activity findActivity() {
        Activity activity = null;
        // Catching Error as well as Exception means that a failure to reach UnityPlayer at all,
        // such as its class failing to load, still ends in the AppContext fallback.
        try {
            activity = UnityPlayer.currentActivity;
            if (activity == null && AppContext.getInstance().getActivity() != null) {
                activity = AppContext.getInstance().getActivity();
            }
        } catch (Exception e) {
            if (activity == null && AppContext.getInstance().getActivity() != null) {
                activity = AppContext.getInstance().getActivity();
            }
        } catch (Error error) {
            if (activity == null && AppContext.getInstance().getActivity() != null) {
                activity = AppContext.getInstance().getActivity();
            }
        }
        return activity;
    }

    public static FrameLayout getContainer() {
        return container;
    }

    /**
     * Only queues the detach; the container stays non-null and is reused by the next
     * prepareContainer, and before the first container exists nothing happens.
     */
    public static void destroyOWNative() {
        if (container != null) {
            mainHandler.post(RXSDKOWBridge::detachContainer);
        }
    }

    private static void detachContainer() {
        // Removing the children first drops the previous ad view, so the next render does not
        // stack on top of it.
        container.removeAllViews();

        // The container may already be detached, e.g. after onAdClose detached it and a later
        // showOWNative queues another detach, so the parent is checked first.
        ViewGroup owParent = (ViewGroup) container.getParent();
        if (owParent != null) {
            owParent.removeView(container);
        }
    }

    /**
     * Does exactly what destroyOWNative does.
     */
    public static void removeContainer() {
        destroyOWNative();
    }

    /**
     * Replaces any listener for the id; loads and shows already started keep the listener they
     * looked up.
     */
    public static void setRXOWFlowIconListener(String adId, RXBridgeOWFlowIconListener listener) {
        flowIconListeners.put(adId, listener);
    }

    /**
     * Returns the live map itself, typed raw, not a copy.
     */
    public static Map getFlowIconAds() {
        return flowIconAds;
    }

    /**
     * Loads through the shared RXSdkAd; the result reaches the listener registered for the id at
     * this moment, and a successful ad is stored for the show methods.
     */
    public static void loadOWFlowIcon(String adId) {
        RXBridgeOWFlowIconListener owFlowIconListener = flowIconListeners.get(adId);
        getSdkAd().loadOWFlowIcon(adId,new RXSdkAd.RXOWFlowIconAdListener() {
            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull final RXOWFlowIconAd owFlowIconAd) {
                // Stored before the listener is told, so a show call made from the success
                // callback finds the ad.
                flowIconAds.put(adId, owFlowIconAd);
                if (owFlowIconListener != null) {
                    owFlowIconListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (owFlowIconListener != null) {
                    owFlowIconListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }

    /**
     * No-op for an id that was never loaded successfully.
     */
    public static void hideOWFlowIcon(String adId) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(adId);
        if (flowIconAd == null) return;
        flowIconAd.hide();
    }

    /**
     * The entry stays in flowIconAds after dismiss; only a new load for the id replaces it.
     */
    public static void dismissOWFlowIcon(String adId) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(adId);
        if (flowIconAd == null) return;
        flowIconAd.dismiss();
    }

    /**
     * Configures and shows a stored flow icon with dragging enabled, forwarding each SDK event to
     * the id's bridge listener with RXAdInfo turned into its info string and each error into its
     * message.
     */
    public static void showOWFlowIcon(String adId, boolean immersionStatusBar, int width, int height) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(adId);
        if (flowIconAd == null) return;

        // Looked up now and captured by the event listener, so setting another bridge listener
        // later does not reach this icon's events.
        RXBridgeOWFlowIconListener iconListener = flowIconListeners.get(adId);
        OWFlowConfig.Builder builder = new OWFlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(immersionStatusBar)
                .setOWFlowEventListener(new RXOWFlowIconEventListener() {
                    @Override
                    public void onCreated(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                        error.getMsg();
                        if (iconListener != null) {
                            iconListener.onCreateError(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onShow(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onHide(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                        error.getMsg();
                        if (iconListener != null) {
                            iconListener.onShowFailure(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }
                });
        // Size is set only when both sides are positive; width 0 with height 120 leaves the
        // builder's default size.
        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }
        OWFlowConfig config = builder.build();
        // The config is applied before the activity check, so with no activity the icon keeps the
        // new config but is not shown.
        flowIconAd.setOWFlowConfig(config);
        Activity activity = findActivity();
        if (activity == null) return;
        flowIconAd.show(activity);
    }

    /**
     * Same as showOWFlowIcon, plus an explicit pixel position.
     */
    public static void showOWFlowIconWithLocation(String adId, boolean immersionStatusBar, int width, int height, int x, int y) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(adId);
        if (flowIconAd == null) return;

        RXBridgeOWFlowIconListener iconListener = flowIconListeners.get(adId);
        OWFlowConfig.Builder builder = new OWFlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(immersionStatusBar)
                .setOWFlowEventListener(new RXOWFlowIconEventListener() {
                    @Override
                    public void onCreated(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                        error.getMsg();
                        if (iconListener != null) {
                            iconListener.onCreateError(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onShow(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onHide(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                        error.getMsg();
                        if (iconListener != null) {
                            iconListener.onShowFailure(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }
                });
        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }
        // Location applies only when both coordinates are non-negative; x 20 with y -1 keeps the
        // default position.
        if (x >= 0 && y >= 0) {
            builder.setLocation(x, y);
        }
        OWFlowConfig config = builder.build();
        flowIconAd.setOWFlowConfig(config);
        Activity activity = findActivity();
        if (activity == null) return;
        flowIconAd.show(activity);
    }

    /**
     * Like showOWFlowIconWithLocation, but x and y are percentages.
     */
    public static void showOWFlowIconWithPercentLocation(String adId, boolean immersionStatusBar, int width, int height, int x, int y) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(adId);
        if (flowIconAd == null) return;

        RXBridgeOWFlowIconListener iconListener = flowIconListeners.get(adId);
        OWFlowConfig.Builder builder = new OWFlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(immersionStatusBar)
                .setOWFlowEventListener(new RXOWFlowIconEventListener() {
                    @Override
                    public void onCreated(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                        error.getMsg();
                        if (iconListener != null) {
                            iconListener.onCreateError(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onShow(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onClick(adInfo.getAdInfoString());
                        }

                    }

                    @Override
                    public void onHide(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onHide(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull RXAdInfo adInfo) {
                        if (iconListener != null) {
                            iconListener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                        error.getMsg();
                        if (iconListener != null) {
                            iconListener.onShowFailure(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }
                });
        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }
        // Both must lie in 0 to 100 inclusive; x 50 with y 101 sets no location at all, not just
        // no y.
        if ((x >= 0 && x <= 100) && (y >= 0 && y <= 100)) {
            builder.setPercentLocation(x, y);
        }
        OWFlowConfig config = builder.build();
        flowIconAd.setOWFlowConfig(config);
        Activity activity = findActivity();
        if (activity == null) return;
        flowIconAd.show(activity);
    }

    /**
     * Replaces any earlier listener for the id; loadOWNativeIcon and callOWNativeIconClick read it
     * when they start.
     */
    public static void setRXOWNativeIconListener(String adId, RXBridgeOWNativeIconListener listener) {
        nativeIconListeners.put(adId, listener);
    }

    public static Map getNativeIcons() {
        return nativeIcons;
    }

    /**
     * Loads a native icon through the shared RXSdkAd and stores it for the resource and click
     * methods; the listener registered at call time gets the result.
     */
    public static void loadOWNativeIcon(String adId) {
        RXBridgeOWNativeIconListener owNativeIconListener = nativeIconListeners.get(adId);
        getSdkAd().loadOWNativeIcon(adId,new RXSdkAd.RXOWNativeIconAdListener() {
            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull final RXOWNativeIcon owNativeIcon) {
                // Stored before the listener is told, so the listener can read the icon resource
                // at once.
                nativeIcons.put(adId, owNativeIcon);
                if (owNativeIconListener != null) {
                    owNativeIconListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull RXError error) {
                Objects.toString(error);
                if (owNativeIconListener != null) {
                    owNativeIconListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }

    /**
     * An empty string means no icon is loaded for the id; otherwise the loaded icon's resource
     * string is returned as is.
     */
    public static String getOWNativeIconResource(String adId) {
        RXOWNativeIcon owNativeIcon = nativeIcons.get(adId);
        if (owNativeIcon == null) return "";
        return owNativeIcon.getIconResource();
    }

    public static void callOWNativeIconClick(String adId) {
        RXBridgeOWNativeIconListener owNativeIconListener = nativeIconListeners.get(adId);
        RXOWNativeIcon owNativeIcon = nativeIcons.get(adId);
        if (owNativeIcon == null) return;
        // Set anew on every click, replacing the previous event listener, and before click so the
        // show-success event of this click reaches the bridge listener looked up above.
        owNativeIcon.setRXOWNativeIconListener(new RXOWNativeIconEventListener() {
            @Override
            public void onAdShowSuccess(@NonNull RXAdInfo adInfo) {
                if (owNativeIconListener != null) {
                    owNativeIconListener.onAdShowSuccess(adInfo.getAdInfoString());
                }
            }
        });
        owNativeIcon.click();
    }

    /**
     * Read when showOWNative starts, so it must be set before that call.
     */
    public static void setRXOWNativeListener(String adId, RXBridgeOWNativeListener listener) {
        nativeListeners.put(adId, listener);
    }

    /**
     * Loads one native ad and, on success, places the shared container at the given pixel
     * rectangle and renders the ad into it; each call creates a new RXSdkAd and loads again, so
     * nothing is kept between shows.
     */
    public static void showOWNative(String adId, int width, int height, int pixelsX, int pixelsY) {
        RXBridgeOWNativeListener owNativeListener = nativeListeners.get(adId);

        RXSDK.INSTANCE.createRXSdkAd().loadOWNative(AppContext.getInstance().getContext(), adId,  1, new RXSdkAd.RXOWNativeAdListener() {
            @Override
            public void success(@NonNull RXAdInfo adInfo, @NonNull List<? extends RXOWNativeAd> nativeAds) {
                // Queues the detach of any earlier ad and then the container attach before render
                // is posted below, so both run ahead of render on the main handler.
                showNativeContainer(width, height, pixelsX, pixelsY);
                // One ad is requested, and the first entry is used.
                RXOWNativeAd owNativeAd = nativeAds.get(0);
                // Event callbacks report the info of the loaded ad, not the event's own info
                owNativeAd.setRXOWNativeListener(new RXOWNativeEventListener() {
                    @Override
                    public void onRenderSuccess(@NonNull View view) {
                        // Two hops: this posts to the main handler, and ContainerViewPoster then
                        // posts onto the container's own queue, so the add comes after the attach
                        // queued by showNativeContainer.
                        getMainHandler().post(new ContainerViewPoster(view));
                        if (owNativeListener != null) {
                            owNativeListener.onRenderSuccess();
                        }
                    }

                    @Override
                    public void onRenderFail(@NonNull RXAdInfo eventInfo, @NonNull RXError error) {
                        // Render failure and close both clear and detach the container through the
                        // same queued step.
                        destroyOWNative();
                        if (owNativeListener != null) {
                            owNativeListener.onRenderFail(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onAdShow(@NonNull RXAdInfo eventInfo) {
                        if (owNativeListener != null) {
                            owNativeListener.onAdShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClick(@NonNull RXAdInfo eventInfo) {
                        if (owNativeListener != null) {
                            owNativeListener.onAdClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClose(@NonNull RXAdInfo eventInfo) {
                        destroyOWNative();
                        if (owNativeListener != null) {
                            owNativeListener.onAdClose(adInfo.getAdInfoString());
                        }
                    }
                });
                // Success is reported after the event listener is set but before render runs,
                // since render is only queued here.
                if (owNativeListener != null) {
                    owNativeListener.success(adInfo.getAdInfoString());
                }
                // Render runs on the main thread after the already queued container attach.
                getMainHandler().post(owNativeAd::render);
            }

            @Override
            public void failure(@NonNull RXAdInfo adInfo, @NonNull List<RXError> errors) {
                if (owNativeListener != null) {
                    // The first error's message is passed on, or an empty string when the SDK
                    // reports no errors.
                    owNativeListener.failure(adInfo.getAdInfoString(), errors.size() > 0 ? errors.get(0).getMsg() : "");
                }
            }
        });
    }

    /**
     * Passes the user id straight to the offer-wall API.
     */
    public static void setUserId(String userId) {
        RXWallApi.INSTANCE.setUserId(userId);
    }
}
