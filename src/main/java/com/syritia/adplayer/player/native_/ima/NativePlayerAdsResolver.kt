/*
 * Contract for a native ads resolver. It takes a VAST string and a timeout, exposes progress,
 * state, skippability and outgoing events as flows, and has playback controls plus prepare and
 * release.
 */
package com.syritia.adplayer.player.native_.ima

import com.syritia.adplayer.player.native_.NativeAdsResolverState
import com.syritia.adplayermp.player.web.JsNativeOutgoing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface NativePlayerAdsResolver {
    val progressSec: StateFlow<Float>
    val state: StateFlow<NativeAdsResolverState>
    val events: Flow<JsNativeOutgoing>
    val currentTime: Long
    val duration: Long
    val remainingTime: Long
    val isSkippable: StateFlow<Boolean>
    var label: String?

    fun pause()

    fun prepare()

    fun release()

    fun requestAds(vast: String, timeout: Long)

    fun resume()

    fun skip()

    fun stop()
}
