package com.lanrezo.online.presentation.interfaces

/** Observe some data and possibly cache it somewhere.
 * Data set can be anything
 *
 */
interface CacheableDataObservable<I> {
    /**
     * Returns the key for the cached data that belongs to config.
     */
    fun createQueryKey(config: I): String
}
