/*
 * Hosts a video ad player, inherited from AdPlayerPlacementView, and a holder for display ads, and
 * switches between them as an AdPlacementViewModel reports new content. Each attach creates a
 * fresh view model and a main-thread coroutine scope. The view's visibility, the activity
 * lifecycle, the slot and the analytics info flow into the view model, and its content, events and
 * settings flow back into the view. Content changes retarget two alpha animators, which
 * dispatchDraw applies to the children on each frame. Detaching cancels the scope, which releases
 * that view model and removes the display holder.
 */
package com.github.landazo.placement

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.Lifecycle

import com.syritia.adplayer.placements.AdPlayerPlacementView
import com.syritia.adplayer.placements.NoVideoHeightProvider
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.github.landazo.R
import com.github.landazo.LandaZoAdsShared
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsEventType
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.analytics.spot_im.sendAnalyticsEvent
import com.github.landazo.display.DisplayAd
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.newRandomUuid
import com.github.landazo.platform.platformLog
import com.github.landazo.utils.collectInScope
import com.github.landazo.utils.newBufferedSharedFlow
import com.github.landazo.utils.removeFromParent
import com.github.landazo.utils.trackActivityLifecycle
import com.github.landazo.utils.trackActualVisibility
import com.google.android.gms.ads.admanager.AdManagerAdView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class LandaZoAdPlacement @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0,
) : AdPlayerPlacementView(context, attrs, defStyleAttr, {
   setAllowedGuiState(
      AdPlayerGuiState(
         showSkip = true,
         showSound = true,
         showPlay = true,
         showFullscreen = true,
         showPlaylist = false,
      )
   )
   setCollapseBetweenAds(true)
}) {

   internal companion object {
      val log = Logger("LandaZoAdPlacement")
   }

   // Created once per instance, so every view model made on reattach and every page-view analytics
   // event shares the same id.
   private val placementId = newRandomUuid()

   // Written only through tryEmit in onContentEvent and onDisplayContentChanged, and exposed
   // read-only by eventsFlow and stateFlow below.
   private val eventFlowState = newBufferedSharedFlow<LandaZoAdPlacementEvent>()
   private val stateFlowState = newBufferedSharedFlow<LandaZoAdPlacementState>()
   // The callback turns the value it is given into a NoVideoHeightProvider that ignores its
   // argument and always returns that value.
   private val displayAdHolder = DisplayAdHolder(context) {
      noVideoHeightProvider = NoVideoHeightProvider { _ -> it }
   }

   @Suppress("UndocumentedPublicProperty")
   var eventsListener: LandaZoAdPlacementEventsListener? = null

   // Replaced on each attach and cancelled on detach; it is null until the first attach.
   private var coroutineScope: CoroutineScope? = null

   // Holds the end value last given to the animator, so onDisplayContentChanged restarts the
   // animator only when the target actually flips between 0 and 1.
   private var videoViewVisibilityTarget = 0.0f
   private val videoViewVisibility = ValueAnimator.ofFloat(videoViewVisibilityTarget)

   private var displayViewVisibilityTarget = 0.0f
   private val displayViewVisibility = ValueAnimator.ofFloat(displayViewVisibilityTarget)

   // State flows keep the latest value, so a slot or analytics info set before attach is replayed
   // into each new view model when startWorker collects it.
   private val campaignIdentifier = MutableStateFlow<CampaignIdentifier?>(null)
   private val userBackgroundColor = MutableStateFlow<Int?>(null)
   private val analyticsInfo = MutableStateFlow<LandaZoAnalyticsInfo?>(null)

   /**
    * Flow of ad placement events.
    *
    * The same events may be received via the [LandaZoAdPlacementEventsListener].
    */
   val eventsFlow: SharedFlow<LandaZoAdPlacementEvent> = eventFlowState.asSharedFlow()

   /**
    * Flow of ad placement current state.
    */
   val stateFlow: SharedFlow<LandaZoAdPlacementState> = stateFlowState.asSharedFlow()

   init {
      LandaZoAdsShared.checkInitialized("Must call LandaZoAds.initialize() before creating an ad placement.")
      // Both attributes default to -1, and an identifier is built only when both are 0 or more;
      // for example, row 2 with no column gives null. The typed array is recycled in finally even
      // if reading throws.
      context.obtainStyledAttributes(attrs, R.styleable.LandaZoAdPlacement, defStyleAttr, 0).run {
         try {
            val slotRow = getInt(R.styleable.LandaZoAdPlacement_slot_row, -1)
            val slotColumn = getInt(R.styleable.LandaZoAdPlacement_slot_column, -1)
            val identifier = slotRow.takeIf { it >= 0 }?.let { row ->
               slotColumn.takeIf { it >= 0 }?.let { column ->
                  CampaignIdentifier(row, column)
               }
            }?.also {
               if (isDebugBuild()) {
                  val message = "init: identifier = $it"
                  // Debug builds only; the logger prefix is added in brackets when it is
                  // non-empty, and later debug logs follow the same pattern.
                  platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
               }
            }
            campaignIdentifier.value = identifier
         } finally {
            recycle()
         }
      }

      animateAppearance = true
      appearOnPlay = true
      noVideoHeightProvider = NoVideoHeightProvider { 0 }
      // Each animation frame invalidates the view, so dispatchDraw runs again and reapplies the
      // new alpha to the children.
      videoViewVisibility.apply {
         duration = 150
         addUpdateListener {
            invalidate()
         }
      }
      displayViewVisibility.apply {
         duration = 150
         addUpdateListener {
            invalidate()
         }
      }
      // Calls the override below, which also needs userBackgroundColor; that field is declared
      // above init, so it already exists when this runs.
      setPlacementBackgroundColor(Color.TRANSPARENT)
   }

   /**
    * Set a slot identifier for this placement.
    */
   fun setSlot(row: Int, column: Int) {
      // Overrides any slot read from XML; while attached, the change goes straight to the view
      // model through the collector in startWorker.
      campaignIdentifier.value = CampaignIdentifier(row, column)
   }

   /**
    * Set additional information to be reported in analytics events.
    */
   fun setAnalyticsInfo(info: LandaZoAnalyticsInfo) {
      analyticsInfo.value = info
   }

   override fun onAttachedToWindow() {
      super.onAttachedToWindow()

      // A new view model is made on every attach, seeded with whatever analytics info is current
      // at that moment.
      val viewModel = AdPlacementViewModelFactory.create(
         placementId,
         analyticsInfo.value,
      )
      // Uses the main dispatcher because the collectors touch views; the scope is stored only
      // after startWorker has launched everything into it.
      val coroutineScope = CoroutineScope(Dispatchers.Main)
      startWorker(viewModel, coroutineScope)
      this.coroutineScope = coroutineScope

      // The holder fills the placement and is constrained to all four parent edges;
      // onDetachedFromWindow removes it, so a later attach does not add it twice.
      addView(
         displayAdHolder as View,
         ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
         ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
         },
      )
   }

   override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      // Cancelling ends every collector and resumes the worker's finally block, which releases
      // this attach's view model.
      coroutineScope?.cancel()
      (displayAdHolder as View).removeFromParent()
      displayAdHolder.replaceDisplayAdView(null)
   }

   override fun dispatchDraw(canvas: Canvas) {
      // The display holder follows the display animator, and every other child, including the
      // player views, follows the video animator; alphas are set before super draws, so this frame
      // already uses them.
      children.forEach {
         when (it) {
            displayAdHolder -> {
               it.alpha = displayViewVisibility.animatedValue as Float
            }
            else -> {
               it.alpha = videoViewVisibility.animatedValue as Float
            }
         }
      }
      super.dispatchDraw(canvas)
   }

   // Besides the base behaviour, sets this view's own background and publishes the color to
   // userBackgroundColor so display ad views can copy it.
   override fun setPlacementBackgroundColor(color: Int) {
      super.setPlacementBackgroundColor(color)
      setBackgroundColor(color)
      userBackgroundColor.value = color
   }

   // Reports the current campaign identifier and analytics info, either of which may still be
   // null.
   override fun onMpvEvent() {
      sendAnalyticsEvent(
         type = LandaZoAnalyticsEventType.GeneralMonetizedPageView,
         placementId = placementId,
         campaignId = campaignIdentifier.value,
         additionalInfo = analyticsInfo.value,
      )
   }

   override fun onMpvDelayedEvent() {
      sendAnalyticsEvent(
         type = LandaZoAnalyticsEventType.GeneralMonetizedPageViewDelayed,
         placementId = placementId,
         campaignId = campaignIdentifier.value,
         additionalInfo = analyticsInfo.value,
      )
   }

   private fun startWorker(viewModel: AdPlacementViewModel, coroutineScope: CoroutineScope) {
      if (isDebugBuild()) {
         val message = "startWorker: started"
         platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
      }
      // This coroutine never resumes by itself; it only ends through cancellation of the scope, so
      // its finally block is tied to detach.
      coroutineScope.launch {
         try {
            if (isDebugBuild()) {
               val message = "worker started"
               platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
            // Suspends until the scope is cancelled, then releases the view model.
            suspendCancellableCoroutine<Unit> { /* do nothing */ }
         } finally {
            if (isDebugBuild()) {
               val message = "worker finished"
               platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
            viewModel.release()
         }
      }

      // Collect Android UI states.
      this
         .trackActualVisibility()
         .distinctUntilChanged()
         .collectInScope(coroutineScope) { viewModel.setVisibility(it) }
      // Maps the lifecycle state to whether the activity is resumed and forwards only changes.
      this
         .trackActivityLifecycle()
         .map { it == Lifecycle.State.RESUMED }
         .distinctUntilChanged()
         .collectInScope(coroutineScope) { viewModel.setScreenResumed(it) }
      // Both collectors forward the current value at once, then every later change, including null
      // analytics info.
      campaignIdentifier.collectInScope(coroutineScope) { viewModel.setCampaignIdentifier(it) }
      analyticsInfo.collectInScope(coroutineScope) { viewModel.setAnalyticsAdditionalInfo(it) }

      // Combining re-applies the background whenever a new display ad arrives or the user color
      // changes; a null color clears the ad view's background.
      viewModel.displayContent
         .filterIsInstance<PlacementDisplayContent.Display>()
         .combine(userBackgroundColor) { display, backgroundColor ->
            display to backgroundColor
         }
         .collectInScope(coroutineScope) { (display, backgroundColor) ->
            display.ad.getAndroidView().background = backgroundColor?.let {
               ColorDrawable(it)
            }
         }

      // Collect Content events.
      viewModel.displayContent.collectInScope(coroutineScope) {
         onDisplayContentChanged(it)
      }
      viewModel.mpvVisibilityDelay.filterNotNull().collectInScope(coroutineScope) {
         // Passes the delay to the base player through a view tag stored under the ad player's
         // resource id.
         setTag(com.syritia.adplayer.R.id.ad_player_mpv_visibility_delay_ms, it.value)
      }
      viewModel.aniviewTagId.collectInScope(coroutineScope) {
         onAniviewTagIdChanged(it)
      }
      viewModel.event.collectInScope(coroutineScope) {
         onContentEvent(it)
      }
   }

   private fun onAniviewTagIdChanged(tagId: String?) {
      if (isDebugBuild()) {
         val message = "onAniviewTagIdChanged: tagId = $tagId"
         platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
      }
      // A null tag id is only logged; a player tag is attached only when an id is present.
      tagId?.let { attachPlayerTag(it) }
   }

   private fun onContentEvent(event: ContentEvents) {
      if (isDebugBuild()) {
         val message = "onContentEvent: event = $event"
         platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
      }
      // Converted once and sent to both the flow and the listener, so both see the same event
      // object; the result of tryEmit is not checked.
      val sdkEvent = event.toLandaZoAdPlacementEvent()
      eventFlowState.tryEmit(sdkEvent)
      eventsListener?.onAdPlacementEvent(sdkEvent)
   }

   private fun onDisplayContentChanged(content: PlacementDisplayContent) {
      if (isDebugBuild()) {
         val message = "onDisplayContentChanged: content = $content"
         platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
      }
      // The public state is emitted before the child views change for this content.
      stateFlowState.tryEmit(content.toLandaZoAdPlacementState())
      when (content) {
         is PlacementDisplayContent.Display -> {
            // The new ad view replaces the previous one in the holder, and the holder is raised
            // above the player so it draws on top.
            displayAdHolder.replaceDisplayAdView(content.ad.getAndroidView())
            bringChildToFront(displayAdHolder as View)
         }
         is PlacementDisplayContent.Empty -> {
            displayAdHolder.replaceDisplayAdView(null)
         }
         is PlacementDisplayContent.Video -> {
            bringPlayerToFront()
            // Looks only at direct children, and the ad view it finds is hidden rather than
            // removed.
            val currentAdView = children.find { it is AdManagerAdView }
            currentAdView?.visibility = View.INVISIBLE
         }
      }
      // For example, going from Display to Video sets the video target to 1 and the display target
      // to 0. Each animator runs for 150 ms from its current animated value, so reversing halfway
      // through an animation causes no jump.
      val isVideoVisible = content is PlacementDisplayContent.Video
      (if (isVideoVisible) 1.0f else 0.0f).let {
         if (videoViewVisibilityTarget != it) {
            videoViewVisibilityTarget = it
            videoViewVisibility.setFloatValues(videoViewVisibility.animatedValue as Float, it)
            videoViewVisibility.start()
         }
      }
      val isDisplayVisible = content is PlacementDisplayContent.Display
      (if (isDisplayVisible) 1.0f else 0.0f).let {
         if (displayViewVisibilityTarget != it) {
            displayViewVisibilityTarget = it
            displayViewVisibility.setFloatValues(displayViewVisibility.animatedValue as Float, it)
            displayViewVisibility.start()
         }
      }
   }

   // Casts the ad's view to an Android View; this is used both for placing the ad and for setting
   // its background.
   private fun DisplayAd.getAndroidView(): View = view as View
}
