/*
 * Models each callback that the web player's JavaScript can send back as a subtype of one sealed
 * class, so a receiver can match on every case exhaustively. Most events carry no data. Those that
 * do keep the raw nullable values, and only ContentPlaying transforms its input, parsing the
 * content string once when it is constructed. The shared toString gives just the subclass name for
 * logging, while data subclasses generate their own toString that includes their fields.
 */
package com.syritia.adplayermp.player.web

import com.syritia.adplayermp.platform.loge

/**
 * Describes the name of callbacks sent from JavaScript to Kotlin.
 */
@OptIn(ExperimentalJsPlayerContentApi::class)
internal sealed class JsPlayerIncoming {
    class PlayerDisplayCompleted : JsPlayerIncoming()
    data class NetFilter(val netFilterJson: String?) : JsPlayerIncoming()
    class ContentStarted : JsPlayerIncoming()
    /**
     * Parsing happens eagerly in the constructor. A null string gives null content without calling
     * the parser, and any Throwable from parseJsContentStr is logged and also becomes null
     * content, so construction itself does not throw.
     */
    class ContentPlaying(contentStr: String?) : JsPlayerIncoming() {
        val content = contentStr?.let {
            try {
                parseJsContentStr(it)
            } catch (t: Throwable) {
                loge("ContentPlaying", "failed to parse content: ${t.message}", t)
                null
            }
        }
    }
    class ContentPlay25 : JsPlayerIncoming()
    class ContentPlay50 : JsPlayerIncoming()
    class ContentPlay75 : JsPlayerIncoming()
    class ContentPlay100 : JsPlayerIncoming()
    class ContentPaused : JsPlayerIncoming()
    class ContentNextClicked : JsPlayerIncoming()
    class ContentPrevClicked : JsPlayerIncoming()
    class ContentPauseClicked : JsPlayerIncoming()
    class ContentPlayClicked : JsPlayerIncoming()
    data class DebugItem(val name: String?, val value: String?) : JsPlayerIncoming()
    class DebugItemsEnded : JsPlayerIncoming()
    data class ContentVolumeChanged(val level: Double?) : JsPlayerIncoming()

    data class Play(val data: String) : JsPlayerIncoming()
    class Play25 : JsPlayerIncoming()
    class Play50 : JsPlayerIncoming()
    class Play75 : JsPlayerIncoming()
    /**
     * This is not a data class, so without this override the shared toString would print only the
     * class name and drop the flag.
     */
    class Play100(val showCompanion: Boolean) : JsPlayerIncoming() {
        override fun toString() = "JsPlayerIncoming.Play100(showCompanion=$showCompanion)"
    }
    class Skip(val hasCompanion: Boolean) : JsPlayerIncoming()
    class AdPlaying : JsPlayerIncoming()
    class SkipAvailable : JsPlayerIncoming()
    class AdPaused : JsPlayerIncoming()
    data class AdVolumeChanged(val level: Double?) : JsPlayerIncoming()

    class Mute : JsPlayerIncoming()
    data class Unmute(val volume: Float?) : JsPlayerIncoming()

    class Load : JsPlayerIncoming()

    class ClickThrough(val url: String?) : JsPlayerIncoming()
    class PlayerClicked : JsPlayerIncoming()
    class ViewableImpression : JsPlayerIncoming()
    data class Error(val message: String?) : JsPlayerIncoming()
    data class AdError(val message: String?) : JsPlayerIncoming()
    class AdFetchingCompleted : JsPlayerIncoming()
    class Inventory : JsPlayerIncoming()
    class FullScreenRequest : JsPlayerIncoming()
    class Close : JsPlayerIncoming()

    override fun toString() = this::class.simpleName.toString()
}
