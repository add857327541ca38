/*
 * Runs a script-driven query engine for one user at a time and publishes the query states it
 * produces. updateScript creates an EngineImplementation, evaluates the script in it and sets it
 * up through reinitialize. The other public methods then drive it with init, process_events,
 * update_environment and query_ids calls, each built as a script string with Moshi JSON arguments.
 * The engine reports results through the onStateChange callback, whose deltas are merged into
 * queryStateSubject. queryStatesObservable pairs those states with the id in userIdSubject.
 * processEvents, updateData, updateSession and updateUser throw IllegalStateException until an
 * updateScript call has completed.
 */
package com.welredor.android.rhinoengine

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.engine.EngineExecutionThrowable
import com.welredor.android.engine.EngineImplementation
import com.welredor.android.engine.EngineImplementationFactory
import com.welredor.android.engine.EngineTracker
import com.welredor.android.engine.EventSyncEngine
import com.welredor.android.engine.WelredorOutOfMemoryException
import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import com.welredor.android.engine.model.segments
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.logging.Logger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.max

internal class RhinoEventSyncEngine(
    moshi: Moshi,
    private val engineFactory: EngineImplementationFactory,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) : EventSyncEngine {

    private val environmentAdapter: JsonAdapter<Environment> = moshi.adapter(
        Environment::class.java
    )
    private val engineTracker: EngineTracker? = engineFactory.engineTracker
    private val eventsAdapter: JsonAdapter<List<Event>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Event::class.java)
    )
    private val queryStatesAdapter: JsonAdapter<Map<String, QueryState.EventSyncQueryState>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, QueryState.EventSyncQueryState::class.java)
    )

    /**
     * These hold the last data applied for the current user; updateData compares its arguments
     * against them and skips the engine call when nothing changed.
     */
    private var thirdPartyData: Map<String, List<String>>? = null
    private var lookalikeData: LookalikeData? = null
    private var segments: Set<String>? = null
    private var engine: EngineImplementation? = null

    /**
     * None means no user is active, either before the first script or while reinitialize replays
     * history; queryStatesObservable emits nothing in that state.
     */
    private val userIdSubject = BehaviorSubject.createDefault<Option<String>>(None)
    /**
     * Holds the full merged query-state map, not the deltas; the default keeps first() in
     * onStateChange from ever blocking.
     */
    private val queryStateSubject = BehaviorSubject.createDefault<Map<String, QueryState.EventSyncQueryState>>(emptyMap())

    /**
     * switchMap drops the subscription for the previous id, so states are never paired with a
     * stale user. BehaviorSubject replays its current map on each new Some, and
     * distinctUntilChanged drops pairs equal to the last one emitted.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String, QueryState.EventSyncQueryState>>> =
        userIdSubject.switchMap {
            when (it) {
                is None -> Observable.empty()
                is Some -> {
                    val userId = it.value
                    queryStateSubject.map { userId to it }
                        .distinctUntilChanged()
                }
            }
        }

    /**
     * Any Throwable from evaluate is rethrown wrapped with the script text that caused it.
     */
    private fun evaluateScript(implementation: EngineImplementation, script: String): Any? {
        logger.d { "JAVASCRIPT: $script" }
        return try {
            implementation.evaluate(script)
        } catch (e: Throwable) {
            throw EngineExecutionThrowable(script, e)
        }
    }

    private fun initializeEngine(implementation: EngineImplementation,
                                 queryStates: Map<String, QueryState.EventSyncQueryState>,
                                 environment: Environment,
                                 cachedEvents: List<Event>) {
        try {
            val queryStatesJson = queryStatesAdapter.toJson(queryStates)
            val environmentJson = environmentAdapter.toJson(environment)
            val eventJson = eventsAdapter.toJson(cachedEvents)
            // The JSON is interpolated directly as call arguments, e.g.
            // init({"q1":{...}},{"cohorts":...},[...]).
            val script = "init($queryStatesJson,$environmentJson,$eventJson)"

            // The tracker is optional and receives the same JSON strings the script receives.
            engineTracker?.trackCall("init", mapOf(
                "query_states" to queryStatesJson,
                "environment" to environmentJson,
                "event_history" to eventJson
            ))

            evaluateScript(implementation, script)
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    private fun isCurrentUser(userId: String): Boolean {
        // This is false whenever the subject holds None, so updateData and updateSession are
        // no-ops during reinitialize.
        return userIdSubject.value?.orNull() == userId
    }

    private fun buildEnvironment(
        thirdPartyData: Map<String, List<String>>,
        lookalikeData: LookalikeData,
        segments: Set<String>
    ): Environment {
        // Each cohort value becomes a set-like map, e.g. thirdParty {"tp":["a","b"]} with segments
        // {"s1"} gives {"tp":{"a":true,"b":true},"1p":{"s1":true}}. A third-party key equal to
        // "1p" is overwritten by the segments.
        val cohorts = thirdPartyData.mapValues { it.value.associateWith { true } }.toMutableMap()
        cohorts[FIRST_PARTY_COHORT_TYPE] = segments.associateWith { true }

        // Each model id maps to its weights under the "1p" key; with duplicate ids, associate
        // keeps the last model.
        val lookalikes = lookalikeData.models.associate { model ->
            model.id to mapOf(FIRST_PARTY_COHORT_TYPE to model.weights)
        }

        return Environment(
            cohorts = cohorts,
            lookalikes = lookalikes
        )
    }

    private fun onErrors(message: String) {
        errorReporter.report(message)
    }

    // This is called by the engine with a JSON delta of the query states.
    private fun onStateChange(stateDeltaJson: String) {
        engineTracker?.trackCall("state_change", mapOf("delta" to stateDeltaJson))

        // queryStateSubject always has a value, so this returns the current map at once.
        val currentState = queryStateSubject.first(emptyMap()).blockingGet()
        val partialMap = currentState.toMutableMap()
        // A delta that parses to null merges nothing, but the unchanged map is still emitted.
        val diff = queryStatesAdapter.fromJson(stateDeltaJson) ?: emptyMap()
        // Entries in the delta replace whole query states by key; keys not in the delta are kept,
        // and no key is ever removed here.
        partialMap.putAll(diff)
        queryStateSubject.onNext(partialMap)
    }

    private fun processEventBatch(implementation: EngineImplementation, events: List<Event>) {
        try {
            val eventJson = eventsAdapter.toJson(events)
            val script = "process_events($eventJson)"

            engineTracker?.trackCall("process_events", mapOf("events" to eventJson))

            evaluateScript(implementation, script)
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    // Asks the engine for the ids of the queries known to the current script
    private fun fetchQueryIds(implementation: EngineImplementation): Set<String> {
        return try {
            val rawQueryIds = evaluateScript(implementation, "query_ids()")
            val queryIds = (rawQueryIds as? List<*>).toOption()
                .flatMap { list ->
                    @Suppress("UNCHECKED_CAST")
                    if (list.all { item -> item is String }) Some(list as List<String>) else None
                }
                .map { it.toSet() }
                .getOrElse {
                    throw IllegalArgumentException("queryIds is returning an incorrect type: $rawQueryIds")
                }

            queryIds
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    /**
     * Callers pass either a newly scripted implementation (updateScript) or the current one
     * (updateUser); the steps below run in this fixed order.
     */
    private fun reinitialize(implementation: EngineImplementation,
                             userId: String,
                             sessionId: String,
                             queryState: Map<String, QueryState.EventSyncQueryState>,
                             cachedEvents: List<Event>,
                             unprocessedEvents: List<Event>,
                             thirdPartyData: Map<String, List<String>>,
                             segments: Set<String>,
                             lookalikeData: LookalikeData,
                             maxCachedEvents: Int) {
        // Ignore events while reinitializing, we need to process the rest of the history
        userIdSubject.onNext(None)

        // Keep only the state of queries the current script knows about
        val queryIds = fetchQueryIds(implementation)
        // Query states whose ids the script no longer reports are dropped, e.g. ids {"q1"} with
        // state for q1 and q2 keeps only q1.
        val postPatchQueryState = queryState.mapNotNull {
            if (queryIds.contains(it.key)) { it.toPair() } else { null }
        }.toMap()
        // Segments are limited the same way before they reach the environment.
        val postPatchedSegments = segments.intersect(queryIds)

        // The trimmed state is published before init, so deltas sent back during init and event
        // replay merge onto it rather than onto the old user's state.
        queryStateSubject.onNext(postPatchQueryState)
        initializeEngine(
            implementation = implementation,
            queryStates = postPatchQueryState,
            environment = Environment(sessionId = sessionId, cohorts = emptyMap(), lookalikes = emptyMap()),
            cachedEvents = cachedEvents.takeLast(max((maxCachedEvents + UNPROCESSED_EVENT_BUFFER_SIZE) - unprocessedEvents.size, 0))
        )

        // Unprocessed events are replayed after init so they build on the restored history.
        if (unprocessedEvents.isNotEmpty()) {
            processEventBatch(implementation, unprocessedEvents)
        }

        // The stored segments are the intersected ones, not the raw argument.
        this.thirdPartyData = thirdPartyData
        this.lookalikeData = lookalikeData
        this.segments = postPatchedSegments

        // The full environment is applied only after replay; init received just the session id
        // with empty cohorts and lookalikes.
        updateEnvironment(implementation, buildEnvironment(thirdPartyData, lookalikeData, postPatchedSegments))

        // Setting the id last re-enables state emission, starting with the result of the replay.
        userIdSubject.onNext(Some(userId))
    }

    private fun updateEnvironment(implementation: EngineImplementation, environment: Environment) {
        try {
            val environmentJson = environmentAdapter.toJson(environment)
            val script = "update_environment($environmentJson)"

            engineTracker?.trackCall("update_environment", mapOf(
                "environment" to environmentJson
            ))

            evaluateScript(implementation, script)
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    // -- PUBLIC API --

    /**
     * Close this engine.
     */
    @Synchronized
    override fun close() {
        // Closing is idempotent, since the field is nulled and later calls find nothing to close.
        engine?.close()
        engine = null
    }

    override fun engineScheduler(): Scheduler {
        return engineFactory.scheduler()
    }

    /**
     * Process a batch of events.
     */
    @Synchronized
    override fun processEvents(events: List<Event>) {
        logger.d({"JAVASCRIPT: processEvents(${events.size})"})

        // Events are evaluated in the order given, in a single process_events call.
        val currentEngine = engine ?: throw IllegalStateException("Engine not initialized")
        processEventBatch(currentEngine, events)
    }

    /**
     * Get an observable that emits the segments whenever the values in `query_state` change.
     */
    override fun querySegmentsObservable(): Observable<Pair<String, List<Int>>> {
        // Each state emission for a user is turned into its segment list by the segments()
        // extension on the map.
        return queryStatesObservable.map { (userId, queryStates) -> userId to queryStates.segments() }
    }

    /**
     * Update the engine's environment with new third party, lookalike and segment data.
     */
    @Synchronized
    override fun updateData(userId: String,
                            thirdParty: Map<String, List<String>>,
                            lookalike: LookalikeData,
                            segments: Set<String>) {
        // Updates for a user other than the active one, or sent while no user is active, are
        // dropped.
        if (!isCurrentUser(userId)) return
        if (thirdParty == this.thirdPartyData && lookalike == this.lookalikeData && segments == this.segments) return

        this.thirdPartyData = thirdParty
        this.lookalikeData = lookalike
        this.segments = segments

        logger.d({"JAVASCRIPT: updateData(userId = $userId, segments = ${segments.toString()}"})

        val currentEngine = engine ?: throw IllegalStateException("Engine not initialized")
        // The query ids are fetched again on each update, so segments the script does not know are
        // never sent, while the cached field keeps the unfiltered set.
        updateEnvironment(currentEngine, buildEnvironment(thirdParty, lookalike, segments.intersect(fetchQueryIds(currentEngine))))
    }

    /**
     * Update the js script for the controller.
     */
    @Synchronized
    override fun updateScript(userId: String,
                              sessionId: String,
                              script: String,
                              queryState: Map<String, QueryState.EventSyncQueryState>,
                              cachedEvents: List<Event>,
                              unprocessedEvents: List<Event>,
                              thirdParty: Map<String, List<String>>,
                              segments: Set<String>,
                              lookalike: LookalikeData,
                              maxCachedEvents: Int) {
        logger.d({"JAVASCRIPT: updateScript(userId = $userId, sessionId = $sessionId, cachedEvents = ${cachedEvents.size}, unprocessedEvents = ${unprocessedEvents.size}, maxCachedEvents = $maxCachedEvents)"})

        // A new implementation is built for each script; the current engine keeps serving until
        // the new one is fully set up.
        val implementation = engineFactory.create()
        try {
            // Callbacks are attached before the script runs, so any state change during setup
            // reaches onStateChange.
            implementation.setCallbacks(::onStateChange, ::onErrors)

            try {
                // Initialize engine with script
                implementation.evaluate(script)

            } catch (e: OutOfMemoryError) {
                throw WelredorOutOfMemoryException(e)
            }

            // The script is only recorded after it evaluated without error.
            engineTracker?.trackCall("script", mapOf(
                "js" to script
            ))

            reinitialize(
                implementation = implementation,
                userId = userId,
                sessionId = sessionId,
                queryState = queryState,
                cachedEvents = cachedEvents,
                unprocessedEvents = unprocessedEvents,
                thirdPartyData = thirdParty,
                segments = segments,
                lookalikeData = lookalike,
                maxCachedEvents = maxCachedEvents
            )
        } catch (e: Throwable) {
            // On any failure the new implementation is closed and the error propagates; the engine
            // field is not touched.
            implementation.close()
            throw e
        }

        // The engine field is set only after reinitialize completes; if any step throws, the new
        // engine is closed and the field keeps its earlier value.
        engine?.close()
        // The old engine is closed only after its replacement succeeded.
        engine = implementation

        logger.d({"JAVASCRIPT: updateScript(${sessionId}) end"})
    }

    /**
     * Update the session id for the controller.
     */
    @Synchronized
    override fun updateSession(userId: String,
                               sessionId: String,
                               events: List<Event>) {
        // Session changes for a user that is not active are ignored.
        if (!isCurrentUser(userId)) return

        logger.d({"JAVASCRIPT: updateSession"})

        val currentEngine = engine ?: throw IllegalStateException("Engine not initialized")
        // The given events are processed under the old session before the new session id is
        // applied.
        processEventBatch(currentEngine, events)

        updateEnvironment(currentEngine, Environment(sessionId = sessionId))
    }

    /**
     * Update the user for the controller.
     */
    @Synchronized
    override fun updateUser(userId: String,
                            sessionId: String,
                            cachedEvents: List<Event>,
                            thirdParty: Map<String, List<String>>,
                            segments: Set<String>,
                            lookalike: LookalikeData,
                            maxCachedEvents: Int) {
        logger.d({"JAVASCRIPT: updateUser(userId = $userId, sessionId = $sessionId, segments = ${segments.toString()})"})

        // A user switch reuses the current implementation and script instead of creating a new
        // one.
        val currentEngine = engine ?: throw IllegalStateException("Engine not initialized")

        reinitialize(
            implementation = currentEngine,
            userId = userId,
            sessionId = sessionId,
            queryState = emptyMap(),
            cachedEvents = cachedEvents,
            unprocessedEvents = emptyList(),
            thirdPartyData = thirdParty,
            segments = segments,
            lookalikeData = lookalike,
            maxCachedEvents = maxCachedEvents
        )

        logger.d({"JAVASCRIPT: updateUser(${sessionId}) end"})
    }

    companion object {
        /**
         * Key under which first-party segments and lookalike weights are placed in the
         * environment.
         */
        private const val FIRST_PARTY_COHORT_TYPE = "1p"
        /**
         * Extra room added to maxCachedEvents when deciding how much cached history to replay.
         */
        private const val UNPROCESSED_EVENT_BUFFER_SIZE = 1000
    }
}
