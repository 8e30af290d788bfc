package com.alrebex.core.interactivead.listener;

/**
 * Told by an H5 game page that it asks to go back (1) or to close its browser (0).
 */
public interface InteractiveBrowserCallback {
    void onGameClose(String gameId, int goBackOrClose);
}
