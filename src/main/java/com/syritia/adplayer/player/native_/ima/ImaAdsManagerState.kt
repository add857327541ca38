/*
 * Playback states of the wrapped ads manager; Stopped records whether a skip ended the ad.
 */
package com.syritia.adplayer.player.native_.ima

sealed class ImaAdsManagerState {
    object Playing : ImaAdsManagerState()
    object Paused : ImaAdsManagerState()
    object Loading: ImaAdsManagerState()
    class Stopped(val wasSkipped: Boolean = false) : ImaAdsManagerState()

    override fun toString(): String {
        return this::class.simpleName.toString()
    }
}
