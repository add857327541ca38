// Stand-in for Welredor: third-party audience data.
package com.welredor.android.thirdparty

import com.welredor.android.engine.EventSyncQueryStateProvider
import io.reactivex.Completable
import io.reactivex.Observable

/** The third-party cohorts by type. */
interface ThirdPartyDataProcessor {
    fun thirdPartyDataObservable(): Observable<Map<String, List<String>>>
    fun process(): Completable
}

/** Sends an event when the user's segments change. */
interface ThirdPartyDataEventProcessor {
    fun process(initialSegments: Pair<String, List<Int>>, queryStates: EventSyncQueryStateProvider): Completable
}
