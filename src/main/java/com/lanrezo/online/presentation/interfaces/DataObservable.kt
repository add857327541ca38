package com.lanrezo.online.presentation.interfaces

import io.reactivex.Observable

/**
 * Contravariant in the config and covariant in the emitted data, so implementations substitute
 * across subtypes.
 */
fun interface DataObservable<in I, out O> {
    fun fetchData(config: I): Observable<@UnsafeVariance O>
}
