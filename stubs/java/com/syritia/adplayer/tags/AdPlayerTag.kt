// Stand-in for the AdPlayer SDK: the public face of a player tag and its listeners.
package com.syritia.adplayer.tags

import com.syritia.adplayer.AdPlayerError
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface AdPlayerTag {
    val id: String
    val publisherId: String
    var label: String?
    val playingState: StateFlow<AdPlayerPlayingState>
    val eventsFlow: SharedFlow<AdPlayerEvent>
    var eventsListener: AdPlayerTagEventsListener?
    var playingStateListener: AdPlayerPlayingStateListener?

    fun pause()
    fun resume()
    fun toggleFullScreen()
    fun enterFullScreen()
    fun exitFullScreen()
    fun setAutoPlayEnabled(enabled: Boolean)
    fun skipAd()
    fun nextContent()
    fun previousContent()
    fun setContentByIndex(index: Int)
    fun setBackgroundColor(color: Int)
    fun setAdMuted(muted: Boolean)
    fun setContentVolume(volume: Float)
    fun asInterstitial(): AdPlayerInterstitialBuilder
    fun launchInterstitial(configuration: AdPlayerInterstitialConfiguration? = null)
    fun dismissInterstitial()
    fun preloadVideo(listener: AdPlayerPreloadListener? = null)
    suspend fun preloadVideoAsync()
    fun getReadyAdsCount(callback: (Int) -> Unit)
    suspend fun getReadyAdsCount(): Int
}

interface AdPlayerTagInitCallback {
    fun onTagReady(tag: AdPlayerTag)
    fun onError(error: AdPlayerError, tagId: String?)
}

fun interface AdPlayerTagEventsListener {
    fun onAdPlayerEvent(event: AdPlayerEvent)
}

fun interface AdPlayerPlayingStateListener {
    fun onStateChanged(state: AdPlayerPlayingState)
}

interface AdPlayerPreloadListener {
    fun onReady()
    fun onError(error: AdPlayerError)
}

fun interface AdPlayerInterstitialDismissListener {
    fun onDismissed()
}

class AdPlayerInterstitialConfiguration(
    val dismissOnBack: Boolean = true,
    val dismissListener: AdPlayerInterstitialDismissListener? = null,
    val backgroundColor: Int? = null,
    val noAdTimeoutSec: Long? = null,
)

interface AdPlayerInterstitialBuilder {
    var dismissOnBack: Boolean
    var dismissListener: AdPlayerInterstitialDismissListener?
    fun launch()
}

internal class InterstitialBuilderImpl(private val tag: AdPlayerTag) : AdPlayerInterstitialBuilder {
    override var dismissOnBack: Boolean = true
    override var dismissListener: AdPlayerInterstitialDismissListener? = null

    override fun launch() {
        tag.launchInterstitial(AdPlayerInterstitialConfiguration(dismissOnBack, dismissListener))
    }
}
