package com.alrebex.core.interactivead.listener;

/**
 * Told what happens on the page that InteractiveAdLauncher.openBrowser opens.
 */
public interface InteractiveAdListener {
    void onAdClosed();

    void onAdSelectShowSuccess(int priority);

    void onClickInteractive();

    void onH5PageLoadFailed(String errorMessage);

    void onAdSelected(String name, String packageName, String dpUrl, int dpType, String pDpUrl, String offerId,
            String iconUrl);

    void onH5PageLoadStart();

    void onH5PageLoadSuccess();

    void onInteractiveShowFailed(String error);

    void onInteractiveShowSuccess();

    void onJump2OutSideBrowser(String errorUrl, String errorMessage, String target, int why);

    void onPlayMaxTimes(String gameId, int errorCode);

    void onProgress(int progress);

    void onRewarded();

    void onWebViewLoadedFailure(String errorUrl, int errorCode, String errorMessage);

    void onWebViewLoadedSuccess(String url);

    void onWebViewStart();
}
