package core;

/**
 * Stand-in for the closed Tapjoy SDK: marks the receiver of an asynchronous result of type T.
 */
public interface ResultCallback<T> {
}
