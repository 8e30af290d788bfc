/*
 * Callback for a suspended computation that carries a coroutine context and is resumed with an
 * untyped result object.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> {

    CoroutineContext getContext();

    void resumeWith(Object result);
}
