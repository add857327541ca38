/*
 * Sets up the SDK's shared services once, then tracks one initialization request per tag and hands
 * tags to callers through callbacks or a suspend wrapper. initialize leads to doInitialize, which
 * runs under initializeLock. It creates the global services through initializeWithoutApp, starts
 * the managers and attaches lifecycle, network and orientation observers that send analytics
 * events. initializePublisher must come after initialize. It turns each tag configuration into a
 * TagInitRequest stored in tagInitRequests and launches a download job for new ones.
 * getTagWhenReady and processTagInitResult read and change request status and pending callbacks
 * under requestsLock.
 */
package com.syritia.adplayer

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.hardware.SensorManager
import android.os.Build
import android.os.SystemClock
import android.view.OrientationEventListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.syritia.adplayer.activities.globalAnalyticsDataProvider
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.analytics.crashreporitng.globalAnrDetector
import com.syritia.adplayer.analytics.crashreporitng.globalCrashesHandler
import com.syritia.adplayer.analytics.logger.globalAnalyticsRealtimeReporter
import com.syritia.adplayer.analytics.logger.globalCrashRealtimeReporter
import com.syritia.adplayer.analytics.logger.globalLoggerAnalyticsStorage
import com.syritia.adplayer.config.globalSdkConfigProvider
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.config.UserConfig
import com.syritia.adplayer.config.UserConfigBuilder
import com.syritia.adplayer.network.globalNetworkManager
import com.syritia.adplayer.network.globalNetworkProvider
import com.syritia.adplayer.placements.globalFloatingManager
import com.syritia.adplayer.placements.globalPlacementsManager
import com.syritia.adplayer.placements.globalPlacementsProvider
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logw
import com.syritia.adplayer.player.globalPlaybackManager
import com.syritia.adplayer.policies.GdprResolver
import com.syritia.adplayer.tags.AdPlayerPublisherConfiguration
import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagInitCallback
import com.syritia.adplayer.tags.PublisherConfigurationBuilder
import com.syritia.adplayer.tags.TagInitCallbackBuilder
import com.syritia.adplayer.tags.TagInitData
import com.syritia.adplayer.tags.globalTagsProvider
import com.syritia.adplayer.tags.implicit.InternalAdPlayerClass
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.utils.globalDeviceInformation
import com.syritia.adplayer.utils.globalLocationProvider
import com.syritia.adplayer.utils.globalSessionManager
import com.syritia.adplayermp.utils.collectInScope
import com.syritia.adplayer.web.globalPlayerDataProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Entry point of the AdPlayer SDK.
 *
 * [AdPlayer.initialize] has to be called before [AdPlayer.initializePublisher], [AdPlayer.getTagWhenReady] and [AdPlayer.reportLayoutChange].
 *
 * Where GDPR applies, set [AdPlayer.setGdprRequired] and [AdPlayer.setGdprConsentString].
 *
 */
object AdPlayer {

    /**
     * Current SDK version.
     *
     */
    const val version: String = "1.7.20-beta06"

    private const val TAG = "AdPlayer"

    /**
     * Set by the first call to initializeWithoutApp. Later calls only replace appContext and
     * return.
     */
    internal val didInitializeWithoutApp = AtomicBoolean(false)

    /**
     * Set at the start of the first doInitialize, before any setup step runs, so it stays true
     * even if that setup throws. checkIfInitialized and isTagInitiated read it.
     */
    internal val didInitialize = AtomicBoolean(false)

    /**
     * Runs the connection-state collection and launches the lifecycle observer registration, which
     * then switches to Main.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Runs the tag download jobs started by initializePublisher.
     */
    private val networkCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Keyed by TagId. Entries are added only in initializePublisher and are never removed here, so
     * a tag's last status, Failure included, stays for the life of the process.
     */
    private val tagInitRequests: MutableMap<TagId, TagInitRequest> = mutableMapOf()

    /**
     * Guards writes to tagInitRequests, the status updates done in processTagInitResult, and every
     * request's callbacks list.
     */
    private val requestsLock = ReentrantLock()

    /**
     * Held by both doInitialize and initializePublisher, so publisher setup never overlaps with
     * SDK initialization.
     */
    private val initializeLock = ReentrantLock()

