/*
 * Loads one OpenWrap banner backed by a Google Ad Manager event handler, and starts loading as
 * soon as the object is built. The constructor picks the ad sizes and adds targeting to the ad
 * server request. It then attaches the banner and bid listeners, may register the ad server view
 * with AppHarbr, and calls loadAd. Results leave through two flows: `ready` holds the load outcome
 * and `events` carries each load, impression, click, close and error callback. The last received
 * bid decides isExpired, and dispose hands the view's destruction to the main dispatcher.
 */
package com.github.landazo.display

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.placement.ContentEvents
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import com.github.landazo.utils.newBufferedSharedFlow
import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import com.pubmatic.sdk.openwrap.core.POBBidEventListener
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.EmptyCoroutineContext

/** Writes a debug message, prefixed with the logger's prefix if any, in debug builds only. */
private inline fun Logger.debug(message: () -> String) {
    // The message lambda runs only inside this check, so message strings are never built in
    // release builds.
    if (isDebugBuild()) {
        val text = message()
        platformLog(tag, if (prefix.isNotEmpty()) "[$prefix] $text" else text, Severity.Debug, null)
    }
}

class PubmaticDisplayAd(
    context: Context,
    override val setup: AdUnitSetup.Display,
    info: DisplayAdLoadInfo
) : DisplayAd {
    override val view: POBBannerView = POBBannerView(context)
    override val ready: MutableStateFlow<DisplayAdStatus> = MutableStateFlow(DisplayAdStatus.Initial)
    override val events: MutableSharedFlow<ContentEvents.Display> = newBufferedSharedFlow()

    private val viewListener = ViewListener()
    private var activeBid: POBBid? = null

    init {
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        val adSizes = selectAdSizes()
        val eventHandler = DFPBannerEventHandler(context, setup.adUnitId, *adSizes).apply {
            // The config listener fills the ad server request builder. It adds the publisher
            // provided id if present, then the setup key-values, then this load's extra
            // key-values, then the fixed keys below.
            setConfigListener { _, builder, _ ->
                info.publisherProvidedId?.let { signal ->
                    builder.setPublisherProvidedId(signal.id)
                }
                setup.keyValues.forEach { (key, value) ->
                    builder.addCustomTargeting(key, value)
                }
                info.additionalKeyValues.forEach { (key, value) ->
                    builder.addCustomTargeting(key, value)
                }
                setup.videoFloorPrice?.let { videoFloorPrice ->
                    builder.addCustomTargeting("Video_floor_price", videoFloorPrice)
                }
                // Example: row 2 and column 3 give the slot value "row2-column3".
                builder.addCustomTargeting("slot", "row" + setup.campaignIdentifier.row + "-column" + setup.campaignIdentifier.column)
                builder.addCustomTargeting("source", "sdk_iau")
                builder.addCustomTargeting("iau_sdkSpotId", setup.iauSdkSpotId)
            }
        }
        // The listeners are attached after init and before the loadAd call that ends the
        // constructor, so callbacks from that load reach them.
        view.init(setup.publisherId, setup.profileId, setup.owAdUnit, eventHandler)
        view.setListener(viewListener)
        // Both bid outcomes call proceedToLoadAd, so the ad server request goes ahead whether or
        // not a bid arrived. Only a received bid is stored for the expiry check and reported
        // through the publisher provided id.
        view.setBidEventListener(object : POBBidEventListener {
            override fun onBidReceived(bidEvent: POBBidEvent, bid: POBBid) {
                log.debug { "onBidReceived: bid = $bid" }
                activeBid = bid
                bidEvent.proceedToLoadAd()
                info.publisherProvidedId?.reportBidResult()
            }

            override fun onBidFailed(bidEvent: POBBidEvent, error: POBError) {
                log.debug { "onBidFailed: error = $error" }
                bidEvent.proceedToLoadAd()
            }
        })
        // AppHarbr is registered only when the handler exposes an ad server view and
        // geoEdgeEnabled is set. Its block callback assigns Blocked directly rather than by
        // compare-and-set, so it replaces Ready or Error.
        val adServerEventHandler = eventHandler.adServerView
        if (adServerEventHandler != null) {
            if (info.geoEdgeEnabled) {
                AppHarbr.addBannerView(AdSdk.GAM, adServerEventHandler) { _, _, _, reasons ->
                    log.debug { "onAdBlocked: reasons = ${reasons.contentToString()}" }
                    ready.value = DisplayAdStatus.Blocked
                }
            }
        }
        view.loadAd()
    }

    /**
     * With no received bid the ad never counts as expired; with one, expiry follows that bid's own
     * flag.
     */
    override val isExpired: Boolean
        get() {
            // The local copy lets the null check smart-cast the mutable property.
            val activeBid = activeBid
            return activeBid != null && activeBid.isExpired
        }

    override fun dispose() {
        log.debug { "release" }
        // The view is destroyed through the main dispatcher rather than directly on the calling
        // thread.
        Dispatchers.Main.immediate.dispatch(EmptyCoroutineContext, Runnable {
            view.destroy()
        })
    }

    /**
     * Sizes are chosen in this order: the sizes list if it is non-empty, else the single size,
     * else a 300x250 medium rectangle. For example, an empty list and a size of 320x50 give
     * [320x50].
     */
    private fun selectAdSizes(): Array<AdSize> {
        return if (setup.sizes.isNotEmpty()) {
            setup.sizes.map { size -> AdSize(size.width, size.height) }.toTypedArray()
        } else if (setup.size != null) {
            val size = setup.size
            arrayOf(AdSize(size.width, size.height))
        } else {
            arrayOf(AdSize.MEDIUM_RECTANGLE)
        }
    }

    /**
     * Only the first of onAdReceived or onAdFailed can move ready out of Initial. Every callback,
     * later ones included, still emits its event.
     */
    private inner class ViewListener : POBBannerView.POBBannerViewListener() {
        override fun onAdReceived(view: POBBannerView) {
            log.debug { "onAdReceived" }

            // If the ad failed first, ready stays at Error even when an ad is received later.
            ready.compareAndSet(expect = DisplayAdStatus.Initial, update = DisplayAdStatus.Ready)
            events.tryEmit(ContentEvents.Display.SourceLoaded)
        }

        override fun onAdFailed(view: POBBannerView, error: POBError) {
            log.debug { "onAdFailed: error = $error" }

            ready.compareAndSet(expect = DisplayAdStatus.Initial, update = DisplayAdStatus.Error)
            events.tryEmit(ContentEvents.Display.Error(error.errorMessage))
        }

        override fun onAdOpened(view: POBBannerView) {
            log.debug { "onAdOpened" }

            // An opened ad is reported as an impression.
            events.tryEmit(ContentEvents.Display.Impression)
        }

        override fun onAdClicked(view: POBBannerView) {
            log.debug { "onAdClicked" }

            events.tryEmit(ContentEvents.Display.ClickThrough)
        }

        override fun onAdClosed(view: POBBannerView) {
            log.debug { "onAdClosed" }

            events.tryEmit(ContentEvents.Display.Closed)
        }

        override fun onAppLeaving(view: POBBannerView) {
            log.debug { "onAppLeaving" }
        }
    }

    companion object {
        private val log = Logger(tag = "PubmaticDisplayAd")
    }
}
