/*
 * Hosts ad player views for one placement inside a ConstraintLayout, measures how much of the
 * placement is on screen and lays out a close button around the player. Most state and decisions
 * live in `logic`: this view forwards attach, detach, layout, size and visibility callbacks to it
 * and, after most of them, computes an `Exposure` with `getExposure` and reports it. While
 * attached it listens to scroll changes and collects the logic's placement-height and close-button
 * flows on the main thread, resizing itself and adding or removing the close button; detaching
 * undoes all of this. Settings come from the constructor configuration or, when that is null, from
 * a `PlacementViewModel`.
 */
package com.syritia.adplayer.placements

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.PlacementScreenId
import com.syritia.adplayer.R
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logi
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.player.PlayerWrapperView
import com.syritia.adplayer.player.playlist.PlaylistView
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayer.tags.CloseButtonDisplayData
import com.syritia.adplayer.tags.PlayerRelativePosition
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.utils.Percent
import com.syritia.adplayermp.utils.collectInScope
import com.syritia.adplayer.utils.tryPost
import com.syritia.adplayermp.web.config.Position
import java.io.InvalidClassException
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Primary constructor that every secondary constructor delegates to. Kotlin runs property
 * initializers and `init` blocks in source order, so `logic` exists before `playerContainer`, and
 * both exist before the attribute-reading `init` block further down.
 */
