package com.alrebex.ow.bus

/**
 * Keys map to one shared observable each; entries are never removed.
 */
object EventBus {

    // Map to store registered observables by their keys.
    private val observables: MutableMap<String, VersionedObservable<*, *>> = LinkedHashMap()

    /**
     * Retrieves and caches an observable based on the provided key.
     *
     * @param key The key to identify the observable.
     * @return A [VersionedObservable] associated with the provided key.
     */
    fun <T : VersionedObserver<V>, V> getObservable(key: String): VersionedObservable<T, V> {
        // The first caller for a key decides the instance; later callers with other type arguments
        // get that same instance through an unchecked cast.
        if (!observables.containsKey(key)) {
            observables[key] = VersionedObservable<T, V>()
        }
        return observables[key] as VersionedObservable<T, V>
    }
}
