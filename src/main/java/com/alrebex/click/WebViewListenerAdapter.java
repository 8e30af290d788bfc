/*
 * Bridges interactive ad browser events to two optional listeners. Web view start and load results
 * go to the ClickJumpListener as onStart, click jump success or click jump failure, each carrying
 * the URL in a new result. Every other event is forwarded unchanged to the InteractiveListener. A
 * null listener drops its share of events, which is the case for the interactive listener when
 * ClickHandler is reached through jump.
 */
package com.alrebex.click;

import androidx.annotation.NonNull;

import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.bean.ClickInfo.ClickErrorInfo;
import com.alrebex.click2.listener.ClickJumpListener;
import com.alrebex.click2.listener.InteractiveListener;
import com.alrebex.core.interactivead.listener.InteractiveAdListener;

class WebViewListenerAdapter implements InteractiveAdListener {

    /**
     * Receives only the web view start and load outcome, as click jump events.
     */
    private final ClickJumpListener listener;

    /**
     * Passed back with every click jump event so the caller can tell which click it concerns.
     */
    private final ClickInfo clickBean;

    /**
     * Receives the page, reward, progress and selection events; may be null.
     */
    private final InteractiveListener interactiveListener;


    public WebViewListenerAdapter(ClickJumpListener listener, ClickInfo clickInfo,
                                  InteractiveListener interactiveListener) {
        this.listener = listener;
        this.clickBean = clickInfo;
        this.interactiveListener = interactiveListener;
    }

    @Override
    public void onClickInteractive() {
        if (interactiveListener != null) {
            interactiveListener.onClickInteractive();
        }
    }

    @Override
    public void onInteractiveShowSuccess() {
        if (interactiveListener != null) {
            interactiveListener.onInteractiveShowSuccess();
        }
    }

    @Override
    public void onInteractiveShowFailed(String code) {
        if (interactiveListener != null) {
            interactiveListener.onInteractiveShowFailed(code);
        }
    }

    /**
     * The URL, ids and jump status are forwarded as given, with no change.
     */
    @Override
    public void onJump2OutSideBrowser(String url, String adId, String unitId, int jumpStatus) {
        if (interactiveListener != null) {
            interactiveListener.onJump2OutSideBrowser(url, adId, unitId, jumpStatus);
        }
    }

    @Override
    public void onAdClosed() {
        if (interactiveListener != null) {
            interactiveListener.onAdClosed();
        }
    }

    /**
     * The URL the web view finished on becomes the result's URL, so it can differ from the ad's
     * click jump URL.
     */
    @Override
    public void onWebViewLoadedSuccess(String finalUrl) {
        if (listener != null) {
            ClickErrorInfo result = new ClickErrorInfo(finalUrl);
            listener.onClickJumpSuccess(clickBean, result);
        }
    }

    /**
     * Only the URL and message reach the listener; error_code is not passed on.
     */
    @Override
    public void onWebViewLoadedFailure(String url, int error_code, String message) {
        if (listener != null) {
            ClickErrorInfo result = new ClickErrorInfo(url);
            result.errorMessage = message;
            listener.onClickJumpFailure(clickBean, result);
        }
    }

    /**
     * Page load events go only to the interactive listener, not to the click jump listener.
     */
    @Override
    public void onH5PageLoadStart() {
        if (interactiveListener != null) {
            interactiveListener.onH5PageLoadStart();
        }
    }

    @Override
    public void onH5PageLoadFailed(String code) {
        if (interactiveListener != null) {
            interactiveListener.onH5PageLoadFailed(code);
        }
    }

    @Override
    public void onH5PageLoadSuccess() {
        if (interactiveListener != null) {
            interactiveListener.onH5PageLoadSuccess();
        }
    }

    /**
     * Maps to onStart so the caller sees the same start event as for the other jump types.
     */
    @Override
    public void onWebViewStart() {
        if (listener != null) {
            listener.onStart(clickBean);
        }
    }

    @Override
    public void onRewarded() {
        if (interactiveListener != null) {
            interactiveListener.onRewarded();
        }
    }

    /**
     * The progress value is forwarded unchanged, with no range check.
     */
    @Override
    public void onProgress(int progress) {
        if (interactiveListener != null) {
            interactiveListener.onProgress(progress);
        }
    }

    /**
     * All seven selection fields are passed through in the same order.
     */
    @Override
    public void onAdSelected(String cid, String pid, String oid, int jumpType, String adId, String title,
                             String iconUrl) {
        if (interactiveListener != null) {
            interactiveListener.onAdSelected(cid, pid, oid, jumpType, adId, title, iconUrl);
        }
    }

    /**
     * The jump type here comes from the browser event, not from the click's ad info.
     */
    @Override
    public void onAdSelectShowSuccess(int jumpType) {
        if (interactiveListener != null) {
            interactiveListener.onAdSelectShowSuccess(jumpType);
        }
    }

    /**
     * The non-null message and its code go straight to the interactive listener.
     */
    @Override
    public void onPlayMaxTimes(@NonNull String message, int code) {
        if (interactiveListener != null) {
            interactiveListener.onPlayMaxTimes(message, code);
        }
    }


}
