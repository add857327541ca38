/*
 * Implements one ad player tag. It owns a player view that is created lazily, moves that view
 * between on-screen placements, and turns the player's raw states and events into the public
 * playing state, GUI flags and event stream. The init block wires everything through flows on the
 * tag's own coroutine scope. The global placement map decides where the player is attached, and
 * the playback manager decides whether it should play. The player view's state and event flows
 * feed handlePlayerViewState and handlePlayerViewEvent. A view is created on first placement or on
 * preload, is released after a retention delay once detached, and can be created again later;
 * optional playlist data is fetched from the configured CMS and shown as a PlaylistView under
 * placements that allow it.
 */
package com.syritia.adplayer.tags

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.syritia.adplayer.AdPlayerError
import com.syritia.adplayer.R
import com.syritia.adplayer.TagId
import com.syritia.adplayer.appContext
import com.syritia.adplayer.activities.AdPlayerFullscreenActivity
import com.syritia.adplayer.activities.AdPlayerInterstitialActivity
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.config.SdkConfig
import com.syritia.adplayer.config.globalSdkConfigProvider
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.placements.AdPlayerPlacementView
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayer.placements.globalPlacementsManager
import com.syritia.adplayer.placements.globalPlacementsProvider
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logw
import com.syritia.adplayer.player.ExternalSource
import com.syritia.adplayermp.player.PlayerDisplayData
import com.syritia.adplayer.player.PlayerState
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.player.PlayerWrapperView
import com.syritia.adplayer.player.globalPlaybackManager
import com.syritia.adplayermp.player.playlist.ContentDataManager
import com.syritia.adplayer.player.playlist.PlaylistView
import com.syritia.adplayer.utils.PlacementTransitionAnimator
import com.syritia.adplayer.utils.Percent
import com.syritia.adplayer.utils.globalDeviceInformation
import com.syritia.adplayer.utils.mutableBufferedSharedFlow
import com.syritia.adplayermp.utils.collectInScope
import com.syritia.adplayermp.utils.collectInScopeLatest
import com.syritia.adplayer.utils.getDrawingRectRelative
import com.syritia.adplayer.web.HtmlProvider
import com.syritia.adplayer.web.config.PlayerConfig
import com.syritia.adplayermp.web.config.Position

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import kotlin.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate

/**
 * The private Mut flows below are written only inside this class. Outside code sees them only
 * through the read-only asStateFlow and asSharedFlow wrappers exposed through PlayerTag.
 */
