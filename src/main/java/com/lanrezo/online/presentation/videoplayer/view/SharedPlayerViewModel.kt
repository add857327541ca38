package com.lanrezo.online.presentation.videoplayer.view

import androidx.lifecycle.ViewModel
import com.lanrezo.online.presentation.videoplayer.states.ControlEventState

/**
 * A shared ViewModel that stores the current player state.
 */
class SharedPlayerViewModel : ViewModel() {

    /**
     * Null until setState is called, so isPlaying reports false.
     */
    private var state: ControlEventState? = null

    fun setState(state: ControlEventState?) {
        this.state = state
    }

    fun isPlaying() = state?.isPlaying() == true

    private var dismissDragPlayerCallback: (() -> Unit)? = null

    fun dismissDragPlayer() {
        dismissDragPlayerCallback?.invoke()
    }

    /**
     * Replaces any earlier callback; only the most recent drag player can be dismissed.
     */
    fun setDismissDragPlayerAction(dismissDragPlayer: (() -> Unit)?) {
        dismissDragPlayerCallback = dismissDragPlayer
    }

    override fun onCleared() {
        // Dropping the callback stops dismissDragPlayer from reaching a player after clearing.
        dismissDragPlayerCallback = null
    }

    /**
     * Answers the question  "is the dismiss callback set?"
     *
     * Returns false once the ViewModel has been cleared.
     */
    fun isDragPlayerActive() = dismissDragPlayerCallback != null

}
