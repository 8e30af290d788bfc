package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player, the host program that loads the ads SDK's Unity bridges (com.alrebex.bridge): only
 * what the bridges read, the activity that the game runs in. The game sets it; nothing here is the engine.
 */
public final class UnityPlayer {
    public static Activity currentActivity;
}
