/*
 * Generic no-argument source: get returns a value of type T on each call.
 */
package util.callback;

public interface Supplier<T> {
    T get();
}
