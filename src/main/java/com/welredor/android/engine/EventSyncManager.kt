/*
 * Runs the event-sync engine for the current user: it waits briefly for the first aliases, creates
 * one engine, initialises it with a script, cached and unprocessed events, stored query states,
 * third-party, lookalike and segment data, and then keeps it supplied. After initialisation,
 * several completables run side by side against the same engine. Query states are forwarded to a
 * shared subject and persisted, script changes re-run updateScript, and changes in third-party,
 * lookalike or segment data are pushed through updateData. Engine calls are moved onto the
 * engine's own scheduler, while forwarding and persistence observe on the IO scheduler.
 */
package com.welredor.android.engine

import arrow.core.None
import arrow.core.Some
import arrow.core.Tuple4
import arrow.core.Tuple7
import arrow.core.Tuple9
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.printDeveloperMessageOnError
import com.welredor.android.common.printDeveloperMessageOnSuccess
import com.welredor.android.config.ConfigProvider
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import com.welredor.android.engine.model.segments
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.EventFetcher
import com.welredor.android.event.EventProcessor
import com.welredor.android.event.LatestEventTimeRepository
import com.welredor.android.event.SegmentEventProcessor
import com.welredor.android.event.SessionIdProvider
import com.welredor.android.event.db.EventDao
import com.welredor.android.event.db.model.mapToEvent
import com.welredor.android.identify.AliasPropertiesPublisher
import com.welredor.android.identify.AliasPublisher
import com.welredor.android.identify.db.model.AliasInfo
import com.welredor.android.logging.Logger
import com.welredor.android.lookalike.LookalikeDataProvider
import com.welredor.android.metrics.Metric
import com.welredor.android.metrics.MetricTracker
import com.welredor.android.network.NetworkConnectivityProvider
import com.welredor.android.rhinoengine.RhinoEventSyncEngine
import com.welredor.android.thirdparty.ThirdPartyDataEventProcessor
import com.welredor.android.thirdparty.ThirdPartyDataProcessor
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Drives one engine instance through creation, initialisation and continuous updates. The
 * repository holds a single pair of user id and query-state map, so only one user's states are
 * kept at a time. queryStatesSubject is shared with outside code and is written to only by
 * forwardQueryStates.
 */
