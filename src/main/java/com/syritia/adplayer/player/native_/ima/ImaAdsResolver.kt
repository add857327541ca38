/*
 * Connects Google IMA ad playback to a NativeVideoPlayer and reports what happens through `state`,
 * `events`, `isSkippable` and the time getters. `requestAds` moves `_state` from Stopped to
 * Preparing, sends the tag to the AdsLoader and starts observing the native player's state. When
 * the loader produces a manager, it is wrapped and two observers are launched: one turns manager
 * events into JsNativeOutgoing messages, the other releases everything once the wrapper reports
 * Stopped. IMA drives the inner VideoAdPlayer through `loadAd`, `playAd`, `pauseAd` and `stopAd`,
 * and the native player observer moves Loading to Ready to Playing and reports play, pause, end
 * and periodic progress back to the IMA callbacks. `releaseAdManager` returns the resolver to
 * Stopped, and `release` also cancels the coroutine scope.
 */
package com.syritia.adplayer.player.native_.ima

import android.content.Context
import android.media.AudioManager
import android.view.ViewGroup
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.player.native_.NativeAdsResolverState
import com.syritia.adplayer.player.web.NativePlayerState
import com.syritia.adplayer.player.web.NativeVideoPlayer
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayer.utils.copyOf
import com.syritia.adplayer.utils.maxLength
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.Severity
import com.syritia.adplayermp.platform.developerMessage
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logw
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * The class keeps one AdsLoader for its lifetime and at most one ads manager at a time, and
 * `state` is shared by the IMA-facing inner player and the public controls.
 */
