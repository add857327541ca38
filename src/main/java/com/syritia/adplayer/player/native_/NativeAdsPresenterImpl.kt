/*
 * Plays a native video ad inside an Android view hierarchy by pairing a TexturePlayer surface and
 * a SimplePlayerControls overlay with an ad resolver made by the injected factory. Pause, resume
 * and stop requests are forwarded to the resolver. The resolver's state flow, collected in init,
 * then drives the onAdsResolver* handlers, which act on the player and publish PlaybackState
 * through StateManager. Resolver events are re-emitted on adEvents, and the overlay and the
 * PlayerTag flows feed mute, fullscreen and play/pause changes back in. Volume only takes effect
 * after onPrepared has stored the MediaPlayer, so earlier requests are held as pending.
 */
package com.syritia.adplayer.player.native_

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.player.native_.ima.NativePlayerAdsResolver
import com.syritia.adplayer.player.native_.ima.NativePlayerAdsResolversFactory
import com.syritia.adplayer.tags.AdPlayerContent
import com.syritia.adplayer.tags.AdPlayerDisplayMode
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.utils.CoroutineContextProvider

import kotlin.concurrent.withLock
import kotlin.math.ln

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Property initializers and the init block run in declaration order, so the injected providers
 * must stay above the scopes and views that read them, and adsResolver must be assigned before
 * init starts its collectors.
 */
