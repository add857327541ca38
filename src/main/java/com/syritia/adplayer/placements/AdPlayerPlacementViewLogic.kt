/*
 * Holds the state and sizing logic behind an ad player placement view. It tracks the attached tag,
 * the view width and whether a player is attached, and from these it computes the placement
 * height, animating between heights with a ValueAnimator. The host view forwards its lifecycle
 * callbacks (attach, layout, size change, detach, save and restore) into this class.
 * onAttachedToWindow starts a coroutine scope whose flow observers resize the placement, keep its
 * rank current, derive close-button data and fire monetized page view events; onDetachedFromWindow
 * cancels that scope. Exposure reports drive visibility transitions, displayed-time accounting,
 * analytics events and notifications to child placements.
 */
package com.syritia.adplayer.placements

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayer.TagId
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.platform.forceAll
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logi
import com.syritia.adplayer.platform.logw
import com.syritia.adplayer.player.PlayerState
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.CloseButtonDisplayData
import com.syritia.adplayer.tags.PlayerRelativePosition
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.tags.PlayerType
import com.syritia.adplayer.tags.globalTagsProvider
import com.syritia.adplayer.utils.Percent
import com.syritia.adplayer.utils.UserFacingProperty
import com.syritia.adplayermp.utils.collectInScope
import com.syritia.adplayermp.utils.collectInScopeLatest
import com.syritia.adplayermp.utils.collectInScopeNow
import com.syritia.adplayer.utils.ext.dp2px
import com.syritia.adplayer.utils.maxLength
import com.syritia.adplayer.utils.globalDeviceInformation
import java.io.InvalidClassException
import java.util.UUID
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.takeWhile

/**
 * Placement logic used by [AdPlayerPlacementView].
 */
