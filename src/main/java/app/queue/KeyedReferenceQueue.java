package app.queue;

import java.lang.ref.ReferenceQueue;

public final class KeyedReferenceQueue<K, V> extends ReferenceQueue<V> {

    @SuppressWarnings("unchecked")
    public KeyedWeakReference<K, V> pollReference() {
        return (KeyedWeakReference<K, V>) poll();
    }
}
