/*
 * Adds one ad placement view to the parent MolAdView and reports its lifecycle as page events
 * (init, loaded, visible) through Rta3. loadAd builds the placement only when none exists, asks
 * the parent to relayout and notifies it with View.NO_ID. The state field moves NONE, INIT,
 * LOADED, SEEN, so each event is sent at most once per placement. The visible event needs both an
 * AD_LOADED event and setVisible(true), which may come in either order. clean, also used by pause,
 * detaches the view and resets state, and a later setVisible(true) rebuilds the slot from the
 * stored request.
 */
package com.lanrezo.online.presentation.ads.direct

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.view.ViewGroup
import com.lanrezo.online.domain.ads.AdProvider
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.rta3.Rta3
import com.github.landazo.placement.LandaZoAdPlacement
import com.github.landazo.placement.LandaZoAdPlacementEvent
import com.github.landazo.placement.LandaZoAdPlacementEventType
import com.github.landazo.placement.LandaZoAdPlacementEventsListener
import timber.log.Timber

class LandaZoAdLoader(val parent: MolAdView) : DirectAdLoader {

    private var landaZoView: LandaZoAdPlacement? = null
    private var visible: Boolean = false
    private var state = DirectLoaderState.NONE
    private var molAdRequest: MolAdRequest? = null

    override fun loadAd(molAdRequest: MolAdRequest, provider: AdProvider) {
        // Early return stops a second call from adding a second placement view; the stored request
        // is then left unchanged too.
        if (landaZoView != null)
            return
        this.molAdRequest = molAdRequest
        initSlot(parent, molAdRequest)
        parent.requestLayout()
        parent.onDirectAdLoaded(View.NO_ID)
    }

    private fun initSlot(parent: MolAdView, molAdRequest: MolAdRequest) {
        Timber.d("$RTA_PREFIX rta event: init")
        Rta3.onPageEvent("${RTA_PREFIX}_init")
        state = DirectLoaderState.INIT
        landaZoView = LandaZoAdPlacement(parent.context).apply {
            eventsListener = object : LandaZoAdPlacementEventsListener {
                override fun onAdPlacementEvent(event: LandaZoAdPlacementEvent) {
                    Timber.d("LandaZoAd event: ${event.eventType} ${event.adType}")
                    // Only the first AD_LOADED seen in INIT counts; later ones in LOADED or SEEN
                    // are ignored, and so are all other event types.
                    if (event.eventType == LandaZoAdPlacementEventType.AD_LOADED && state == DirectLoaderState.INIT) {
                        state = DirectLoaderState.LOADED
                        Timber.d("$RTA_PREFIX rta event: loaded")
                        Rta3.onPageEvent("${RTA_PREFIX}_loaded")
                        checkSendVisible()
                    }
                }
            }
            val view: View = this
            parent.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            // If adConfig or its provider is null, setSlot is never called.
            molAdRequest.adConfig?.provider?.apply {
                setSlot(row, column)
            }
        }
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        Timber.d("LandaZoAd setVisible: $visible")
        this.visible = visible

        // This runs before the rebuild below, so it can fire for an ad that has already loaded; a
        // rebuilt slot starts in INIT and waits for AD_LOADED.
        checkSendVisible()

        // A rebuild happens only after clean or pause has cleared the view, and only if loadAd
        // stored a request earlier.
        if (visible && landaZoView == null) {
            molAdRequest?.let {
                initSlot(parent, it)
            }
        }
    }

    private fun checkSendVisible() {
        if (visible && state == DirectLoaderState.LOADED) {
            state = DirectLoaderState.SEEN
            Timber.d("$RTA_PREFIX rta event: visible")
            Rta3.onPageEvent("${RTA_PREFIX}_visible")
        }
    }

    override fun pause() {
        clean()
    }

    override fun clean() {
        Timber.d("LandaZoAd event: clean")
        // The listener is cleared first so that a late event from the removed view cannot move
        // state forward.
        landaZoView?.eventsListener = null
        (landaZoView?.parent as? ViewGroup)?.removeView(landaZoView)
        state = DirectLoaderState.NONE
        landaZoView = null
    }

    companion object {
        private const val RTA_PREFIX: String = "spotimads"
    }

}
