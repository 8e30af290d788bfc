package io.adjoe.core.net;

/**
 * Stand-in for the closed adjoe SDK: a failed request, with its status code.
 */
public class NetworkException extends Exception {
    public final int code;

    public NetworkException(String message, int code) {
        super(message);
        this.code = code;
    }
}
