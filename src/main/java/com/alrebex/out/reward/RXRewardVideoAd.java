package com.alrebex.out.reward;

import com.alrebex.out.RXGameListener;

/**
 * A reward video ad; check isReady before show, and call release when it is done with.
 */
public interface RXRewardVideoAd {

    /**
     * @return Whether the ad is ready to be displayed
     */
    boolean isReady();

    /**
     * Pop up the ad
     */
    void show();

    /**
     * Set the listener for the game to reward
     *
     * @param gameListener Listen for the game to reward
     */
    void setRXGameListener(RXGameListener gameListener);

    /**
     * Set the listener for reward video events
     *
     * @param eventListener Event monitoring callback when displaying the ad
     */
    void setRewardVideoEventListener(RXRewardVideoEventListener eventListener);

    /**
     * Set the preprocessing pop-up content before the ad is actually displayed.
     *
     * @param hintContent Preprocessing pop-up content
     */
    void setAlertDialogText(String hintContent);

    /**
     * Release ad resources.
     */
    void release();
}