internal class PlayerTagImpl(
    override val initData: TagInitData,
    override val playerConfig: PlayerConfig,
    override val script: HtmlProvider,
) : PlayerTag {

    /**
     * Set when loadContentData succeeds. It stays null when the player config has no cmsId or when
     * the fetch fails.
     */
    override var contentDataManager: ContentDataManager? = null

    /**
     * Non-null only while an animated move between placements runs. transitionPlayerWithAnimation
     * uses it to redirect an animation already in flight instead of starting a new one, and the
     * animation's end callback sets it back to null.
     */
    private var placementTransitionAnimator: PlacementTransitionAnimator? = null

    /**
     * Every collector started in init and every background job of this tag runs in this scope.
     * View work is switched to Dispatchers.Main explicitly where needed.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    private val eventsFlowMut = mutableBufferedSharedFlow<AdPlayerEvent>()

    /**
     * Holds the current player view: null before creation and again after releasePlayer. Many
     * methods read it and return quietly or only log when it is null.
     */
    private val playerView = MutableStateFlow<PlayerWrapper?>(null)

    private val playingStateMut = MutableStateFlow<AdPlayerPlayingState>(
        AdPlayerPlayingState.Initial()
    )

    private val internalPlayerStateMut = MutableStateFlow<PlayerState?>(null)
    private val shouldPlayMut = MutableStateFlow(false)
    /**
     * Starts muted. AdVolumeChange updates it, and an ad skip or ad completion sets it back to
     * true.
     */
    private val adMutedStateMut = MutableStateFlow(true)
    private val attachedToPlacementMut = MutableStateFlow<PlayerPlacement?>(null)
    /**
     * One slot of extra buffer lets resume() emit with tryEmit, without suspending, while a
     * collector is still handling the previous request. There is no replay, so an emission made
     * while nobody collects is not seen later.
     */
    private val resumeRequestedState = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val contentVolumeStateMut = MutableStateFlow(0f)
    /**
     * Starts from the init data, but setAutoPlayEnabled can change it at any time.
     */
    private val autoPlayEnabledMut = MutableStateFlow(initData.enableAutoPlay)

    override val id: String = initData.tagId.value
    override val publisherId: String = initData.publisherId.value

    override val tagId: TagId = initData.tagId
    /**
     * Free-form storage for callers; nothing in this class reads it.
     */
    override val userData: MutableMap<Any, Any> = mutableMapOf()
    override val logo = MutableStateFlow<Logo?>(null)
    override val noVideoRatio = MutableStateFlow<Float?>(null)

    override val eventsFlow = eventsFlowMut.asSharedFlow()
    override val playingState = playingStateMut.asStateFlow()
    override val internalPlayerState = internalPlayerStateMut.asStateFlow()
    override val shouldPlay = shouldPlayMut.asStateFlow()
    override val adMutedState = adMutedStateMut.asStateFlow()
    override val resumeRequested = resumeRequestedState.asSharedFlow()
    override val attachedToPlacement = attachedToPlacementMut.asStateFlow()
    override val contentVolumeState = contentVolumeStateMut.asStateFlow()
    override val autoPlayEnabled = autoPlayEnabledMut.asStateFlow()

    /**
     * Human-readable name used in logs and analytics: the label when one is set, otherwise the tag
     * id.
     */
    override val who: String
        get() {
            return label ?: id
        }

    /**
     * Computed on every access, so a later change to label shows up in the log tag.
     */
    private val TAG: String
        get() = "${AdPlayerTag::class.simpleName}_${who}"

    /**
     * playerType is checked against the four numeric constants first. Only when none matches is
     * templateType compared, and anything unmatched falls back to INSTREAM. Example: playerType 3
     * gives OUTSTREAM whatever templateType holds.
     */
    override val type: PlayerType
        get() = when {
            playerConfig.playerType == PLAYER_TYPE_INSTREAM -> PlayerType.INSTREAM
            playerConfig.playerType == PLAYER_TYPE_OUTSTREAM -> PlayerType.OUTSTREAM
            playerConfig.playerType == PLAYER_TYPE_INSTREAM_MOBILE -> PlayerType.INSTREAM
            playerConfig.playerType == PLAYER_TYPE_OUTSTREAM_MOBILE -> PlayerType.OUTSTREAM
            playerConfig.templateType == "2" -> PlayerType.INSTREAM
            playerConfig.templateType == "1" -> PlayerType.OUTSTREAM
            playerConfig.templateType == "5" -> PlayerType.INSTREAM
            playerConfig.templateType == "3" -> PlayerType.OUTSTREAM

            else -> {
                PlayerType.INSTREAM
            }
        }

    /**
     * 0 while no playlist view has been built.
     */
    override val playlistItemsMargin: Int
        get() = playlistView?.itemsMargin ?: 0

    /**
     * Falls back from the playlist's own color to the tag background color, then to transparent.
     */
    override val playlistBackgroundColor: Int
        get() = initData.playlistConfiguration?.backgroundColor
            ?: backgroundColor
            ?: Color.TRANSPARENT

    /**
     * Uses the bundled light blue color resource when the playlist configuration gives no
     * highlight color.
     */
    private val playlistHighlightColor: Int
        get() = initData.playlistConfiguration?.highlightColor
            ?: ContextCompat.getColor(
                appContext,
                R.color.ad_player_light_blue,
            )

    /**
     * indicates that this tag launched the fullscreen activity.
     */
    override var didLaunchFullscreenActivity = false

    /**
     * The setter calls the new listener right away with the current state, so a listener added
     * late still learns the state it joined at. Later changes reach it through the playingState
     * collector in init.
     */
    override var playingStateListener: AdPlayerPlayingStateListener? = null
        set(value) {
            field = value
            value?.onStateChanged(playingStateMut.value)
        }

    /**
     * Derived from the placement the player is attached to; with no placement it is NOT_DISPLAYED.
     */
    private val currentDisplayMode: AdPlayerDisplayMode
        get() = attachedToPlacement.value?.type?.toDisplayMode() ?: AdPlayerDisplayMode.NOT_DISPLAYED

    /**
     * These two read the published playing state, not the placement. They only change once the
     * attachedToPlacement collector or an attach copies the new display mode into playingState.
     */
    private val isInFullScreen: Boolean
        get() = playingState.value.displayMode == AdPlayerDisplayMode.FULLSCREEN

    private val isInInterstitial: Boolean
        get() = playingState.value.displayMode == AdPlayerDisplayMode.INTERSTITIAL

    /**
     * Builds the playlist view once per tag; a later call with new data is ignored. It creates an
     * Android view, so loadContentData switches to Dispatchers.Main before calling it. Clicking an
     * item plays that index through setContentByIndex.
     */
    private fun createPlaylistView(dataManager: ContentDataManager) {
        logd(TAG, "createPlaylistView() called with: dataManager = $dataManager")
        if (playlistView != null) {
            logd(TAG, "playlist view already created")
            return
        }
        playlistView = PlaylistView(
            context = appContext,
            dataManager = dataManager,
            backgroundColorInt = playlistBackgroundColor,
            highlightColorInt = playlistHighlightColor,
            onClick = { pos ->
                logd(TAG, "playlist item clicked at position $pos")
                setContentByIndex(pos)
            }
        )
    }

    private var playlistView: PlaylistView? = null

    override var label: String? = initData.label
    override var backgroundColor: Int? = initData.backgroundColor

    override var eventsListener: AdPlayerTagEventsListener? = initData.eventsListener

    /**
     * Start point for the PlayerCreated analytics duration, which createPlayerViewIfNeeded
     * measures.
     */
    private val tagCreatedRealTimeMilli = SystemClock.elapsedRealtime()

    /**
     * Pending delayed release of the player view. It is cancelled whenever the tag is attached
     * again, so a quick reattach keeps the same player.
     */
    private var viewReleaseTimer: Job? = null

    private val playerGuiStateMut: MutableStateFlow<AdPlayerGuiState>
    override var playerGuiState: MutableStateFlow<AdPlayerGuiState>

    init {
        // Fullscreen starts hidden for outstream tags. refreshPlayerGuiState later recomputes
        // every flag from the attached placement.
        playerGuiStateMut = MutableStateFlow(
            AdPlayerGuiState(
                showSkip = true,
                showSound = true,
                showPlay = true,
                showFullscreen = sdkConfig.enableFullscreen && type != PlayerType.OUTSTREAM,
                showPlaylist = false,
            )
        )
        playerGuiState = playerGuiStateMut

        logd(TAG, "Created tag $this")

        // Runs on the main thread because it measures, creates and attaches views. When the map
        // has no entry for this tag, the player is detached, which also schedules its release.
        // Otherwise a player is created if needed and then attached.
        globalPlacementsManager.placementsByTag.collectInScope(coroutineScope, Dispatchers.Main) { placements ->
            logd(TAG, "placements updated: $placements")
            val placement = placements[tagId]
            if (placement == null) {
                logd(TAG, "no placement for $who (${playerView.value?.state?.value})")
                detachFromPlacement()
                return@collectInScope
            }


            logd(TAG, "placement for $who (${playerView.value?.state?.value})")
            val placementView = globalPlacementsProvider.getPlacementView(placement.placementId)

            if (placementView == null) {
                loge(TAG, "placement view not found for ${placement.placementId}")
                return@collectInScope
            }

            // Converts the placement width from pixels to display units and derives the height
            // from the content aspect ratio. Example: measuredWidth 1080 with scale 3.0 gives
            // width 360; with ratio 9/16 the height is 202.5, which roundToInt turns into 203.
            // These sizes only matter the first time, because createPlayerViewIfNeeded returns
            // early once a player exists.
            val scale = (globalDeviceInformation.displayData.scale)
            val width = (placementView.measuredWidth / scale).roundToInt()
            val height = (width.toFloat() * getContentAspectRatio(placementView.type)).roundToInt()

            val displayData = PlayerDisplayData(
                width = width,
                height = height,
            )

            createPlayerViewIfNeeded(displayData)
            attachToPlacement(placement)
        }

        // shouldPlay is true only when the manager names exactly this tag; a null tag id means
        // that no tag should play.
        globalPlaybackManager.tagToPlay.collectInScope(coroutineScope) { tagId ->
            logd(TAG, "tagToPlay changed to ${tagId ?: "null"} (${this.tagId})")
            shouldPlayMut.value = tagId != null && this.tagId == tagId
        }

        // Every event emitted by this tag goes to the listener and is also used to keep the
        // skippable flag in playingState current.
        eventsFlow.collectInScope(coroutineScope) { event ->
            eventsListener?.onAdPlayerEvent(event)
            updateSkippableStateIfNeeded(event)
        }

        // Any change to the set of placements gives unclaimed placements for this tag a chance to
        // take it.
        globalPlacementsManager.allPlacements.collectInScope(coroutineScope) {
            notifyTagAvailable()
        }

        // Only the fullscreen flag follows the live SDK config here; the other GUI flags are kept
        // as they are.
        globalSdkConfigProvider.config.collectInScope(coroutineScope) { sdkConfig ->
            logd(TAG, "sdk config changed: $sdkConfig")
            playerGuiStateMut.value = if (sdkConfig.enableFullscreen) {
                logd(TAG, "fullscreen enabled")
                playerGuiState.value.copy(
                    showFullscreen = true,
                )
            } else {
                logd(TAG, "fullscreen disabled")
                playerGuiState.value.copy(
                    showFullscreen = false,
                )
            }
        }

        // Keeps the display mode inside playingState in step with the attached placement without
        // touching the rest of the state.
        attachedToPlacement.collectInScope(coroutineScope) { placement ->
            logd(TAG, "attachedToPlacement changed to ${placement?.who} ($currentDisplayMode)")
            if (playingState.value.displayMode != currentDisplayMode) {
                logd(TAG, "display mode changed to $currentDisplayMode")
                playingStateMut.value = playingState.value.copyWithDisplayMode(currentDisplayMode)
            }
        }

        playingState.collectInScope(coroutineScope) {
            logd(TAG, "playing state changed to $it")
            playingStateListener?.onStateChanged(it)
        }

        // The event flow of each non-null player is collected; a null player, before creation or
        // after release, starts no collection. The state flow gets a separate collector below, so
        // neither collection waits on the other.
        playerView.collectInScopeLatest(coroutineScope) { player ->
            if (player == null) return@collectInScopeLatest
            player.playerEvents.collect(::handlePlayerViewEvent)
        }

        playerView.collectInScopeLatest(coroutineScope) { player ->
            if (player == null) return@collectInScopeLatest

            player.state.collect { playerState ->
                handlePlayerViewState(player, playerState)
            }
        }

        // The bundled logo bitmap is used only when the configured image URL contains
        // "adplayer.png", compared in lowercase. For any other URL the Logo is still published
        // with its size and link, but with a null bitmap.
        playerConfig.objLogo?.let { logoData ->
            coroutineScope.launch {
                val imageBitmap = logoData.imageUrl
                    .lowercase()
                    .contains("adplayer.png")
                    .takeIf { it }
                    ?.let { BitmapFactory.decodeResource(appContext.resources, R.drawable.ad_player_logo) }

                logo.value = Logo(
                    logo = imageBitmap?.asImageBitmap(),
                    logoSizeDp = logoData.size,
                    linkUrl = logoData.linkUrl,
                )
            }
        }

        logd(TAG, "cmsId: ${playerConfig.objContent?.cmsId}, playerConfig: $playerConfig")
        playerConfig.objContent?.cmsId?.let { cmsId ->
            loadContentData(cmsId)
        }
    }

    /**
     * Fetches playlist data in the background. The provider depends on sdkConfig.cmsType, and the
     * client returned for this tag is cast to the type that provider needs.
     */
    private fun loadContentData(cmsId: String) {
        logd(TAG, "loadContent() called with: cmsId = $cmsId")
        coroutineScope.launch {

            suspend fun getContentData(): ContentData {
                // Vistar, Axis, SN and Prisma data are wrapped in ContentData, using their
                // autoPlay value as the loop count. The three Venza branches get ContentData
                // straight from their providers.
                return when (val cmsType = sdkConfig.cmsType) {
                    SdkConfig.CmsType.VISTAR -> {
                        val data = VistarPlaylistProvider(
                            playlistServiceClient = getPlaylistServiceClient(tagId) as VistarClient,
                            timezone = sdkConfig.timezone,
                        ).getPlaylist(cmsId) as VistarPlaylistData

                        ContentData(
                            data = data,
                            loopCount = data.autoPlay,
                        )
                    }

                    SdkConfig.CmsType.AXIS -> {
                        val data = AxisPlaylistProvider(
                            playlistServiceClient = getPlaylistServiceClient(tagId) as AxisClient,
                        ).getPlaylist(cmsId) as AxisPlaylistData

                        ContentData(
                            data = data,
                            loopCount = data.autoPlay,
                        )
                    }

                    SdkConfig.CmsType.VENZA -> {
                        val serviceClient = getPlaylistServiceClient(tagId) as VenzaClient

                        NimbusPlaylistProvider(
                            playlistServiceClient = serviceClient,
                            mediaHeight = getPlaylistHeight(contentWidthDp),
                            mediaH264Hp = sdkConfig.h264HpQuery,
                            toFrequentParams = { DynamicContentFilter(it.dynamicContentParam) }
                        ).getPlaylist(cmsId)
                    }

                    SdkConfig.CmsType.VENZA_JS -> {
                        val serviceClient = getPlaylistServiceClient(tagId) as VenzaClient

                        NimbusPlaylistProvider(
                            playlistServiceClient = serviceClient,
                            mediaHeight = getPlaylistHeight(contentWidthDp),
                            mediaH264Hp = sdkConfig.h264HpQuery,
                            toFrequentParams = { DynamicContentFilter("") } // frequent params are disabled in JS mode
                        ).getPlaylist(cmsId)
                    }

                    SdkConfig.CmsType.VENZA_V3 -> {
                        val serviceClient = getPlaylistServiceClient(tagId) as VenzaClient

                        PlaylistProviderV3(
                            playlistServiceClient = serviceClient,
                            fullScheduleDurationMs = sdkConfig.venzaV3FullSchedulingDuration,
                            mediaHeight = getPlaylistHeight(contentWidthDp),
                            mediaH264Hp = sdkConfig.h264HpQuery,
                            toFrequentParams = { DynamicContentFilter(it.dynamicContentParam) }
                        ).getPlaylist(cmsId)
                    }

                    SdkConfig.CmsType.SN, SdkConfig.CmsType.PRISMA -> {
                        val data = PrismaPlaylistProvider(
                            prismaClient = getPlaylistServiceClient(tagId) as PrismaClient,
                        ).getPlaylist(cmsId)

                        ContentData(
                            data = data,
                            loopCount = data.autoPlay,
                        )
                    }
                }
            }

            // A failed fetch or a failed cast is only logged, which leaves contentDataManager and
            // the playlist view null. On success the manager is stored off the main thread and the
            // view is built on Main.
            runCatching { getContentData() }
                .onFailure { loge(TAG, "loadContentData: failed", t = it) }
                .getOrNull()?.apply {
                val dataManager = ContentDataManager(
                    data = data,
                    autoLoopCount = loopCount,
                )
                contentDataManager = dataManager
                withContext(Dispatchers.Main) {
                    createPlaylistView(dataManager)
                }
            }
        }
    }

    /**
     * Keeps isSkippable in sync with events. Events that end or replace the ad clear the flag, and
     * AdSkippableStateChange sets it. Each branch writes only when the current content is a video
     * ad and the value actually changes, so a skippable-change event that arrives during content
     * is ignored.
     */
    private fun updateSkippableStateIfNeeded(event: AdPlayerEvent) {
        val state = playingState.value
        val content = state.content
        when (event) {
            is AdPlayerEvent.AdSkipped,
            is AdPlayerEvent.AdVideoComplete,
            is AdPlayerEvent.AdErrorLimit,
            is AdPlayerEvent.Closed,
            is AdPlayerEvent.ContentPlaying,
            is AdPlayerEvent.ContentVideoStart,
            is AdPlayerEvent.Error,
            is AdPlayerEvent.AdError,
            -> {
                if (content is AdPlayerContent.Video.Ad && content.isSkippable) {
                    logd(TAG, "skippable state changed to false")
                    playingStateMut.value = state.copyWithSkippable(false)
                }
                return
            }

            is AdPlayerEvent.AdSkippableStateChange -> {
                if (content is AdPlayerContent.Video.Ad && !content.isSkippable) {
                    logd(TAG, "skippable state changed to true")
                    playingStateMut.value = state.copyWithSkippable(true)
                }
                return
            }

            else -> {
                // ignore
            }
        }
    }

    /**
     * Does nothing until a player exists. Only placements that belong to this tag and do not yet
     * hold a tag are told.
     */
    private fun notifyTagAvailable() {
        logd(TAG, "notifyTagAvailable() called")
        if (playerView.value == null) {
            logd(TAG, "no player view")
            return
        }
        for (placement in globalPlacementsManager.allPlacements.value.values) {
            if (placement.tagId == tagId && placement.playerTag == null) {
                placement.onTagAvailable(this)
            }
        }
    }

    /**
     * Outstream tags are rejected here, before the current mode is checked.
     */
    override fun toggleFullScreen() {
        if (type == PlayerType.OUTSTREAM) {
            logw(TAG, "toggleFullScreen: fullscreen is not supported for outstream")
            return
        }
        if (!isInFullScreen)
            enterFullScreen()
        else
            exitFullScreen()
    }

    /**
     * The guards run in this order: the SDK fullscreen switch, the outstream type, then already
     * being in fullscreen. The activity is started with NEW_TASK because appContext is not an
     * activity context, and the tag id travels in the intent extra.
     */
    override fun enterFullScreen() {
        logd(TAG, "enterFullScreen() called")
        if (!sdkConfig.enableFullscreen) {
            logd(TAG, "fullscreen is disabled")
            return
        }
        if (type == PlayerType.OUTSTREAM) {
            logw(TAG, "toggleFullScreen: fullscreen is not supported for outstream")
            return
        }
        if (playingState.value.displayMode == AdPlayerDisplayMode.FULLSCREEN) {
            logw(TAG, "enterFullScreen: already in full screen mode")
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse("enterFullScreen", "already in full screen", analyticsData)
            )
            return
        }
        globalAnalytics.onAnalyticsEvent(AnalyticsEvent.ApiCall("enterFullScreen", analyticsData))
        try {
            // Set before the start so the flag is already true when the activity comes up; the
            // catch resets it if the start throws.
            didLaunchFullscreenActivity = true
            loge(TAG, "enterFullScreen: no activity or not using fragment")
            val intent = Intent(appContext, AdPlayerFullscreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("adplayer_fullscreen_tag_id", tagId.value)
            appContext.startActivity(intent)
        } catch (t: Throwable) {
            didLaunchFullscreenActivity = false
            t.printStackTrace()
            eventsFlowMut.tryEmit(AdPlayerEvent.Error(t.message))
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("enterFullScreenError", t.message, analyticsData))
        }
    }

    /**
     * Closing is done by sending the fullscreen activity an intent with the close action, not by
     * finishing it directly.
     */
    override fun exitFullScreen() {
        logd(TAG, "exitFullScreen() called")
        if (!isInFullScreen) {
            loge(TAG, "exitFullScreen: not in full screen mode!")
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse("exitFullScreen", "not in full screen", analyticsData)
            )
            return
        }

        globalAnalytics.onAnalyticsEvent(AnalyticsEvent.ApiCall("exitFullScreen", analyticsData))
        try {
            val intent = Intent(appContext, AdPlayerFullscreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "adplayer_fullscreen_close"
            appContext.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            eventsFlowMut.tryEmit(AdPlayerEvent.Error(e.message))
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("exitFullScreenError", e.message, analyticsData))
        }
    }

    /**
     * Pausing goes through the global playback manager, marked as coming from the API, rather than
     * straight to the player view.
     */
    override fun pause() {
        logd(TAG, "pause() called")
        globalPlaybackManager.externalPause(this, ExternalSource.API)
        globalAnalytics.onAnalyticsEvent(AnalyticsEvent.ApiCall("pause", analyticsData))
    }

    /**
     * Built fresh for each analytics event, so it carries the player state at that moment, or "no
     * player" when none exists.
     */
    private val analyticsData: Map<String, String>
        get() {
            return mapOf(
                "tagId" to this.id,
                "state" to "${playerView.value?.state?.value ?: "no player"}",
            )
        }

    /**
     * Playback is only requested when the manager's canPlay allows it for this tag and its current
     * placement. Otherwise the call is logged and reported as misuse.
     */
    override fun resume() {
        logd(TAG, "resume() called")
        if (globalPlaybackManager.canPlay(this, attachedToPlacement.value)) {
            globalPlaybackManager.externalPlay(this, ExternalSource.API)
            resumeRequestedState.tryEmit(Unit)
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.ApiCall("resume", analyticsData))
        } else {
            loge(TAG, "resume: tag $who playback requested but it doesn't meet the playback criteria.")
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Misuse("resume", "cannot play", analyticsData))
        }
    }

    override fun setAutoPlayEnabled(enabled: Boolean) {
        autoPlayEnabledMut.value = enabled
    }

    override fun skipAd() {
        playerView.value?.skipAd()
    }

    /**
     * Works only while content video, not an ad, is the current content, and only once the player
     * view exists.
     */
    override fun nextContent() {
        val contentState = playingState.value.content
        if (contentState !is AdPlayerContent.Video.Content) {
            loge(
                TAG, "nextContent: player is not playing content video. An ad is not considered content video. " +
                        "This method will only work when content is displayed.",
                includeStackTrace = true
            )
            return
        }
        playerView.value?.nextContent()
            ?: loge(
                TAG, "nextContent: player view was not created yet.",
                includeStackTrace = true
            )
    }

    override fun previousContent() {
        val contentState = playingState.value.content
        if (contentState !is AdPlayerContent.Video.Content) {
            loge(
                TAG, "previousContent: player is not playing content video. An ad is not considered content video. " +
                        "This method will only work when content is displayed.",
                includeStackTrace = true
            )
            return
        }
        playerView.value?.prevContent()
            ?: loge(
                TAG, "previousContent: player view was not created yet.",
                includeStackTrace = true
            )
    }

    /**
     * Also used by playlist item clicks. Without a player view the call is only logged.
     */
    override fun setContentByIndex(index: Int) {
        playerView.value?.setContentByIndex(index)
            ?: loge(
                TAG, "setContentByIndex: player view was not created yet.",
                includeStackTrace = true
            )
    }

    override fun asInterstitial(): AdPlayerInterstitialBuilder {
        return InterstitialBuilderImpl(this)
    }

    /**
     * Only valid while the playing state is in interstitial mode. Closing goes through an intent
     * with the close action.
     */
    override fun dismissInterstitial() {
        logd(TAG, "dismissInterstitial() called")
        if (!isInInterstitial) {
            loge(TAG, "dismissInterstitial: not in interstitial mode!", includeStackTrace = true)
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse("dismissInterstitial", "not in interstitial", analyticsData)
            )
            return
        }

        try {
            val intent = Intent(appContext, AdPlayerInterstitialActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "adplayer_interstitial_close"
            appContext.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            eventsFlowMut.tryEmit(AdPlayerEvent.Error(e.message))
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("dismissInterstitialError", e.message, analyticsData))
        }
    }

    /**
     * Callback wrapper around preloadVideoAsync: onReady once the player has left Initial, onError
     * for any exception.
     */
    override fun preloadVideo(listener: AdPlayerPreloadListener?) {
        coroutineScope.launch {
            try {
                preloadVideoAsync()
                listener?.onReady()
            } catch (e: Exception) {
                listener?.onError(AdPlayerError.Internal(e.message ?: ""))
            }
        }
    }

    /**
     * Returns at once when the state is already past Initial. Otherwise it creates the player at
     * the fixed preload size on Main, then suspends until handlePlayerViewState or an
     * AdSourceLoaded event moves playingState off Initial. If that never happens, it stays
     * suspended until the caller is cancelled.
     */
    override suspend fun preloadVideoAsync() {
        logd(TAG, "preloadVideoAsync")

        if (playingState.value !is AdPlayerPlayingState.Initial) {
            logd(TAG, "preloadVideoAsync: player is already ready")
            return
        }

        withContext(Dispatchers.Main) {
            createPlayerViewIfNeeded(PRELOAD_DISPLAY_DATA)
        }

        // wait until the player leaves the initial state
        playingState.first { it !is AdPlayerPlayingState.Initial }
    }

    /**
     * The configuration is stored before the activity starts, so the interstitial can read it
     * through this tag. If starting fails, onDismissInterstitial notifies its dismiss listener and
     * clears it.
     */
    override fun launchInterstitial(configuration: AdPlayerInterstitialConfiguration?) {
        if (!sdkConfig.enableInterstitial) {
            loge(TAG, "launchInterstitial: this feature is disabled!", includeStackTrace = true)
            return
        }
        if (playingState.value.displayMode == AdPlayerDisplayMode.INTERSTITIAL) {
            logw(TAG, "launchInterstitial: already in interstitial mode")
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse("launchInterstitial", "already in interstitial", analyticsData)
            )
            return
        }

        globalAnalytics.onAnalyticsEvent(AnalyticsEvent.ApiCall("launchInterstitial", analyticsData))
        try {
            interstitialConfiguration = configuration
            val intent = Intent(appContext, AdPlayerInterstitialActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("adplayer_interstitial_tag_id", tagId.value)
            appContext.startActivity(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("launchInterstitial", t.message, analyticsData))
            onDismissInterstitial()
            eventsFlowMut.tryEmit(AdPlayerEvent.Error(t.message))
        }
    }

    /**
     * Set by launchInterstitial and cleared by onDismissInterstitial.
     */
    override var interstitialConfiguration: AdPlayerInterstitialConfiguration? = null

    /**
     * Notifies at most once per stored configuration, because the configuration is cleared right
     * after.
     */
    override fun onDismissInterstitial() {
        interstitialConfiguration?.dismissListener?.onDismissed()
        interstitialConfiguration = null
    }

    /**
     * False before the first player is created and after releasePlayer.
     */
    override val hasPlayer: Boolean
        get() = playerView.value != null

    /**
     * Builds close button layout in scaled units from the SDK config. Floating placements need
     * objFloating, always put the button outside the player and default to TOP_RIGHT. Interstitial
     * and InRead need both the closeButton flag and a style; the style decides inside or outside,
     * the margins and companion-only display. Fullscreen never gets one.
     */
    override fun getCloseButtonDisplayData(type: PlacementType): CloseButtonDisplayData? {
        return when (type) {
            is PlacementType.Floating,
            -> playerConfig.objFloating?.let { objFloating ->
                objFloating.closeBtn
                val displayData = globalDeviceInformation.displayData
                val closeButtonIconSizePx = displayData.getScaled(sdkConfig.closeButtonSize)

                val position = playerConfig.closeButtonStyle?.position ?: Position.TOP_RIGHT
                val containerMargin = displayData.getScaled(sdkConfig.closeButtonMarginFromPlayer)

                val buttonMargin = displayData.getScaled(sdkConfig.defaultCloseButtonMarginFromSide)

                val hitBoxPx = displayData.getScaled(sdkConfig.closeButtonHitBoxSize)

                CloseButtonDisplayData(
                    closeButtonSize = closeButtonIconSizePx,
                    position = position,
                    relativePositionToPlayer = PlayerRelativePosition.OUTSIDE,
                    marginFromPlayerOutside = containerMargin,
                    marginFromSide = buttonMargin,
                    hitBoxSize = hitBoxPx,
                    showOnlyForCompanion = false,
                )
            }

            is PlacementType.Interstitial,
            is PlacementType.InRead,
            -> if (playerConfig.closeButton) {
                val displayData = globalDeviceInformation.displayData
                playerConfig.closeButtonStyle?.let { closeButtonStyle ->
                    CloseButtonDisplayData(
                        closeButtonSize = displayData.getScaled(sdkConfig.closeButtonSize),

                        position = closeButtonStyle.position,

                        relativePositionToPlayer = if (closeButtonStyle.outside) {
                            PlayerRelativePosition.OUTSIDE
                        } else {
                            PlayerRelativePosition.INSIDE
                        },

                        marginFromPlayerOutside = displayData.getScaled(sdkConfig.closeButtonMarginFromPlayer),

                        marginFromSide = displayData.getScaled(
                            closeButtonStyle.getMarginForPosition(sdkConfig.defaultCloseButtonMarginFromSide)
                        ),

                        hitBoxSize = displayData.getScaled(sdkConfig.closeButtonHitBoxSize),

                        showOnlyForCompanion = closeButtonStyle.onlyForCompanion,
                    )
                }
            } else {
                null
            }

            is PlacementType.Fullscreen,
            -> null
        }
    }

    /**
     * Returns false for every placement type.
     */
    override fun shouldShowCloseButton(placementType: PlacementType): Boolean {
        return when (placementType) {
            is PlacementType.Fullscreen,
            PlacementType.Interstitial,
            -> false

            is PlacementType.Floating,
            is PlacementType.InRead,
            -> false
        }
    }

    /**
     * Resizes the web player, fits the playlist to the attached placement's measured width, then
     * recomputes the GUI flags.
     */
    override fun requestPlayerLayout() {
        playerView.value?.requestWebPlayerResize()
        val placement = attachedToPlacement.value
        if (placement != null) {
            globalPlacementsProvider.getPlacementView(placement.placementId)?.let {
                playlistView?.resizePlaylist(it.measuredWidth)
            }
        }
        refreshPlayerGuiState()
    }

    /**
     * With a placement, each flag is what the placement allows. Fullscreen also needs the SDK
     * switch and showFullScreen in the mobile config, and the playlist also needs a playlist view
     * and the SDK switch. Without a placement, skip, sound and play are shown and the playlist is
     * hidden. Example: a placement that allows fullscreen, with enableFullscreen true but
     * objMobileConfig null, gives showFullscreen false.
     */
    private fun refreshPlayerGuiState() {
        playerGuiStateMut.value = attachedToPlacement.value?.let { placement ->
            AdPlayerGuiState(
                showSkip = placement.allowedGuiState.showSkip,
                showSound = placement.allowedGuiState.showSound,
                showPlay = placement.allowedGuiState.showPlay,
                showFullscreen = placement.allowedGuiState.showFullscreen
                        && sdkConfig.enableFullscreen
                        && playerConfig.objMobileConfig?.showFullScreen == true,
                showPlaylist = placement.allowedGuiState.showPlaylist
                        && playlistView != null
                        && sdkConfig.enablePlaylist,
            )
        } ?: AdPlayerGuiState(
            showSkip = true,
            showSound = true,
            showPlay = true,
            showFullscreen = sdkConfig.enableFullscreen && playerConfig.objMobileConfig?.showFullScreen == true,
            showPlaylist = false,
        )
    }

    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    /**
     * Both this method and hidePlayer do nothing when no player exists, and both run the view
     * change on the main thread.
     */
    override fun showPlayer() {
        val player = playerView.value
        if (player == null) {
            return
        }
        Dispatchers.Main.immediate.dispatch(EmptyCoroutineContext) {
            player.setVisible()
            player.requestWebPlayerResize()
        }
    }

    override fun hidePlayer(by: String) {
        val player = playerView.value
        if (player == null) {
            return
        }
        Dispatchers.Main.immediate.dispatch(EmptyCoroutineContext) {
            player.setInvisible(by)
        }
    }

    override fun setAdMuted(muted: Boolean) {
        adMutedStateMut.value = muted
    }

    override fun setContentVolume(volume: Float) {
        contentVolumeStateMut.value = volume
    }

    override fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if(url.startsWith("http://")) {
            intent.data = Uri.parse(url.replace("http://", "https://"))
        }
        try {
            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                appContext.startActivity(intent)
            } else {
                loge(TAG, "No running activity found to open url: $url")
            }
        } catch (e: Exception) {
            loge(TAG, "Failed to open url: $url", e)
        }
    }

    /**
     * Returns height divided by width. Interstitials use the screen, so 2400 by 1080 pixels gives
     * about 2.22. Otherwise the states without running video (Display, Initial, Ready, and
     * NotPlaying with no content) prefer noVideoRatio, then the fallback, then 9/16; every other
     * state returns 9/16.
     */
    override fun getContentAspectRatio(type: PlacementType, fallbackAspectRatio: Float?): Float {
        val ratio = if (type is PlacementType.Interstitial) {
            val displayData = globalDeviceInformation.displayData
            displayData.heightPx / displayData.widthPx.toFloat()
        } else {
            when (val state = playingState.value) {
                is AdPlayerPlayingState.Display,
                is AdPlayerPlayingState.Initial,
                is AdPlayerPlayingState.Ready,
                -> noVideoRatio.value ?: fallbackAspectRatio ?: ASPECT_RATIO_9_16

                is AdPlayerPlayingState.Playing -> ASPECT_RATIO_9_16

                is AdPlayerPlayingState.NotPlaying -> when (state.content) {
                    null -> noVideoRatio.value ?: fallbackAspectRatio ?: ASPECT_RATIO_9_16
                    is AdPlayerContent.Static.Ad,
                    is AdPlayerContent.Video.Ad,
                    -> ASPECT_RATIO_9_16

                    is AdPlayerContent.Video.Content,
                    -> ASPECT_RATIO_9_16
                }
            }
        }
        logd(TAG, "getContentAspectRatio returning $ratio for state ${playingState.value}")
        return ratio
    }

    /**
     * Non-zero only when the SDK enables playlists, the attached placement allows one and a
     * playlist view exists.
     */
    override fun getPlaylistHeightForWidth(width: Int): Int {
        return if (
            sdkConfig.enablePlaylist &&
            attachedToPlacement.value?.allowedGuiState?.showPlaylist == true
        ) {
            playlistView?.getPlaylistHeight(width) ?: 0
        } else {
            0
        }
    }

    /**
     * Order matters here. The analytics duration and the MovedFromFullscreen check both read
     * attachedToPlacement, so they run before it is cleared at the end. Callers about to reattach
     * pass false so that no release is scheduled. The playlist view is also removed from its
     * parent, and the display mode becomes NOT_DISPLAYED.
     */
    private fun detachFromPlacement(scheduleRelease: Boolean = true) {
        logd(TAG, "detachFromPlacement() called")
        playerView.value?.let { view ->
            if (view.detachFromParent()) {
                if (attachedToPlacement.value != null) {
                    globalAnalytics.onAnalyticsEvent(AnalyticsEvent.PlayerDetachedFromPlacement(
                        tag = this,
                        attachedDurationMilli = SystemClock.elapsedRealtime() - attachedRealTimeMilli
                    ))
                } else {
                    globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("playerHasParentButNotAttachedToPlacement"))
                }
            }

            if (attachedToPlacement.value?.type is PlacementType.Fullscreen) {
                eventsFlowMut.tryEmit(AdPlayerEvent.MovedFromFullscreen())
            }

            if (scheduleRelease) {
                logd(TAG, "scheduling releasePlayer on detach")
                schedulePlayerRelease(sdkConfig.playerViewRetentionTime)
            }
        }

        playlistView?.let { view ->
            view.parent?.let {
                (it as ViewGroup).removeView(view)
            }
        }

        attachedToPlacementMut.value = null
        playingStateMut.value = playingState.value.copyWithDisplayMode(AdPlayerDisplayMode.NOT_DISPLAYED)
    }

    /**
     * Set on each completed attach; detachFromPlacement subtracts it to report how long the player
     * stayed attached.
     */
    private var attachedRealTimeMilli: Long = 0

    /**
     * A placement with the same id as the current one is ignored, which also stops repeated
     * placement-map emissions from restarting an animation. An animated move is used only when the
     * placement requests it, when there is a source placement to animate from, and when the target
     * is not fullscreen.
     */
    private fun attachToPlacement(placementView: PlayerPlacement) {
        val currentPlacement = attachedToPlacement.value
        logd(
            TAG,
            "attachToPlacement() called with: placementView = ${placementView.who}, current placement = ${currentPlacement?.who}",
        )

        if (currentPlacement?.placementId == placementView.placementId) {
            logd(TAG, " already attached")
            return
        }

        val player = playerView.value
        if (player == null) {
            logd(TAG, "No player view!")
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("attachToPlacementButNoView", null))
            return
        }

        logd(TAG, "canceling releasePlayer - attachToPlacement")
        // Cancelling here stops a release scheduled by an earlier detach from destroying the
        // player that is about to be reused.
        viewReleaseTimer?.cancel()

        logd(
            TAG,
            "attachToPlacement: animate = ${placementView.animateTransition}, current = ${currentPlacement?.type}",
        )
        if (placementView.animateTransition
            && currentPlacement != null
            && placementView.type !is PlacementType.Fullscreen
        ) {
            transitionPlayerWithAnimation(player, currentPlacement, placementView)
        } else {
            doAttachToPlacement(placementView, player)
        }
    }

    /**
     * Attaches immediately. It cancels any animation, moves the view into the rendered placement,
     * publishes the new placement, then recomputes the playing state so that it carries the new
     * display mode.
     */
    private fun doAttachToPlacement(placementView: PlayerPlacement, view: PlayerWrapper) {
        logd(TAG, "doAttachToPlacement() called with: placementView = $placementView, view = ${view.hashCode()}")
        placementTransitionAnimator?.cancel()

        val renderedView = globalPlacementsProvider.getPlacementView(placementView.placementId) ?: run {
            logd(TAG, "doAttachToPlacement: placement view not found")
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("placementViewNotFound", null))
            return
        }

        // detachFromPlacement schedules a release, and the cancel right below undoes it, so these
        // two steps must stay in this order.
        if (view.hasParent()) {
            logd(TAG, "doAttachToPlacement: attaching a player while it has a parent. removing from parent.")
            detachFromPlacement()
        }

        logd(TAG, "doAttachToPlacement: canceling releasePlayer - doAttachToPlacement")
        viewReleaseTimer?.cancel()

        // Placements that appear on play and have already set their height get the player hidden
        // until playback reveals it.
        if (renderedView.appearOnPlay && placementView.didInitializeHeight) {
            logd(TAG, "doAttachToPlacement: setting player invisible (${view.state.value}")
            view.setInvisible("tag before attach")
        }

        logd(TAG, "doAttachToPlacement: adding player to ${placementView.who}")
        renderedView.addPlayerView(this, view)
        view.notifyFullscreenState(placementView.type is PlacementType.Fullscreen)
        attachedToPlacementMut.value = placementView
        showPlaylistIfNeeded(renderedView)

        attachedRealTimeMilli = SystemClock.elapsedRealtime()

        when (placementView.type) {
            is PlacementType.Fullscreen -> {
                eventsFlowMut.tryEmit(AdPlayerEvent.MovedToFullscreen())
                globalAnalytics.onAnalyticsEvent(AnalyticsEvent.MovedToFullscreen(tag = this))
            }
            is PlacementType.Floating -> {
                logd(TAG, "doAttachToPlacement: moved to floating")
                globalAnalytics.onAnalyticsEvent(AnalyticsEvent.MovedToFloating(tag = this))
            }
            else -> Unit
        }

        // Runs after attachedToPlacementMut is set, so currentDisplayMode inside the mapped state
        // is the new placement's.
        playingStateMut.value = playerToPlayingState(view.state.value)

        // PlayerFirstAttachedToPlacement is sent only while the player is still in its initial
        // state; PlayerAttachedToPlacement is sent on every attach.
        if (view.state.value is PlayerState.Initial) {
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.PlayerFirstAttachedToPlacement(
                tag = this,
                placementDisplayedDurationMilli = placementView.displayDuration,
            ))
        }

        globalAnalytics.onAnalyticsEvent(AnalyticsEvent.PlayerAttachedToPlacement(
            tag = this,
            placementDisplayedDurationMilli = placementView.displayDuration,
        ))
    }

    /**
     * The playlist is added only when the SDK enables it, the placement allows it and the playlist
     * view has been built. Adding it is followed by a size change notice and a layout pass, so the
     * placement makes room for it.
     */
    private fun showPlaylistIfNeeded(adPlayerPlacementView: AdPlayerPlacementView) {
        logd(TAG, "showPlaylistIfNeeded() called with: adPlayerPlacementView = $adPlayerPlacementView")
        if (!sdkConfig.enablePlaylist || !adPlayerPlacementView.allowedGuiState.showPlaylist) {
            logd(
                TAG,
                "showPlaylistIfNeeded: not showing playlist. enabled = ${sdkConfig.enablePlaylist}, allowed = ${adPlayerPlacementView.allowedGuiState.showPlaylist}",
            )
            return
        }
        if (playlistView != null) {
            logd(TAG, "showPlaylistIfNeeded: showing playlist")
            playlistView?.let { adPlayerPlacementView.addPlaylistView(it) }
            onPlayerSizeChanged()
            requestPlayerLayout()
        } else {
            logd(TAG, "showPlaylistIfNeeded: playlist view is null")
        }
    }

    /**
     * Callback form; the result is delivered on the main thread and is 0 when no player exists.
     */
    override fun getReadyAdsCount(callback: (Int) -> Unit) {
        coroutineScope.launch(Dispatchers.Main) {
            callback(getReadyAdsCount())
        }
    }

    override suspend fun getReadyAdsCount(): Int {
        val player = playerView.value ?: return 0
        return player.getReadyAdsCount()
    }

    /**
     * Lets the hosting placement view re-measure when the player's size changes.
     */
    override fun onPlayerSizeChanged() {
        attachedToPlacement.value?.let { placementView ->
            globalPlacementsProvider.getPlacementView(placementView.placementId)?.onPlayerSizeChanged()
        }
    }

    /**
     * Animates the player from the source placement's rect to the destination inside the overlay
     * of their shared parent. It attaches directly instead when both placements are in-read and
     * the source is not visible at all, when no common parent is found, or when anything throws.
     * If an animation is already running, it is redirected to the new destination rather than
     * restarted.
     */
    private fun transitionPlayerWithAnimation(
        player: PlayerWrapper,
        sourcePlacement: PlayerPlacement,
        destinationPlacement: PlayerPlacement
    ) {
        try {
            logd(
                TAG,
                "transitionPlayerWithAnimation called (source: ${sourcePlacement.who}, dest: ${destinationPlacement.who})"
            )
            if (sourcePlacement.type is PlacementType.InRead
                && destinationPlacement.type is PlacementType.InRead
            ) {
                if (sourcePlacement.exposure.value.visiblePercent <= Percent.ZERO) {
                    logd(TAG, "source placement is far. no animation required")
                    doAttachToPlacement(destinationPlacement, player)
                    return
                }
            }

            val parent = findCommonParent(sourcePlacement, destinationPlacement)
            if (parent == null) {
                logw(TAG, "transitionPlayerWithAnimation: no common parent for placements")
                doAttachToPlacement(destinationPlacement, player)
                return
            }

            val finalPlayerRect = Rect()
            (destinationPlacement as View).getDrawingRectRelative(finalPlayerRect, parent)

            placementTransitionAnimator?.let { animator ->
                logd(TAG, "placement changed while animating to $finalPlayerRect")
                (player as? PlayerWrapperView)?.let { playerView ->
                    parent.overlay.add(playerView)
                }
                animator.updateDestinationPlacement(destinationPlacement, parent)
                return
            }

            // Detaches without scheduling a release, since the same player is attached again when
            // the animation ends.
            detachFromPlacement(false)
            val playerView = player as? PlayerWrapperView

            // add the view to the overlay
            playerView?.let {
                val overlayRect = Rect()
                parent.overlay.add(playerView)
                parent.getDrawingRect(overlayRect)
            }

            val srcRect = Rect()
            (sourcePlacement as View).getDrawingRectRelative(srcRect, parent)
            val dstRect = Rect()
            destinationPlacement.getDrawingRectRelative(dstRect, parent)

            placementTransitionAnimator?.cancel()
            val configuring = PlacementTransitionAnimator(
                sourceRect = srcRect,
                destPlacement = destinationPlacement,
                rootView = parent,
                destUpdateDelta = 5,
                duration = sdkConfig.transitionAnimationDuration,
            ).apply {
                doOnUpdate {
                    logd(TAG, "animation update $it")
                    // Each animation frame lays out the player at the interpolated rect and
                    // resizes the web player to match it.
                    player.layout(it.left, it.top, it.right, it.bottom)
                    player.requestWebPlayerResize(it.width(), it.height())
                }
                doOnEnd {
                    logd(TAG, "animation ended")
                    doAttachToPlacement(destPlacement, player)
                    placementTransitionAnimator = null
                }
            }.also {
                logd(TAG, "start values: $srcRect")
                logd(TAG, "end values: $finalPlayerRect")
                it.start()
            }
            // The destination is published as attached right away, so attachToPlacement treats it
            // as current and ignores repeats while the animation runs. doAttachToPlacement sets it
            // again later, once the view is actually in place.
            placementTransitionAnimator = configuring
            attachedToPlacementMut.value = destinationPlacement
        } catch (t: Throwable) {
            loge(TAG, "failed to animate placement transition: ${t.message}")
            doAttachToPlacement(destinationPlacement, player)
        }
    }

    /**
     * Returns the first group in placement1's parent list that also appears in placement2's list.
     * When none is shared, it returns the last group in placement1's list, or null if that list is
     * empty.
     */
    private fun findCommonParent(placement1: PlayerPlacement, placement2: PlayerPlacement): ViewGroup? {
        val parents1 = (placement1 as View).getParentGroups()
        val parents2 = (placement2 as View).getParentGroups()
        logd(
            TAG,
            "placement1 (${placement1.who}) parents: ${parents1.map { "${it::class.simpleName}(${it.hashCode()})" }}",
        )
        logd(
            TAG,
            "placement2 (${placement2.who}) parents: ${parents2.map { "${it::class.simpleName}(${it.hashCode()})" }}",
        )
        parents1.forEach {
            if (parents2.contains(it)) {
                logd(TAG, "returning common parent ${it::class.simpleName}(${it.hashCode()})")
                return it
            }
        }

        logd(TAG, "returning placement 1 parent ${parents1.lastOrNull()}")
        return parents1.lastOrNull()
    }

    /**
     * Creates a player only while playerView is null. After releasePlayer clears it, the next call
     * creates a new one, and a creation failure is only logged, which leaves playerView null.
     */
    private fun createPlayerViewIfNeeded(displayData: PlayerDisplayData) {
        if (playerView.value != null) {
            return
        }

        logd(TAG, "createPlayerViewIfNeeded: displayData = $displayData")
        try {
            playerView.value = PlayerWrapperView(
                player = this,
                context = appContext,
                displayData = displayData,
            ).apply {
                label = this@PlayerTagImpl.label ?: "null"
                transitionName = this@PlayerTagImpl.tagId.value
            }
            val currentTime = SystemClock.elapsedRealtime()
            val creationDuration = currentTime - tagCreatedRealTimeMilli
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.PlayerCreated(this, creationDuration))
            notifyTagAvailable()
        } catch (e: Exception) {
            loge(TAG, "createPlayerViewIfNeeded: failed", t = e)
        }
    }

    /**
     * Turns player events into tag state before forwarding them. Volume events update the muted or
     * volume state and the volume in playingState, and an ad skip or completion resets muted to
     * true. Play events recompute the GUI flags and are not re-emitted. Analytics receive every
     * event, plus a user interaction entry when the event came from the user.
     */
    private fun handlePlayerViewEvent(event: AdPlayerEvent) {
        logd(TAG, "handlePlayerEvent: $event")
        when {
            event is AdPlayerEvent.FullScreenToggleRequested -> {
                coroutineScope.launch(Dispatchers.Main) {
                    eventsFlowMut.tryEmit(event)
                }
                toggleFullScreen()
            }

            event is AdPlayerEvent.AdVolumeChange -> {
                // Muted means exactly zero: a volume of 0.3 unmutes and 0 mutes.
                adMutedStateMut.value = event.volume == 0f
                eventsFlowMut.tryEmit(event)
                playingStateMut.value = playingState.value.copyWithVolume(event.volume)
            }

            event is AdPlayerEvent.ContentVolumeChange -> {
                contentVolumeStateMut.value = event.volume
                eventsFlowMut.tryEmit(event)
                playingStateMut.value = playingState.value.copyWithVolume(event.volume)
            }

            event is AdPlayerEvent.AdSkipped -> {
                adMutedStateMut.value = true
                eventsFlowMut.tryEmit(event)
            }

            event is AdPlayerEvent.AdVideoComplete -> {
                adMutedStateMut.value = true
                eventsFlowMut.tryEmit(event)
            }

            event is AdPlayerEvent.ContentPlaying ||
                    event is AdPlayerEvent.AdPlaying
            -> {
                refreshPlayerGuiState()
            }

            event is AdPlayerEvent.AdSourceLoaded -> {
                // Mirrors the Ready mapping in handlePlayerViewState: a preloaded, unattached
                // player that has loaded an ad source reports Ready, which also ends the wait in
                // preloadVideoAsync.
                if (
                    playingState.value is AdPlayerPlayingState.Initial
                    && attachedToPlacement.value == null
                ) {
                    playingStateMut.value = AdPlayerPlayingState.Ready(
                        content = AdPlayerContent.Video.Ad(
                            muted = adMutedState.value,
                            wasSkipped = false,
                            isSkippable = false,
                        ),
                        displayMode = currentDisplayMode,
                    )
                }
                eventsFlowMut.tryEmit(event)
            }

            else -> eventsFlowMut.tryEmit(event)
        }

        if (event.byUser) {
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.UserInteraction(event.type.name, this))
        }

        globalAnalytics.onAnalyticsEvent(AnalyticsEvent.PlayerEvent(
            event = event,
            tag = this,
            playerState = playingState.value,
        ))
    }

    /**
     * The raw state is always published; the rest only runs when the mapped playing state changes.
     * Example: going from Playing.Ad to Paused.Ad turns Playing into NotPlaying and continues,
     * while the same state arriving again returns early.
     */
    private fun handlePlayerViewState(playerView: PlayerWrapper, playerState: PlayerState) {
        internalPlayerStateMut.value = playerState

        val current = playingState.value
        val new = playerToPlayingState(playerState)
        if (current == new) {
            return
        }
        logd(TAG, "handlePlayerState: player state changed from $current to $new")
        playingStateMut.value = new

        // Before the first attach, the mapped state is replaced with Ready, so a preloaded tag
        // reports Ready instead of Playing or NotPlaying while it is not shown.
        if (current is AdPlayerPlayingState.Initial && attachedToPlacement.value == null) {
            when (playerState) {
                is PlayerState.Paused.Content,
                is PlayerState.Playing.Content,
                -> {
                    Log.d(TAG, "handlePlayerState: content is ready")
                    playingStateMut.value = AdPlayerPlayingState.Ready(
                        content = AdPlayerContent.Video.Content(
                            volume = contentVolumeState.value,
                        ),
                        displayMode = currentDisplayMode
                    )
                }

                is PlayerState.Paused.Ad,
                is PlayerState.Playing.Ad,
                -> {
                    logd(TAG, "handlePlayerState: ad is ready")
                    playingStateMut.value = AdPlayerPlayingState.Ready(
                        content = AdPlayerContent.Video.Ad(
                            muted = adMutedState.value,
                            wasSkipped = false,
                            isSkippable = false,
                        ),
                        displayMode = currentDisplayMode,
                    )
                }

                else -> Unit
            }
        }

        // When an ad break ends on a floating placement, the player is detached on Main, which
        // schedules its release, and then paused. In fullscreen the activity is closed instead.
        if (playerState is PlayerState.InBetweenAds) {
            attachedToPlacement.value?.let { placement ->
                if (placement.type is PlacementType.Floating) {
                    logd(TAG, "handlePlayerState: outstream ad finished on floating")
                    coroutineScope.launch(Dispatchers.Main) {
                        detachFromPlacement()
                    }
                    playerView.pause()
                } else if (isInFullScreen) {
                    logd(TAG, "createPlayerViewIfNeeded: outstream ad finished on fullscreen")
                    exitFullScreen()
                }
            }
        }

        // When playing an ad - disable playlist
        if ((playerState is PlayerState.Detached) ||
            (playerState is PlayerState.Display) ||
            (playerState is PlayerState.InBetweenAds) ||
            (playerState is PlayerState.Initial) ||
            (playerState is PlayerState.Paused.Ad.Js) ||
            (playerState is PlayerState.Playing.Ad.Js) ||
            (playerState is PlayerState.Playing.Ad.Native) ||
            (playerState is PlayerState.Paused.Ad.Native)
        ) {
            playlistView?.disable()
        } else if (playerState is PlayerState.Paused.Content || playerState is PlayerState.Playing.Content) {
            // Content states enable the playlist again; any state in neither list leaves it as it
            // is.
            playlistView?.enable()
        }

        refreshPlayerGuiState()

        globalAnalytics.onAnalyticsEvent(AnalyticsEvent.PlayerStateChanged(this, current, new))
    }

    /**
     * Replaces any earlier timer, so only the latest detach counts. The player is released after
     * the configured retention time unless an attach cancels the job first.
     */
    private fun schedulePlayerRelease(inMilli: Duration) {
        logd(TAG, "schedulePlayerRelease() called with: delay = $inMilli")
        viewReleaseTimer?.cancel()
        viewReleaseTimer = coroutineScope.launch {
            delay(inMilli)
            releasePlayer()
        }
    }

    /**
     * Detaching is posted to Main because this release runs from the timer on a background thread.
     * getAndUpdate clears playerView atomically, so only one caller gets the old player to release
     * and report.
     */
    private fun releasePlayer() {
        logd(TAG, "releasePlayer() called")
        if (attachedToPlacement.value != null) {
            coroutineScope.launch(Dispatchers.Main) {
                detachFromPlacement()
            }
        }

        playerView.getAndUpdate { null }?.let { player ->
            player.releasePlayer()
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.PlayerReleased(
                tag = this,
                retentionTimeConfigMilli = sdkConfig.playerViewRetentionTime.inWholeMilliseconds,
                actualRetentionTimeMilli = SystemClock.elapsedRealtime() - player.createdRealTimeMilli
            ))
        }
        internalPlayerStateMut.value = null
    }

    override fun toString(): String {
        return "AdPlayerTag(initData=$initData)"
    }

    /**
     * True only for ad states whose wasSkipped flag is set.
     */
    private fun PlayerState.wasSkipped(): Boolean {
        return (this is PlayerState.Paused.Ad && wasSkipped)
                || (this is PlayerState.Playing.Ad && wasSkipped)
    }

    /**
     * Maps raw player states to public ones, using the current mute, volume and display mode.
     * Detached maps as its previous state. Ad states keep isSkippable from the current playing
     * state, since only events set that flag.
     */
    private fun playerToPlayingState(playerState: PlayerState): AdPlayerPlayingState {
        return when (playerState) {
            is PlayerState.Detached -> playerToPlayingState(playerState.previous.state)

            is PlayerState.Display -> AdPlayerPlayingState.Display(
                wasSkipped = playerState.wasSkipped(),
                displayMode = currentDisplayMode,
            )

            is PlayerState.InBetweenAds -> AdPlayerPlayingState.NotPlaying(
                content = null,
                displayMode = currentDisplayMode,
            )

            is PlayerState.Initial -> AdPlayerPlayingState.Initial()

            is PlayerState.Paused.Ad -> AdPlayerPlayingState.NotPlaying(
                content = AdPlayerContent.Video.Ad(
                    muted = adMutedState.value,
                    wasSkipped = playerState.wasSkipped(),
                    isSkippable = playingState.value.content.let {
                        it is AdPlayerContent.Video.Ad && it.isSkippable
                    },
                ),
                displayMode = currentDisplayMode,
            )

            is PlayerState.Paused.Content -> AdPlayerPlayingState.NotPlaying(
                content = AdPlayerContent.Video.Content(
                    volume = contentVolumeState.value,
                ),
                displayMode = currentDisplayMode,
            )

            is PlayerState.Playing.Ad -> AdPlayerPlayingState.Playing(
                content = AdPlayerContent.Video.Ad(
                    muted = adMutedState.value,
                    wasSkipped = playerState.wasSkipped(),
                    isSkippable = playingState.value.content.let {
                        it is AdPlayerContent.Video.Ad && it.isSkippable
                    },
                ),
                displayMode = currentDisplayMode,
            )

            is PlayerState.Playing.Content -> AdPlayerPlayingState.Playing(
                content = AdPlayerContent.Video.Content(
                    volume = contentVolumeState.value,
                ),
                displayMode = currentDisplayMode,
            )
        }
    }

    companion object {
        /**
         * Height over width, 0.5625, matching the height = width × ratio use in init.
         */
        const val ASPECT_RATIO_9_16 = 9f / 16f
        private const val PLAYER_TYPE_INSTREAM = 2
        private const val PLAYER_TYPE_OUTSTREAM = 1
        private const val PLAYER_TYPE_INSTREAM_MOBILE = 5
        private const val PLAYER_TYPE_OUTSTREAM_MOBILE = 3

        /**
         * Size used when preload creates a player before any placement has been measured.
         */
        private val PRELOAD_DISPLAY_DATA = PlayerDisplayData(
            width = 320,
            height = 240,
        )
    }
}
