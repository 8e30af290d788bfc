package app.coroutine;

import b9.l_2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.CoroutineContext;

public abstract class ElementKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {

    public final l_2<CoroutineContext.Element, E> safeCast;
    // A key built on another ElementKey shares that key's top key
    public final CoroutineContext.Key<?> topKey;


    public ElementKey(CoroutineContext.Key<B> baseKey, l_2<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (l_2<CoroutineContext.Element, E>) safeCast;
        // Flattens chains: topKey is never itself an ElementKey, so keys derived from derived keys
        // all report the same root key.
        this.topKey = baseKey instanceof ElementKey ? ((ElementKey) baseKey).topKey : baseKey;
    }


}
