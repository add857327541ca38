// Stand-in for Welredor: the event pipeline's parts (fetching, processing, sessions).
package com.welredor.android.event

import com.welredor.android.engine.EngineScheduler
import com.welredor.android.engine.EventSyncEngineStateTracker
import com.welredor.android.engine.EventSyncQueryStateProvider
import com.welredor.android.engine.QueryStateProvider
import com.welredor.android.engine.model.QueryState
import com.welredor.android.event.db.model.EventEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/** Loads a user's event history and keeps the engine fed with new events. */
interface EventFetcher {
    data class UserEvents(
        val cached: List<EventEntity>,
        val unprocessed: List<EventEntity>,
        val persistCachedEvents: Boolean,
        val latestFetchedEventTime: Long?
    )

    fun fetchEventsForNewUser(userId: String, force: Boolean): Single<UserEvents>
    fun fetchEventsForExistingUser(userId: String, force: Boolean): Single<UserEvents>
    fun monitor(engine: EventSyncEngineStateTracker, scheduler: EngineScheduler): Completable
}

/** Passes tracked events to the engine. */
interface EventProcessor {
    fun process(
        engine: EventSyncEngineStateTracker,
        scheduler: EngineScheduler,
        queryStates: EventSyncQueryStateProvider
    ): Completable
}

/** Keeps the user's segment state (user id, segment ids). */
interface SegmentEventProcessor {
    fun segmentStateObservable(): Observable<Pair<String, Set<String>>>
    fun initialiseWithUser(userId: String, queryStates: Map<String, QueryState.EventSyncQueryState>)
    fun processEvents(userId: String, events: Sequence<EventEntity>)
    fun process(queryStates: QueryStateProvider): Completable
}

interface LatestEventTimeRepository {
    fun setLatestEventTime(userId: String, time: Long?)
}

interface SessionIdProvider {
    data class UserIdAndSessionId(val userId: String, val sessionId: String)

    fun sessionIdObservable(): Observable<UserIdAndSessionId>
}
