/*
 * Events the native ad controller reports back to the player core. Each subclass fixes the event
 * name sent with its contextId, while Generic lets a caller supply any name together with a
 * payload string. Subclasses with extra values override toString to show them. The rest use the
 * base form built from name.
 */
package com.syritia.adplayermp.player.web

/**
 * Events from native ad controller for player core.
 */
sealed class JsNativeOutgoing(val contextId: String, val name: String) {

    class Skipped(contextId: String) : JsNativeOutgoing(contextId, "AdSkipped")

    class SkippableStateChanged(contextId: String, val isSkippable: Boolean) :
        JsNativeOutgoing(contextId, "SKIPPABLE_STATE_CHANGED") {
        override fun toString(): String =
            "SkippableStateChanged(isSkippable=$isSkippable)"
    }

    class AdProgress(contextId: String, val remainingTimeSec: Float, val currentTimeSec: Float) :
        JsNativeOutgoing(contextId, "AdRemainingTimeChange") {
        override fun toString(): String =
            "AdProgress(remainingTimeSec=$remainingTimeSec, currentTimeSec=$currentTimeSec)"
    }

    class AdMuted(contextId: String) : JsNativeOutgoing(contextId, "AdMuted")

    class AdUnmuted(contextId: String) : JsNativeOutgoing(contextId, "AdUnmuted")

    class PauseClicked(contextId: String) : JsNativeOutgoing(contextId, "PauseClicked")

    class PlayClicked(contextId: String) : JsNativeOutgoing(contextId, "PlayClicked")

    class FullscreenRequested(contextId: String) :
        JsNativeOutgoing(contextId, "FullscreenRequested")

    class SeekRequested(contextId: String) : JsNativeOutgoing(contextId, "SeekRequested")

    class Error(contextId: String?, val message: String?) :
        JsNativeOutgoing(contextId ?: "null", NAME) {

        companion object {
            const val NAME = "AdError"
        }

        override fun toString(): String = "Error(message=$message)"
    }

    /**
     * payload defaults to "{}" when none is given. toString shows name and payload but not
     * contextId.
     */
    class Generic(contextId: String, name: String, val payload: String = "{}") :
        JsNativeOutgoing(contextId, name) {
        override fun toString(): String =
            "Generic(name=$name, payload='$payload')"
    }

    /**
     * Prints the event name, not the class name. For example, Skipped with id c1 prints
     * AdSkipped(contextId='c1').
     */
    override fun toString(): String =
        "$name(contextId='$contextId')"
}
