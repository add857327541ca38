/*
 * Runs a supplied JavaScript program that exposes a `qm` object in a script engine, and drives it
 * by turning Kotlin models into JSON with Moshi and splicing that JSON into script strings. create
 * installs the script and must succeed before any other engine-backed call, which otherwise fails
 * with "Engine not initialized". start or updateUser then begin a user session, and later calls
 * push events, environment changes and state, or compute deltas. The engine reports state changes
 * through the onStateChange callback into statesSubject, and queryStatesObservable pairs them with
 * the current user id. Most public calls are synchronized on the instance, and OutOfMemoryError
 * surfaces as WelredorOutOfMemoryException.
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
import com.welredor.android.engine.WelredorOutOfMemoryException
import com.welredor.android.engine.StateSyncEngine
import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState.StateSyncQueryState
import com.welredor.android.engine.model.segments
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.logging.Logger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the engine and the last data applied to it as mutable fields, so callers must serialize
 * access through the synchronized methods.
 */
@Suppress("TooManyFunctions")
class RhinoStateSyncEngine(moshi: Moshi, private val engineFactory: EngineImplementationFactory, private val errorReporter: ErrorReporter, private val logger: Logger) : StateSyncEngine {

    /**
     * Null until create succeeds; close and a new create reset it to null.
     */
    private var engine: EngineImplementation? = null
    /**
     * The last third-party, lookalike and segment data set by initSession or updateData;
     * updateData compares new input against these to skip repeated work.
     */
    private var thirdPartyData: Map<String, List<String>>? = null
    private var lookalikeData: LookalikeData? = null
    private var segments: Set<String>? = null
    private val environmentAdapter = moshi.adapter(Environment::class.java)
    /**
     * May be null; every `engineTracker?.trackCall(...)` then skips its arguments too, so the
     * evaluateJson snapshots passed to it only run when a tracker exists.
     */
    private val engineTracker = engineFactory.engineTracker

