package io.adjoe.sdk;

/** Stand-in for the closed adjoe SDK: told how the init ended. */
public interface AdjoeInitialisationListener {
    void onInitialisationFinished();

    void onInitialisationError(Exception exception);
}
