/*
 * Context element that can wrap a continuation and later release that wrapper. Key.INSTANCE is the
 * shared key under which such an element is stored in a context.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;

public interface ContinuationInterceptor extends CoroutineContext.Element {

    int DEFAULT_VALUE = 0;

    public static final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final Key INSTANCE;

        static {
            Key key = new Key();
            INSTANCE = key;
        }
    }

    Continuation interceptContinuation(Continuation continuation);

    void releaseContinuation(Continuation<?> continuation);
}
