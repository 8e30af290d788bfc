package io.adjoe.sdk;

/** Stand-in for the closed adjoe SDK: told when the offerwall opens and closes (with its type). */
public interface AdjoeOfferwallListener {
    void onOfferwallOpened(String type);

    void onOfferwallClosed(String type);
}
