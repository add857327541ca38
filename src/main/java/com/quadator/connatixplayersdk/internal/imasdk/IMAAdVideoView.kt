/*
 * A VideoView that plays ad media and reports start, resume, pause, completion and error to a
 * weakly held delegate. It stays transparent until the first video frame renders, and it starts
 * muted. A volume set later goes through a callback that is created when the media player is
 * prepared, or it waits until then. The completion and error listeners are fixed in init, and the
 * public setters for them throw.
 */
package com.quadator.connatixplayersdk.internal.imasdk

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.VideoView
import java.lang.ref.WeakReference

internal class IMAAdVideoView : VideoView {
    /**
     * Held weakly, so the view does not keep its delegate alive; once the delegate is collected,
     * events are dropped.
     */
    var delegate = WeakReference<IMAAdVideoViewDelegate?>(null)

    // Set once the media player is prepared
    private var setVolumeCallback: ((Float) -> Unit)? = null
    // Volume requested before preparation, applied once the player is prepared
    private var pendingVolume: Float? = null
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        this.alpha = 0f
        // Preparation first mutes the player, then applies any volume that setVolume queued, so a
        // volume set before preparation replaces the mute.
        this.setOnPreparedListener { player ->
            player.setVolume(0f, 0f)
            player.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    alpha = 1f
                }
                false
            }
            setVolumeCallback = { it ->
                player.setVolume(it, it)
            }
            pendingVolume?.let { player.setVolume(it, it) }
            pendingVolume = null
        }
        // This calls super because this class's own setter throws. reset returns the player to
        // idle, and the surface holder is attached again before the delegate is told.
        super.setOnCompletionListener { player ->
            player.reset()
            player.setDisplay(holder)
            delegate.get()?.imaAdVideoViewOnComplete()
        }
        // Returning true marks every error as handled, so VideoView shows no error dialog and no
        // completion callback follows; the delegate hears only errors that pass the check.
        super.setOnErrorListener { player, what, extra ->
            if (what != -38 && extra != 0) { // Error -38 and errors without an extra code are ignored
                delegate.get()?.imaAdVideoViewOnError()
            }
            true
        }
    }

    override fun start() {
        super.start()
        delegate.get()?.imaAdVideoViewOnStart()
    }

    /**
     * Playback continues through super.start rather than VideoView.resume, and the delegate is
     * told resume instead of start.
     */
    override fun resume() {
        super.start()
        delegate.get()?.imaAdVideoViewOnResume()
    }

    override fun pause() {
        super.pause()
        delegate.get()?.imaAdVideoViewOnPause()
    }

    override fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        // Override internal use only
        throw UnsupportedOperationException()
    }

    override fun setOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        // Override internal use only
        throw UnsupportedOperationException()
    }

    /**
     * This reads the device media stream, not the volume set on this player. A current level of 7
     * out of a maximum of 15 gives 46; a missing AudioManager or a maximum of 0 gives 0.
     */
    fun getVolume(): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.let {
            val mediaCurrentVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
            val mediaMaxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
            if (mediaMaxVolumeLevel > 0) {
                return ((mediaCurrentVolumeLevel / mediaMaxVolumeLevel) * 100).toInt()
            }
        }
        return 0
    }

    /**
     * Until the player is prepared, this retries once after 200 ms on the main looper; if the
     * callback is still not set, the volume is applied when preparation completes.
     */
    fun setVolume(volume: Float) {
        val callback = setVolumeCallback
        if (callback != null) {
            callback(volume)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                val secondTryCallback = this.setVolumeCallback
                if (secondTryCallback == null) {
                    // Player still not prepared, apply it once prepared
                    pendingVolume = volume
                } else {
                    secondTryCallback(volume)
                }
            }, 200)
        }
    }
}
