/*
 * Models each command sent into the web player's JavaScript as a subclass that fixes its call
 * expression in apiCall, built once at construction from the constructor arguments. A sender only
 * needs apiCall. The toString gives the subclass name for logging, and data subclasses print their
 * fields instead.
 */
package com.syritia.adplayermp.player.web

/**
 * Describes the name of functions called within the JavaScript of the web player.
 */
internal sealed class JsPlayerOutgoing(val apiCall: String) {

    class OnExternalAttach : JsPlayerOutgoing("onExternalAttach()")
    class OnExternalDetach : JsPlayerOutgoing("onExternalDetach()")

    class Resize : JsPlayerOutgoing("resize()")
    class Close : JsPlayerOutgoing("close()")

    class Pause : JsPlayerOutgoing("pause()")
    class Resume : JsPlayerOutgoing("resume()")
    class PauseWaterfall : JsPlayerOutgoing("pauseWaterfall()")
    class ResumeWaterfall : JsPlayerOutgoing("resumeWaterfall()")
    class Mute : JsPlayerOutgoing("mute()")
    class Unmute : JsPlayerOutgoing("unmute()")

    class StartAd : JsPlayerOutgoing("startAd()")
    class SkipAd : JsPlayerOutgoing("skipAd()")

    /**
     * Booleans render through string templates as true or false, so SetFullscreenState(true)
     * yields setFullscreenState(true).
     */
    class SetFullscreenState(isFullscreen: Boolean) : JsPlayerOutgoing("setFullscreenState($isFullscreen)")
    data class SetSize(val width: Int, val height: Int) : JsPlayerOutgoing("setSize($width,$height)")
    data class SetViewability(val percent: Int) : JsPlayerOutgoing("setViewability($percent)")
    /**
     * The Float is rendered in its Kotlin string form, so a level of 0.5f gives setVolume(0.5) and
     * 1f gives setVolume(1.0).
     */
    data class SetVolume(val level: Float) : JsPlayerOutgoing("setVolume($level)")

    class AddXSec : JsPlayerOutgoing("addXSec()")
    class ReduceXSec : JsPlayerOutgoing("reduceXSec()")
    /**
     * The JavaScript function invoked is setMoveXSec, which does not match this class's name.
     */
    class EnableMoveXSec(enable: Boolean) : JsPlayerOutgoing("setMoveXSec($enable)")
    class ChangeGui(showSkip: Boolean, showSound: Boolean, showPlay: Boolean, showFullscreen: Boolean): JsPlayerOutgoing(
        "changeGui($showSkip,$showSound,$showPlay,$showFullscreen)"
    )
    class NextContent : JsPlayerOutgoing("nextContent()")
    class PrevContent : JsPlayerOutgoing("prevContent()")
    class SetContentByIndex(val index: Int) : JsPlayerOutgoing("setContentByIndex($index)")
    class ShowPlaylist : JsPlayerOutgoing("showPlaylist()")
    class HidePlaylist : JsPlayerOutgoing("hidePlaylist()")

    override fun toString() = this::class.simpleName.toString()
}