internal class AdPlayerPlacementViewLogic(
    override val parentPlacementId: PlacementId?,
    override val type: PlacementType,
    allowedGuiState: AdPlayerGuiState,
    override var collapseBetweenAds: Boolean,
    sharePlayerInitial: AdPlayerSharingPolicy,
    private val getLabel: () -> String,
) : PlayerPlacement {
    /**
     * Read by getPlaylistHeightForWidth through showPlaylist. Changing it does not trigger a
     * resize by itself; it only affects the next height computation.
     */
    override var allowedGuiState: AdPlayerGuiState = allowedGuiState

    /**
     * Evaluated on every access, so log lines always use the current label returned by getLabel.
     */
    internal val TAG: String get() = getLabel()

    /**
     * Created anew on each onAttachedToWindow and cancelled in onDetachedFromWindow. Every flow
     * observer of the placement runs in it, so they live exactly as long as one attachment.
     */
    private var attachedCoroutineScope: CoroutineScope? = null
    /**
     * Set by the first onCloseClicked and never reset in this class. While true, handleSizeChange
     * does nothing and further close clicks are ignored.
     */
    internal var closed = false
    /**
     * True when onTagAvailable arrived before the view had a width. onLayout then replays the
     * call, and while this is true the duplicate-tag guard in onTagAvailable is bypassed so the
     * replay with the same tag goes through.
     */
    private var deferTagAvailableCall = false
    /**
     * Set in onLayout. When an expansion after a configuration change is pending, it is set only
     * once a tag is present.
     */
    override var didInitializeHeight = false

    // MPV checks
    private var isDisplayed = false
    /**
     * Once true, the takeWhile in observeMonetizedPageViewEvents ends the MPV collection on its
     * next emission.
     */
    private var mpvEventWasSent = false
    /**
     * Guards the immediate MPV event so it fires at most once per instance, even if the placement
     * leaves and re-enters view before the delayed event.
     */
    private var mpvNowEventWasSent = false

    /**
     * elapsedRealtime timestamp of the latest onCameIntoView; the start of the current displayed
     * interval.
     */
    private var displayedRealTimeMilli = 0L
    private var displayCount = 0
    /**
     * Sum of finished displayed intervals, added to in onBecameOutOfView and in
     * onDetachedFromWindow. displayDuration adds the running interval on top.
     */
    private var totalDisplayedTimeMilli = 0L
    private var hiddenRealTimeMilli = 0L

    internal var extendedLogging = false
    override var floatingScopeIdBeforeConfigChange: Int? = null
    /**
     * Last height passed to onSizeChanged; it only appears in the animation-end log.
     */
    private var height = 0
    /**
     * Restored from the saved bundle. placementId is regenerated for every instance, so this is
     * the only link to the id the placement had before recreation.
     */
    private var idBeforeConfigurationChange: PlacementId? = null
    var label: String? = null
    /**
     * Lets reportExposure log only when the visible percent actually changes, not on every report.
     */
    private var lastPrintedExposure: Percent = Percent.ZERO
    override var parentHiddenOffset: HiddenOffset? = null

    // restored from the saved state, cleared once the placement comes into view
    internal var shouldExpandAfterConfigurationChange = false

    override var tagId: TagId? = null
        private set
    /**
     * Height last requested by resizePlacement; null until the first resize. Comparing against it
     * keeps repeated emissions with the same result from restarting the animator or calling
     * showPlayer again.
     */
    private var viewHeightTarget: Int? = null

    /**
     * A random UUID per instance, so a placement recreated after a configuration change gets a new
     * id; the old one travels through PREV_ID_KEY.
     */
    override val placementId: PlacementId = PlacementId(UUID.randomUUID().toString())

    /**
     * Set from onSizeChanged. Zero means no measured width yet, which makes onTagAvailable defer
     * and getNoVideoHeight return 1.
     */
    private val viewWidth = MutableStateFlow(0)
    /**
     * Counter bumped by triggerResizePlacement. Each increment yields a new StateFlow value,
     * forcing the resize combine to emit even when nothing else changed.
     */
    private val resizeTrigger = MutableStateFlow(0)
    /**
     * Toggled by onPlayerAttached and onPlayerDetached. resizePlacement uses it to choose between
     * the no-video height and the player height, and it also gates the close button.
     */
    private val playerAttached = MutableStateFlow(false)

    /**
     * Set by onTagAvailable and cleared on detach. Most observers switch to the flows of whichever
     * tag is held here.
     */
    internal val playerTagMut = MutableStateFlow<PlayerTag?>(null)

    /**
     * Attached carries whether the manager has been told. reportExposure ignores every report
     * while the state is Detached.
     */
    private var attachmentState: PlacementState = PlacementState.Detached

    /** A delay before [onMpvDelayedEvent] is called. */
    override var mpvVisibilityDelayGetter: () -> Duration = { Duration.ZERO }

    /**
     * Called once, the first time the placement is visible while a tag is held.
     */
    override var onMpvEvent: () -> Unit = {}

    /**
     * Called once, after mpvVisibilityDelayGetter's delay has elapsed following visibility.
     */
    override var onMpvDelayedEvent: () -> Unit = {}

    /**
     * Starts at zero percent and not visible, and is reset to that on detach, so the first report
     * above the threshold after attaching counts as coming into view.
     */
    private val exposureMut = MutableStateFlow(Exposure(Percent.ZERO, false))
    override val exposure: StateFlow<Exposure> = exposureMut.asStateFlow()

    /**
     * Set at most once by setFloatingScope; later non-null values are logged and ignored.
     */
    private val _floatingScope = MutableStateFlow<ViewGroup?>(null)
    override val floatingScope: StateFlow<ViewGroup?> = _floatingScope.asStateFlow()

    /**
     * Chosen by resizePlacement: true when the target is the no-video height. The animation-end
     * listener reads it to hide the player after collapsing.
     */
    private var animatorHidingPlayer = true
    /**
     * True after attach and after detach, cleared in onLayout. While true, resizePlacement snaps
     * to the new height instead of animating.
     */
    private var animatorInitialResize = true

    val playerTagId: String? get() = tagId?.value

    override val playerTag: PlayerTag? get() = playerTagMut.value

    /**
     * Default 100 lies inside the 10..9999 range that the priority setter enforces. observeRank
     * combines it with exposure.
     */
    val priorityMut = MutableStateFlow(100)

    private val _placementHeight = MutableStateFlow(0)
    val placementHeight: StateFlow<Int> = _placementHeight.asStateFlow()

    override var allowFloatingAbove = sdkConfig.allowFloatingAboveDefault

    internal var playerSharingPolicy = sharePlayerInitial

    // compute close button display information
    private val closeButtonDisplayMut = MutableStateFlow<CloseButtonDisplayData?>(null)
    val closeButtonDisplay: StateFlow<CloseButtonDisplayData?> = closeButtonDisplayMut.asStateFlow()

    /**
     * Setting a priority works only for InRead placements; other types log an error and keep their
     * value. An accepted value is clipped, stored, pushed to priorityMut so the rank updates, and
     * reported as an API call.
     */
    var priority: Int = priorityMut.value
        get() = priorityMut.value
        set(value) {
            logd(TAG, "setting priority $value for $who of type $type")
            if (type !is PlacementType.InRead) {
                loge(TAG, "setting priority for placements of type $type is not supported", null, true)
                return
            }
            // For example, 5 becomes 10 and 20000 becomes 9999, each with a warning; 250 is kept
            // as it is.
            val clipped = value.coerceIn(10, 9999)
            if (clipped != value) logw(TAG, "priority $value for $who was clipped to $clipped", null, true)
            field = clipped
            priorityMut.value = clipped

            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.ApiCall(
                    "setPlacementPriority",
                    mapOf(
                        "placementId" to placementId,
                        "priority" to clipped,
                        "tagId" to (tagId ?: "null"),
                    ),
                ),
            )
        }

    /**
     * Seeded from the exposure and priority present at construction. After that, observeRank keeps
     * it current only while the placement is attached.
     */
    override val rank: MutableStateFlow<PlacementRank> =
        MutableStateFlow(PlacementRank(exposure.value, priority))

    /**
     * onTagAvailable replaces the default with a tag-based one only while wasSetByUser is false,
     * so a value set through the public setter wins.
     */
    private val animateAppearanceInternal = UserFacingProperty(false)
    var animateAppearance: Boolean
        get() = animateAppearanceInternal.value
        set(value) {
            // Only InRead placements accept a user value; other types keep the internally chosen
            // one.
            if (type is PlacementType.InRead) {
                animateAppearanceInternal.setByUser(value)
            } else {
                loge(TAG, "setting animateAppearance for placements of type $type is not supported", null, true)
            }
        }

    /**
     * Like animateAppearance: user-set values are accepted only for InRead placements, and
     * otherwise onTagAvailable derives it from the tag type.
     */
    private val appearOnPlayInternal = UserFacingProperty(false)
    override var appearOnPlay: Boolean
        get() = appearOnPlayInternal.value
        set(value) {
            if (type is PlacementType.InRead) {
                appearOnPlayInternal.setByUser(value)
            } else {
                loge(TAG, "setting appearOnPlay for placements of type $type is not supported", null, true)
            }
        }

    /**
     * When set, getNoVideoHeight uses it ahead of the tag's noVideoRatio, and resizePlacement
     * turns it into a height-to-width ratio for the tag. It is one of the resize inputs, so any
     * change re-runs resizePlacement.
     */
    val noVideoHeightProvider = MutableStateFlow<NoVideoHeightProvider?>(null)

    /**
     * The setter keeps the animator duration in sync; the initial value reaches the animator
     * through initAnimator.
     */
    var appearanceAnimationDuration: Duration = sdkConfig.placementsExpandAnimationTime
        set(value) {
            field = value
            animator.duration = value.inWholeMilliseconds
        }

    // ids of child placements
    private val childPlacements = mutableSetOf<PlacementId>()
    /**
     * Declared after viewWidth, playerTagMut and noVideoHeightProvider so getNoVideoHeight can
     * read them. At construction the width is 0, so the range starts as 0 to 1; resizePlacement
     * replaces it with setIntValues before each run.
     */
    private val animator: ValueAnimator = ValueAnimator.ofInt(0, getNoVideoHeight())

    /**
     * Runs after animator is initialised. label and tagId are still null here, because tagId is
     * assigned only in attachPlayerTag, so the creation event always carries a null tagId.
     */
    init {
        initAnimator()
        logd(TAG, "placement created: $label with allowedGuiState: $allowedGuiState")
        globalAnalytics.onAnalyticsEvent(
            AnalyticsEvent.PlacementCreated(
                placementId,
                tagId,
                type,
            ),
        )
    }

    /**
     * Always false for this placement kind.
     */
    override val animateTransition: Boolean get() = false

    override val isVisible: Boolean
        get() = exposure.value.isVisible

    override val isPlaying: Boolean
        get() = playerTagMut.value?.playingState?.value is AdPlayerPlayingState.Playing

    /**
     * Truncates the label (or the id) to 10 characters and the tag's who to 15, then appends
     * hashCode so two placements with the same label stay distinguishable in logs.
     */
    override val who: String
        get() = "${(label ?: placementId.value).maxLength(10)}[${(playerTagMut.value?.who ?: "").maxLength(15)}](${hashCode()}))"

    /**
     * Records only the tag id; the PlayerTag object arrives separately through onTagAvailable.
     * Null ids and ids for tags that are not initialized are rejected with a log, and the latter
     * also with a Misuse analytics event. Replacing an existing id is allowed but logged as a
     * warning.
     */
    fun attachPlayerTag(playerTagId: String?) {
        if (playerTagId == null) {
            loge(TAG, "Trying to attach null tag to ${this::class.simpleName}!", null, true)
            return
        }
        val newTagId = TagId(playerTagId)
        if (!AdPlayer.isTagInitiated(newTagId)) {
            Log.e(
                TAG,
                """Unable to attach player tag $playerTagId to ${this::class.simpleName} because the
                | tag is not initialized! Please call ${AdPlayer::class.simpleName}.initializePublisher()
                | for this tag before the Activity/Fragment is being created
                | (preferably in Application.onCreate()).""".trimMargin(),
            )
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "attachTagToPlacement",
                    "tag not initialized",
                    mapOf("placementId" to placementId, "tagId" to playerTagId),
                ),
            )
            return
        }
        logd(TAG, "attachPlayerTag() called with: playerTagId = $playerTagId")
        val currentTagId = tagId
        if (currentTagId != null) {
            logw(
                TAG,
                "The tag attached to ${this::class.simpleName} $placementId was changed from $currentTagId to $playerTagId",
                null,
                true,
            )
        }
        tagId = newTagId
        logd(TAG, "onCameIntoView: attachPlayerTag() called with: playerTagId = $playerTagId")
        extLog("player attached")
        // If the view attached while no tag id was set, onAttachedToWindow left Attached(false).
        // The manager is told here instead, and the flag makes sure this happens only once per
        // attachment.
        val state = attachmentState
        if (state is PlacementState.Attached && !state.didReportToManager) {
            logd(TAG, "onAttachedToWindow: reporting attach")
            globalPlacementsManager.onAttached(this)
            attachmentState = PlacementState.Attached(true)
        }
        globalAnalytics.onAnalyticsEvent(
            AnalyticsEvent.ApiCall(
                "attachTagToPlacement",
                mapOf("placementId" to placementId, "tagId" to playerTagId),
            ),
        )
    }

    /**
     * View groups that scroll are rejected with an exception before any state changes. Null passes
     * that check and is stored only if no scope is set yet.
     */
    @Throws(InvalidClassException::class)
    fun setFloatingScope(viewGroup: ViewGroup?) {
        extLog("setFloatingScope($viewGroup)")
        // scrollable containers cannot be used as a floating scope
        when (viewGroup) {
            is ScrollView, is NestedScrollView, is RecyclerView, is ListView -> throw InvalidClassException(
                "${AdPlayerPlacementView::class.simpleName}.setFloatingScope: ${viewGroup::class.simpleName} is not allowed as a floating scope.",
            )
        }
        val current = _floatingScope.value
        if (current != null) {
            loge(
                TAG,
                "The floating scope of ${this::class.simpleName} $placementId was already set to $current and cannot be changed!",
                null,
                true,
            )
            return
        }
        _floatingScope.value = viewGroup
    }

    /**
     * Wraps the superclass state together with this placement's data in a Bundle. The expand flag
     * is written only for InRead placements whose height at the current width differs from the
     * no-video height, i.e. placements that were showing a player.
     */
    fun onSaveInstanceState(superParcelable: Parcelable?): Parcelable {
        logd(TAG, "onSaveInstanceState() called")
        val bundle = Bundle()
        bundle.putParcelable(SUPER_STATE_KEY, superParcelable)
        bundle.putString(PREV_ID_KEY, placementId.value)
        playerTagMut.value?.let { tag ->
            if (getPlacementHeightForWidth(viewWidth.value, tag.getContentAspectRatio(type)) != getNoVideoHeight() &&
                type is PlacementType.InRead
            ) {
                logd(TAG, "onSaveInstanceState: should expand after configuration change")
                bundle.putBoolean(SHOULD_EXPAND_AFTER_CONFIGURATION, true)
            } else {
                logd(TAG, "onSaveInstanceState: should not expand after configuration change")
            }
        }
        // The floating scope is saved by its scopeId, so after recreation it can be matched
        // through floatingScopeIdBeforeConfigChange.
        floatingScope.value?.let { scope ->
            bundle.putInt(PREV_FLOATING_SCOPE_ID_KEY, scope.scopeId)
        }
        return bundle
    }

    /**
     * Expects the Bundle built by onSaveInstanceState and returns the saved superclass state for
     * the host to pass on. Keys that are absent leave the current values as they are.
     */
    fun onRestoreInstanceState(state: Bundle): Parcelable? {
        idBeforeConfigurationChange = state.getString(PREV_ID_KEY, null)?.let { PlacementId(it) }
        if (state.containsKey(PREV_FLOATING_SCOPE_ID_KEY)) {
            floatingScopeIdBeforeConfigChange = state.getInt(PREV_FLOATING_SCOPE_ID_KEY)
        }
        if (state.containsKey(SHOULD_EXPAND_AFTER_CONFIGURATION)) {
            shouldExpandAfterConfigurationChange = state.getBoolean(SHOULD_EXPAND_AFTER_CONFIGURATION, false)
            logd(TAG, "onRestoreInstanceState: should expand after config change $shouldExpandAfterConfigurationChange")
        }
        logd(
            TAG,
            "onRestoreInstanceState() called with: previousId = $idBeforeConfigurationChange, previousFloatingScopeId=$floatingScopeIdBeforeConfigChange",
        )
        return state.getParcelable(SUPER_STATE_KEY)
    }

    /**
     * From the first layout on, animatorInitialResize is false, so later height changes animate. A
     * tag whose handling was deferred because the width was still unknown is processed here. The
     * method ends by forcing a resize.
     */
    fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        logd(TAG, "onLayout() called with: changed = $changed, left = $left, top = $top, right = $right, bottom = $bottom")
        animatorInitialResize = false
        callDeferredTagAvailableIfNeeded()
        // While an expansion restored from saved state is pending, height initialization waits
        // until a tag is present; otherwise it is marked done right away.
        if (shouldExpandAfterConfigurationChange) {
            logd(TAG, "onTagAvailable: detected orientation change")
            if (playerTagMut.value != null) {
                didInitializeHeight = true
            }
        } else {
            didInitializeHeight = true
        }
        triggerResizePlacement()
    }

    fun onVisibilityChanged() {
        playerTagMut.value?.requestPlayerLayout()
    }

    /**
     * Starts a fresh coroutine scope with all observers, then marks the placement attached. The
     * manager is notified now only if a tag id is already set, otherwise attachPlayerTag does it
     * later. A parent placement, if any, records this one as its child. Returns whether the
     * manager was notified.
     */
    fun onAttachedToWindow(): Boolean {
        logd(TAG, "onAttachedToWindow() called")
        extLog("onAttachedToWindow() called")
        val scope = CoroutineScope(Dispatchers.Default)
        observePlayerTagState(scope)
        observeRank(scope)
        observeResizePlacement(scope)
        observeCloseButtonDisplay(scope)
        observeMonetizedPageViewEvents(scope)
        attachedCoroutineScope = scope
        attachmentState = PlacementState.Attached(false)
        val reported = if (tagId != null) {
            logd(TAG, "onAttachedToWindow: reporting attach")
            globalPlacementsManager.onAttached(this)
            attachmentState = PlacementState.Attached(true)
            true
        } else {
            logd(TAG, "onAttachedToWindow: no tag is attached yet.")
            false
        }
        parentPlacementId?.let { parentId ->
            globalPlacementsManager.allPlacements.value[parentId]?.onChildPlacementCreated(placementId)
        }
        // Makes the first resize after attaching snap to its height, until onLayout clears the
        // flag.
        animatorInitialResize = true
        globalAnalytics.onAnalyticsEvent(
            AnalyticsEvent.PlacementAttached(placementId, tagId, type, ref1Params),
        )
        return reported
    }

    /**
     * Marks the state Detached first, so late exposure reports are ignored. Cancelling the scope
     * stops every observer; onCompletion in the close-button flow then clears its data. The
     * running displayed interval is closed before the detach event, so the event carries the full
     * displayed time. Clearing the tag means a later attach needs a new onTagAvailable.
     */
    fun onDetachedFromWindow() {
        logi(TAG, "onDetachedFromWindow() called")
        attachmentState = PlacementState.Detached
        globalPlacementsManager.onDetached(placementId)
        attachedCoroutineScope?.cancel()
        animatorInitialResize = true
        playerTagMut.value = null
        parentPlacementId?.let { parentId ->
            globalPlacementsManager.allPlacements.value[parentId]?.onChildPlacementDestroyed(placementId)
        }
        if (isDisplayed) {
            totalDisplayedTimeMilli += SystemClock.elapsedRealtime() - displayedRealTimeMilli
            isDisplayed = false
        }
        // Resets exposure so a re-attached placement starts below the threshold and fires
        // onCameIntoView again.
        exposureMut.value = Exposure(Percent.ZERO, false)
        globalAnalytics.onAnalyticsEvent(
            AnalyticsEvent.PlacementDetached(placementId, tagId, type, totalDisplayedTimeMilli, ref1Params),
        )
    }

    override fun toString(): String = "AdPlayerPlacementView($who)[$type]$tagId[${rank.value}]"

    /**
     * The width goes to viewWidth, which feeds the resize observer. The height is only stored for
     * logging, because this class computes the height itself.
     */
    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val displayData = globalDeviceInformation.displayData
        logd(
            TAG,
            "onSizeChanged() called with: w = $w, h = $h, oldw = $oldw, oldh = $oldh, screen size [${displayData.widthPx}x${displayData.heightPx}]",
        )
        logd(TAG, "onSizeChanged: animator.isRunning = ${animator.isRunning}")
        extLog("onSizeChanged() called with: w = $w, h = $h, oldw = $oldw, oldh = $oldh, screen size [${displayData.widthPx}x${displayData.heightPx}]")
        height = h
        viewWidth.value = w
        handleSizeChange()
    }

    /**
     * Skipped after close and while a height animation is running, where the animator's own update
     * listener already requests layout. It also does nothing unless the tag is currently attached
     * to this placement.
     */
    private fun handleSizeChange() {
        if (closed || animator.isRunning) return
        val tag = playerTagMut.value ?: return
        if (tag.attachedToPlacement.value?.placementId == placementId) {
            tag.requestPlayerLayout()
        }
    }

    internal fun extLog(message: String) {
        if (extendedLogging) {
            logi(TAG, message)
        }
    }

    /**
     * Replays onTagAvailable with the stored tag. Because deferTagAvailableCall is still true, the
     * duplicate check passes; onTagAvailable clears the flag once the width is known.
     */
    private fun callDeferredTagAvailableIfNeeded() {
        if (deferTagAvailableCall) {
            playerTagMut.value?.let { onTagAvailable(it) }
                ?: logd(TAG, "deferred tagAvailable was supposed to be called but no tag!")
        }
    }

    /**
     * Strictly greater than the threshold, the same boundary reportExposure uses for coming into
     * view.
     */
    fun isVisible(visiblePercent: Percent): Boolean =
        visiblePercent > sdkConfig.playPauseViewabilityPercent

    /**
     * Each animation frame publishes the animated height to placementHeight and asks the player to
     * re-layout. When the animation ends on a collapse, the player is hidden, but only if the tag
     * is still attached to this placement.
     */
    private fun initAnimator() {
        animator.addUpdateListener {
            _placementHeight.value = it.animatedValue as Int
            playerTag?.requestPlayerLayout()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                logd(TAG, "onAnimationEnd() called ($height)")
                playerTag?.takeIf { it.attachedToPlacement.value == this@AdPlayerPlacementViewLogic }?.apply {
                    if (animatorHidingPlayer) {
                        logd(TAG, "initAnimator: reached initial height. hiding player")
                        hidePlayer("animation end")
                    }
                    requestPlayerLayout()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.duration = appearanceAnimationDuration.inWholeMilliseconds
        animator.interpolator = AccelerateDecelerateInterpolator()
    }

    /**
     * Stores the tag and, unless the user set them, derives animateAppearance and appearOnPlay:
     * both become true only for an OUTSTREAM tag in an InRead placement. If the view has no width
     * yet, it stops here and onLayout replays the call later.
     */
    override fun onTagAvailable(tag: PlayerTag) {
        logd(TAG, "onTagAvailable() called with: tag = ${tag.who}")

        // this method must not be called twice with the same tag
        if (!deferTagAvailableCall && this.playerTag?.id == tag.id) {
            logd(TAG, "onTagAvailable: tag is already attached")
            return
        }

        playerTagMut.value = tag

        if (!animateAppearanceInternal.wasSetByUser) {
            animateAppearanceInternal.setInternal(tag.type == PlayerType.OUTSTREAM && type is PlacementType.InRead)
        }

        if (!appearOnPlayInternal.wasSetByUser) {
            appearOnPlayInternal.setInternal(tag.type == PlayerType.OUTSTREAM && type is PlacementType.InRead)
        }

        // Wait until this method is called in onLayout() to trigger the tag as available
        if (viewWidth.value <= 0) {
            logd(TAG, "onTagAvailable: deferring")
            deferTagAvailableCall = true
            return
        }

        deferTagAvailableCall = false

        if (!tag.hasPlayer) {
            logd(TAG, "tag available but no player!")
        }

        extLog("tag is available ${if (tag.hasPlayer) "with" else "without"} player")
    }

    /**
     * Raising playerAttached makes the resize observer switch from the no-video height to the
     * player height.
     */
    fun onPlayerAttached(tag: PlayerTag) {
        logi(TAG, "onPlayerAttached(), type = $type, tag = ${tag.tagId}")

        playerAttached.value = true
        handleSizeChange()
    }

    fun onPlayerDetached(player: PlayerWrapper) {
        logi(TAG, "onPlayerDetached() called with: player = $player")
        extLog("player detached")

        playerAttached.value = false
    }

    /**
     * Only logs the player state through extLog, so nothing is printed unless extendedLogging is
     * on.
     */
    private fun observePlayerTagState(scope: CoroutineScope) {
        playerTagMut
            .collectInScopeLatest(scope) { player ->
                // observe player state
                if (player == null) return@collectInScopeLatest
                player.internalPlayerState
                    .collect { state -> extLog("player state of ${player.who}: $state") }
            }
    }

    /**
     * Rebuilds rank whenever either exposure or priority changes.
     */
    private fun observeRank(scope: CoroutineScope) {
        combine(exposure, priorityMut) { exposure, priority -> exposure to priority }
            .collectInScopeNow(scope) { (exposure, priority) ->
                rank.value = PlacementRank(exposure, priority)
            }
    }

    /**
     * Any change in one of the six inputs re-runs resizePlacement on the main thread.
     * flatMapLatest follows the flows of the current tag, and flowOf(null) keeps combine emitting
     * while no tag is held. resizePlacement reads the current values itself rather than the
     * combined ones.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeResizePlacement(scope: CoroutineScope) {
        combine(
            listOf(
                viewWidth,
                playerAttached,
                resizeTrigger,
                noVideoHeightProvider,
                playerTagMut.flatMapLatest { it?.internalPlayerState ?: flowOf(null) },
                playerTagMut.flatMapLatest { it?.noVideoRatio ?: flowOf(null) },
            ),
        ) { it }.collectInScope(scope, Dispatchers.Main) {
            resizePlacement()
        }
    }

    /**
     * Close-button data is null while no player is attached, no tag is held, or playback is in its
     * Initial state. Data marked onlyForCompanion is published only in the Display state.
     * closeButtonHeight reads the result, but a change here does not trigger a resize by itself.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeCloseButtonDisplay(scope: CoroutineScope) {
        val closeButtonDisplayFlow = playerTagMut
            .flatMapLatest { it?.playingState ?: flowOf(null) }
        combine(playerTagMut, playerAttached, closeButtonDisplayFlow) { player, playerAttached, playingState ->
            Triple(player, playerAttached, playingState)
        }.onCompletion {
            closeButtonDisplayMut.value = null
        }.collectInScope(scope) { (player, playerAttached, playingState) ->
            if (!playerAttached || player == null || playingState is AdPlayerPlayingState.Initial) {
                closeButtonDisplayMut.value = null
                return@collectInScope
            }

            val closeButtonDisplayData = player.getCloseButtonDisplayData(type)
            if (closeButtonDisplayData?.onlyForCompanion == true && playingState !is AdPlayerPlayingState.Display) {
                closeButtonDisplayMut.value = null
                return@collectInScope
            } else {
                closeButtonDisplayMut.value = closeButtonDisplayData
            }
        }
    }

    /**
     * Launches a Monetized Page View (MPV) event when the player object becomes available and the
     * placement becomes visible.
     */
    private fun observeMonetizedPageViewEvents(scope: CoroutineScope) {
        val visibleFlow = exposure
            .map { it.isVisible }
            .distinctUntilChanged()
        // Waits until a tag exists and reacts only to visibility changes. takeWhile checks
        // mpvEventWasSent on every new emission, so after the delayed event the next emission ends
        // the collection.
        combine(playerTagMut.filterNotNull(), visibleFlow) { player, visible -> player to visible }
            .takeWhile { !mpvEventWasSent }
            .collectInScopeLatest(scope) { (player, visible) ->
                // verbose logs are printed only when forceAll is set
                if (!visible) {
                    if (forceAll) Log.d(TAG, "observeMonetizedPageViewEvents: not visible")
                    return@collectInScopeLatest
                }
                if (!mpvNowEventWasSent) {
                    mpvNowEventWasSent = true
                    onMpvEvent()
                    globalAnalytics.onAnalyticsEvent(
                        AnalyticsEvent.MonetizedPageViewNow(player, displayDuration),
                    )
                }
                // The delay is read at the moment of visibility, so the getter can be changed up
                // to that point.
                val mpvDelay = mpvVisibilityDelayGetter()
                if (forceAll) Log.d(TAG, "observeMonetizedPageViewEvents: MPV event pending, delay = $mpvDelay")
                delay(mpvDelay)
                if (forceAll) Log.d(TAG, "observeMonetizedPageViewEvents: MPV event triggered")
                mpvEventWasSent = true
                onMpvDelayedEvent()
                globalAnalytics.onAnalyticsEvent(
                    AnalyticsEvent.MonetizedPageView(player, displayDuration),
                )
            }
    }

    /**
     * Only the first click counts. The floating manager is told only when both a floating scope
     * and a tag id exist.
     */
    fun onCloseClicked() {
        logd(TAG, "onCloseClicked() called")

        if (closed) { // clicked twice
            logd(TAG, "onCloseClicked: already closed")
            return
        }

        this.closed = true

        floatingScope.value?.let { floatingScopeCollapseView ->
            tagId?.let { globalFloatingManager.onCloseClicked(it, floatingScopeCollapseView) }
        }
    }

    /**
     * Ignored when no tag is held or the tag is attached to another placement, so only the owner
     * drives the resize.
     */
    fun triggerResizePlacement() {
        val tag = playerTagMut.value ?: return
        if (tag.attachedToPlacement.value != this@AdPlayerPlacementViewLogic) {
            return
        }
        resizeTrigger.value++
    }

    /**
     * Picks a target height: the no-video height when no player is attached, no tag is held, or
     * the player is between ads; otherwise the player height. For a width of 1080 and a ratio of
     * 0.5625, the player part is 1080 × 0.5625 = 607.5, rounded to 608, plus the playlist and
     * close-button heights.
     */
    private fun resizePlacement() {
        val width = viewWidth.value
        val tag = playerTagMut.value
        val attached = playerAttached.value
        val playerState = tag?.internalPlayerState?.value

        val height: Int
        val resizeType: String
        if (!attached) {
            animatorHidingPlayer = true
            height = getNoVideoHeight()
            resizeType = "detached"
        } else if (tag == null || playerState is PlayerState.InBetweenAds) {
            animatorHidingPlayer = true
            height = getNoVideoHeight()
            resizeType = "in-between-ads"
        } else {
            animatorHidingPlayer = false
            // tag is not null
            val noVideoHeightRatio = noVideoHeightProvider.value?.let {
                val h = it.computeHeight(width)
                h.coerceAtLeast(1).toFloat() / width.coerceAtLeast(1)
            }
            val ratio = tag.getContentAspectRatio(type, noVideoHeightRatio)
            height = getPlacementHeightForWidth(width, ratio)
            resizeType = "player"
        }
        logd(TAG, "resizePlacement: initial = $animatorInitialResize, height = $height, resizeType = $resizeType")
        // The first resize after attaching snaps by cancelling any animation and setting the
        // height directly. Later ones animate from the current height to the new target.
        // showPlayer is called on every new target, even when collapsing; the animation-end
        // listener hides the player afterwards.
        if (viewHeightTarget == null || viewHeightTarget != height) {
            if (animatorInitialResize) {
                animator.cancel()
                _placementHeight.value = height
            } else {
                animator.setIntValues(_placementHeight.value, height)
                animator.start()
            }
            viewHeightTarget = height

            tag?.showPlayer()
        }
    }

    /** Stores the new exposure and notifies when the placement comes into or goes out of view. */
    fun reportExposure(exposure: Exposure, by: String, force: Boolean = false) {
        // Without force, reports are dropped while animating or when unchanged. The old value is
        // compared before the new one is stored. With a 50% threshold, 40% to 60% calls
        // onCameIntoView, 60% to 50% calls onBecameOutOfView, and 55% to 70% calls neither.
        if (attachmentState !is PlacementState.Attached) return
        if (!force) {
            if (animator.isRunning) return
            if (this.exposure.value == exposure) return
        }
        val delta = sdkConfig.playPauseViewabilityPercent
        if (this.exposure.value.visiblePercent <= delta && exposure.visiblePercent > delta) onCameIntoView()
        else if (this.exposure.value.visiblePercent > delta && exposure.visiblePercent <= delta) onBecameOutOfView()
        if (exposure.visiblePercent != lastPrintedExposure) {
            logd(TAG, "reportExposure: exposure = $exposure, by = $by")
            lastPrintedExposure = exposure.visiblePercent
        }
        this.exposureMut.value = exposure
        playerTag?.requestPlayerLayout()
    }

    /**
     * Sends the length of the interval that just ended and adds it to the running total.
     * exposure.value still holds the previous report here, because reportExposure stores the new
     * one after this call; that hidden offset is what the children receive.
     */
    private fun onBecameOutOfView() {
        logd(TAG, "onBecameOutOfView() called")
        globalAnalytics.onAnalyticsEvent(
            AnalyticsEvent.PlacementHidden(
                placementId,
                tagId,
                type,
                SystemClock.elapsedRealtime() - displayedRealTimeMilli,
                ref1Params,
            ),
        )
        hiddenRealTimeMilli = SystemClock.elapsedRealtime()
        isDisplayed = false
        totalDisplayedTimeMilli += hiddenRealTimeMilli - displayedRealTimeMilli
        for (pId in childPlacements) globalPlacementsManager.allPlacements.value[pId]?.onParentOutOfView(exposure.value.hiddenOffset)
        extLog("onBecameOutOfView")
    }

    /**
     * Starts a displayed interval and counts the display. The analytics event records whether the
     * tag id is among the local tags. An extra event marks a first display with no tag id. Any
     * pending expansion after a configuration change is cleared, and child placements are told
     * their parent is in view.
     */
    private fun onCameIntoView() {
        displayedRealTimeMilli = SystemClock.elapsedRealtime()
        isDisplayed = true
        displayCount++
        val playerState = playerTag?.internalPlayerState?.value
        logd(
            TAG,
            "onCameIntoView($displayCount) called. (${playerState}, $tagId, $shouldExpandAfterConfigurationChange, ${tagId?.let { globalTagsProvider.localTags.value.containsKey(it) }}, $displayCount)",
        )
        globalAnalytics.onAnalyticsEvent(
            AnalyticsEvent.PlacementDisplayed(
                placementId,
                tagId,
                type,
                displayCount,
                globalTagsProvider.localTags.value.containsKey(tagId),
                ref1Params,
            ),
        )
        if (displayCount == 1 && tagId == null) {
            // Display event without tag
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.PlacementDisplayedWithoutTag())
        }
        if (shouldExpandAfterConfigurationChange) {
            shouldExpandAfterConfigurationChange = false
        }
        for (pId in childPlacements) globalPlacementsManager.allPlacements.value[pId]?.onParentInView()
        extLog("onCameIntoView: $displayCount")
    }

    /**
     * For example, a total of 3000 ms plus an interval that began 1500 ms ago gives 4500 ms; with
     * no running interval it is 3000.
     */
    override val displayDuration: Long get() =
        if (isDisplayed) totalDisplayedTimeMilli + SystemClock.elapsedRealtime() - displayedRealTimeMilli
        else totalDisplayedTimeMilli

    /**
     * Turns the tag's macros into a map; if a key repeats, associate keeps the last value. Without
     * a tag or macros, the map is empty.
     */
    private val ref1Params: Map<String, String>
        get() = (playerTag?.initData?.macros ?: emptyList()).associate { it.key to it.value }

    /**
     * A zero width yields 0 so nothing is shown before measurement. Otherwise it adds player,
     * playlist and outside close-button heights, for example 608 + 216 + 44 = 868.
     */
    fun getPlacementHeightForWidth(width: Int, contentAspectRation: Float): Int {
        if (width == 0) return 0
        return getPlayerHeightForWidth(width, contentAspectRation) +
            getPlaylistHeightForWidth(width) +
            closeButtonHeight
    }

    /**
     * The player height is capped at the display height minus the playlist height converted
     * through dp2px. SPLIT floating placements use half the ratio: 1080 × 0.28125 = 303.75,
     * rounded to 304.
     */
    fun getPlayerHeightForWidth(width: Int, aspectRatio: Float): Int {
        val maxPlayerHeight = globalDeviceInformation.displayData.heightPx - getPlaylistHeightForWidth(width).dp2px().roundToInt()
        val result = (width * (if (type is PlacementType.Floating && type.floatingType == FloatingType.SPLIT) aspectRatio / 2 else aspectRatio)).roundToInt().coerceAtMost(maxPlayerHeight)
        logd(TAG, "getPlayerHeightForWidth: $width, aspectRatio = $aspectRatio, result = $result")
        return result
    }

    /**
     * Zero when playlists are disabled in config, hidden by the GUI state, or no tag is held.
     * Otherwise the tag's height plus its item margin on both sides, for example 200 + 2 × 8 =
     * 216.
     */
    private fun getPlaylistHeightForWidth(width: Int): Int {
        var playlistHeight = if (!sdkConfig.enablePlaylist ||
            !allowedGuiState.showPlaylist ||
            playerTag == null
        ) {
            0
        } else {
            playerTag?.getPlaylistHeightForWidth(width) ?: 0
        }
        if (playlistHeight > 0) playlistHeight += (playerTag?.playlistItemsMargin ?: 0) * 2
        return playlistHeight
    }

    /**
     * Counts only when the button sits OUTSIDE the player. The outer margin is the larger of half
     * the hit-box slack and marginFromPlayerPx. With a hit box of 48, a size of 24 and a margin of
     * 8, that is max(12, 8) = 12, so the result is 8 + 24 + 12 = 44.
     */
    val closeButtonHeight: Int get() {
        val closeButtonDisplayData = closeButtonDisplay.value
        return if (closeButtonDisplayData != null &&
            closeButtonDisplayData.playerRelativePosition == PlayerRelativePosition.OUTSIDE
        ) {
            val margin = max(
                ((closeButtonDisplayData.hitBoxSizePx - closeButtonDisplayData.sizePx) / 2F).roundToInt(),
                closeButtonDisplayData.marginFromPlayerPx,
            )
            closeButtonDisplayData.marginFromPlayerPx + closeButtonDisplayData.sizePx + margin
        } else {
            0
        }
    }

    /**
     * Uses the tag's ratio without the no-video override that resizePlacement passes, and 0
     * without a tag.
     */
    override val playerHeight: Int get() {
        return playerTag?.let { tag ->
            getPlayerHeightForWidth(viewWidth.value, tag.getContentAspectRatio(type))
        } ?: 0
    }

    /**
     * Kept in a set, so a repeated id is stored once; used to forward visibility changes to
     * children.
     */
    override fun onChildPlacementCreated(placementId: PlacementId) {
        logd(TAG, "onChildPlacementCreated() called with: placementId = $placementId")
        childPlacements.add(placementId)
    }

    override fun onChildPlacementDestroyed(placementId: PlacementId) {
        logd(TAG, "onChildPlacementDestroyed() called with: placementId = $placementId")
        childPlacements.remove(placementId)
    }

    /**
     * Stored while the parent is out of view and cleared again by onParentInView.
     */
    override fun onParentOutOfView(hiddenOffset: HiddenOffset) {
        logd(TAG, "onParentOutOfView() called with: hiddenOffset = $hiddenOffset")
        parentHiddenOffset = hiddenOffset
    }

    override fun onParentInView() {
        logd(TAG, "onParentInView() called")
        parentHiddenOffset = null
    }

    /** Reports the exposure currently computed by the placement view of this placement. */
    override fun reportExposureExternal() {
        // Not forced, so the usual skip rules of reportExposure apply; only logs when no view is
        // registered for this id.
        Log.d(TAG, "reportExposureExternal() called")
        globalPlacementsProvider.getPlacementView(placementId)?.let { placementView ->
            reportExposure(placementView.getExposure(), "reportExposureExternal")
        } ?: Log.w(TAG, "reportExposureExternal: placementView is null")
    }

    /**
     * Prefers the explicit provider, then the tag's noVideoRatio through the full placement
     * formula, and otherwise 1. The minimum of 1 also covers an unmeasured width. For a width of
     * 1080 and a ratio of 0.1, the player part is 108.
     */
    private fun getNoVideoHeight(): Int {
        val width = viewWidth.value
        if (width < 1) return 1
        noVideoHeightProvider.value?.let { provider ->
            return provider.computeHeight(width).coerceAtLeast(1)
        }
        playerTag?.noVideoRatio?.value?.let { ratio ->
            return getPlacementHeightForWidth(width, ratio)
        }
        return 1
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
     */
    companion object {
        private const val PREV_FLOATING_SCOPE_ID_KEY = "previous_floating_scope_id"
        private const val PREV_ID_KEY = "previous_placement_id"
        private const val SHOULD_EXPAND_AFTER_CONFIGURATION = "placement_should_expand_after_config"
        private const val SUPER_STATE_KEY = "super_state"
    }
}
