/*
 * Maps keys to values held through KeyedWeakReference objects that all share one
 * KeyedReferenceQueue. Almost every method first calls expungeStaleEntries, which drains that
 * queue and drops each polled reference's key from the backing HashMap. get, put and remove unwrap
 * the stored reference, so they can return null for a key whose reference yields no value.
 * entrySet, equals, hashCode, toString and values throw UnsupportedOperationException after
 * expunging.
 */
package app.queue;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public final class WeakValueMap<K, V> extends AbstractMap<K, V> {
    public final HashMap<K, KeyedWeakReference<K, V>> map;
    public final KeyedReferenceQueue<K, V> queue;
    public WeakValueMap() {
        this.map = new HashMap<K, KeyedWeakReference<K, V>>();
        this.queue = new KeyedReferenceQueue<K, V>();
    }
    /**
     * Loops until pollReference returns null, removing the map entry keyed by each returned
     * reference's key.
     */
    public void expungeStaleEntries() {
        KeyedWeakReference<K, V> toRemove;
        while ((toRemove = queue.pollReference()) != null) {
            map.remove(toRemove.key);
        }
    }
    @Override
    public void clear() {
        map.clear();
        // If any of the references are still in the queue, forget them.
        while (queue.pollReference() != null);
    }
    @Override
    public boolean containsKey(Object key) {
        expungeStaleEntries();
        return map.containsKey(key);
    }
    @Override
    public boolean containsValue(Object value) {
        expungeStaleEntries();
        for (KeyedWeakReference<K, V> weakRef : map.values()) {
            // The argument's equals is called, so a null value throws NullPointerException.
            if (value.equals(weakRef.get())) {
                return true;
            }
        }
        return false;
    }
    @Override
    public Set<Entry<K, V>> entrySet() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }
    @Override
    public boolean equals(Object object) {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }
    @Override
    public V get(Object key) {
        expungeStaleEntries();
        KeyedWeakReference<K, V> weakRef = map.get(key);
        return weakRef != null ? weakRef.get() : null;
    }
    @Override
    public int hashCode() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }
    @Override
    public Set<K> keySet() {
        expungeStaleEntries();
        // Hands out the backing map's live key view, so later expunging can shrink it.
        return map.keySet();
    }
    @Override
    public V put(K key, V value) {
        expungeStaleEntries();
        // Each put stores a fresh reference registered on the shared queue and returns whatever
        // the replaced reference still yields.
        KeyedWeakReference<K, V> result = map.put(key, new KeyedWeakReference<K, V>(key, value, queue));
        return result != null ? result.get() : null;
    }
    @Override
    public V remove(Object key) {
        expungeStaleEntries();
        KeyedWeakReference<K, V> result = map.remove(key);
        return result != null ? result.get() : null;
    }
    @Override
    public int size() {
        expungeStaleEntries();
        return map.size();
    }
    @Override
    public String toString() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }
    @Override
    public Collection<V> values() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }
}
