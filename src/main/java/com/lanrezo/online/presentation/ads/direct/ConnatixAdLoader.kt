/*
 * Hosts a Connatix video player inside a MolAdView and reports its progress to that view and to
 * Rta3 page events. loadAd stores the request and provider and replaces any existing player.
 * setupPlayer then builds an ElementsPlayer configured with an ElementsConfig when the provider
 * has an eid, or a PlayspaceConfig when it has a pid. Player callbacks arrive in
 * receivedConnatixEvent, which relayouts the parent, moves the state from INIT to LOADED, or
 * removes the view and reports failure. State runs NONE, INIT, LOADED, SEEN; clean resets it to
 * NONE, and a later setVisible(true) rebuilds the player from the stored request.
 */
package com.lanrezo.online.presentation.ads.direct

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.quadator.connatixplayersdk.external.AppSettings
import com.quadator.connatixplayersdk.external.ConnatixPlayer
import com.quadator.connatixplayersdk.external.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.Customization
import com.quadator.connatixplayersdk.external.DefaultSoundMode
import com.quadator.connatixplayersdk.external.ElementsConfig
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.quadator.connatixplayersdk.external.EventType
import com.quadator.connatixplayersdk.external.NextVideoMode
import com.quadator.connatixplayersdk.external.PlaybackMode
import com.quadator.connatixplayersdk.external.PlayerEvent
import com.quadator.connatixplayersdk.external.PlayerSettings
import com.quadator.connatixplayersdk.external.PlayspaceConfig
import com.quadator.connatixplayersdk.external.StoryOrientation
import com.lanrezo.online.R
import com.lanrezo.online.domain.ads.AdProvider
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.rta3.Rta3
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * A loader class for video advertisements served by Connatix.
 *
 * @param parent the view hosting the player
 */
internal class ConnatixAdLoader(val parent: MolAdView) : DirectAdLoader, ConnatixPlayerListener {
    private var connatixPlayer: ConnatixPlayer? = null
    private var molAdRequest: MolAdRequest? = null
    private var provider: AdProvider? = null
    /**
     * Each Rta3 event is sent only on its matching transition, so init, loaded and visible fire at
     * most once per cycle until clean resets this to NONE.
     */
    private var state = DirectLoaderState.NONE
    /**
     * Last value given to setVisible; checkSendVisible combines it with the LOADED state.
     */
    private var visible = false

    override fun loadAd(molAdRequest: MolAdRequest, provider: AdProvider) {
        // A provider needs at least one of pid or eid; with neither, failure is reported at once
        // and no state or stored field changes.
        if (provider.pid != null || provider.eid != null) {
            // Repeated loads without clean keep the current state, so the init event is sent only
            // for the first load of a cycle.
            if (state == DirectLoaderState.NONE) {
                state = DirectLoaderState.INIT
                Timber.d("connatix RTA - init")
                Rta3.onPageEvent("${RTA_PREFIX}_init")
            }
            this.molAdRequest = molAdRequest
            this.provider = provider
            // Stops and detaches the previous player so only one player view sits in the parent;
            // state is not reset, so a reload after LOADED never sends loaded again.
            connatixPlayer?.let {
                it.stopPlayer()
                parent.removeView(it as View)
            }
            connatixPlayer = setupPlayer(provider.pid, provider.eid, molAdRequest.contentUrl)
        } else {
            parent.onDirectAdFailed(molAdRequest)
        }
    }

    /**
     * Keeps molAdRequest and provider, which lets setVisible(true) rebuild a player later from the
     * same request.
     */
    override fun clean() {
        connatixPlayer?.let {
            it.stopPlayer()
            parent.removeView(it as View)
        }
        state = DirectLoaderState.NONE
        connatixPlayer = null
    }

