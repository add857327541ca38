// Stand-in for the AdPlayer SDK: the native video player the IMA ads play in.
package com.syritia.adplayer.player.web


sealed class NativePlayerState {
    object Idle : NativePlayerState()
    object Preparing : NativePlayerState()
    object Prepared : NativePlayerState()
    object Playing : NativePlayerState()
    object Paused : NativePlayerState()
    object PlaybackCompleted : NativePlayerState()
    data class Error(val message: String) : NativePlayerState()
}