open class AdPlayerPlacementView @SuppressLint("Recycle") constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    configuration: PlacementConfiguration?,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Priority bounds. The priority setters in this class pass values to `logic` unchanged and do
     * not clamp them here.
     */
    companion object {
        const val DEFAULT_PLACEMENT_PRIORITY = 100
        const val MIN_PLACEMENT_PRIORITY = 10
        const val MAX_PLACEMENT_PRIORITY = 9999
    }

    init {
        // Runs before every other initializer in the class, ahead of any view model or logic
        // creation.
        AdPlayer.checkIfInitialized()
    }

    /**
     * Suffix of `logTag`. It starts as the configured type name and is replaced only through the
     * `label` setter, so a label read from XML in `init` does not change it.
     */
    private var who: String = configuration?.type?.name ?: "not set"

    /**
     * The owner lookup walks the view tree, so its result depends on when this delegate is first
     * read. With a null configuration that happens during construction, inside the `logic`
     * initializer; otherwise it happens at the first `screenId` read or the attach log line.
     * Without an owner, a fresh view model is built that is not retained anywhere else.
     */
    private val viewModel: PlacementViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findViewTreeViewModelStoreOwner()?.let { owner ->
            ViewModelProvider(owner, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    (if (configuration != null) PlacementViewModel(configuration) else PlacementViewModel()) as T
            })[PlacementViewModel::class.java]
        } ?: (if (configuration != null) PlacementViewModel(configuration) else PlacementViewModel())
    }

    /**
     * Each setting prefers the constructor configuration and falls back to the view model's
     * configuration only when the constructor value is null. `getLabel` is a lambda, so the logic
     * always sees the current `logTag`, including later label changes.
     */
    internal val logic: AdPlayerPlacementViewLogic = AdPlayerPlacementViewLogic(
        parentPlacementId = configuration?.parentPlacementId ?: viewModel.configuration.parentPlacementId,
        type = configuration?.type ?: viewModel.configuration.type,
        allowedGuiState = configuration?.allowedGuiState ?: viewModel.configuration.allowedGuiState,
        collapseBetweenAds = configuration?.collapseBetweenAds ?: viewModel.configuration.collapseBetweenAds,
        sharePlayerInitial = configuration?.playerSharingPolicy ?: viewModel.configuration.playerSharingPolicy,
        getLabel = { logTag },
    )
    private val placementId: PlacementId get() = logic.placementId

    internal val type: PlacementType get() = logic.type

    val allowedGuiState: AdPlayerGuiState
        get() = logic.allowedGuiState

    var extendedLogging: Boolean
        get() = logic.extendedLogging
        set(value) { logic.extendedLogging = value }

    val playerTagId: String? get() = logic.playerTagId
    private val logTag: String
        get() = "APPlacement-$who"

    /**
     * Updates the logic label and the log tag together. Setting null makes the tag end in "null"
     * rather than in the type name.
     */
    var label: String?
        get() = logic.label
        set(value) {
            logic.label = value
            who = value ?: "null"
        }

    var priority: Int
        get() = logic.priority
        set(value) { logic.priority = value }

    var animateAppearance: Boolean
        get() = logic.animateAppearance
        set(value) { logic.animateAppearance = value }

    /**
     * Exposed in milliseconds and stored as a Duration. For example, 300 becomes 300.milliseconds,
     * and reading a 1.5 ms duration back gives 1.
     */
    var appearanceAnimationDuration: Long
        get() = logic.appearanceAnimationDuration.inWholeMilliseconds
        set(value) { logic.appearanceAnimationDuration = value.milliseconds }

    var noVideoHeightProvider: NoVideoHeightProvider?
        get() = logic.noVideoHeightProvider.value
        set(value) { logic.noVideoHeightProvider.value = value }

    var appearOnPlay: Boolean
        get() = logic.appearOnPlay
        set(value) { logic.appearOnPlay = value }

    var allowFloatingAbove: Boolean
        get() = logic.allowFloatingAbove
        set(value) { logic.allowFloatingAbove = value }

    internal val playerSharingPolicy: AdPlayerSharingPolicy get() = logic.playerSharingPolicy

    /**
     * Unlike an XML `player_tag`, which the `init` block attaches silently, this also requests a
     * layout and reports exposure with the third argument true, the same flag passed as `force` in
     * `onAttachedToWindow`.
     */
    @MainThread
    fun attachPlayerTag(playerTagId: String?) {
        logic.attachPlayerTag(playerTagId)
        requestLayout()
        logic.reportExposure(getExposure(), "attachPlayerTag", true)
    }

    @Throws(InvalidClassException::class)
    fun setFloatingScope(viewGroup: ViewGroup?) {
        logic.setFloatingScope(viewGroup)
    }

    /**
     * Sets the background color for the placement, its player container and every player it holds.
     * The color is kept and applied to players attached later as well.
     *
     * @param color The background color to set for the placement.
     */
    @MainThread
    open fun setPlacementBackgroundColor(color: Int) {
        this.setBackgroundColor(color)
        playerContainer.setBackgroundColor(color)
        // Kept so that `addPlayerView` uses this color instead of white for each player added
        // later.
        backgroundColorByUser = color
        // Only PlayerWrapperView children are recolored; any other child of the container keeps
        // its color.
        playerContainer.children.forEach {
            if (it is PlayerWrapperView) {
                it.setPlayerBackgroundColor(color)
            }
        }
    }

    @MainThread
    fun close() {
        logd(logTag, "close() called")
        // Makes repeated close requests no-ops once the logic reports the placement closed.
        if (logic.closed) {
            logd(logTag, "close() called but placement is already closed")
            return
        }
        // The external action receives the placement id before the logic updates its own closed
        // state.
        closeButtonAction.invoke(logic.placementId)
        logic.onCloseClicked()
        // Removal is posted, so the hit box whose click listener called `close()` is not removed
        // while that click is still being dispatched.
        tryPost {
            removeCloseButton()
        }
    }

    @MainThread
    protected fun bringPlayerToFront() {
        logd(logTag, "bringPlayerToFront() called")
        // Raises the container above its siblings, such as the close button and the playlist
        // container, and then makes only the first PlayerWrapperView visible.
        playerContainer.bringToFront()
        playerContainer.children
            .firstOrNull { it is PlayerWrapperView }
            ?.visibility = View.VISIBLE
    }


    /**
     * Main-thread scope for the height and close-button flow collections. Their jobs are cancelled
     * individually on detach.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Registered on attach and removed on detach. Every scroll in the view tree recomputes
     * exposure.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        logic.reportExposure(getExposure(), by = "scrollListener")
    }

    private var attachedToWindowScope: CoroutineScope? = null

    /**
     * Wired into `logic` as callbacks in `init`. Subclasses that override these must call super.
     */
    @CallSuper
    protected open fun onMpvEvent() = Unit

    @CallSuper
    protected open fun onMpvDelayedEvent() = Unit

    /**
     * These three rects are reused by every `getExposure` call and overwritten each time, so
     * exposure must only be computed on the main thread.
     */
    private val fullVisibleArea: Rect = Rect()
    private val fullDrawingRect: Rect = Rect()
    private val currentlyDrawingAt: Rect = Rect()
    private val playlistContainer: ConstraintLayout by lazy { ConstraintLayout(context) }

    /**
     * Accepts only PlayerWrapperView instances. The `isFirstAttach` value in the log is read
     * before `onAttachedToPlacement` is called, so it reflects the state before this attach.
     */
    @MainThread
    internal open fun addPlayerView(tag: PlayerTag, player: PlayerWrapper) {
        if (player !is PlayerWrapperView) {
            loge(logTag, "addPlayerView: player is not PlayerWrapperViewImpl")
            return
        }
        logd(
            logTag, "addPlayerView(${player.visibility}) called with: player state = ${player.state.value}, " +
                    "playerSharingPolicy = ${logic.playerSharingPolicy}, isFirstAttach = ${player.isFirstAttach(screenId)} (${screenId.toString()})"
        )
        player.onAttachedToPlacement(screenId)
        val appPlayerLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // A user color from `setPlacementBackgroundColor` wins; otherwise both the player and the
        // container fall back to white.
        backgroundColorByUser?.let { color ->
            player.setPlayerBackgroundColor(color)
            playerContainer.setBackgroundColor(color)
        } ?: run {
            player.setPlayerBackgroundColor(Color.WHITE)
            playerContainer.setBackgroundColor(Color.WHITE)
        }

        playerContainer.addView(player, appPlayerLayoutParams)
        // Pins the container to the placement's top-start corner. Playlist and close-button
        // constraints are positioned relative to it.
        playerContainer.updateLayoutParams<LayoutParams> {
            this.startToStart = LayoutParams.PARENT_ID
            this.topToTop = LayoutParams.PARENT_ID
        }
        // The logic learns about the tag only after the player is in the hierarchy, so the
        // following exposure report measures the new layout.
        logic.onPlayerAttached(tag)
        logic.reportExposure(getExposure(), "addPlayerView")
    }

    @MainThread
    internal fun addPlaylistView(playlistView: PlaylistView) {
        // All work is posted, so the view is added on a later main-loop pass, after the current
        // layout or dispatch has finished.
        post {
            logd(logTag, "addPlaylistView() called with: playlistView = $playlistView")
            // Replaces any earlier playlist instead of stacking a new one.
            playlistContainer.removeAllViews()
            val playlistContainerLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            playlistContainerLayoutParams.topToBottom = playerContainer.id
            playlistContainerLayoutParams.startToStart = LayoutParams.PARENT_ID
            playlistContainerLayoutParams.endToEnd = LayoutParams.PARENT_ID

            // Detaches the container from any parent, including this view, because Android's
            // `addView` throws for a child that already has a parent.
            if (playlistContainer.parent != null && playlistContainer.parent is ViewGroup) {
                (playlistContainer.parent as ViewGroup).removeView(playlistContainer)
            }
            addView(playlistContainer, playlistContainerLayoutParams)

            // set same background color on this as on the playlist
            logic.playerTag?.let {
                // Gives the whole placement the tag's playlist background. Without a player tag
                // the placement keeps its current color.
                setBackgroundColor(it.playlistBackgroundColor)
            }

            val playlistLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            playlistLayoutParams.topToTop = LayoutParams.PARENT_ID
            playlistLayoutParams.startToStart = LayoutParams.PARENT_ID
            playlistLayoutParams.endToEnd = LayoutParams.PARENT_ID
            playlistLayoutParams.bottomToBottom = LayoutParams.PARENT_ID
            // The playlist fills its container, with a gap of `itemsMargin` above it.
            playlistLayoutParams.topMargin = playlistView.itemsMargin

            playlistContainer.addView(playlistView, playlistLayoutParams)
        }
    }

    /**
     * Measured width of the container, which is 0 before the first measure pass.
     */
    private val widthForPlayer: Int get() = playerContainer.measuredWidth

    @MainThread
    internal fun onPlayerSizeChanged() {
        logd(logTag, "onPlayerSizeChanged() called")
        logic.triggerResizePlacement()
        logic.reportExposure(getExposure(), "onPlayerSizeChanged")
    }

    internal fun setPriorityInternal(priority: Int) {
        // Writes the logic's mutable priority state directly instead of going through the
        // `priority` setter.
        logic.priorityMut.value = priority
        logic.extLog("priority set to: $priority")
    }

    /**
     * Uses absolute sizes so that an inverted rect still yields a positive pixel area. For
     * example, a 1080×608 rect gives 656640.
     */
    private fun Rect.computeExposureArea() = abs(this.width()) * abs(this.height())

    @MainThread
    internal open fun getExposure(): Exposure {
        return try {
            val previousExposure = logic.exposure.value
            // Every early zero result keeps the previous hidden offset; only the exception path
            // resets it to NONE.
            if (isShown.not())
                return Exposure(Percent.ZERO, false, previousExposure.hiddenOffset)

            // Global on-screen rect of this view; the call returns false when none of it is
            // visible.
            val intersected = this.getGlobalVisibleRect(currentlyDrawingAt)
            // Runs before the visibility check and sets the height of a zero-height placement to 1
            // px through its layout params. At that height `dispatchDraw` still draws nothing.
            if (this.height == 0) {
                this.updateLayoutParams {
                    this.height = 1
                }
            }
            if (!intersected)
                return Exposure(Percent.ZERO, false, previousExposure.hiddenOffset)

            // The viewport is the parent's visible rect or, without a View parent, the window's
            // visible display frame.
            val parentView = (parent as? View)
            if (parentView != null) {
                parentView.getGlobalVisibleRect(fullVisibleArea)
            } else {
                getWindowVisibleDisplayFrame(fullVisibleArea)
            }
            // Local full size of this view. Only its width, height and area are used below, so its
            // coordinate system does not matter.
            getDrawingRect(fullDrawingRect)

            when (val pt = logic.playerTag) {
                null -> {
                    // nothing to do
                }

                else -> {
                    val ratio = pt.getContentAspectRatio(type)
                    val playerHeight = logic.getPlayerHeightForWidth(widthForPlayer, ratio)
                    val realPlacementHeight = logic.getPlacementHeightForWidth(widthForPlayer, ratio)
                    // Pixels of placement height that are neither player nor close button. For
                    // example, a 700 px placement with a 608 px player and a 40 px close button
                    // gives 52, and both rects lose 52 px at the bottom.
                    val disabledPixels = realPlacementHeight - playerHeight - logic.closeButtonHeight
                    fullDrawingRect.bottom -= disabledPixels
                    currentlyDrawingAt.bottom -= disabledPixels
                    // If trimming pushes the visible bottom up to or above its top, no player
                    // pixel is on screen.
                    if (currentlyDrawingAt.bottom <= currentlyDrawingAt.top) {
                        return Exposure(Percent.ZERO, false, previousExposure.hiddenOffset)
                    }
                }
            }

            // Clips the visible rect to the viewport in place; no overlap means zero exposure.
            if (!currentlyDrawingAt.intersect(fullVisibleArea)) {
                return Exposure(Percent.ZERO, false, previousExposure.hiddenOffset)
            }

            val totalArea = fullDrawingRect.computeExposureArea()

            if (totalArea == 0) {
                return Exposure(Percent.ZERO, false, previousExposure.hiddenOffset)
            }

            val exposedArea = currentlyDrawingAt.computeExposureArea()

            // Fraction of the player area on screen. For example, 1080×304 visible out of 1080×608
            // gives 50%.
            val exposure = Percent(exposedArea, totalArea)
            // The logic decides whether this fraction counts as visible.
            val exposureVisible = logic.isVisible(exposure)

            // Percent is compared by equality here, so any fraction below 100% produces hidden
            // offsets.
            val hiddenOffset = if (exposure == Percent.ONE_HUNDRED) {
                // fully visible
                HiddenOffset.NONE
            } else {
                // hidden size along each axis
                val width = abs(currentlyDrawingAt.width() - fullDrawingRect.width())
                val height = abs(currentlyDrawingAt.height() - fullDrawingRect.height())

                // On each axis the hidden amount goes to the side away from where the visible part
                // sits, and the opposite side keeps its previous value. For example, a 1080×608
                // player showing its lower 200 px near the top of the viewport has a visible
                // center above the viewport center, so `top` becomes 408 and `bottom` is carried
                // over. When the visible center equals the viewport center, the hidden amount is
                // assigned to `left` and to `bottom`.
                HiddenOffset(
                    left = if (currentlyDrawingAt.centerX() <= fullVisibleArea.centerX()) {
                        width
                    } else {
                        previousExposure.hiddenOffset.left
                    },
                    right = if (currentlyDrawingAt.centerX() > fullVisibleArea.centerX()) {
                        width
                    } else {
                        previousExposure.hiddenOffset.right
                    },
                    top = if (currentlyDrawingAt.centerY() < fullVisibleArea.centerY()) {
                        height
                    } else {
                        previousExposure.hiddenOffset.top
                    },
                    bottom = if (currentlyDrawingAt.centerY() >= fullVisibleArea.centerY()) {
                        height
                    } else {
                        previousExposure.hiddenOffset.bottom
                    }
                )
            }

            Exposure(
                visiblePercent = exposure,
                isVisible = exposureVisible,
                hiddenOffset = hiddenOffset
            )
        } catch (e: Throwable) {
            loge(logTag, "getExposure: exception: $e")
            Exposure(Percent.ZERO, false, HiddenOffset.NONE)
        }
    }

    @MainThread
    internal open fun onPlayerDetached(player: PlayerWrapper) {
        logd(logTag, "onPlayerDetached() called with: player = ${player}, closeButton = ${closeButton}")
        logic.onPlayerDetached(player)
    }

    /**
     * The jobs are kept so that each attach first cancels the previous collection instead of
     * stacking a second collector.
     */
    private var heightObservation: Job? = null
    private var closeButtonObservation: Job? = null

    @MainThread
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logic.extLog("onAttachedToWindow (${viewModel.hashCode()})")
        // Re-inserts the container on every attach. Detach removes all children, and the container
        // may still be held by an earlier parent.
        if (playerContainer.parent != null) {
            (playerContainer.parent as? ViewGroup)?.removeView(playerContainer)
        }
        val playerContainerLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(playerContainer, playerContainerLayoutParams)
        // Registers with the global provider on attach; `onDetachedFromWindow` unregisters by
        // placement id.
        globalPlacementsProvider.onPlacementViewCreated(this)
        viewTreeObserver.addOnScrollChangedListener(scrollListener)

        heightObservation?.cancel()
        // Reads the current value rather than the emitted one. It skips the update while there are
        // no layout params, then sets the placement height and the container height to the logic's
        // player height.
        heightObservation = logic.placementHeight.collectInScope(uiScope) { placementHeight ->
            val h = logic.placementHeight.value
            logd(logTag, "placementHeight changed to $h")
            layoutParams ?: return@collectInScope
            updateLayoutParams {
                height = h
            }
            playerContainer.updateLayoutParams {
                height = logic.playerHeight
            }
        }
        closeButtonObservation?.cancel()
        // A non-null value replaces any existing close button; null removes it.
        closeButtonObservation = logic.closeButtonDisplay.collectInScope(uiScope) { closeButtonDisplayData ->
            logi(logTag, "onAttachedToWindow: closeButtonDisplay changed to $closeButtonDisplayData ($closeButton)")
            closeButtonDisplayData?.let {
                addCloseButton(it)
            } ?: run {
                removeCloseButton()
            }
        }

        // Exposure is force-reported only when the logic's attach handler returns true.
        if (logic.onAttachedToWindow())
            logic.reportExposure(getExposure(), by = "onAttachedToWindow", force = true)

        // A scope id read from XML is resolved against the root view on each attach. A missing
        // view is only logged, and any exception thrown by `setFloatingScope` is caught and
        // logged.
        floatingScopeId?.let { scopeId ->
            try {
                val scope = rootView.findViewById<ViewGroup>(scopeId)
                var found = false
                scope?.let {
                    logd(logTag, "setting floating scope from xml")
                    setFloatingScope(it)
                    found = true
                }
                if (found.not()) {
                    logd(logTag, "floating scope from xml not found")
                }
            } catch (e: Throwable) {
                loge(logTag, "onAttachedToWindow: failed to set floating scope from xml: ${e.message}", e)
            }
        }
    }

    @MainThread
    override fun onSaveInstanceState(): Parcelable {
        // The logic wraps the superclass state.
        return logic.onSaveInstanceState(super.onSaveInstanceState())
    }

    @MainThread
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle goes through the logic, which hands back the superclass state to pass on;
        // any other state goes straight to super.
        if (state is Bundle) {
            super.onRestoreInstanceState(logic.onRestoreInstanceState(state))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    @MainThread
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logic.extLog("onDetachedFromWindow")
        // Cancels `attachedToWindowScope` if it is set; the other cleanup below does not depend on
        // it.
        attachedToWindowScope?.cancel()
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        logic.onDetachedFromWindow()
        // Child removal is posted and runs after the current detach pass; the next attach adds the
        // container back.
        tryPost {
            removeAllViews()
        }
        heightObservation?.cancel()
        closeButtonObservation?.cancel()
        globalPlacementsProvider.onPlacementViewDestroyed(logic.placementId)
    }

    @MainThread
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        logd(logTag, "onConfigurationChanged() called with: newConfig = $newConfig")
    }

    @MainThread
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The logic sees the new bounds before exposure is computed from them.
        logic.onLayout(changed, left, top, right, bottom)
        logic.reportExposure(getExposure(), by = "onLayout")
    }

    @MainThread
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility callbacks that arrive while the view is not attached are ignored.
        if (isAttachedToWindow.not()) return

        // Exposure is reported before the logic handles the visibility change.
        logic.reportExposure(getExposure(), "onVisibilityChanged")
        logic.onVisibilityChanged()
        logic.extLog("onVisibilityChanged: $visibility")
    }

    @MainThread
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only logs; no state changes here.
        if (isAttachedToWindow.not()) return

        logd(logTag, "onWindowVisibilityChanged() called with: visibility = $visibility")
    }

    @MainThread
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The logic updates its sizes before exposure is measured with them.
        logic.onSizeChanged(w, h, oldw, oldh)
        logic.reportExposure(getExposure(), by = "onSizeChanged")
    }

    /**
     * Skips drawing all children, including the player and close button, while the placement is at
     * most 1 px tall, which covers the 1 px height set in `getExposure`.
     */
    @MainThread
    override fun dispatchDraw(canvas: Canvas) {
        // hide if height is too small
        if (this.height > 1) {
            super.dispatchDraw(canvas)
        }
    }

    @MainThread
    private fun addCloseButton(closeButtonDisplayData: CloseButtonDisplayData) {
        val closeIcon = ImageView(context).apply {
            setImageDrawable(
                ResourcesCompat.getDrawable(context.resources, R.drawable.ic_close_white_on_black, context.theme)
            )
        }
        logd(
            logTag, "addCloseButton: button size is ${closeButtonDisplayData.sizePx}, hitBoxSize=" +
                    "${closeButtonDisplayData.hitBoxSizePx}, position ${closeButtonDisplayData.position}"
        )
        val closeIconLayoutParams = FrameLayout.LayoutParams(
            closeButtonDisplayData.sizePx,
            closeButtonDisplayData.sizePx
        )
        closeIconLayoutParams.gravity = Gravity.CENTER
        // The icon ignores touches, so clicks land on the surrounding hit box and call `close()`.
        closeIcon.isClickable = false
        closeIcon.isFocusable = false

        // the frame is the clickable hit box around the icon
        val hitBox = FrameLayout(context)
        // Every hit box gets the same id. Removing the previous button first keeps only one view
        // with this id in the placement.
        hitBox.id = R.id.ad_player_floating_close_button_id
        hitBox.addView(closeIcon, closeIconLayoutParams)
        hitBox.setOnClickListener {
            close()
        }
        // Removes any existing button before adding the new one, so repeated emissions replace
        // rather than stack buttons.
        removeCloseButton()
        addView(hitBox, getCloseButtonLayoutParams(closeButtonDisplayData))

        // For outside buttons, the container gets a top or bottom margin equal to the logic's
        // close-button height, which reserves the band the button sits in. Other positions leave
        // the margins unchanged.
        if (closeButtonDisplayData.playerRelativePosition == PlayerRelativePosition.OUTSIDE) {
            // leave room for the close button next to the player
            playerContainer.updateLayoutParams<LayoutParams> {
                val position = closeButtonDisplayData.position
                if (position == Position.TOP_RIGHT || position == Position.TOP_LEFT) {
                    topMargin = logic.closeButtonHeight
                } else if (position == Position.BOTTOM_RIGHT || position == Position.BOTTOM_LEFT) {
                    bottomMargin = logic.closeButtonHeight
                }
            }
        }
        // Resizes after the button and margins are in place. The button is recorded last so that
        // `removeCloseButton` above still saw the old one.
        logic.triggerResizePlacement()
        closeButton = hitBox
    }

    @MainThread
    private fun removeCloseButton() {
        // No-op when no button is shown.
        closeButton?.let {
            removeView(it)
            closeButton = null
        }
    }

    /**
     * The hit box is centered on the icon position, so its margin is the configured margin minus
     * half the extra hit-box size. For example, a 24 px icon in a 48 px hit box with a 16 px
     * margin gives padding 12 and margin 4; a 49 px hit box rounds 12.5 up to 13. A margin smaller
     * than the padding gives a negative margin. Other relative positions leave the params
     * unconstrained.
     */
    internal open fun getCloseButtonLayoutParams(data: CloseButtonDisplayData): LayoutParams {
        // the hit box is larger than the icon, so its margin shrinks by the extra space on each side
        val hitBoxPadding = ((data.hitBoxSizePx - data.sizePx).toFloat() / 2).roundToInt()
        val hitBoxMarginFromPlayer = data.marginFromPlayerPx - hitBoxPadding
        val closeButtonLayoutParams = LayoutParams(data.hitBoxSizePx, data.hitBoxSizePx)
        when (data.playerRelativePosition) {
            PlayerRelativePosition.INSIDE ->
                applyInsideCloseButtonPosition(data, hitBoxMarginFromPlayer, closeButtonLayoutParams)

            PlayerRelativePosition.OUTSIDE ->
                applyOutsideCloseButtonPosition(data, hitBoxMarginFromPlayer, closeButtonLayoutParams)

            else -> Unit
        }
        return closeButtonLayoutParams
    }

    /**
     * Places the button just above the container for TOP positions or just below it for BOTTOM
     * positions, aligned horizontally to this placement's own left or right edge through its id.
     * Other positions add no constraints.
     */
    private fun applyOutsideCloseButtonPosition(
        closeButtonDisplayData: CloseButtonDisplayData,
        hitBoxMarginFromPlayer: Int,
        lp: LayoutParams
    ) {
        when (closeButtonDisplayData.position) {
            Position.TOP_LEFT -> {
                lp.bottomMargin = hitBoxMarginFromPlayer
                lp.bottomToTop = playerContainer.id
                lp.leftToLeft = id
            }

            Position.BOTTOM_RIGHT -> {
                lp.topMargin = hitBoxMarginFromPlayer
                lp.topToBottom = playerContainer.id
                lp.rightToRight = id
            }

            Position.TOP_RIGHT -> {
                lp.bottomMargin = hitBoxMarginFromPlayer
                lp.bottomToTop = playerContainer.id
                lp.rightToRight = id
            }

            Position.BOTTOM_LEFT -> {
                lp.topMargin = hitBoxMarginFromPlayer
                lp.topToBottom = playerContainer.id
                lp.leftToLeft = id
            }

            else -> Unit
        }
    }

    /**
     * Places the button inside the matching corner of the container, offset by the margin. Other
     * positions add no constraints.
     */
    private fun applyInsideCloseButtonPosition(
        closeButtonDisplayData: CloseButtonDisplayData,
        hitBoxMarginFromPlayer: Int,
        lp: LayoutParams
    ) {
        when (closeButtonDisplayData.position) {
            Position.TOP_LEFT -> {
                lp.topMargin = hitBoxMarginFromPlayer
                lp.topToTop = playerContainer.id
                lp.leftToLeft = playerContainer.id
            }

            Position.BOTTOM_RIGHT -> {
                lp.bottomMargin = hitBoxMarginFromPlayer
                lp.bottomToBottom = playerContainer.id
                lp.rightToRight = playerContainer.id
            }

            Position.TOP_RIGHT -> {
                lp.topMargin = hitBoxMarginFromPlayer
                lp.topToTop = playerContainer.id
                lp.rightToRight = playerContainer.id
            }

            Position.BOTTOM_LEFT -> {
                lp.bottomMargin = hitBoxMarginFromPlayer
                lp.bottomToBottom = playerContainer.id
                lp.leftToLeft = playerContainer.id
            }

            else -> Unit
        }
    }

    /**
     * Must be declared above `playerContainer`, which receives it during construction. If it were
     * declared below, it would still be null when passed.
     */
    private val onPlayerDetachDelegate: (PlayerWrapper) -> Unit = { player ->
        onPlayerDetached(player)
    }

    /**
     * A fixed id lets the playlist and close-button constraints reference the container.
     */
    internal val playerContainer: AdPlayerContainer = AdPlayerContainer(context, onPlayerDetachDelegate).apply {
        id = R.id.ad_player_player_container
    }

    /**
     * No-op by default; `close()` calls it with the placement id.
     */
    internal var closeButtonAction: (PlacementId) -> Unit = {}
    private var closeButton: FrameLayout? = null
    private var backgroundColorByUser: Int? = null
    /**
     * Must stay above the attribute-reading `init` block. Otherwise this null initializer would
     * run after that block and overwrite the value read from XML.
     */
    private var floatingScopeId: Int? = null

    /**
     * Without a configuration, every setting comes from the view model's configuration.
     */
    constructor(
        context: Context
    ) : this(context, null, 0, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0, null)

    init {
        // Attributes are read even when `attrs` is null, in which case each lookup returns its
        // default. `recycle()` in the finally block releases the typed array even if a read
        // throws.
        context.obtainStyledAttributes(attrs, R.styleable.AdPlayerPlacementView, defStyleAttr, 0).apply {
            try {
                getString(R.styleable.AdPlayerPlacementView_player_tag).let { playerTag ->
                    if (playerTag.isNullOrEmpty().not()) {
                        // Attaches through the logic directly, with no layout request or exposure
                        // report, unlike the public `attachPlayerTag`.
                        logic.attachPlayerTag(playerTag!!)
                    }
                }
                getString(R.styleable.AdPlayerPlacementView_label).let { label ->
                    if (label.isNullOrEmpty().not())
                        logic.label = label!!
                }
                // Resource id 0 means the attribute is unset; only positive ids are kept for
                // lookup in `onAttachedToWindow`.
                getResourceId(R.styleable.AdPlayerPlacementView_floating_scope, 0).let {
                    if (it > 0) {
                        floatingScopeId = it
                    }
                }
                // The current logic value is the default when the attribute is absent.
                logic.allowFloatingAbove = getBoolean(
                    R.styleable.AdPlayerPlacementView_allow_floating_above,
                    logic.allowFloatingAbove
                )
            } finally {
                recycle()
            }
        }
        logic.extLog("initialized with placementId=$placementId, label=${logic.label} tagId=${logic.tagId?.toString() ?: "null"}")

        logic.onMpvEvent = this::onMpvEvent
        logic.onMpvDelayedEvent = this::onMpvDelayedEvent
        // The delay is read from the view tag on each call. An absent value or one that is not a
        // Duration means zero.
        logic.mpvVisibilityDelayGetter = {
            getTag(R.id.ad_player_mpv_visibility_delay_ms) as? Duration ?: Duration.ZERO
        }
    }

    @JvmOverloads
    @SuppressLint("Recycle")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        configurationBuilder: AdPlayerPlacementConfigurationBuilder.() -> Unit,
    ) : this(
        context, attrs, defStyleAttr,
        AdPlayerPlacementConfigurationBuilder().apply(configurationBuilder).build()
    )

    @JvmOverloads
    @SuppressLint("Recycle")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        configuration: AdPlayerPlacementConfiguration,
    ) : this(
        context, attrs, defStyleAttr,
        AdPlayerPlacementConfigurationBuilder().buildFromPublic(configuration)
    )

    /**
     * Read from the view model, so the first read may create it. `addPlayerView` passes this id to
     * each player it attaches.
     */
    internal open val screenId: PlacementScreenId get() = viewModel.placementScreenId

    /**
     * Placement logs and string interpolation show the logic's description instead of the default
     * view string.
     */
    override fun toString(): String {
        return logic.toString()
    }

}