internal class EventSyncManager(
    private val moshi: Moshi,
    private val queryStatesSubject: BehaviorSubject<Pair<String, Map<String, QueryState>>>,
    private val sessionIdProvider: SessionIdProvider,
    private val scriptProvider: ScriptProvider,
    private val configProvider: ConfigProvider,
    private val eventFetcher: EventFetcher,
    private val eventProcessor: EventProcessor,
    private val segmentEventProcessor: SegmentEventProcessor,
    private val lookalikeProvider: LookalikeDataProvider,
    private val thirdPartyDataProcessor: ThirdPartyDataProcessor,
    private val thirdPartyDataEventProcessor: ThirdPartyDataEventProcessor,
    private val eventDao: EventDao,
    private val aliasPublisher: AliasPublisher,
    private val aliasPropertiesPublisher: AliasPropertiesPublisher,
    private val repository: NamedRepositoryAdapter<Pair<String, Map<String, QueryState.EventSyncQueryState>>>,
    private val latestFetchedEventTimeRepository: LatestEventTimeRepository,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val metricTracker: MetricTracker,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val engineFactory: EngineImplementationFactory
) : EngineManager {

    /**
     * Hiding the subject lets subscribers only read; they cannot call onNext on the shared
     * subject.
     */
    private val queryStates = queryStatesSubject.hide()

    override val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>>
        get() = queryStates

    /**
     * The engine is constructed lazily on subscription, so it is not built until run is
     * subscribed.
     */
    private fun createEngine(): Single<EventSyncEngine> =
        Single.fromCallable<EventSyncEngine> { RhinoEventSyncEngine(moshi, engineFactory, errorReporter, logger) }

    /**
     * Returns the stored query states for userId with its fetched events. A new user gets an empty
     * map and a fetch for new users, while a known user gets its stored map and a fetch for
     * existing users.
     */
    private fun fetchEventsForUser(
        userId: String
    ): Single<Pair<Map<String, QueryState.EventSyncQueryState>, EventFetcher.UserEvents>> {

        // The stored pair counts only if it belongs to this user. For example, if the repository
        // holds ("a", states) and userId is "b", the result is None and "b" is handled as a new
        // user, which replaces the stored pair.
        val userRepository = repository.get().toOption().filter { it.first == userId }

        return when (userRepository) {
            is None -> {
                // Unknown user: store empty query states for it before fetching its events
                repository.store(Pair(userId, emptyMap()))

                eventFetcher.fetchEventsForNewUser(userId, false)
                    .map { emptyMap<String, QueryState.EventSyncQueryState>() to it }
            }
            is Some -> {
                // Reuses the persisted states so the engine can resume from them instead of
                // starting empty.
                val queryStateMap = userRepository.value.second
                eventFetcher.fetchEventsForExistingUser(userId, false)
                    .map { queryStateMap to it }
            }
        }
    }

    /**
     * Watch for changes in data and update the engine with this
     */
    private fun observeEngineData(
        engine: EventSyncEngineStateTracker,
        engineScheduler: EngineScheduler,
        localThirdPartyData: Map<String, List<String>>,
        localLookalikeData: LookalikeData,
        localSegmentInfo: Pair<String, Set<String>>
    ): Completable =
        Observables
            .combineLatest(
                thirdPartyDataProcessor.thirdPartyDataObservable(),
                lookalikeProvider.lookalikeData(),
                segmentEventProcessor.segmentStateObservable()
            )
            // Seed with the data the engine was initialised with, so unchanged data is not sent again
            .startWith(Triple(localThirdPartyData, localLookalikeData, localSegmentInfo))
            .distinctUntilChanged()
            // Drop the seed itself, it was already passed to the engine with the script
            .skip(1)
            .observeOn(engineScheduler.engineScheduler())
            .doOnNext { engine.updateData(it.third.first, it.first, it.second, it.third.second) }
            .ignoreElements()

    /**
     * Republishes every query-state emission from the engine to the shared subject, so subscribers
     * of queryStatesObservable see engine updates without holding the engine.
     */
    private fun forwardQueryStates(engine: EventSyncQueryStateProvider): Completable =
        engine.queryStatesObservable
            .observeOn(Schedulers.io())
            .doOnNext { queryStatesSubject.onNext(it) }
            .ignoreElements()

    /**
     * Reinitialises the running engine whenever a new script is emitted after the first. It
     * gathers the current session, processed events, third-party data, lookalikes, connectivity
     * and cache limit, then calls updateScript on the engine scheduler.
     */
    private fun handleScriptChanges(engine: EventSyncEngineStateTracker, engineScheduler: EngineScheduler): Completable =
        scriptProvider.script
            .skip(1) // initialisation handled separately
            .switchMapSingle { script ->
                val sessionId = sessionIdProvider.sessionIdObservable().firstOrError()
                    .flatMap { userIdAndSessionId ->
                        eventDao.processedEventsForUser(userIdAndSessionId.userId)
                            .map { it.map { it.mapToEvent() } }
                            .map { userIdAndSessionId to it }
                    }
                // Each source contributes only its current value through firstOrError, so a source
                // that never emits stalls this script update.
                val thirdPartyData = thirdPartyDataProcessor.thirdPartyDataObservable().firstOrError()
                val lookalikes = lookalikeProvider.lookalikeData().firstOrError()

                // Any connectivity status other than NOT_CONNECTED counts as online for the
                // initialisation metric.
                val isConnected = networkConnectivityProvider
                    .observable
                    .map { it != NetworkConnectivityProvider.Status.NOT_CONNECTED }
                    .firstOrError()

                val cacheSize = configProvider.configuration
                    .map { it.eventsCacheSizeLimit }
                    .firstOrError()

                // Because this runs inside switchMapSingle, a newer script cancels a zip that is
                // still gathering data for an older one.
                Singles.zip(
                    sessionId, thirdPartyData, lookalikes, isConnected, cacheSize
                ) { sessionIdandNewEvents, tpd, lookalikes, connected, cacheSize ->
                    Tuple7(
                        script,
                        sessionIdandNewEvents.first,
                        sessionIdandNewEvents.second,
                        tpd,
                        lookalikes,
                        connected,
                        cacheSize
                    )
                }
            }
            .observeOn(engineScheduler.engineScheduler())
            .doOnNext { (script, userIdAndSessionId, newEvents, tpd, lookalikes, isOnline, cacheSize) ->
                metricTracker.trackTime(
                    {
                        // Unlike first initialisation, all events come from the DAO's processed
                        // events and the unprocessed list is empty. Stored query states and
                        // segment state are used only when they belong to the current user;
                        // otherwise empty collections are passed. blockingFirst reads the segment
                        // state synchronously on the engine scheduler.
                        engine.updateScript(
                            userIdAndSessionId.userId,
                            userIdAndSessionId.sessionId,
                            script,
                            repository.get().toOption()
                                .filter { it.first == userIdAndSessionId.userId }
                                .map { it.second }
                                .getOrElse { emptyMap() },
                            newEvents,
                            emptyList(),
                            tpd,
                            segmentEventProcessor.segmentStateObservable()
                                .blockingFirst()
                                .toOption()
                                .filter { it.first == userIdAndSessionId.userId }
                                .map { it.second }
                                .getOrElse { emptySet() },
                            lookalikes,
                            cacheSize
                        )
                    },
                    { Metric.initialisationTime(it) }
                )
                // Memory is tracked after the script has been applied, so the reading includes the
                // reinitialised engine.
                metricTracker.trackMetric(Metric.initialisation(isOnline))
                metricTracker.trackMemory()
            }
            .ignoreElements()

    /**
     * Turns each emitted engine into a Tuple4 of the engine plus the third-party data, lookalike
     * data and segment info it was initialised with. observeEngineData later uses these values as
     * its seed, so they are not sent to the engine twice.
     */
    private fun initializeEngine() = ObservableTransformer<EventSyncEngine, Tuple4<EventSyncEngine, Map<String, List<String>>, LookalikeData, Pair<String, Set<String>>>> {
        // flatMapSingle starts initialisation for every engine that arrives. The merge in run
        // emits one engine, since the other sources are completables that emit no items.
        it.flatMapSingle { engine ->
            sessionIdProvider.sessionIdObservable().firstOrError()
                .flatMap { userIdAndSessionId ->

                    val script =
                        scriptProvider.script
                            .firstOrError()
                            .printDeveloperMessageOnError(logger, "fetching script")
                            .printDeveloperMessageOnSuccess(logger) { "Fetched segment information" }

                    // Segments are initialised from the stored query states, and all cached and
                    // unprocessed events are processed before the segment state is read. This
                    // ordering lets the segment info handed to the engine already reflect those
                    // events.
                    val userEvents =
                        fetchEventsForUser(userIdAndSessionId.userId)
                            .doOnSuccess { (queryStateMap, userEvents) ->
                                // Initialise segments from cached state, process any events that we have
                                segmentEventProcessor.initialiseWithUser(userIdAndSessionId.userId, queryStateMap)

                                segmentEventProcessor.processEvents(
                                    userIdAndSessionId.userId,
                                    (userEvents.cached + userEvents.unprocessed).asSequence()
                                )
                            }
                            .flatMap { (queryStates, userEvents) ->
                                segmentEventProcessor
                                    .segmentStateObservable()
                                    .firstOrError()
                                    .map { Triple(queryStates, userEvents, it) }
                            }

                    // As in handleScriptChanges, only the current value of each source is taken.
                    val thirdPartyData = thirdPartyDataProcessor.thirdPartyDataObservable().firstOrError()
                    val lookalikeData = lookalikeProvider.lookalikeData().firstOrError()
                    val isConnected = networkConnectivityProvider
                        .observable
                        .firstOrError()
                        .map { it != NetworkConnectivityProvider.Status.NOT_CONNECTED }
                    val cacheSize = configProvider.configuration
                        .firstOrError()
                        .map { it.eventsCacheSizeLimit }

                    // The zip waits for all six sources. An error in any of them fails
                    // initialisation and, through the merged stream, the whole run.
                    Singles.zip(
                        script,
                        userEvents,
                        thirdPartyData,
                        lookalikeData,
                        isConnected,
                        cacheSize
                    ) { script, (localQueryStates, events, localSegmentInfo), tpd, lookalikes, connected, cacheSize ->
                        Tuple9(script, userIdAndSessionId, localQueryStates, events, tpd, lookalikes, localSegmentInfo, connected, cacheSize)
                    }
                        .observeOn(engine.engineScheduler())
                        .doOnSuccess { (script, userIdAndSessionId, localQueryStates, events, tpd, lookalikes, localSegmentInfo, isOnline, cacheSize) ->
                            metricTracker.trackTime(
                                {
                                    // Cached and unprocessed events are passed as separate lists,
                                    // each mapped from its database model to an engine event.
                                    engine.updateScript(
                                        userIdAndSessionId.userId,
                                        userIdAndSessionId.sessionId,
                                        script,
                                        localQueryStates,
                                        events.cached.map { it.mapToEvent() },
                                        events.unprocessed.map { it.mapToEvent() },
                                        tpd,
                                        localSegmentInfo.second,
                                        lookalikes,
                                        cacheSize
                                    )
                                },
                                { Metric.initialisationTime(it) }
                            )
                            // Metrics are recorded after updateScript returns, so the memory
                            // reading covers the initialised engine.
                            metricTracker.trackMemory()

                            metricTracker.trackMetric(Metric.initialisation(isOnline))
                            // This reads the repository as fetchEventsForUser left it, which for a
                            // new user is the freshly stored empty map.
                            trackQueryStateSize()

                            // Persist cached events after they have been passed to the engine
                            if (events.persistCachedEvents) {
                                // Cached events are written only when the fetch result asks for
                                // it. Unprocessed events on the next line are always written, and
                                // the same cache size limit applies to both.
                                eventDao.insertEvents(cacheSize, *events.cached.toTypedArray())
                            }
                            eventDao.insertEvents(cacheSize, *events.unprocessed.toTypedArray())

                            // Recording the latest fetched event time per user gives later fetches
                            // a point to continue from.
                            latestFetchedEventTimeRepository.setLatestEventTime(
                                userIdAndSessionId.userId,
                                events.latestFetchedEventTime
                            )
                        }
                }
                .observeOn(Schedulers.io())
                .map { Tuple4(engine, it.fifth, it.sixth, it.seventh) }
        }
    }

    /**
     * Persists every query-state emission from the engine, replacing the single stored user pair
     * each time, and then records the new stored size.
     */
    private fun storeQueryStates(engine: EventSyncQueryStateProvider): Completable =
        engine.queryStatesObservable
            .observeOn(Schedulers.io())
            .doOnNext {
                repository.store(it)
                trackQueryStateSize()
            }
            .ignoreElements()

    /**
     * The size metric is the length of the repository's raw stored form, or 0 when nothing is
     * stored.
     */
    private fun trackQueryStateSize() {
        metricTracker.trackMetric(
            Metric.queryStateSizeTotalInBytes(repository.raw?.length ?: 0)
        )
    }

    /**
     * Waits one second, then takes the first alias list, allowing at most five more seconds. A
     * timeout or any other error yields an empty list, so engine creation is delayed by no more
     * than about six seconds.
     */
    private fun waitForIdentify(): Single<List<AliasInfo>> =
        Single
            .timer(1, TimeUnit.SECONDS)
            .flatMap {
                // firstAliases is later passed to publishChanges, so alias change publishing
                // starts from this first list.
                aliasPublisher
                    .publishFirst()
                    .timeout(5000, TimeUnit.MILLISECONDS)
                    .onErrorReturnItem(emptyList())
            }

    /**
     * The merged stream stays open because the engine is followed by never(). The alias,
     * alias-property and third-party publishers run alongside it, and an error in any of them ends
     * the stream. When the stream is disposed or fails, doFinally closes the engine.
     */
    override fun run(): Completable =
        waitForIdentify().flatMapCompletable { firstAliases ->
            Observable
                .merge(
                    createEngine().flatMapObservable { engine ->
                        Observable.just(engine)
                            .concatWith(Observable.never())
                            .doFinally { engine.close() }
                    },
                    thirdPartyDataProcessor.process().toObservable(),
                    aliasPublisher.publishChanges(firstAliases).toObservable(),
                    aliasPropertiesPublisher.publish().toObservable()
                )
                .doOnNext { logger.v { "Created engine..." } }
                .compose(initializeEngine())
                .doOnNext { logger.v { "Initialized engine..." } }
                .flatMapCompletable { (engine, thirdPartyData, lookalikes, segmentSyncInfo) ->
                    Completable.defer {
                        // All workers start together on the initialised engine, which serves as
                        // state provider, state tracker and scheduler. If any worker errors, the
                        // others are disposed and run fails. The repository snapshot for the
                        // third-party processor is read when this deferred completable is
                        // subscribed, after initialisation, and falls back to an empty pair when
                        // nothing is stored.
                        Completable.mergeArray(
                            forwardQueryStates(engine),
                            handleScriptChanges(engine, engine),
                            storeQueryStates(engine),
                            eventFetcher.monitor(engine, engine),
                            eventProcessor.process(engine, engine, engine),
                            segmentEventProcessor.process(object :
                                QueryStateProvider {
                                // Map is covariant in its value type, so the cast only widens the
                                // value type to QueryState and lets the segment processor read the
                                // engine's states.
                                override val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>>
                                    get() = engine.queryStatesObservable.map { Pair(it.first, it.second as Map<String, QueryState>) }
                            }),
                            thirdPartyDataEventProcessor.process(
                                repository.get().toOption()
                                    .map { Pair(it.first, it.second.segments()) }
                                    .getOrElse { "" to emptyList() },
                                engine
                            ),
                            observeEngineData(
                                engine,
                                engine,
                                thirdPartyData,
                                lookalikes,
                                segmentSyncInfo
                            )
                        )
                    }
                }
        }

    companion object
}