@Suppress("FunctionName")
internal class ImaAdsResolver(
    videoViewContainer: ViewGroup,
    private val nativeVideoPlayer: NativeVideoPlayer,
    private val contextId: String,
) : NativePlayerAdsResolver {

    /**
     * Handed to the ad display container, so IMA calls these methods. They read and write the
     * outer `_state` instead of driving the native player themselves.
     */
    inner class ImaVideoPlayerInterface : VideoAdPlayer {
        /**
         * Listeners registered by IMA. The native player observer and the progress loop notify
         * them, and they are skipped while `adMediaInfo` is null.
         */
        internal val callbacks = mutableListOf<VideoAdPlayerCallback>()
        /**
         * The last media info IMA passed in. It is the argument sent back in every callback and is
         * cleared in `release`.
         */
        internal var adMediaInfo: AdMediaInfo? = null

        override fun addCallback(callback: VideoAdPlayerCallback) {
            logd(getLogTag(), "addCallback() called with: p0 = $callback")
            callback?.let {
                callbacks.add(it)
            }
        }

        /**
         * IMA polls this for the ad position. The position is `progressSec` scaled to
         * milliseconds, so progressSec 2.5 with a player duration of 30000 gives
         * VideoProgressUpdate(2500, 30000).
         */
        override fun getAdProgress(): VideoProgressUpdate {
            val progress =
                when {
                    // A non-positive player duration means not ready whatever the resolver state
                    // is, so this case is checked first.
                    nativeVideoPlayer.duration <= 0 -> VideoProgressUpdate.VIDEO_TIME_NOT_READY
                    state.value is NativeAdsResolverState.Paused -> {
                        VideoProgressUpdate(
                            (progressSec.value * 1000).toLong(),
                            nativeVideoPlayer.duration.toLong()
                        )
                    }

                    state.value is NativeAdsResolverState.Playing -> {
                        VideoProgressUpdate(
                            (progressSec.value * 1000).toLong(),
                            nativeVideoPlayer.duration.toLong()
                        )
                    }

                    else -> VideoProgressUpdate.VIDEO_TIME_NOT_READY
                }

            logd(getLogTag(), "getAdProgress: returning $progress")
            return progress
        }

        /**
         * Reports the music stream volume as a 0–100 percentage. For example, level 7 of max 15
         * gives 7/15*100 = 46.67, truncated to 46. A missing AudioManager gives 0.
         */
        override fun getVolume(): Int {
            logd(getLogTag(), "getVolume() called")
            return (contextProvider.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.let {
                val current = it.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
                val max = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()

                // A zero max would otherwise divide by zero.
                if (max <= 0.0) {
                    0
                } else {
                    ((current / max) * 100.0f).toInt()
                }
            } ?: 0
        }

        /**
         * Only a Preparing resolver advances to Loading with the media URL. In any other state the
         * media info is still recorded, but the state is left as it is.
         */
        override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
            logd(
                getLogTag(),
                "loadAd() called with: p0 = $adMediaInfo, p1 = $adPodInfo (${_state.value})"
            )
            if (adMediaInfo == null) {
                return
            }

            this.adMediaInfo = adMediaInfo
            val currentState = _state.value
            if (currentState is NativeAdsResolverState.Preparing) {
                _state.value = NativeAdsResolverState.Loading(adMediaInfo.url)
            } else {
                logd(getLogTag(), "not in loading state ($currentState)")
            }
        }

        /**
         * Pausing is accepted only while Playing, and only then is the media info replaced.
         */
        override fun pauseAd(adMediaInfo: AdMediaInfo) {
            logd(getLogTag(), "pauseAd() called with: p0 = $adMediaInfo (${_state.value})")
            val currentState = _state.value
            if (currentState is NativeAdsResolverState.Playing) {
                this.adMediaInfo = adMediaInfo
                _state.value = NativeAdsResolverState.Paused(currentState.mediaUrl)
            } else {
                logd(getLogTag(), "not in playing state ($currentState)")
            }
        }

        /**
         * This only resumes Paused to Playing. The first move into Playing happens when the native
         * player reports Playing while the resolver is Ready.
         */
        override fun playAd(adMediaInfo: AdMediaInfo) {
            logd(getLogTag(), "playAd() called with: p0 = $adMediaInfo (${_state.value})")
            this.adMediaInfo = adMediaInfo

            val currentState = _state.value
            if (currentState is NativeAdsResolverState.Paused) {
                _state.value = NativeAdsResolverState.Playing(currentState.mediaUrl)
            } else {
                logd(getLogTag(), "not in the right state ($currentState)")
            }
        }

        /**
         * When IMA releases its player, the current manager is released too, which puts the
         * resolver back in Stopped.
         */
        override fun release() {
            logd(getLogTag(), "release() called (${_state.value})")
            releaseAdManager()
            adMediaInfo = null
        }

        override fun removeCallback(callback: VideoAdPlayerCallback) {
            logd(getLogTag(), "removeCallback() called with: p0 = $callback")
            callback?.let {
                callbacks.remove(it)
            }
        }

        /**
         * Always ends in Stopped. The skipped flag is true only when the wrapper itself is already
         * Stopped with wasSkipped, so with no manager the result is Stopped(false).
         */
        override fun stopAd(adMediaInfo: AdMediaInfo) {
            logd(getLogTag(), "stopAd() called with: p0 = $adMediaInfo (${_state.value})")
            this.adMediaInfo = adMediaInfo
            val currentState = adsManager?.state?.value

            _state.value =
                NativeAdsResolverState.Stopped(currentState is ImaAdsManagerState.Stopped && currentState.wasSkipped)
        }
    }

    private val TAG = ImaAdsResolver::class.simpleName.toString()
    /**
     * Combines the label, cut by `maxLength(10)`, and the hash code so logs from several resolvers
     * can be told apart. A null label prints as "null".
     */
    internal fun getLogTag(): String =
        "${ImaAdsResolver::class.simpleName}_${label?.maxLength(10)}(${hashCode()})"

    /**
     * This must be declared before `adDisplayContainer`, because property initializers run in
     * order and the container needs this instance.
     */
    private val videoPlayerInterface = ImaVideoPlayerInterface()
    private val imaSdkFactory = ImaSdkFactory.getInstance()
    private val adDisplayContainer =
        ImaSdkFactory.createAdDisplayContainer(
            videoViewContainer,
            videoPlayerInterface
        )
    private val imaSdkSettings = imaSdkFactory.createImaSdkSettings()

    /**
     * These dependencies are resolved from `di` while holding the shared lock.
     */
    private val contextProvider: ContextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }

    /**
     * The manager observers, the native player observer and the progress loop all run here.
     * `release` cancels the scope.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    private var managerStateObserving: Job? = null
    private var managerEventsObserving: Job? = null
    private var nativePlayerObserving: Job? = null

    private var playerProgressTrackingJob: Job? = null

    private val analytics: Analytics by lock.lock.withLock { di.inject(Analytics::class) }

    /**
     * Set only by the loaded listener and cleared by `releaseAdManager`. Controls and time getters
     * treat null as no ad.
     */
    private var adsManager: ImaAdsManagerWrapper? = null

    /**
     * Null when creation failed. Every use goes through `?.`, so in that case requests reach no
     * loader and no ad arrives.
     */
    private val adsLoader: AdsLoader?

    init {
        // This text is reported when creation produces null without an exception.
        var adsLoaderCreationError = "timeout"
        adsLoader = try {
            imaSdkFactory.createAdsLoader(
                videoViewContainer.context,
                imaSdkSettings,
                adDisplayContainer
            )
        } catch (e: Throwable) {
            loge(TAG, "Failed to create ads loader", e)
            // The reason falls back from the message, to the exception class name, to a fixed
            // text.
            adsLoaderCreationError = e.message ?: e::class.simpleName ?: "unknown exception"
            null
        }

        // A failed creation is logged and also sent once to analytics as FailedToCreateAdsLoader.
        if (adsLoader == null) {
            loge(TAG, "Failed to create ads loader $adsLoaderCreationError")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "FailedToCreateAdsLoader",
                    "Failed to create ads loader: $adsLoaderCreationError"
                )
            )
        }

        imaSdkSettings.isDebugMode = false
        // A loader error is forwarded as an Error message tagged with `contextId`, and the manager
        // is then released, which returns the state to Stopped.
        adsLoader?.addAdErrorListener {
            loge(getLogTag(), "Error in loader", it.error)
            _events.tryEmit(
                JsNativeOutgoing.Error(
                    contextId,
                    it.error.message
                )
            )
            releaseAdManager()
        }
        // Runs once per successful request. It wraps the new manager and subscribes to it before
        // storing it.
        adsLoader?.addAdsLoadedListener { adsManagerLoadedEvent ->
            logd(
                getLogTag(),
                "addAdsLoadedListener() called with: adsManagerLoadedEvent = ${adsManagerLoadedEvent}"
            )
            val manager = adsManagerLoadedEvent.adsManager
            if (manager != null) {
                val wrapper = ImaAdsManagerWrapper(manager)
                // A wrapper that reaches Stopped triggers the full release, which also stops
                // progress sampling and the native player observer.
                managerStateObserving = coroutineScope.launch {
                    wrapper.state.collectLatest {
                        logd(getLogTag(), "AdManager state: $it")
                        if (it is ImaAdsManagerState.Stopped) {
                            releaseAdManager()
                        }
                    }
                }

                managerEventsObserving = coroutineScope.launch {
                    wrapper.events.collectLatest {
                        logd(getLogTag(), "AdManager event: $it")

                        when (it) {
                            is ImaAdsManagerEvent.Error -> {
                                loge(getLogTag(), "Error in manager", it.error.error)
                                _events.tryEmit(
                                    JsNativeOutgoing.Error(
                                        contextId,
                                        it.error.error.message
                                    )
                                )
                                releaseAdManager()
                            }

                            is ImaAdsManagerEvent.Progress -> {
                                // Remaining and current seconds are passed through unchanged.
                                _events.tryEmit(
                                    JsNativeOutgoing.AdProgress(
                                        contextId,
                                        it.remainingSec,
                                        it.currentSec
                                    )
                                )
                            }

                            is ImaAdsManagerEvent.SkippableChanged -> {
                                // A skippability change counts only while Playing. True also emits
                                // SkippableStateChanged, while false only updates the flow.
                                if (_state.value is NativeAdsResolverState.Playing) {
                                    _isSkippable.value = it.isSkippable
                                    if (it.isSkippable) {
                                        _events.tryEmit(
                                            JsNativeOutgoing.SkippableStateChanged(
                                                contextId,
                                                it.isSkippable
                                            )
                                        )
                                    }
                                } else {
                                    logd(getLogTag(), "SKIPPABLE_STATE_CHANGED but not playing!")
                                }
                            }

                            is ImaAdsManagerEvent.Skipped -> {
                                _events.tryEmit(
                                    JsNativeOutgoing.Skipped(contextId)
                                )
                            }

                            else -> _events.tryEmit(JsNativeOutgoing.Generic(contextId, it.name))
                        }
                    }
                }

                // Assigned only after both observers are launched, so controls and time getters
                // start reaching the manager once its events are already being collected. A new
                // manager has not been released, so releaseAdManager destroys it too.
                isReleased = false
                adsManager = wrapper
            } else {
                // Without a manager nothing is stored, so the resolver keeps its current state and
                // the controls log "no das manager".
                loge(
                    getLogTag(),
                    "Google IMA: Ad loaded but ads manager is null! This ad won't be displayed."
                )
            }
        }
    }

    /**
     * Used only in log tags.
     */
    override var label: String? = null

    /**
     * Every emission uses `tryEmit`, and its result is ignored.
     */
    private val _events = MutableSharedFlowConfigured<JsNativeOutgoing>()
    override val events: SharedFlow<JsNativeOutgoing> = _events

    /**
     * Starting in Stopped lets the first `requestAds` through.
     */
    private val _state: MutableStateFlow<NativeAdsResolverState> = MutableStateFlow(
        NativeAdsResolverState.Stopped()
    )
    override val state: StateFlow<NativeAdsResolverState> = _state

    private val _isSkippable = MutableStateFlow(false)
    override val isSkippable: StateFlow<Boolean> = _isSkippable

    /**
     * -1 until a value is written. The public property is this same mutable flow, and
     * `getAdProgress` reads it.
     */
    private val _progressSec: MutableStateFlow<Float> = MutableStateFlow(-1f)
    override val progressSec: MutableStateFlow<Float> = _progressSec

    /**
     * Called on loader errors, manager errors, a Stopped manager, IMA `release`, `stop` and
     * `release`, so repeat calls have to be harmless.
     */
    internal fun releaseAdManager() {
        logd(getLogTag(), "releaseAdManager() called")

        // isReleased is cleared only when a new manager is loaded, so destroy runs at most once per
        // manager. The cleanup steps below still run on every call.
        if (!isReleased) {
            isReleased = true

            // The field is cleared before `destroy` runs, so getters and controls already see no
            // manager while it is being torn down.
            adsManager?.let {
                adsManager = null
                it.destroy()
            }
        }

        // Sampling and the native player observer are stopped every time, so nothing keeps
        // reporting to IMA after a release.
        stopTrackingPlayerProgress()

        nativePlayerObserving?.cancel()
        nativePlayerObserving = null

        // Leaving an existing Stopped alone keeps the wasSkipped flag set by `stopAd` instead of
        // replacing it with a plain Stopped().
        if (_state.value !is NativeAdsResolverState.Stopped) {
            _state.value = NativeAdsResolverState.Stopped()
        }
    }

    /**
     * Starts false, so the first release of the first manager destroys it.
     */
    var isReleased = false
        private set

    /**
     * Any earlier loop is cancelled first, so at most one sampler runs. While the resolver is
     * Playing, each pass pushes the native player's position and duration to every IMA callback.
     */
    private fun startTrackingPlayerProgress() {
        logd(getLogTag(), "startTrackingPlayerProgress() called")
        playerProgressTrackingJob?.cancel()
        playerProgressTrackingJob = coroutineScope.launch {
            while (isActive) {
                if (state.value is NativeAdsResolverState.Playing) {
                    val currentPosition = nativeVideoPlayer.currentPosition
                    val duration = nativeVideoPlayer.duration
                    logd(
                        getLogTag(),
                        "startTrackingPlayerProgress: sampling player progress $currentPosition/$duration"
                    )
                    // Callbacks are skipped while no media info has been recorded.
                    videoPlayerInterface.callbacks.copyOf().forEach {
                        it.onAdProgress(
                            videoPlayerInterface.adMediaInfo ?: return@forEach,
                            VideoProgressUpdate(currentPosition.toLong(), duration.toLong())
                        )
                    }
                } else {
                    logd(
                        getLogTag(),
                        "startTrackingPlayerProgress: sampling player progress not playing"
                    )
                }

                // The interval is read from config on every pass, so a change applies from the
                // next tick. The first sample is taken without waiting.
                delay(sdkConfigProvider.config.value.playerProgressSamplingIntervalMilli)
            }
        }
    }

    private fun stopTrackingPlayerProgress() {
        logd(getLogTag(), "stopTrackingPlayerProgress() called")
        playerProgressTrackingJob?.cancel()
        playerProgressTrackingJob = null
    }

    /**
     * All three time getters return -1 when there is no manager.
     */
    override val currentTime: Long
        get() = adsManager?.currentTimeMilli ?: -1

    override val duration: Long
        get() = adsManager?.durationMilli ?: -1

    override val remainingTime: Long
        get() = adsManager?.remainingTimeMilli ?: -1

    /**
     * Only forwards to the manager. Resolver state changes arrive later through the inner player's
     * methods.
     */
    override fun pause() {
        logd(getLogTag(), "pause() called")
        adsManager?.pause()
            ?: loge(
                getLogTag(),
                "pause: no das manager!"
            )
    }

    /**
     * This starts the loaded manager. It does not prepare the native player.
     */
    override fun prepare() {
        logd(getLogTag(), "prepare() called")
        adsManager?.start()
            ?: loge(
                getLogTag(),
                "start: no das manager!"
            )
    }

    /**
     * Unlike `releaseAdManager`, this cancels the manager observers and the whole scope, so
     * coroutines launched afterwards by this instance do not run.
     */
    override fun release() {
        logd(getLogTag(), "release() called")
        releaseAdManager()

        stopTrackingPlayerProgress()

        managerStateObserving?.cancel()
        managerStateObserving = null
        managerEventsObserving?.cancel()
        managerEventsObserving = null
        coroutineScope.cancel()
    }

    /**
     * Accepted only from Stopped; any other state just logs a warning. The timeout is passed as a
     * float, so 8000 becomes 8000f.
     */
    override fun requestAds(vast: String, timeout: Long) {
        logd(
            getLogTag(),
            "requestAds() called with: vast = $vast, timeout = $timeout"
        )

        try {
            val oldState = _state.value
            if (oldState is NativeAdsResolverState.Stopped) {
                _state.value = NativeAdsResolverState.Preparing(vast)

                val adsRequest = imaSdkFactory.createAdsRequest()
                adsRequest.setAdTagUrl(vast)
                adsRequest.setVastLoadTimeout(timeout.toFloat())
                adsLoader?.requestAds(adsRequest)

                // One observer per accepted request. `releaseAdManager` cancels it, which clears
                // the way for the next request.
                nativePlayerObserving = coroutineScope.launch {
                    nativeVideoPlayer.state.collectLatest {
                        logd(getLogTag(), "requestAds: native player state changed to $it")
                        when (it) {
                            is NativePlayerState.Error -> {
                                logd(getLogTag(), "requestAds: native player error: ${it.message}")
                                // A player error stops sampling but leaves the resolver state
                                // unchanged.
                                stopTrackingPlayerProgress()
                            }

                            is NativePlayerState.Idle -> {
                                // ignore
                            }

                            is NativePlayerState.Paused -> {
                                // Sampling stops while paused, and IMA is told about the pause.
                                stopTrackingPlayerProgress()
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onPause(videoPlayerInterface.adMediaInfo ?: return@forEach)
                                }
                            }

                            is NativePlayerState.PlaybackCompleted -> {
                                // The end of playback stops sampling and notifies `onEnded`. The
                                // state stays until IMA or the manager stops it.
                                stopTrackingPlayerProgress()
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onEnded(videoPlayerInterface.adMediaInfo ?: return@forEach)
                                }
                            }

                            is NativePlayerState.Playing -> {
                                // Sampling restarts on every Playing report, and the restart
                                // cancels any previous loop.
                                startTrackingPlayerProgress()
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onPlay(videoPlayerInterface.adMediaInfo ?: return@forEach)
                                }

                                val s = _state.value
                                if (s is NativeAdsResolverState.Ready) {
                                    // A Ready resolver becomes Playing with the same media URL.
                                    // Other states are left alone.
                                    _state.value = NativeAdsResolverState.Playing(s.mediaUrl)
                                }
                            }

                            is NativePlayerState.Prepared -> {
                                // Only a Loading resolver moves to Ready. IMA hears `onLoaded` in
                                // any state that has media info.
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onLoaded(videoPlayerInterface.adMediaInfo ?: return@forEach)
                                }

                                val s = _state.value
                                if (s is NativeAdsResolverState.Loading) {
                                    _state.value = NativeAdsResolverState.Ready(s.mediaUrl)
                                }
                            }

                            is NativePlayerState.Preparing -> {
                                // ignore
                            }
                        }
                    }
                }
            } else {
                logw(
                    getLogTag(),
                    "requestAds: not stopped (${_state.value})"
                )
            }
        } catch (e: Throwable) {
            // Any exception here resets the state to Stopped, so a later request is accepted
            // again.
            developerMessage(
                getLogTag(),
                "requestAds: exception: ${e.message}",
                Severity.ERROR
            )
            _state.value = NativeAdsResolverState.Stopped()
        }
    }

    override fun resume() {
        logd(getLogTag(), "resume() called")
        // Like `pause`, this only forwards to the manager and logs when there is none.
        adsManager?.resume()
            ?: loge(
                getLogTag(),
                "resume: no das manager!"
            )
    }

    override fun skip() {
        logd(getLogTag(), "skip() called")
        // Forwards the skip to the manager, or only logs when there is none. Skip results come
        // back as a Skipped message or through `stopAd`.
        adsManager?.skip()
            ?: loge(
                getLogTag(),
                "skip: no das manager!"
            )
    }

    override fun stop() {
        logd(getLogTag(), "stop() called")
        // Releases only when a manager exists. With none, the state is left as it is and the call
        // is only logged.
        adsManager?.let { releaseAdManager() }
            ?: loge(
                getLogTag(),
                "stop: no das manager!"
            )
    }
}
