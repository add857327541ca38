package com.syritia.adplayer.placements

/** Controls if tag of player from the screen will be available for other placements */
sealed interface AdPlayerSharingPolicy {
    /** Tag is available only for placements from the same screen */
    object OnPage : AdPlayerSharingPolicy
    /** Tag is available for placements on the app */
    object Always : AdPlayerSharingPolicy
    /** Tag is available only for itself */
    object Never : AdPlayerSharingPolicy
}
