/*
 * Adapts an IMA AdsManager into a state flow and an event flow for the player. The constructor
 * registers both listeners and calls init(). Control calls record the state they ask for in
 * requestedState. The event listener confirms STARTED, PAUSED and RESUMED only when they match
 * that request. Any of ALL_ADS_COMPLETED, COMPLETED or SKIPPED moves the state to Stopped,
 * detaches the listeners and destroys the manager. Progress readings are taken from the manager
 * itself, both in the listener and in the millisecond getters.
 */
package com.syritia.adplayer.player.native_.ima

import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayer.platform.logd
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager

import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ImaAdsManagerWrapper(
    private val adsManager: AdsManager,
) {
    private val TAG = this::class.simpleName.toString()
    /**
     * The provider is taken from di while holding the shared lock.
     */
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    /**
     * Runs on the main context; destroy() uses it to call adsManager.destroy() there.
     */
    private val uiScope = CoroutineScope(coroutineContextProvider.main)
    private val _state: MutableStateFlow<ImaAdsManagerState> =
        MutableStateFlow(ImaAdsManagerState.Loading)
    val state: StateFlow<ImaAdsManagerState> = _state
    private val _events: MutableSharedFlow<ImaAdsManagerEvent> = MutableSharedFlowConfigured()
    val events: MutableSharedFlow<ImaAdsManagerEvent> = _events
    /**
     * The last state asked for through start, pause, resume, skip or stop; null when no request is
     * pending or after the ad ended.
     */
    private var requestedState: ImaAdsManagerState? = null
    private val errorListener: AdErrorEvent.AdErrorListener = AdErrorEvent.AdErrorListener {
        logd(TAG, "addAdErrorListener() called with: adErrorEvent = $it")
        // Null error events are dropped rather than emitted.
        it?.let { event -> _events.tryEmit(ImaAdsManagerEvent.Error(event)) }
    }

    private val eventsListener: AdEvent.AdEventListener = AdEvent.AdEventListener { event ->
        logd(TAG, "addAdEventListener() called with: adEvent = $event")
        // Progress is left out here because the AD_PROGRESS branch below emits it as a Progress
        // event with times.
        if (event.type != AdEvent.AdEventType.AD_PROGRESS)
            _events.tryEmit(event.getManagerEvent())

        when (event.type) {
            AdEvent.AdEventType.ALL_ADS_COMPLETED,
            AdEvent.AdEventType.COMPLETED,
            AdEvent.AdEventType.SKIPPED -> {
                // State is set to Stopped before destroy(), so destroy() keeps this instance and
                // its wasSkipped flag instead of replacing it.
                requestedState = null
                _state.tryEmit(ImaAdsManagerState.Stopped(event.type == AdEvent.AdEventType.SKIPPED))
                removeAdEventListener()
                removeAdErrorListener()
                destroy()
            }

            AdEvent.AdEventType.STARTED -> {
                // A start counts only after start() or resume(); it then also emits an Impression
                // before switching to Playing.
                if (requestedState !is ImaAdsManagerState.Playing) {
                    logd(
                        TAG,
                        "AdsManager has started but state $requestedState was requested. Ignoring started event."
                    )
                    return@AdEventListener
                }
                requestedState = null
                _events.tryEmit(ImaAdsManagerEvent.Impression(event))
                _state.tryEmit(ImaAdsManagerState.Playing)
            }

            AdEvent.AdEventType.PAUSED -> {
                // Unlike STARTED, this branch leaves requestedState as Paused after confirming.
                if (requestedState !is ImaAdsManagerState.Paused) {
                    logd(
                        TAG,
                        "AdsManager has been paused but state $requestedState was requested. Ignoring paused event."
                    )
                    return@AdEventListener
                }
                _state.tryEmit(ImaAdsManagerState.Paused)
            }

            AdEvent.AdEventType.RESUMED -> {
                if (requestedState !is ImaAdsManagerState.Playing) {
                    logd(
                        TAG,
                        "AdsManager has resumed but state $requestedState was requested. Ignoring resumed event."
                    )
                    return@AdEventListener
                }
                _state.tryEmit(ImaAdsManagerState.Playing)
            }

            AdEvent.AdEventType.AD_PROGRESS -> {
                val currentTime = adsManager.adProgressInfo?.currentTime ?: 0.0
                // With duration 30.0 and currentTime 12.5 this gives 17.5 seconds remaining;
                // missing progress info counts as 0.0.
                val remainingTime = (adsManager.adProgressInfo?.duration ?: 0.0) - currentTime
                _events.tryEmit(
                    ImaAdsManagerEvent.Progress(
                        event,
                        remainingTime.toFloat(),
                        currentTime.toFloat()
                    )
                )
            }

            else -> {
            }

        }
    }

    /**
     * The listeners are added before init(), so events raised from then on reach them.
     */
    init {
        adsManager.addAdErrorListener(errorListener)
        adsManager.addAdEventListener(eventsListener)
        adsManager.init()
    }

    private fun removeAdErrorListener() {
        adsManager.removeAdErrorListener(errorListener)
    }

    private fun removeAdEventListener() {
        adsManager.removeAdEventListener(eventsListener)
    }

    fun destroy() {
        logd(TAG, "destroy() called")
        // The manager is destroyed asynchronously on the main scope, after this method returns.
        uiScope.launch { adsManager.destroy() }
        requestedState = null
        // A Stopped state already set, such as one with wasSkipped true, is kept.
        if (_state.value !is ImaAdsManagerState.Stopped) _state.value = ImaAdsManagerState.Stopped()
    }

    val currentTimeMilli
        get() = adsManager.adProgress.currentTimeMs

    val durationMilli
        get() = adsManager.adProgress.durationMs

    val remainingTimeMilli
        get() = adsManager.adProgress.run {
            // For example, durationMs 15000 with currentTimeMs 16000 gives 0 rather than -1000.
            val remainingDurationTime = (durationMs - currentTimeMs).coerceAtLeast(0)
            remainingDurationTime
        }

    fun pause() {
        logd(TAG, "pause() called")
        requestedState = ImaAdsManagerState.Paused
        adsManager.pause()
    }

    fun resume() {
        logd(TAG, "resume() called")
        requestedState = ImaAdsManagerState.Playing
        adsManager.resume()
    }

    fun skip() {
        logd(TAG, "skip() called")
        // Stopped matches none of the listener's checks, so a later STARTED, PAUSED or RESUMED is
        // ignored until the ad ends.
        requestedState = ImaAdsManagerState.Stopped()
        adsManager.skip()
    }

    fun start() {
        logd(TAG, "start() called")
        requestedState = ImaAdsManagerState.Playing
        adsManager.start()
    }

    fun stop() {
        logd(TAG, "stop() called")
        // Stopping goes through adsManager.skip(), the same call that skip() makes.
        requestedState = ImaAdsManagerState.Stopped()
        adsManager.skip()
    }
}
