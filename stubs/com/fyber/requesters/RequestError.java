package com.fyber.requesters;

/**
 * Stand-in for the closed Fyber SDK: why a request failed.
 */
public final class RequestError {
    private final String description;

    public RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
