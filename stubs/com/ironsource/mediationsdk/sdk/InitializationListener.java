package com.ironsource.mediationsdk.sdk;

/**
 * Stand-in for the closed ironSource SDK: told when the SDK has initialised.
 */
public interface InitializationListener {
    void onInitializationComplete();
}
