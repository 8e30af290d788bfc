package io.adjoe.sdk;

/** Stand-in for the closed adjoe SDK: the SDK was used before its init finished. */
public final class AdjoeNotInitializedException extends AdjoeException {
    public AdjoeNotInitializedException(String message) {
        super(message);
    }
}
