/*
 * Describes the controls a native ad presenter exposes: lifecycle calls from prepare through
 * release, attaching to and detaching from a ViewGroup, volume and skip, plus read-only ad
 * metrics. Readiness and playback state are StateFlows, while outgoing ad events arrive as a Flow
 * of JsNativeOutgoing.
 */
package com.syritia.adplayer.player.native_

import android.view.ViewGroup
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

public interface NativeAdsPresenter {

    public val skippableState: Boolean

    public val remainingTime: Long

    public val duration: Int

    public val adWidth: Int

    public val adHeight: Int

    public val adVolume: Double

    public val adRemainingTime: Float

    public val adEvents: Flow<JsNativeOutgoing>

    public val contextId: String

    public val playbackState: StateFlow<PlaybackState>

    public fun isReady(): StateFlow<Boolean>

    public fun addToContainer(container: ViewGroup)

    public fun removeFromContainer(container: ViewGroup, completion: (() -> Unit)? = null)

    public fun prepare()

    public fun start()

    public fun stop()

    public fun pause()

    public fun show()

    public fun hide()

    public fun resume()

    public fun skip()

    public fun release()

    public fun setVolume(amount: Int)
}
