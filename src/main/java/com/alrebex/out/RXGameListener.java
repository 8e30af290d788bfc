package com.alrebex.out;

/**
 * Told when an ad's game is shown and started.
 */
public interface RXGameListener {
    void onGameShow(RXAdInfo adInfo);

    void onGameStart(RXAdInfo adInfo);
}
