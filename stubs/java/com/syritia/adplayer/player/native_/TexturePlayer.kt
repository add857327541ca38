// Stand-in for the AdPlayer SDK: the native video view that IMA ads play in, with its player state.
package com.syritia.adplayer.player.native_

import android.content.Context
import android.widget.VideoView
import com.syritia.adplayer.player.web.NativePlayerState
import com.syritia.adplayer.player.web.NativeVideoPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

enum class NativeAdType { GOOGLE }

internal class TexturePlayer(context: Context) : VideoView(context), NativeVideoPlayer {
    private val stateMut = MutableStateFlow<NativePlayerState>(NativePlayerState.Idle)
    override fun getState(): StateFlow<NativePlayerState> = stateMut

    init {
        super.setOnPreparedListener { stateMut.value = NativePlayerState.Prepared }
        super.setOnCompletionListener { stateMut.value = NativePlayerState.PlaybackCompleted }
        super.setOnErrorListener { _, what, extra ->
            stateMut.value = NativePlayerState.Error("media player error $what/$extra")
            false
        }
    }

    override fun setVideoPath(path: String?) {
        stateMut.value = NativePlayerState.Preparing
        super.setVideoPath(path)
    }

    override fun start() {
        super.start()
        stateMut.value = NativePlayerState.Playing
    }

    override fun pause() {
        super.pause()
        stateMut.value = NativePlayerState.Paused
    }

    fun isInPlaybackState(): Boolean = stateMut.value.let {
        it is NativePlayerState.Prepared || it is NativePlayerState.Playing || it is NativePlayerState.Paused ||
            it is NativePlayerState.PlaybackCompleted
    }

    fun releaseResources() {
        stopPlayback()
        stateMut.value = NativePlayerState.Idle
    }
}
