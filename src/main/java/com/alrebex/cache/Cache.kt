package com.alrebex.cache

/**
 * A cache that keeps what it is given.
 */
interface Cache<T> {
    fun save(data: T)
}
