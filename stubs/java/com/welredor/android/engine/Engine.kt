// Stand-in for Welredor: the segment engine's interfaces (the engine itself is not run in this build).
package com.welredor.android.engine

import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler

/** Runs the segment script. */
interface EngineImplementation {
    fun evaluate(script: String): Any?
    fun setCallbacks(onStateChange: (String) -> Unit, onError: (String) -> Unit)
    fun close()
}

/** Sees each call made into the script, with its JSON arguments. */
interface EngineTracker {
    fun trackCall(name: String, arguments: Map<String, String>)
}

interface EngineScheduler {
    fun engineScheduler(): Scheduler
}

interface QueryStateProvider {
    val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>>
}

interface EventSyncQueryStateProvider {
    val queryStatesObservable: Observable<Pair<String, Map<String, QueryState.EventSyncQueryState>>>
    fun querySegmentsObservable(): Observable<Pair<String, List<Int>>>
}

interface EventSyncEngineStateTracker {
    fun processEvents(events: List<Event>)

    fun updateData(userId: String, thirdParty: Map<String, List<String>>, lookalike: LookalikeData, segments: Set<String>)

    fun updateScript(
        userId: String,
        sessionId: String,
        script: String,
        queryState: Map<String, QueryState.EventSyncQueryState>,
        cachedEvents: List<Event>,
        unprocessedEvents: List<Event>,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int
    )

    fun updateSession(userId: String, sessionId: String, events: List<Event>)

    fun updateUser(
        userId: String,
        sessionId: String,
        cachedEvents: List<Event>,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int
    )
}

interface EventSyncEngine : EventSyncEngineStateTracker, EventSyncQueryStateProvider, EngineScheduler {
    fun close()
}

interface StateSyncEngine : EngineScheduler {
    val queryStatesObservable: Observable<Pair<String, Map<String, QueryState.StateSyncQueryState>>>
    fun querySegmentsObservable(): Observable<Pair<String, List<Int>>>
    fun create(script: String)
    fun processEvents(events: List<Event>)
    fun setEventsCache(cachedEvents: List<Event>)
    fun start(userId: String, sessionId: String, thirdParty: Map<String, List<String>>, segments: Set<String>, lookalike: LookalikeData)
    fun updateData(userId: String, thirdParty: Map<String, List<String>>, lookalike: LookalikeData, segments: Set<String>)
    fun updateSession(userId: String, sessionId: String)
    fun updateInternalState(internal: Map<String, QueryState.StateSyncQueryState>)
    fun updateExternalState(externalState: String, evaluate: Boolean): String

    fun updateUser(
        userId: String,
        sessionId: String,
        externalQueryState: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    )

    fun calculateDelta(
        queryState: Map<String, QueryState.StateSyncQueryState>,
        lastSentState: Map<String, QueryState.StateSyncQueryState>
    ): String

    fun migrateDirect(legacyState: Map<String, QueryState.StateSyncQueryState>)
    fun migrateViaCache(userId: String, sessionId: String, thirdParty: Map<String, List<String>>, segments: Set<String>, lookalike: LookalikeData)
    fun mergeMigratedStates(): Pair<Map<String, QueryState.StateSyncQueryState>, String>
    fun close()
}

/** Keeps an engine running for the current user. */
interface EngineManager {
    val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>>
    fun run(): Completable
}

/** The current segment script. */
interface ScriptProvider {
    val script: Observable<String>
}

class WelredorOutOfMemoryException(cause: OutOfMemoryError) : Exception("Engine ran out of memory", cause)

class EngineExecutionThrowable(val script: String, cause: Throwable) :
    Exception("Engine failed running: ${script.take(200)}", cause)
