/*
 * Commands the player core sends to the native ad controller, each tagged with the contextId of
 * the ad it targets. Only InitAd and SetAdVolume carry data beyond that id.
 */
package com.syritia.adplayermp.player.web

/**
 * Events from player core for native ad controller.
 */
sealed class JsNativeIncoming(val contextId: String) {

    class InitAd(contextId: String, val type: String, val vast: String, val timeout: Long) :
        JsNativeIncoming(contextId) {

        override fun toString(): String =
            "InitAd(contextId='$contextId', type='$type', vast='$vast', timeout=$timeout)"
    }

    class StartAd(contextId: String) : JsNativeIncoming(contextId)

    class StopAd(contextId: String) : JsNativeIncoming(contextId) {

    }

    class PauseAd(contextId: String) : JsNativeIncoming(contextId) {

    }

    class ResumeAd(contextId: String) : JsNativeIncoming(contextId) {

    }

    class SetAdVolume(contextId: String, val volume: Float) : JsNativeIncoming(contextId) {
        /**
         * Prints only the volume, not the contextId.
         */
        override fun toString(): String =
            "SetAdVolume(volume=$volume)"
    }

    /**
     * Uses the runtime subclass name. For example, a StopAd with id c1 prints
     * StopAd(contextId='c1').
     */
    override fun toString(): String =
        "${this::class.simpleName}(contextId='$contextId')"
}
