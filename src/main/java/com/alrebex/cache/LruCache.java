package com.alrebex.cache;

/**
 * android.util.LruCache under the names that the SDK's caches call.
 */
public final class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }

    public boolean containsKey(K key) {
        return get(key) != null;
    }

    public void clear() {
        evictAll();
    }
}