    /**
     * The view is added and onDirectAdLoaded is called before any config is set, so the parent
     * reserves MATCH_PARENT space at once; READY repeats the call later.
     */
    private fun setupPlayer(pid: String?, eid: String?, url: String?): ConnatixPlayer {
        val ep = ElementsPlayer(parent.context, this).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        parent.addView(ep as View, MATCH_PARENT, MATCH_PARENT)
        parent.onDirectAdLoaded(MATCH_PARENT)
        parent.requestLayout()

        val appSettings = AppSettings(
            host = "https://www.newsapp.example",
            androidAppStoreURL = "https://play.google.com/store/apps/details?id=com.example.newsapp",
            allowedCategories = listOf("news"),
            externalBrowserEnabled = true,
            debugMode = false,
            contentURL = url,
        )

        // useElementsPlayer reads the stored provider, so the provider must be stored before this
        // runs, as loadAd does.
        val playerSettings = PlayerSettings(
            playbackMode = PlaybackMode.AUTO_PLAY,
            defaultSoundMode = DefaultSoundMode.OFF,
            nextVideoMode = NextVideoMode.NEXT
        ).copy(
            customization = Customization(
                true,
                if (useElementsPlayer()) elementsPlayerWidth else playspacePlayerWidth,
                if (useElementsPlayer()) elementsPlayerHeight else playspacePlayerHeight,
                null, null, null, null, null, null, null, null, null, null, null,
                StoryOrientation.LANDSCAPE
            )
        )

        // An eid takes precedence over a pid; if neither is set, no config is applied but the view
        // stays attached.
        if (useElementsPlayer() && eid != null) {
            val customerId = parent.context.getString(R.string.connatix_customer_id)
            ep.setConfig(
                ElementsConfig(
                    playerId = eid,
                    customerId = customerId,
                    appSettings = appSettings,
                    playerSettings = playerSettings
                )
            )
        } else if (pid != null) {
            val customerId = parent.context.getString(R.string.connatix_customer_id)
            ep.setConfig(
                PlayspaceConfig(
                    pid,
                    customerId,
                    null,
                    appSettings,
                    playerSettings
                )
            )
        }
        // Subscribes to all player events, which then arrive in receivedConnatixEvent.
        ep.listenForAllEvents()
        return ep
    }

    override fun receivedConnatixEvent(event: PlayerEvent) {
        Timber.d("Connatix event: $event")
        when (event.type) {
            EventType.READY -> {
                // Posted to the parent's message queue so the layout calls run on the UI thread.
                parent.post {
                    parent.onDirectAdLoaded(MATCH_PARENT)
                    parent.requestLayout()
                }
            }

            EventType.OMID_VIEWABILITY_THRESHOLD -> {
                // Only a loader in INIT counts the viewability event; repeats, or events after
                // clean, are ignored.
                if (state == DirectLoaderState.INIT) {
                    state = DirectLoaderState.LOADED
                    Timber.d("connatix rta event: loaded")
                    Rta3.onPageEvent("${RTA_PREFIX}_loaded")
                    // If setVisible(true) already happened, this promotes straight to SEEN.
                    checkSendVisible()
                }
            }

            EventType.LAYOUT_CHANGED -> {
                parent.post {
                    parent.requestLayout()
                }
            }

            EventType.AD_ERROR -> {
                parent.post {
                    // destroy the player view
                    parent.removeView(connatixPlayer as View?)
                    // No failure is reported if no request was ever stored by loadAd.
                    molAdRequest?.let {
                        parent.onDirectAdFailed(it)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Divides the width by the active player's aspect ratio: width 1080 with 16:9 gives 1080 /
     * 1.777… = 607.5, rounded to 608; with 5:4 it gives 1080 / 1.25 = 864.
     */
    override fun calculateHeight(width: Int): Int {
        val ratio = if (useElementsPlayer()) {
            elementsPlayerWidth / elementsPlayerHeight.toDouble()
        } else {
            playspacePlayerWidth / playspacePlayerHeight.toDouble()
        }
        return (width / ratio).roundToInt()
    }

    /**
     * False before any load, so calculateHeight then uses the 5:4 ratio.
     */
    private fun useElementsPlayer() = provider?.eid != null

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        Timber.d("Connatix setVisible: $visible")
        this.visible = visible
        checkSendVisible()
        // After clean, becoming visible rebuilds the player from the last request and provider;
        // with no stored request nothing happens. This path does not send the init Rta3 event.
        if (visible && state == DirectLoaderState.NONE) {
            molAdRequest?.let {
                state = DirectLoaderState.INIT
                connatixPlayer = setupPlayer(
                    provider?.pid,
                    provider?.eid,
                    it.contentUrl
                )
            }
        }
    }

    /**
     * The visible event needs both a visible view and a LOADED state, so it fires whichever of
     * setVisible(true) or the viewability event comes last.
     */
    private fun checkSendVisible() {
        if (this.visible && state == DirectLoaderState.LOADED) {
            state = DirectLoaderState.SEEN
            Timber.d("${RTA_PREFIX} rta event: visible")
            Rta3.onPageEvent("${RTA_PREFIX}_visible")
        }
    }

    companion object {
        private const val RTA_PREFIX = "connatix"

        // elements player aspect ratio is 16:9
        private const val elementsPlayerWidth = 16
        private const val elementsPlayerHeight = 9

        // playspace player aspect ratio is 5:4
        private const val playspacePlayerWidth = 5
        private const val playspacePlayerHeight = 4
    }
}
