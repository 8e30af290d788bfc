package com.alrebex.click2.listener;

/**
 * Told what happens on the page that a click opens (an H5 game or landing page); each event is ignored unless
 * overridden.
 */
public interface ClickEventListener {
    default void onAdClosed() {}

    default void onAdSelectShowSuccess(int priority) {}

    default void onClickInteractive() {}

    default void onH5PageLoadFailed(String errorMessage) {}

    default void onH5PageLoadStart() {}

    default void onH5PageLoadSuccess() {}

    default void onAdSelected(String name, String packageName, String dpUrl, int dpType, String pDpUrl, String offerId,
            String iconUrl) {}

    default void onInteractiveShowFailed(String error) {}

    default void onInteractiveShowSuccess() {}

    default void onJump2OutSideBrowser(String errorUrl, String errorMessage, String target, int why) {}

    default void onPlayMaxTimes(String gameId, int playTimes) {}

    default void onProgress(int progress) {}

    default void onRewarded() {}
}
