/*
 * Playback states as payload-free singletons whose toString gives the bare class name, such as
 * "Playing", for logging.
 */
package com.syritia.adplayer.player.native_

sealed class PlaybackState {
    object Loading : PlaybackState()
    object Ready : PlaybackState()

    object Paused : PlaybackState()
    object Playing : PlaybackState()

    object Stopped : PlaybackState()

    override fun toString(): String {
        return this::class.simpleName.toString()
    }
}
