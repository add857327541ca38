/*
 * Builds an ad player control bar from a layout and flags in AdPlayerGuiState, which hide the
 * play, sound or fullscreen buttons. Taps on the buttons reach the registered
 * PlaybackControlCallback. The player pushes state back through muteStateChange, playStateChange,
 * seekChange and setFullscreen. updateGuiState replaces the flags and redraws all buttons from a
 * playback state and volume. Each visibility update runs inside tryPost, and each checks the
 * current guiState flags first.
 */
package com.syritia.adplayer.player.native_

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import com.syritia.adplayer.R
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayer.utils.tryPost
import com.syritia.adplayer.platform.logd

@SuppressLint("ViewConstructor")
class SimplePlayerControls(context: Context, private var guiState: AdPlayerGuiState) : LinearLayout(context) {

    private val TAG = SimplePlayerControls::class.simpleName.toString()

    /**
     * Inflated container inside the control layout; callers may read it, but only this class
     * assigns it.
     */
    lateinit var adContainer: ViewGroup
        private set

    internal lateinit var mPlayView: View

    internal lateinit var mPauseView: View

    internal lateinit var mMutedView: View

    internal lateinit var mUnmutedView: View

    /**
     * Taps do nothing but change icons while this is null, because every notify method checks it
     * first.
     */
    private var mControlCallback: PlaybackControlCallback? = null

    private lateinit var mSeekView: SeekBar

    /**
     * Last duration given to the seek bar, so its max is only set again when the duration changes.
     */
    private var mLastDuration = 0

    internal lateinit var fullscreenButton: ImageButton

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.simple_player_controls, this, true)

        adContainer = this.findViewById(R.id.ad_ui_container_av)

        mPlayView = this.findViewById(R.id.ad_play_av)
        mPlayView.setOnClickListener { notifyPlayChange(true) }

        mPauseView = this.findViewById(R.id.ad_pause_av)
        mPauseView.setOnClickListener { notifyPlayChange(false) }

        mMutedView = this.findViewById(R.id.ad_mute_av)
        // This icon stands for "muted", so tapping it unmutes: it shows the unmute icon and
        // reports muted = false.
        mMutedView.setOnClickListener {
            muteStateChange(false)
            notifyMuteChange(false)
        }

        mUnmutedView = this.findViewById(R.id.ad_unmute_av)
        mUnmutedView.setOnClickListener {
            muteStateChange(true)
            notifyMuteChange(true)
        }

        mSeekView = this.findViewById(R.id.ad_seekbar_av)
        // Disabled, so the bar only shows progress and the user cannot drag it.
        mSeekView.isEnabled = false

        // At start the pause button is shown when play controls are enabled, and play is
        // INVISIBLE, so it keeps its space in the layout.
        mPauseView.visibility = if(!guiState.showPlay) GONE else VISIBLE
        mPlayView.visibility = INVISIBLE

        if(!guiState.showSound) {
            mMutedView.visibility = GONE
            mUnmutedView.visibility = GONE
        }

        fullscreenButton = this.findViewById(R.id.ad_fullscreen)
        if(!guiState.showFullscreen) {
            fullscreenButton.visibility = GONE
        } else {
            fullscreenButton.setOnClickListener{
                notifyFullscreenChange()
            }
        }
    }

    private fun notifyFullscreenChange() {
        if (mControlCallback != null) {
            mControlCallback!!.onFullscreenClicked()
        }
    }

    private fun notifyMuteChange(muted: Boolean) {
        if (mControlCallback != null) {
            mControlCallback!!.muteStateChange(muted)
        }
    }

    private fun notifyPlayChange(playing: Boolean) {
        if (mControlCallback != null) {
            mControlCallback!!.playStateChange(playing)
        }
    }

    /**
     * Does nothing while showSound is off, so a hidden sound control is never shown again here.
     * muted = true shows the muted icon and hides the unmute one as INVISIBLE.
     */
    fun muteStateChange(muted: Boolean) {
        if(!guiState.showSound)
            return

        adContainer.tryPost {
            if (muted) {
                mMutedView.visibility = VISIBLE
                mUnmutedView.visibility = INVISIBLE
            } else {
                mMutedView.visibility = INVISIBLE
                mUnmutedView.visibility = VISIBLE
            }
        }
    }

    /**
     * playing = true shows pause and hides play. Hidden buttons become INVISIBLE here, while
     * updateGuiState uses GONE.
     */
    fun playStateChange(playing: Boolean) {
        if(!guiState.showPlay)
            return

        adContainer.tryPost {
            if (playing) {
                mPauseView.visibility = VISIBLE
                mPlayView.visibility = INVISIBLE
            } else {
                mPauseView.visibility = INVISIBLE
                mPlayView.visibility = VISIBLE
            }
        }
    }

    /**
     * Example: seekChange(1500, 30000) sets max to 30000 once, and later calls with the same
     * duration only move progress.
     */
    fun seekChange(position: Int, duration: Int) {
        if (mLastDuration != duration) {
            mSeekView.max = duration
            mLastDuration = duration
        }
        mSeekView.progress = position
    }

    fun setControlCallback(controlCallback: PlaybackControlCallback?) {
        mControlCallback = controlCallback
    }

    /**
     * Swaps between the enter and exit fullscreen icons, and does nothing when the fullscreen
     * button is disabled.
     */
    fun setFullscreen(isFullscreen: Boolean) {
        if(!guiState.showFullscreen)
            return

        adContainer.tryPost {
            if (isFullscreen) {
                fullscreenButton.setImageResource(R.drawable.ic_baseline_fullscreen_exit_24)
            } else {
                fullscreenButton.setImageResource(R.drawable.ic_baseline_fullscreen_24)
            }
        }
    }

    /**
     * The flags are stored first, so later muteStateChange, playStateChange and setFullscreen
     * calls check the new values.
     */
    fun updateGuiState(guiState: AdPlayerGuiState, playbackState: PlaybackState, currentVolume: Int) {
        logd(TAG,"updateGuiState() called with: guiState = $guiState, playbackState = $playbackState, currentVolume = $currentVolume")
        this.guiState = guiState
        tryPost {
            if(!guiState.showPlay) {
                mPauseView.visibility = GONE
                mPlayView.visibility = GONE
            } else {
                // Any state other than Playing, such as Paused or Loading, shows play and removes
                // pause.
                mPauseView.visibility = if ((playbackState is PlaybackState.Playing)) VISIBLE else GONE
                mPlayView.visibility = if ((playbackState is PlaybackState.Playing)) GONE else VISIBLE
            }

            if(!guiState.showSound) {
                mMutedView.visibility = GONE
                mUnmutedView.visibility = GONE
            } else {
                // Volume 0 counts as muted: the muted icon shows and the unmute one is GONE.
                mMutedView.visibility = if (currentVolume == 0) VISIBLE else GONE
                mUnmutedView.visibility = if (currentVolume == 0) GONE else VISIBLE
            }

            if(!guiState.showFullscreen) {
                fullscreenButton.visibility = GONE
            } else {
                // The listener is attached again because init only attaches it when fullscreen was
                // enabled at construction.
                fullscreenButton.setOnClickListener { notifyFullscreenChange() }
                fullscreenButton.visibility = VISIBLE
            }


        }
    }

    /**
     * The controls call onFullscreenClicked, muteStateChange and playStateChange from button taps,
     * and only while a callback is set.
     */
    interface PlaybackControlCallback {
        fun onFullscreenClicked()
        fun muteStateChange(muted: Boolean)
        fun playStateChange(playing: Boolean)
        fun seekChange(position: Int, duration: Int)
    }
}