    private val eventsAdapter: JsonAdapter<List<Event>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java))
    private val stateAdapter: JsonAdapter<Map<String, StateSyncQueryState>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, StateSyncQueryState::class.java))

    /**
     * None means no active session: initSession sets None while it re-initialises, then sets
     * Some(userId).
     */
    private val userIdSubject = BehaviorSubject.createDefault<Option<String>>(None)

    /**
     * Latest state map decoded from engine callbacks; it is reset to empty at each session start.
     */
    private val statesSubject = BehaviorSubject.createDefault<Map<String, StateSyncQueryState>>(emptyMap())

    /**
     * switchMap drops the previous user's inner stream when the id changes, and None yields an
     * empty stream, so nothing is emitted between sessions; distinctUntilChanged suppresses equal
     * consecutive pairs.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String, StateSyncQueryState>>> =
        userIdSubject.switchMap { maybeUserId ->
            when (maybeUserId) {
                is None -> Observable.empty<Pair<String, Map<String, StateSyncQueryState>>>()
                is Some -> statesSubject.map { maybeUserId.value to it }
                    .distinctUntilChanged()
            }
        }

    /**
     * Model id "m1" with weights w becomes {"m1": {"1p": w}}; for duplicate ids toMap keeps the
     * last one.
     */
    private fun buildLookalikeWeights(lookalikeData: LookalikeData) =
        lookalikeData.models.map { it.id to mapOf("1p" to it.weights) }.toMap()

    /**
     * Both maps are serialized to JSON object literals and passed straight into qm.calculateDelta;
     * a non-string result throws IllegalArgumentException.
     */
    private fun evaluateDelta(
        engine: EngineImplementation,
        stateMap: Map<String, StateSyncQueryState>,
        lastSent: Map<String, StateSyncQueryState>
    ): String = try {
        val stateMapJson = stateAdapter.toJson(stateMap)
        val lastSentJson = stateAdapter.toJson(lastSent)
        val js = "qm.calculateDelta($stateMapJson, $lastSentJson)"
        engineTracker?.trackCall("calculateDelta", mapOf("stateMap" to stateMapJson, "lastSent" to lastSentJson))
        val result = logExecution(engine, js)
        result as? String ?: throw IllegalArgumentException("calculateDelta returning an incorrect type: $result")
    } catch (ex: OutOfMemoryError) {
        // OutOfMemoryError is rethrown as WelredorOutOfMemoryException throughout this class.
        // Other throwables from scripts reach callers wrapped by logExecution.
        throw WelredorOutOfMemoryException(ex)
    }

    /**
     * Calls engine.evaluate directly rather than through logExecution, so its failures are neither
     * logged nor wrapped with the script.
     */
    private fun evaluateString(engine: EngineImplementation, string: String): String {
        return when (val it = engine.evaluate(string)) {
            is String -> it
            else -> throw IllegalArgumentException("returning an incorrect type: $it")
        }
    }

    /**
     * Takes a JSON snapshot of a script expression; used for tracker payloads and for reading
     * migration results back out of the engine.
     */
    private fun evaluateJson(engine: EngineImplementation, thingToStringify: String): String =
        evaluateString(engine, "JSON.stringify($thingToStringify)")

    /**
     * qm.i_state and qm.c_events are script globals set earlier by updateInternalState and
     * setEventsCache; the tracker snapshots them before init runs.
     */
    private fun initEngine(engine: EngineImplementation, environment: Environment) = try {
        val environmentJson = environmentAdapter.toJson(environment)
        val js = "qm.init(qm.i_state,$environmentJson,qm.c_events)"
        engineTracker?.trackCall(
            "init",
            mapOf(
                "internal_state" to evaluateJson(engine, "qm.i_state"),
                "environment" to environmentJson,
                "event_history" to evaluateJson(engine, "qm.c_events")
            )
        )
        val result = logExecution(engine, js)
        // Both globals are cleared only after init succeeds, so the next init receives null unless
        // they are set again.
        engine.evaluate("qm.i_state = null;\nqm.c_events = null;")
        result
    } catch (ex: OutOfMemoryError) {
        throw WelredorOutOfMemoryException(ex)
    }

    /**
     * False while no session is active, because None.orNull() is null.
     */
    private fun isCurrentUser(userId: String) = userIdSubject.value?.orNull() == userId

    // Logs and runs the script, wrapping any failure with the script that caused it
    private fun logExecution(engine: EngineImplementation, s: String): Any? {
        logger.d { "JAVASCRIPT: $s" }
        return try {
            engine.evaluate(s)
        } catch (ex: Throwable) {
            throw EngineExecutionThrowable(s, ex)
        }
    }

    private fun buildEnvironment(
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        queryIds: Set<String>
    ) = Environment(thirdPartyData = buildThirdPartyMap(thirdParty, queryIds), lookalikeWeights = buildLookalikeWeights(lookalike))

    /**
     * thirdParty {"x": ["a","b"]} with queryIds {"q1"} gives {"x": {"a":true,"b":true}, "1p":
     * {"q1":true}}; a "1p" key in thirdParty is replaced, since the right side of + wins.
     */
    private fun buildThirdPartyMap(
        thirdParty: Map<String, List<String>>,
        queryIds: Set<String>
    ) = thirdParty.mapValues { (_, services) -> services.map { it to true }.toMap() } + mapOf("1p" to queryIds.map { it to true }.toMap())

    /**
     * Emits only while a user is set, because it maps queryStatesObservable.
     */
    override fun querySegmentsObservable(): Observable<Pair<String, List<Int>>> = queryStatesObservable.map { (id, state) ->
        id to state.segments()
    }

    @Synchronized
    override fun processEvents(events: List<Event>) {
        logger.d { "JAVASCRIPT: processEvents(${events.size})" }
        val engine = engine ?: error("Engine not initialized")
        try {
            val eventsJson = eventsAdapter.toJson(events)
            val script = "qm.process($eventsJson)"
            engineTracker?.trackCall("process", mapOf("events" to eventsJson))
            logExecution(engine, script)
        } catch (ex: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(ex)
        }
    }

    @Synchronized
    override fun setEventsCache(cachedEvents: List<Event>) {
        // Stores the events in qm.c_events for a later init or migrateViaEventsCache; errors from
        // this script are not wrapped by logExecution.
        val engine = engine ?: error("Engine not initialized")
        try {
            engine.evaluate("qm.c_events = ${eventsAdapter.toJson(cachedEvents)}")
        } catch (ex: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(ex)
        }
    }

    /**
     * Invoked by the engine callback; a JSON null decodes to null and becomes an empty map, while
     * malformed JSON makes fromJson throw.
     */
    private fun onStateChange(delta: String) {
        engineTracker?.trackCall("state_change", mapOf("delta" to delta))
        val adapted = stateAdapter.fromJson(delta)
        statesSubject.onNext(adapted.orEmpty())
    }

    /**
     * Expects qm.l_state, qm.directState and qm.cacheState to have been set by migrateDirect and
     * migrateViaCache, and expects qm.mergeMigratedStates to return a two-element array.
     */
    private fun runMergeMigratedStates(engine: EngineImplementation): Pair<Map<String, StateSyncQueryState>, String> = try {
        engineTracker?.trackCall(
            "mergeMigratedStates",
            mapOf(
                "legacyState" to evaluateJson(engine, "qm.l_state"),
                "directState" to evaluateJson(engine, "qm.directState"),
                "cacheState" to evaluateJson(engine, "qm.cacheState")
            )
        )
        logExecution(engine, "qm.internalAndExternalState = qm.mergeMigratedStates(qm.l_state, qm.directState, qm.cacheState)")

        val internalState = evaluateJson(engine, "qm.internalAndExternalState[0]")
        val externalState = evaluateJson(engine, "qm.internalAndExternalState[1]")

        val adaptedInternalState = stateAdapter.fromJson(internalState)
        // Element 0 must decode to a non-null state map, or requireNotNull throws
        // IllegalArgumentException.
        requireNotNull(adaptedInternalState) { "Unable to parse state" }

        // The external state stays as raw JSON text and is not decoded.
        val adaptedExternalState = externalState

        (adaptedInternalState to adaptedExternalState).apply {
            // The migration globals are cleared only on success; any earlier failure leaves them
            // set.
            engine.evaluate("qm.l_state = null;\nqm.directState = null;\nqm.cacheState = null;\nqm.internalAndExternalState = null;")
        }
    } catch (ex: OutOfMemoryError) {
        throw WelredorOutOfMemoryException(ex)
    }

    private fun runMigrateDirect(engine: EngineImplementation, legacyState: Map<String, StateSyncQueryState>) = try {
        // The legacy state goes into qm.l_state first, because both the tracker snapshot and the
        // migrate call read it from there.
        engine.evaluate("qm.l_state = ${stateAdapter.toJson(legacyState)}")
        engineTracker?.trackCall("migrateDirect", mapOf("legacyState" to evaluateJson(engine, "qm.l_state")))
        logExecution(engine, "qm.directState = qm.migrateDirect(qm.l_state)")
    } catch (ex: OutOfMemoryError) {
        throw WelredorOutOfMemoryException(ex)
    }

    /**
     * Reads qm.c_events, so setEventsCache must run first for cached events to take part; the
     * result is kept in qm.cacheState for the merge.
     */
    private fun runMigrateViaEventsCache(engine: EngineImplementation, environment: Environment) = try {
        val environmentFormatted = environmentAdapter.toJson(environment)
        val script = "qm.cacheState = qm.migrateViaEventsCache($environmentFormatted, qm.c_events)"

        engineTracker?.trackCall(
            "migrateViaEventsCache",
            mapOf("environment" to environmentFormatted, "eventsCache" to evaluateJson(engine, "qm.c_events"))
        )
        logExecution(engine, script)
    } catch (ex: OutOfMemoryError) {
        throw WelredorOutOfMemoryException(ex)
    }

    @Synchronized
    override fun start(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        logger.d { "JAVASCRIPT: updateScript(userId = $userId, sessionId = $sessionId)" }
        val engine = engine ?: error("Engine not initialized")
        // Unlike updateUser, this does not clear the events cache or internal state, so values set
        // beforehand by setEventsCache and updateInternalState feed init.
        initSession(engine, userId, sessionId, thirdParty, segments, lookalike)
        logger.d { "JAVASCRIPT: updateScript($sessionId) end" }
    }

    @Synchronized
    override fun updateData(userId: String, thirdParty: Map<String, List<String>>, lookalike: LookalikeData, segments: Set<String>) {
        // Ignored for any user other than the current one, and whenever no session is active.
        if (!isCurrentUser(userId)) return
        // Only the engine work is skipped when all three inputs equal the cached ones.
        if (thirdParty == thirdPartyData && lookalike == lookalikeData && segments == this.segments) return

        thirdPartyData = thirdParty
        lookalikeData = lookalike
        // The cache keeps the unfiltered segments, while the engine receives only the intersection
        // below.
        this.segments = segments
        logger.d { "JAVASCRIPT: updateData(userId = $userId, segments = $segments" }
        val engine = engine ?: error("Engine not initialized")
        // Only ids the script knows go into "1p": segments {"q1","q9"} with query ids {"q1","q2"}
        // gives {"q1"}.
        updateEnvironment(engine, buildEnvironment(thirdParty, lookalike, segments.intersect(fetchQueryIds(engine))))
    }

    @Synchronized
    override fun updateSession(userId: String, sessionId: String) {
        if (!isCurrentUser(userId)) return

        logger.d { "JAVASCRIPT: updateSession" }
        val engine = engine ?: error("Engine not initialized")
        // Sends an environment carrying only the session id.
        updateEnvironment(engine = engine, environment = Environment(sessionId = sessionId))
    }

    @Synchronized
    override fun updateInternalState(internal: Map<String, StateSyncQueryState>) {
        val engine = engine ?: error("Engine not initialized")
        try {
            val segments = fetchQueryIds(engine)
            // Keys unknown to the script are dropped: {"q1": s, "old": t} with ids {"q1"} stores
            // {"q1": s}.
            val queryIdFilter = internal.filterKeys { it in segments }
            engine.evaluate("qm.i_state = ${stateAdapter.toJson(queryIdFilter)}")
        } catch (ex: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(ex)
        }
    }

    @Synchronized
    override fun updateExternalState(externalState: String, evaluate: Boolean): String {
        logger.d { "JAVASCRIPT: updateExternalState($externalState)" }
        val engine = engine ?: error("Engine not initialised.")
        val state = pushExternalState(engine, externalState)
        if (evaluate) {
            // With evaluate true, an empty environment update follows the push of the external
            // state.
            updateEnvironment(engine, Environment())
        }
        return state
    }

    @Synchronized
    override fun updateUser(
        userId: String,
        sessionId: String,
        externalQueryState: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        logger.d { "JAVASCRIPT: updateUser(userId = $userId, sessionId = $sessionId, segments = $segments)" }
        val engine = engine ?: error("Engine not initialized")
        // Clears the events cache and internal state before init so the new user starts from empty
        // script globals; these nested synchronized calls re-enter the lock held on the same
        // thread.
        setEventsCache(emptyList())
        updateInternalState(emptyMap())
        updateExternalState(externalQueryState, false)
        initSession(engine, userId, sessionId, thirdParty, segments, lookalike)
        logger.d { "JAVASCRIPT: updateUser($sessionId) end" }
    }

    private fun initSession(
        engine: EngineImplementation,
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        // Emitting None first makes subscribers drop the old user's stream, so the state reset and
        // init produce no emissions for either user.
        userIdSubject.onNext(None)
        statesSubject.onNext(emptyMap())
        // Query ids are read before init, and the engine is first initialised with empty
        // third-party and lookalike data; the full environment follows in updateEnvironment.
        val queryIds = segments.intersect(fetchQueryIds(engine))
        initEngine(engine, Environment(sessionId = sessionId, thirdPartyData = emptyMap(), lookalikeWeights = emptyMap()))
        thirdPartyData = thirdParty
        lookalikeData = lookalike
        this.segments = segments
        val environment = buildEnvironment(thirdParty, lookalike, queryIds)
        updateEnvironment(engine, environment)
        // Setting Some resubscribes to statesSubject, so subscribers first get the new id paired
        // with the latest state, which may already come from init callbacks.
        userIdSubject.onNext(Some(userId))
    }

    @Synchronized
    override fun calculateDelta(queryState: Map<String, StateSyncQueryState>, lastSentState: Map<String, StateSyncQueryState>): String {
        logger.d { "JAVASCRIPT: calculateDelta($queryState, $lastSentState)" }
        val engine = checkEngineInitialised()
        return evaluateDelta(engine, queryState, lastSentState)
    }

    /**
     * externalState is spliced into the script unchanged, so it must be a valid script expression
     * such as a JSON literal; the script must return a string.
     */
    private fun pushExternalState(engine: EngineImplementation, externalState: String): String {
        try {
            val script = "qm.updateExternalState($externalState)"
            engineTracker?.trackCall("updateExternalState", mapOf("externalState" to externalState))
            val result = logExecution(engine, script)
            return result as? String ?: throw IllegalArgumentException("updateExternalState returning an incorrect type: $result")
        } catch (ex: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(ex)
        }
    }

    private fun updateEnvironment(engine: EngineImplementation, environment: Environment) {
        try {
            val environmentSer = environmentAdapter.toJson(environment)
            val script = "qm.updateEnvironment($environmentSer)"
            engineTracker?.trackCall("updateEnvironment", mapOf("environment" to environmentSer))
            logExecution(engine, script)
        } catch (ex: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(ex)
        }
    }

    /**
     * The script must return a list whose elements are all strings; an empty list gives an empty
     * set, duplicates collapse, and anything else throws IllegalArgumentException.
     */
    private fun fetchQueryIds(engine: EngineImplementation): Set<String> = try {
        val ids = logExecution(engine, "qm.queryIds()")
        (ids as? List<*>).toOption()
            .flatMap { list ->
                @Suppress("UNCHECKED_CAST")
                if (list.all { it is String }) Some(list as List<String>) else None
            }
            .map { it.toSet() }
            .getOrElse { throw IllegalArgumentException("queryIds is returning an incorrect type: $ids") }
    } catch (ex: OutOfMemoryError) {
        throw WelredorOutOfMemoryException(ex)
    }

    private fun checkEngineInitialised() = engine ?: error("Engine not initialised.")

    @Synchronized
    override fun create(script: String) {
        // The old engine is dropped before the new one is built, so a failed create leaves this
        // instance with no engine.
        engine?.close()
        engine = null
        val newEngine = engineFactory.create()
        // Callbacks are attached before the script loads, so callbacks raised during loading
        // already reach this instance.
        newEngine.setCallbacks(this::onStateChange, this::onErrors)
        try {
            // The supplied script must define a create() function; its result becomes qm, and
            // globalThis is bound to the script's top-level this.
            val installWithCreate =
                """
                        const globalThis = this;
                        var qm;
                        
                        $script
                        
                        qm = create();
                            """
                    .trimIndent()
            newEngine.evaluate(installWithCreate)
        } catch (ex: OutOfMemoryError) {
            newEngine.close()
            throw WelredorOutOfMemoryException(ex)
        } catch (ex: Throwable) {
            // On any failure the new engine is closed before rethrowing; it is tracked and
            // assigned only after success.
            newEngine.close()
            throw ex
        }
        engineTracker?.trackCall("script", mapOf("js" to script))
        engine = newEngine
    }

    /**
     * Not synchronized: it only returns the factory's scheduler.
     */
    override fun engineScheduler(): Scheduler = engineFactory.scheduler()

    @Synchronized
    override fun close() {
        engine?.close()
        engine = null
    }

    @Synchronized
    override fun migrateDirect(legacyState: Map<String, StateSyncQueryState>) {
        runMigrateDirect(checkEngineInitialised(), legacyState)
    }

    @Synchronized
    override fun migrateViaCache(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        val engine = checkEngineInitialised()
        val lookalikeWeights = buildLookalikeWeights(lookalike)
        // Unlike updateData, the segments are not intersected with the script's query ids here,
        // and userId is not used.
        val thirdPartyMap = buildThirdPartyMap(thirdParty, segments)
        runMigrateViaEventsCache(
            engine,
            Environment(sessionId = sessionId, thirdPartyData = thirdPartyMap, lookalikeWeights = lookalikeWeights)
        )
    }

    @Synchronized
    override fun mergeMigratedStates(): Pair<Map<String, StateSyncQueryState>, String> =
        runMergeMigratedStates(checkEngineInitialised())

    /**
     * Error strings from the engine go straight to the error reporter.
     */
    private fun onErrors(error: String) {
        errorReporter.report(error)
    }
}
