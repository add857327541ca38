/*
 * States the video page's drag, scroll and pip handling moves between.
 */
package com.lanrezo.online.presentation.mediahub.video

enum class PlayerGestureState {
    Docked,

    Fullscreen,

    NestedScrolling,

    DraggingUp,

    PipDraggingUp,

    PipDraggingDown,

    /**
     * Picture-in-Picture
     */
    Pip
}
