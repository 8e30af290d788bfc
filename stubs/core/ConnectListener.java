package core;

/**
 * Stand-in for the closed Tapjoy SDK: told when the connect call succeeded.
 */
public interface ConnectListener {
    void onConnected();
}
