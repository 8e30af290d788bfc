package io.adjoe.sdk;

/** Stand-in for the closed adjoe SDK: a failure of the SDK. */
public class AdjoeException extends Exception {
    public AdjoeException(String message) {
        super(message);
    }
}
