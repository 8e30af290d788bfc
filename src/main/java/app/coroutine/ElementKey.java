/*
 * Key that holds a cast function and the root of a chain of keys. When the base key is itself an
 * ElementKey, its root is reused, so every nested key resolves to the same first key that is not
 * an ElementKey.
 */
package app.coroutine;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.CoroutineContext;

public abstract class ElementKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {

    /**
     * Caller-supplied function that turns a generic element into E; it is stored through an
     * unchecked cast.
     */
    public final Function1<CoroutineContext.Element, E> safeCast;
    // A key built on another ElementKey shares that key's top key
    public final CoroutineContext.Key<?> topKey;


    public ElementKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Function1<CoroutineContext.Element, E>) safeCast;
        this.topKey = baseKey instanceof ElementKey ? ((ElementKey) baseKey).topKey : baseKey;
    }


}