internal class NativeAdsPresenterImpl(
    override val contextId: String,
    adData: NativeAdData,
    playerTag: PlayerTag,
) : NativeAdsPresenter, NativeAdsProvider {
    /**
     * Holds the only writable copy of the playback state; every transition goes through
     * updateState, which keeps the readiness flag and the controls' play indicator in step with
     * it.
     */
    internal inner class StateManager {
        private val _state = MutableStateFlow<PlaybackState>(PlaybackState.Stopped)
        val state = _state.asStateFlow()

        fun updateState(newState: PlaybackState, why: String) {
            logd(TAG, "updateState: state updated from ${_state.value} to $newState because $why")
            _state.value = newState

            // updateState only ever sets readiness to true, so leaving Ready does not clear it.
            if (newState is PlaybackState.Ready) {
                isReady().value = true
            }

            // The indicator update is launched on uiScope, so it runs after the state value has
            // already changed and does not run once uiScope is cancelled.
            uiScope.launch {
                if (newState is PlaybackState.Playing) {
                    // playing state listener only for UI state
                    nativePlayerControlsUi.playStateChange(true)
                } else {
                    nativePlayerControlsUi.playStateChange(false)
                }
            }
        }
    }

    internal val TAG = "NAP${contextId}_${playerTag.who}_${hashCode()}"
    /**
     * The delegate is fetched from di while lock.lock is held, at construction time, like the
     * other injected dependencies below.
     */
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    internal val uiScope = CoroutineScope(coroutineContextProvider.main)

    private val contextProvider: ContextProvider by lock.lock.withLock {
        di.inject(ContextProvider::class)
    }

    private val analytics: Analytics by lock.lock.withLock {
        di.inject(Analytics::class)
    }

    internal val nativePlayer = TexturePlayer(contextProvider.context)
    internal val nativePlayerControlsUi = SimplePlayerControls(contextProvider.context, playerTag.playerGuiState.value)

    internal val stateManager = StateManager()
    private val isReady = MutableStateFlow(false)

    override val playbackState: StateFlow<PlaybackState> = stateManager.state

    internal val _adEvents = MutableSharedFlowConfigured<JsNativeOutgoing>()
    override val adEvents: Flow<JsNativeOutgoing> = _adEvents
    /**
     * Not assigned in this class; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var nativeAdEvents: Flow<JsNativeIncoming>

    /**
     * Set only by PreparedCallback and cleared by release; setVolume does nothing while it is
     * null.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Volume asked for before the player reached a playback state; -1 means none is pending.
     */
    private var mPendingVolume = -1
    /**
     * Position cached when pausing, so getPosition can report it while Paused.
     */
    private var mLastPosition = 0
    private var mLastDuration = 0
    /**
     * A pause or resume asked for while the player could not honour it directly;
     * onAdsResolverPause and onAdsResolverResume act on it and clear it.
     */
    private var requestedState: PlaybackState? = null
    /**
     * Last percent applied by setVolume; -1 until the first one, and 0 makes getVolumePercent
     * report muted.
     */
    internal var mCurrentVolume = -1

    private val adsResolversFactory: NativePlayerAdsResolversFactory by lock.lock.withLock {
        di.inject(NativePlayerAdsResolversFactory::class)
    }

    /**
     * If the factory throws, the presenter runs without a resolver: every resolver call below is
     * skipped by the safe calls and no ads are requested.
     */
    private val adsResolver: NativePlayerAdsResolver? = try {
        adsResolversFactory.create(NativeAdType.GOOGLE, nativePlayerControlsUi.adContainer, nativePlayer, contextId)
    } catch (e: Exception) {
        null
    }

    init {
        nativePlayer.setOnCompletionListener(CompletionCallback())
        nativePlayer.setOnPreparedListener(PreparedCallback())
        nativePlayer.setOnErrorListener(ErrorCallback())

        // The views start hidden and become visible only through show().
        hide()
        nativePlayer.isFocusable = false
        adsResolver?.label = playerTag.who

        coroutineScope.launch {
            nativePlayer.state.collectLatest {
                logd(TAG, "Native player state changed to $it")
            }
        }

        coroutineScope.launch {
            adsResolver?.state?.collectLatest {
                logd(TAG, "adsResolver state changed to $it")
                // Each resolver state is checked against the current playback state so a repeated
                // state is ignored: Paused acts only while Playing, Stopped only when not already
                // Stopped, and Playing resumes from Paused but starts from any other non-playing
                // state.
                when (it) {
                    is NativeAdsResolverState.Loading -> {
                        logd(TAG, "setting video path")
                        // setVideoPath touches the player view, so it runs on uiScope while
                        // Loading is published straight from this collector.
                        uiScope.launch {
                            nativePlayer.setVideoPath(it.mediaUrl)
                        }
                        onAdsResolverLoading()
                    }

                    is NativeAdsResolverState.Paused -> if (playbackState.value is PlaybackState.Playing) {
                        onAdsResolverPause()
                    } else {
                        logd(TAG, "got paused but wasn't playing")
                    }

                    is NativeAdsResolverState.Playing -> when (playbackState.value) {
                        is PlaybackState.Paused -> onAdsResolverResume()
                        is PlaybackState.Playing -> logd(TAG, "got play but already playing")
                        else -> onAdsResolverStart()
                    }

                    is NativeAdsResolverState.Stopped -> if (playbackState.value !is PlaybackState.Stopped) {
                        onAdsResolverStop()
                    } else {
                        logd(TAG, "got stop but already stopped")
                    }

                    is NativeAdsResolverState.Preparing -> {

                    }

                    is NativeAdsResolverState.Ready -> {
                        stateManager.updateState(PlaybackState.Ready, "adsResolver is ready")
                    }
                }
            }
        }

        coroutineScope.launch {
            adsResolver?.events?.collectLatest {
                logd(TAG, "on ad resolver event $it")
                // Every resolver event is forwarded to adEvents before it is inspected, so
                // consumers also see AdProgress.
                _adEvents.tryEmit(it)
                when (it) {
                    is JsNativeOutgoing.AdProgress -> {
                        // Seconds become milliseconds, and the total is current plus remaining:
                        // 3.5 s played with 6.5 s left gives seekChange(3500, 10000).
                        nativePlayerControlsUi.seekChange((it.currentTimeSec * 1000f).toInt(), ((it.currentTimeSec + it.remainingTimeSec) * 1000f).toInt())
                    }

                    else -> {

                    }

                }
            }
        }

        nativePlayerControlsUi.setControlCallback(object : SimplePlayerControls.PlaybackControlCallback {
            override fun muteStateChange(muted: Boolean) {
                logd(TAG, "muteStateChange() called with: muted = $muted")
                setMuted(muted)
            }

            override fun onFullscreenClicked() {
                logd(TAG, "onFullscreenClicked() called")
                _adEvents.tryEmit(JsNativeOutgoing.FullscreenRequested(contextId))
            }

            // Taps on the play control go straight to the resolver, bypassing the state checks and
            // requestedState handling in pause() and resume(); the resolver's next state then runs
            // the matching handler.
            override fun playStateChange(playing: Boolean) {
                logd(TAG, "playStateChange() called with: playing = $playing")
                if (playing) {
                    _adEvents.tryEmit(JsNativeOutgoing.PlayClicked(contextId))
                    adsResolver?.resume()
                } else {
                    _adEvents.tryEmit(JsNativeOutgoing.PauseClicked(contextId))
                    adsResolver?.pause()
                }
            }

            // Seeking is only reported outward as SeekRequested; the player position is not
            // changed here.
            override fun seekChange(position: Int, duration: Int) {
                logd(TAG, "seekChange() called with: position = $position, duration = $duration")
                _adEvents.tryEmit(JsNativeOutgoing.SeekRequested(contextId))
            }
        })

        uiScope.launch {
            playerTag.playingState.collectLatest { playerState ->
                logd(TAG, "player state changed to $playerState")

                nativePlayerControlsUi.setFullscreen(playerState.displayMode == AdPlayerDisplayMode.FULLSCREEN)

                // A video ad uses its own mute flag, content counts as muted only at volume 0, and
                // a static ad or no content shows as muted.
                nativePlayerControlsUi.muteStateChange(
                    when (val it = playerState.content) {
                        is AdPlayerContent.Video.Ad -> it.isMuted
                        is AdPlayerContent.Video.Content -> it.volume == 0f
                        is AdPlayerContent.Static.Ad, null -> true
                    }
                )
            }
        }

        uiScope.launch {
            playerTag.playerGuiState.collectLatest { gui ->
                logd(TAG, "player gui state changed to $gui")
                nativePlayerControlsUi.updateGuiState(gui, playbackState.value, mCurrentVolume)
            }
        }

        if (adsResolver != null) {
            try {
                // A failed request is logged and reported to analytics, and the constructor still
                // completes.
                adsResolver.requestAds(adData.url, adData.timeout)
            } catch (ex: Throwable) {
                loge(TAG, "error requesting ads", ex)
                analytics.onAnalyticsEvent(AnalyticsEvent.Error("GoogleAdsResolverFailedToRequestAds", ex.message))
            }
        }
    }

    private fun getPosition(): Int {
        if (playbackState.value is PlaybackState.Paused) {
            return mLastPosition
        }
        return nativePlayer.currentPosition
    }

    /**
     * Returns 0 after setVolume(0); otherwise the percent comes from the system music stream, not
     * from mCurrentVolume, e.g. 7 of 15 gives 46.
     */
    private fun getVolumePercent(): Int {
        if (mCurrentVolume == 0) {
            return 0
        }

        val audioManager = contextProvider.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return if (audioManager != null) {
            val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
            if (maxVolume <= 0) {
                0
            } else (streamVolume / maxVolume * 100.0f).toInt()
        } else {
            0
        }
    }

    internal fun onAdsResolverLoading() {
        logd(TAG, "onAdsResolverLoading() called")

        stateManager.updateState(PlaybackState.Loading, "adsResolver loading")
    }

    /**
     * Runs when the resolver reports Paused during playback, and directly from pause() in any
     * other state.
     */
    internal fun onAdsResolverPause() {
        logd(TAG, "onAdsResolverPause() called")
        // Read before Paused is published, because once Paused getPosition returns the cached
        // value instead of the live position.
        mLastPosition = getPosition()
        try {
            nativePlayer.pause()
        } catch (ex: Throwable) {
            loge(TAG, "error pausing ads", ex)
        }
        stateManager.updateState(PlaybackState.Paused, "adsResolver paused")
        // A resume asked for earlier is honoured now: the request is cleared first, and resume()
        // then sees Paused and asks the resolver to resume.
        when (requestedState) {
            is PlaybackState.Playing -> {
                logd(TAG, "onAdsResolverPause: paused but requested resume")
                requestedState = null
                resume()
            }

            is PlaybackState.Paused -> {
                logd(TAG, "onAdsResolverPause: requested state paused fulfilled")
                requestedState = null
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Starts the player, publishes Playing, then acts on a pending request; a pending pause is
     * cleared and pause() now sees Playing and forwards it to the resolver.
     */
    internal fun onAdsResolverResume() {
        logd(TAG, "onAdsResolverResume() called")
        try {
            nativePlayer.start()
        } catch (ex: Throwable) {
            loge(TAG, "error resuming ads", ex)
        }
        stateManager.updateState(PlaybackState.Playing, "adsResolver resumed")
        when (requestedState) {
            is PlaybackState.Paused -> {
                logd(TAG, "onAdsResolverPause: resumed but requested pause")
                requestedState = null
                pause()
            }

            is PlaybackState.Playing -> {
                logd(TAG, "onAdsResolverPause: requested state playing fulfilled")
                requestedState = null
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Reached when the resolver plays from any state other than Paused or Playing; playback starts
     * with a mute request, which setVolume holds as pending if the player is not yet in a playback
     * state.
     */
    internal fun onAdsResolverStart() {
        logd(TAG, "onAdsResolverStart() called")
        // mute initially
        setMuted(true)
        stateManager.updateState(PlaybackState.Playing, "adsResolver started")
    }

    internal fun onAdsResolverStop() {
        logd(TAG, "onAdsResolverStop() called")
        // Stopped is published before stopPlayback, so observers see the stop even when stopping
        // the player throws, which is swallowed.
        if (playbackState.value !is PlaybackState.Stopped) {
            stateManager.updateState(PlaybackState.Stopped, "adsResolver stopped")
            try {
                nativePlayer.stopPlayback()
            } catch (ex: Throwable) {
                // fall through
            }
            mLastPosition = 0
            mLastDuration = 0
        } else {
            logd(TAG, "onAdsResolverStop: already stopped")
        }
    }

    private fun setMuted(muted: Boolean) {
        logd(TAG, "setMuted() called with: muted = [$muted]")
        if (muted) {
            setVolume(0)
        } else {
            setVolume(100)
        }
    }

    override fun addToContainer(container: ViewGroup) {
        logd(TAG, "addToContainer() called with: container = $container")
        uiScope.launch {
            // An empty listener makes the overlay clickable, so it takes taps instead of passing
            // them to views beneath it.
            nativePlayerControlsUi.setOnClickListener { }

            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
            container.addView(nativePlayer, layoutParams)
            // Added after the player so the controls are drawn above it.
            container.addView(nativePlayerControlsUi)
        }
    }

    override val adHeight: Int get() {
        return nativePlayerControlsUi.adContainer.height
    }

    override val adRemainingTime: Float get() {
        // Remaining milliseconds clamped to 0..duration, then in seconds: duration 30000 and
        // position 12500 give 17.5.
        return (nativePlayer.duration - nativePlayer.currentPosition).coerceAtLeast(0).coerceAtMost(nativePlayer.duration) / 1000f
    }

    override val adVolume: Double get() {
        return getVolumePercent().toDouble()
    }

    override val adWidth: Int get() {
        return nativePlayerControlsUi.adContainer.width
    }

    override val duration: Int get() {
        return if (playbackState.value is PlaybackState.Stopped) {
            mLastDuration
        } else {
            nativePlayer.duration
        }
    }

    override val remainingTime: Long get() {
        return adsResolver?.remainingTime ?: 0L
    }

    override val skippableState: Boolean get() {
        return adsResolver?.isSkippable?.value ?: false
    }

    override fun hide() {
        logd(TAG, "hide() called")
        uiScope.launch {
            nativePlayer.visibility = View.GONE
            nativePlayerControlsUi.visibility = View.GONE
        }
    }

    /**
     * While Playing the pause is delegated to the resolver, and the player pauses only when the
     * resolver reports Paused; in any other state the pause is applied at once through
     * onAdsResolverPause.
     */
    override fun pause() {
        logd(TAG, "pause() called")
        if (playbackState.value is PlaybackState.Playing) {
            requestedState = null
            try {
                adsResolver?.pause()
            } catch (ex: Throwable) {
                loge(TAG, "error pausing ads", ex)
            }
        } else {
            logd(TAG, "pause: not playing, will pause on state = ${playbackState.value}")
            // Marks the pause as requested; onAdsResolverPause clears it again within this same
            // call.
            requestedState = PlaybackState.Paused
            onAdsResolverPause()
        }
    }

    override fun prepare() {
        logd(TAG, "prepare() called")
        try {
            adsResolver?.prepare()
        } catch (ex: Throwable) {
            loge(TAG, "error preparing ads", ex)
            analytics.onAnalyticsEvent(AnalyticsEvent.Error("GoogleAdsResolverFailedToPrepare", ex.message))
        }
    }

    override fun release() {
        logd(TAG, "release() called")
        try {
            // Stopped is published first; the scopes are cancelled last, which ends all collectors
            // started in init and drops the controls update that Stopped queued on the main scope.
            stateManager.updateState(PlaybackState.Stopped, "release called")
            nativePlayer.releaseResources()
            adsResolver?.release()
            mMediaPlayer = null
            mLastPosition = 0
            mLastDuration = 0
            mCurrentVolume = 0
            coroutineScope.cancel("released")
            uiScope.cancel("released")
        } catch (ex: Throwable) {
            loge(TAG, "error releasing", ex)
        }
    }

    /**
     * The callback runs whether or not removing the views threw, so callers are notified either
     * way.
     */
    override fun removeFromContainer(container: ViewGroup, function: (() -> Unit)?) {
        logd(TAG, "removeFromContainer() called with: container = $container")
        uiScope.launch {
            try {
                logd(TAG, "removing native player from container")
                container.removeView(nativePlayer)
                container.removeView(nativePlayerControlsUi)

                function?.invoke()
            } catch (ex: Throwable) {
                function?.invoke()
            }
        }
    }

    override fun resume() {
        logd(TAG, "resume() called")
        try {
            // Only a Paused player is resumed through the resolver; a Playing player clears any
            // pending request, and in any other state the resume is stored and applied by
            // onAdsResolverPause.
            if (playbackState.value is PlaybackState.Paused) {
                requestedState = null
                // The resolver then reports Playing while the state is still Paused, which runs
                // onAdsResolverResume.
                adsResolver?.resume()
            } else if (playbackState.value is PlaybackState.Playing) {
                requestedState = null
            } else {
                logd(TAG, "resume: not paused")
                requestedState = PlaybackState.Playing
            }
        } catch (ex: Throwable) {
            loge(TAG, "error resuming ads", ex)
        }
    }

    /**
     * amount is a percent; the call is deferred while the player is not in a playback state,
     * dropped while no MediaPlayer is stored, and ignored when it equals the current value.
     */
    override fun setVolume(amount: Int) {
        if (!nativePlayer.isInPlaybackState()) {
            mPendingVolume = amount
            return
        }

        mMediaPlayer ?: return

        if (mCurrentVolume == amount) {
            return
        }

        // Recorded before the player call, so it stays updated even if setVolume throws
        // IllegalStateException below.
        mCurrentVolume = amount

        try {
            // Logarithmic mapping from percent to gain: 0 gives 0, 50 gives about 0.15, 90 gives
            // 0.5, and 99 or more gives 1.
            val finalVolume = 1 - if (100 - amount > 0) ln((100 - amount).toDouble()) / ln(100.0) else 0.0
            mMediaPlayer?.setVolume(finalVolume.toFloat(), finalVolume.toFloat())
            if (amount == 0) {
                _adEvents.tryEmit(JsNativeOutgoing.AdMuted(contextId))
            } else {
                _adEvents.tryEmit(JsNativeOutgoing.AdUnmuted(contextId))
            }
        } catch (ex: IllegalStateException) {
            loge(TAG, "setVolume: ${ex.message}", ex)
        }
    }

    override fun show() {
        logd(TAG, "show() called")
        uiScope.launch {
            nativePlayer.visibility = View.VISIBLE
            nativePlayerControlsUi.visibility = View.VISIBLE
        }
    }

    override fun skip() {
        logd(TAG, "skip() called")
        try {
            adsResolver?.skip()
        } catch (ex: Throwable) {
            loge(TAG, "error skipping ads", ex)
        }
    }

    /**
     * Starts the player directly, without the resolver and without publishing a new playback
     * state.
     */
    override fun start() {
        logd(TAG, "start() called")
        try {
            nativePlayer.start()
        } catch (ex: Throwable) {
            loge(TAG, "error starting ads", ex)
        }
    }

    /**
     * Only asks the resolver; Stopped is published when the resolver reports its Stopped state and
     * onAdsResolverStop runs.
     */
    override fun stop() {
        logd(TAG, "stop() called")
        if (playbackState.value !is PlaybackState.Stopped) {
            adsResolver?.stop()
        } else {
            logd(TAG, "stop: already stopped")
        }
    }

    override fun isReady(): MutableStateFlow<Boolean> = isReady

    /**
     * Playback reaching the end stops the presenter directly, without waiting for the resolver.
     */
    private inner class CompletionCallback : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            logd(TAG, "onCompletion() called with: mp = [$mp]")
            onAdsResolverStop()
        }
    }

    private inner class ErrorCallback : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            loge(TAG, "onError $what $extra")
            stop()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true
        }
    }

    private inner class PreparedCallback : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            logd(TAG, "onPrepared() called with: mp = [$mp]")

            // Storing the MediaPlayer here is what lets setVolume take effect from now on.
            mMediaPlayer = mp
            // Mute first, then apply any pending volume: if setVolume(100) came before preparation
            // and the player now reports a playback state, the ad is muted and then set to 100,
            // emitting AdMuted and then AdUnmuted.
            setMuted(true)
            if (mPendingVolume >= 0) {
                setVolume(mPendingVolume)
                mPendingVolume = -1
            }
        }
    }
}