    // Used to skip the first lifecycle and connection events in analytics

    private var isFirstRun: Boolean = true

    /**
     * Cleared by the first value collected in observeConnectionState. Only that collector reads or
     * writes it.
     */
    private var isFirstNetworkChange: Boolean = true

    /**
     * Referencing each global value creates it, if it does not exist yet, in this order. Analytics
     * and the floating manager start only after every one of them exists. A throw at any step is
     * logged and reported rather than propagated, so doInitialize goes on with its own steps.
     */
    internal fun initializeWithoutApp(context: Context) {
        // Assigned on every call, before the once-only check, so repeated calls still replace the
        // stored application context.
        appContext = context.applicationContext
        // getAndSet returns the previous value, so only the first caller continues. A later caller
        // returns at once, even while the first is still creating services.
        if (didInitializeWithoutApp.getAndSet(true)) return
        try {
            globalCrashesHandler
            globalAnrDetector
            globalDeviceInformation
            globalLoggerAnalyticsStorage
            globalNetworkManager
            globalNetworkProvider
            globalLocationProvider
            globalAnalyticsDataProvider
            globalCrashRealtimeReporter
            globalAnalyticsRealtimeReporter
            globalSessionManager
            globalPlayerDataProvider
            globalTagsProvider
            globalPlacementsProvider
            globalPlacementsManager
            globalPlaybackManager
            globalAnalytics.start()
            globalFloatingManager.start()
        } catch (t: Throwable) {
            // Only this block handles the failure. The exception is logged with logging forced on,
            // turned into an AdPlayerWithoutAppInitFailed analytics error, and then dropped.
            loge(
                message = "initializeWithoutApp: failed",
                ensureLogEnabled = true,
                t = t,
                tag = TAG
            )
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    name = "AdPlayerWithoutAppInitFailed",
                    message = t.message
                )
            )
        }
    }

    /**
     * Initialize AdPlayer.
     *
     * Must be called before using the other APIs of this SDK.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(context: Context, userConfig: UserConfig? = null) {
        // The once-only guard lives in doInitialize. A null userConfig is passed as is to
        // setUserConfigOverride.
        doInitialize(context, userConfig)
    }

    /**
     * Overload of [initialize] with a callback [userConfigBuilder] where you can set global options for this SDK.
     *
     * @param context Context; its application context is used.
     * @param userConfigBuilder DSL builder callback for setting global options for the SDK. See [UserConfigBuilder] for details.
     */
    @JvmStatic
    fun initialize(
        context: Context,
        userConfigBuilder: UserConfigBuilder.() -> Unit
    ) {
        // The lambda runs with a fresh UserConfigBuilder as receiver, and build() produces the
        // UserConfig handed to the other overload.
        val userConfig = UserConfigBuilder().run {
            this.userConfigBuilder()
            build()
        }
        initialize(context, userConfig)
    }

    /**
     * Initialize AdPlayer.
     *
     * Must be called before using the other APIs of this SDK.
     */
    @Suppress("HardCodedStringLiteral")
    fun Application.initializeAdPlayer(
        userConfigBuilder: UserConfigBuilder.() -> Unit = {}
    ) {
        // The Application itself is the context, so its application context is what gets stored.
        initialize(this, userConfigBuilder = userConfigBuilder)
    }

    private fun doInitialize(context: Context, userConfig: UserConfig?) {
        // Assigned before the lock is taken, so even a call that is later ignored as a duplicate
        // replaces appContext.
        appContext = context.applicationContext
        initializeLock.withLock {
            // A second initialize logs a warning and returns without changing any setup. Because
            // the flag is set before setup runs, a retry after a failed initialize is also
            // ignored.
            if (didInitialize.getAndSet(true)) {
                logw(
                    message = "initialize: calling initialize more than once. This call will be ignored.",
                    ensureLogEnabled = true,
                    tag = TAG
                )
                return
            }

            logd(
                message = "initialize: userConfig = $userConfig",
                tag = TAG
            )

            try {
                // elapsedRealtime is monotonic, so wall-clock changes don't skew the duration. For
                // example, readings of 1000 and 1350 report durationMilli 350.
                val startTs = SystemClock.elapsedRealtime()
                // Runs first so that the global services exist before the session, location,
                // config and manager steps below use them.
                initializeWithoutApp(context)
                globalSessionManager.startSession()
                globalLocationProvider.loadLastKnownLocation()
                globalSdkConfigProvider.setUserConfigOverride(userConfig)
                globalSdkConfigProvider.refresh()
                globalPlacementsManager.start()
                globalPlaybackManager.start()
                globalCrashRealtimeReporter.start()
                globalAnalyticsRealtimeReporter.start()
                // Observer setup has its own try block. If it fails, the error is logged and
                // reported as AdPlayerInitObservationFailed, InitCompleted is not sent, and
                // initialize still returns normally.
                try {
                    observeConnectionState()
                    observeOrientation(context)
                    observeLifecycle()
                    globalAnalytics.onAnalyticsEvent(
                        AnalyticsEvent.InitCompleted(
                            durationMilli = SystemClock.elapsedRealtime() - startTs
                        )
                    )
                } catch (t: Throwable) {
                    loge(
                        message = "doInitialize: observation error ${t.message}",
                        t = t,
                        tag = TAG
                    )
                    globalAnalytics
                        .onAnalyticsEvent(
                            AnalyticsEvent.Error(
                                name = "AdPlayerInitObservationFailed",
                                message = t.message
                            )
                        )
                }

                logd(
                    message = "initialize: success",
                    tag = TAG
                )
            } catch (t: Throwable) {
                // Any failure outside the observer block is logged, reported as AdPlayerInitFailed
                // and rethrown to the caller of initialize. didInitialize stays true.
                loge(
                    message = "initialize: failed",
                    t = t,
                    ensureLogEnabled = true,
                    tag = TAG
                )
                globalAnalytics
                    .onAnalyticsEvent(
                        AnalyticsEvent.Error(
                            name = "AdPlayerInitFailed",
                            message = t.message
                        )
                    )
                throw t
            }
        }
    }

    private fun observeLifecycle() {
        // The Main dispatcher is used because androidx lifecycle requires observers to be added on
        // the main thread.
        coroutineScope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle
                .addObserver(LifecycleEventObserver { source, event ->
                    logd(
                        message = "onStateChanged() called with: source = $source, event = $event",
                        tag = TAG
                    )
                    // Adding the observer replays events up to the current state. Everything is
                    // dropped until the first ON_RESUME, and ON_CREATE is never sent. Example:
                    // registered in the foreground, the replayed ON_CREATE, ON_START and ON_RESUME
                    // are all dropped, and a later ON_PAUSE is reported.
                    if (event != Lifecycle.Event.ON_CREATE && !isFirstRun) {
                        globalAnalytics
                            .onAnalyticsEvent(AnalyticsEvent.LifecycleEvent(event = event))
                    }
                    // This check comes after the reporting step, so the first ON_RESUME itself is
                    // still dropped before the flag is cleared.
                    if (event == Lifecycle.Event.ON_RESUME && isFirstRun) {
                        isFirstRun = false
                    }
                })
        }
    }

    private fun observeConnectionState() {
        // Each value emitted by isConnected() reaches the lambda in coroutineScope.
        globalNetworkManager.isConnected()
            .collectInScope(coroutineScope) { isConnected ->
                if (isFirstNetworkChange) {
                    // the first emitted connection state is not reported
                    isFirstNetworkChange = false
                } else {
                    // Every value after the first becomes an event. For emissions true, false,
                    // true, only false and then true are reported.
                    globalAnalytics
                        .onAnalyticsEvent (
                            AnalyticsEvent.NetworkConnectionStateChanged(
                                isConnected = isConnected
                            )
                        )
                }
            }
    }

    private fun observeOrientation(context: Context) {
        // Created and enabled right here, with SENSOR_DELAY_NORMAL as the sensor rate.
        object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            /**
             * Null until the first callback, so the first callback always reports the current
             * orientation.
             */
            private var lastOrientation: Int? = null
            override fun onOrientationChanged(orientation: Int) {
                // Fires on every angle change; only a new screen orientation is reported.
                val current = context.resources.configuration.orientation
                if (current == lastOrientation) return
                lastOrientation = current
                globalAnalytics
                    .onAnalyticsEvent(
                        AnalyticsEvent.OrientationChange(
                            orientation = when (current) {
                                // Any other configuration value, such as undefined, is reported as
                                // "unknown".
                                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                                else -> "unknown"
                            }
                        )
                    )
            }
        }.enable()
    }

    /**
     * Publishers initialization method.
     *
     * @param publisherConfiguration - Data for initialization of this publisher.
     * @param globalInitCallback - Default init success/error callback handler for the tags configured.
     */
    @JvmStatic
    @JvmOverloads
    fun initializePublisher(
        publisherConfiguration: AdPlayerPublisherConfiguration?,
        globalInitCallback: AdPlayerTagInitCallback? = null
    ) {
        logd(
            message = "initializePublisher() called with: publisherConfiguration = $publisherConfiguration",
            tag = TAG
        )

        val newRequestsLock = initializeLock
        // Runs under initializeLock, the same lock doInitialize holds, so it waits for an
        // initialize call that is in progress.
        newRequestsLock.withLock result@{
            // Called first, so calling before initialize throws
            // UninitializedPropertyAccessException even when the configuration is null.
            checkIfInitialized()

            if (publisherConfiguration == null) {
                throw NullPointerException("${AdPlayer::class.simpleName}: unable to initialize null publisher!")
            }

            // On an unsupported API level the call returns after logging, and neither callback is
            // ever invoked.
            if (Build.VERSION.SDK_INT in sdkConfig.unsupportedApiLevels) {
                loge(
                    message = "initializePublisher: API level ${Build.VERSION.SDK_INT} is not supported",
                    ensureLogEnabled = true,
                    tag = TAG
                )
                return
            }

            // Each call replaces the override, so the last publisher configured wins.
            globalSdkConfigProvider.playerConfigOverride = publisherConfiguration.playerConfigOverride

            // An empty stored id counts as unset, so only a publisher configured while none is
            // stored becomes the default.
            val defaultPublisherId = globalSessionManager.defaultPublisherId.ifEmpty { null }
            if (defaultPublisherId == null) {
                logd(
                    message = "initializePublisher: setting ${publisherConfiguration.publisherId} as default publisher",
                    tag = TAG
                )
                globalSessionManager.defaultPublisherId = publisherConfiguration.publisherId
            }

            // Requests are reused by TagId. A tag seen before keeps its status and its queued
            // callbacks. A new tag gets a request built with this publisher's id, stored under
            // requestsLock.
            val requests = publisherConfiguration.tagsConfigurations.values.mapNotNull { tagInitData ->
                tagInitRequests[TagId(tagInitData.tagId)] ?: TagInitRequest(tagInitData.build(publisherConfiguration.publisherId)).also {
                    requestsLock.withLock { tagInitRequests[TagId(tagInitData.tagId)] = it }
                }
            }
            // Each branch handles both the global and the per-publisher callback. Success and
            // Failure call them right away, on the calling thread. InProgress and New queue them
            // for the download job.
            for (request in requests) {
                when (val status = request.status) {
                    is TagInitRequestStatus.Success -> {
                        logd(
                            message = "initializePublisher: ${request.initData.tagId} is already initialized",
                            tag = TAG
                        )
                        globalInitCallback?.onTagReady(status.tag)
                        publisherConfiguration.initCallback?.onTagReady(status.tag)
                        continue
                    }
                    is TagInitRequestStatus.InProgress -> {
                        logd(
                            message = "initializePublisher: request for init of ${request.initData.tagId} is already in progress",
                            tag = TAG
                        )
                        // Queued under requestsLock so that processTagInitResult drains them
                        // together with the callbacks already on the request.
                        requestsLock.withLock {
                            globalInitCallback?.let { request.callbacks.add(it) }
                            publisherConfiguration.initCallback?.let { request.callbacks.add(it) }
                        }
                        continue
                    }
                    is TagInitRequestStatus.Failure -> {
                        logd(
                            message = "initializePublisher: request for tag ${request.initData.tagId} failed",
                            tag = TAG
                        )
                        globalInitCallback?.onError(status.error, request.initData.tagId.value)
                        publisherConfiguration.initCallback?.onError(status.error, request.initData.tagId.value)
                        continue
                    }
                    TagInitRequestStatus.New -> {
                        requestsLock.withLock {
                            globalInitCallback?.let { request.callbacks.add(it) }
                            publisherConfiguration.initCallback?.let { request.callbacks.add(it) }
                        }

                        logd(
                            message = "initializePublisher: requesting tag ${request.initData.tagId} from tags manager",
                            tag = TAG
                        )
                        // The job is created LAZY and started only after it is stored as
                        // InProgress. If it started before the assignment, a fast result could set
                        // Success or Failure, and this assignment would then overwrite it with
                        // InProgress.
                        request.status = TagInitRequestStatus.InProgress(
                            networkCoroutineScope.launch(start = CoroutineStart.LAZY) {
                                // Both branches store the final status and take the queued
                                // callbacks through processTagInitResult. They then call each
                                // callback outside the lock, on an IO dispatcher thread, so
                                // callers that need the main thread must switch to it themselves.
                                when (val extractedTag = globalTagsProvider.getOrDownloadTag(request.initData)) {
                                    is AvResult.Success -> {
                                        logd(
                                            message = "initializePublisher: received tag ${extractedTag.value.who} from tags manager",
                                            tag = TAG
                                        )
                                        val callbacks = request.processTagInitResult(TagInitRequestStatus.Success(extractedTag.value))
                                        callbacks.forEach {
                                            it.onTagReady(extractedTag.value)
                                        }
                                    }
                                    is AvResult.Failure -> {
                                        val callbacks = request.processTagInitResult(TagInitRequestStatus.Failure(extractedTag.value))
                                        callbacks.forEach {
                                            it.onError(extractedTag.value, request.initData.tagId.value)
                                        }
                                    }
                                }
                            }
                        )
                        (request.status as TagInitRequestStatus.InProgress).job.start()
                        continue
                    }
                }
            }
        }
    }

    /**
     * Checks only the flag, so it passes as soon as doInitialize has started, even if that setup
     * later fails.
     */
    internal fun checkIfInitialized() {
        if(!didInitialize.get()) {
            throw UninitializedPropertyAccessException("Unable to access ${AdPlayer::class.simpleName} APIs before calling ${AdPlayer::class.simpleName}.initialize()!")
        }
    }

    /**
     * Publishers initialization method.
     *
     * Convenience overload of [initializePublisher] with a DSL-builder for the publisher configuration.
     *
     * @return A DSL-builder of [AdPlayerTagInitCallback] to handle async readiness of tags.
     */
    fun initializeAdPlayerPublisher(
        id: String,
        configuration: PublisherConfigurationBuilder.() -> InternalAdPlayerClass
    ): TagInitCallbackBuilder {
        // Forwards to the initializePublisher overload that takes an id and a builder lambda.
        return initializePublisher(id, configuration)
    }

    /**
     * Publishers initialization method.
     *
     * Convenience overload of [initializePublisher] with a DSL-builder for the publisher configuration.
     *
     * @return A DSL-builder of [AdPlayerTagInitCallback] to handle async readiness of tags.
     */
    fun initializePublisher(
        id: String,
        configuration: PublisherConfigurationBuilder.() -> InternalAdPlayerClass
    ): TagInitCallbackBuilder {
        // The lambda runs on the builder for its side effects. Its InternalAdPlayerClass return
        // value is ignored.
        val builder = PublisherConfigurationBuilder().also {
            configuration(it)
        }
        val initCallbackBuilder = TagInitCallbackBuilder()
        // If the configuration set initializationCallback, its methods are placed into the
        // returned builder in advance. Setting onReady or onError on the returned builder later
        // replaces them.
        builder.initializationCallback?.also {
            initCallbackBuilder.onReady = it::onTagReady
            initCallbackBuilder.onError = it::onError
        }
        // forwards tag readiness to the handlers set on the returned builder
        val callback = object : AdPlayerTagInitCallback {
            override fun onTagReady(tag: AdPlayerTag) {
                // The handler is read when the tag result arrives, so handlers set after this
                // function returns still apply to tags that are pending. A tag already in Success
                // calls back during initializePublisher, before the builder is returned.
                initCallbackBuilder.onReady?.invoke(tag)
            }

            override fun onError(error: AdPlayerError, tagId: String?) {
                initCallbackBuilder.onError?.invoke(error, tagId)
            }
        }
        // builder.build(id) receives the id that was passed in. The forwarding callback goes in as
        // the global init callback.
        initializePublisher(builder.build(id), callback)

        return initCallbackBuilder
    }

    /**
     * Set this to true if you are publishing to a region that requires GDPR policy (e.g.: EU).
     *
     * @param required required GDPR consent or not.
     */
    fun setGdprRequired(required: Boolean) {
        // Delegates to GdprResolver's default setting. It does not require initialize to have been
        // called.
        GdprResolver.setDefaultGdprRequired(required)
    }

    /**
     * Set the consent string for current GDPR policy where applicable. (See [setGdprRequired])
     *
     * @param consent GDPR consent string.
     */
    fun setGdprConsentString(consent: String) {
        // Delegates to GdprResolver's default setting and, like setGdprRequired, skips the
        // initialize check.
        GdprResolver.setDefaultGdprConsentString(consent)
    }

    internal fun isTagInitiated(tagId: TagId): Boolean {
        // True as soon as any request exists for the tag, whatever its status. A request that
        // ended in Failure also counts.
        return didInitialize.get() && tagId in tagInitRequests
    }

    /**
     * The status change and the draining of callbacks happen together under requestsLock. The
     * caller gets a copy to invoke outside the lock. Clearing the list means each queued callback
     * runs once, and a later getTagWhenReady sees the final status instead of queueing.
     */
    private fun TagInitRequest.processTagInitResult(newStatus: TagInitRequestStatus): List<AdPlayerTagInitCallback> {
        logd(
            message = "processTagInitResult() called with: initRequest = ${initData.who}, newStatus = $newStatus, callbacks ${callbacks.size}",
            tag = TAG
        )
        val callbacks: MutableList<AdPlayerTagInitCallback> = mutableListOf()
        requestsLock.withLock newStatusCheck@{
            status = newStatus
            callbacks.addAll(this.callbacks)
            this.callbacks.clear()
        }
        return callbacks
    }

    /**
     * Fetch an [AdPlayerTag] or receive it asynchronously when available.
     *
     * Receives an [AdPlayerTag] or async error message using a [AdPlayerTagInitCallback].
     *
     * @param tagId ID of the [AdPlayerTag] to be returned.
     * @param initCallback [AdPlayerTagInitCallback] for async receiving of a valid [AdPlayerTag].
     */
    @JvmStatic
    fun getTagWhenReady(tagId: String?, initCallback: AdPlayerTagInitCallback?) {
        logd(
            message = "getTagWhenReady() called with: tagId = $tagId, callback = $initCallback",
            tag = TAG
        )

        // Runs before the null-tag check, so calling before initialize throws instead of reporting
        // an error.
        checkIfInitialized()

        // A null tag is reported as InvalidInput with a null tag id, and no analytics call event
        // is sent.
        if (tagId == null) {
            loge(
                message = "getTagWhenReady: unable to get null tag",
                ensureLogEnabled = true,
                tag = TAG
            )
            initCallback?.onError(AdPlayerError.InvalidInput("Unable to get null tag"), null)
            return
        }

        // A null callback is recorded as Misuse, but the lookup below still runs. It just has
        // nowhere to deliver a result.
        initCallback?.also {
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.ApiCall(
                    "getTagWhenReady",
                )
            )
        } ?: run {
            logw(
                message = "getTagWhenReady: unable to return a tag if no callback is provided",
                ensureLogEnabled = true,
                tag = TAG
            )
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    name = "getTagWhenReady",
                    reason = "nullCallback",
                    additionalData = mapOf("tagId" to tagId)
                )
            )
        }

        // The status is read and the callback queued under one lock, together with the result
        // drain of the request.
        val status = requestsLock.withLock {
            tagInitRequests[TagId(tagId)]?.also { request ->
                if (initCallback != null && (request.status is TagInitRequestStatus.InProgress || request.status is TagInitRequestStatus.New)) {
                    request.callbacks.add(initCallback)
                }
            }?.status
        }

        when (status) {
            is TagInitRequestStatus.Failure -> initCallback?.onError(status.error, tagId)
            // Pending requests already hold the callback, which is called when they complete.
            is TagInitRequestStatus.InProgress, is TagInitRequestStatus.New -> Unit
            is TagInitRequestStatus.Success -> initCallback?.onTagReady(status.tag)
            // A null status means no request exists for this tag. For example, calling
            // getTagWhenReady before initializePublisher has added the tag reports Uninitialized.
            null -> initCallback?.onError(
                AdPlayerError.Uninitialized(
                    "${AdPlayerTag::class.simpleName} with ID $tagId is not initialized! Please call AdPlayer.initPublisher() after adding this tag to its' publisher."
                ),
                tagId
            )
        }
    }

    /**
     * Convenience suspend overload of [getTagWhenReady] API.
     *
     * @param tagId ID of the [AdPlayerTag] to be returned.
     * @return [AvResult] containing [AdPlayerTag] when initialization is complete, or else an [AdPlayerError].
     */
    suspend fun getTagWhenReady(tagId: String?): AvResult<AdPlayerTag, AdPlayerError> {
        // Completed at most once by the callback below. The Success and Failure paths complete it
        // before getTagWhenReady returns, while pending requests complete it from the download
        // job.
        val deferredResult: CompletableDeferred<AvResult<AdPlayerTag, AdPlayerError>> = CompletableDeferred()

        getTagWhenReady(tagId, object : AdPlayerTagInitCallback {
            override fun onTagReady(tag: AdPlayerTag) {
                deferredResult.complete(AvResult.Success(tag))
            }

            override fun onError(error: AdPlayerError, tagId: String?) {
                deferredResult.complete(AvResult.Failure(error))
            }
        })
        // For a pending request this suspends until the download finishes. Cancelling the caller
        // cancels only the wait, not the download job.
        return deferredResult.await()
    }

    /**
     * Synchronously receive an [AdPlayerTag] if is available, without error handling.
     *
     * @param tagId ID of the [AdPlayerTag] to be returned. If there is no known Tag with that ID, null will be returned.
     * @return [AdPlayerTag] if currently there is one that is already available, or else null.
     */
    @JvmStatic
    fun getTagNowOrNull(tagId: String?): AdPlayerTag? {
        return if (tagId == null) {
            null
        } else {
            // Reads the tags provider's local map directly, without the initialize check, without
            // tagInitRequests and without waiting.
            globalTagsProvider.localTags.value[TagId(tagId)]
        }
    }

    /**
     * Notifies the SDK that the layout of a container holding an [com.syritia.adplayer.placements.AdPlayerTagView] has changed,
     * e.g. when elements were added, removed or resized.
     */
    @JvmStatic
    fun reportLayoutChange() {
        logd(
            message = "reportLayoutChange() called",
            tag = TAG
        )
        // Throws before initialize, so the placements manager is never called during that time.
        checkIfInitialized()
        globalPlacementsManager.onLayoutChanged()
    }

    /**
     * One instance exists per tag id in tagInitRequests. status and callbacks are changed under
     * requestsLock in processTagInitResult, getTagWhenReady and the callback-queueing branches of
     * initializePublisher.
     */
    private data class TagInitRequest(
        val initData: TagInitData,
        var status: TagInitRequestStatus = TagInitRequestStatus.New,
        val callbacks: MutableList<AdPlayerTagInitCallback> = mutableListOf()
    )

    /**
     * A request starts as New and becomes InProgress, holding the download Job, before that job
     * starts. It ends as Success or Failure. Nothing in this object moves a request out of Success
     * or Failure.
     */
    private sealed class TagInitRequestStatus {
        data object New : TagInitRequestStatus()
        data class InProgress(val job: Job) : TagInitRequestStatus()
        data class Success(val tag: AdPlayerTag) : TagInitRequestStatus()
        data class Failure(val error: AdPlayerError) : TagInitRequestStatus()
    }

}
