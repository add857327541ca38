// Stand-in for the AdPlayer SDK: the states of a tag's player.
package com.syritia.adplayer.player

sealed class PlayerState {
    object Initial : PlayerState()
    object InBetweenAds : PlayerState()
    data class Display(val wasSkipped: Boolean = false) : PlayerState()

    sealed class Paused : PlayerState() {
        sealed class Ad(val wasSkipped: Boolean) : Paused() {
            class Js(wasSkipped: Boolean = false) : Ad(wasSkipped)
            class Native(wasSkipped: Boolean = false) : Ad(wasSkipped)
        }
        object Content : Paused()
    }

    sealed class Playing : PlayerState() {
        sealed class Ad(val wasSkipped: Boolean) : Playing() {
            class Js(wasSkipped: Boolean = false) : Ad(wasSkipped)
            class Native(wasSkipped: Boolean = false) : Ad(wasSkipped)
        }
        object Content : Playing()
    }

    /**
     * The player left its placement; previous holds the state it had there.
     */
    data class Detached(val previous: Previous) : PlayerState() {
        data class Previous(val state: PlayerState)
    }
}

enum class ExternalSource { API, USER }
