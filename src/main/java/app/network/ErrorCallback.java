package app.network;

/*
 * ErrorCallback.java - Basic callback, which receives a result code with a message
 */
public interface ErrorCallback {
    /**
     * @param code  result code
     * @param error message
     */
    void onError(int code, String error);
}
