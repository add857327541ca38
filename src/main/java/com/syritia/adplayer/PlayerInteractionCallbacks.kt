package com.syritia.adplayer

/**
 * Interface that defines methods used by the SDK to communicate back with implementing player.
 *
 * Mostly to receive interaction event which are usually handled in player layer.
 */
interface PlayerInteractionCallbacks {
    /** Called when the close button is clicked. */
    fun onCloseClicked()

    /** Called when the player wants to enter fullscreen mode. */
    fun onFullScreenRequested()
}
