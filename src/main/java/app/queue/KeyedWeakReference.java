package app.queue;

import java.lang.ref.WeakReference;

public final class KeyedWeakReference<K, V> extends WeakReference<V> {
    public final K key;

    public KeyedWeakReference(K key, V value, KeyedReferenceQueue<K, V> queue) {
        super(value, queue);
        this.key = key;
    }
}
