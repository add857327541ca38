// Stand-in for the Connatix player SDK: the player view. It loads its player from the player host and, with no ad engine here, reports an ad error.
package com.quadator.connatixplayersdk.external

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.quadator.connatixplayersdk.internal.API
import com.quadator.connatixplayersdk.internal.HTMLFactory
import com.quadator.connatixplayersdk.internal.HTMLStruct
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.quadator.connatixplayersdk.internal.Mode
import com.quadator.connatixplayersdk.internal.TagType
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

enum class EventType(private val value: String) {
    READY("ready"),
    LAYOUT_CHANGED("layoutChanged"),
    VIDEO_STARTED("videoStarted"),
    OMID_VIEWABILITY_THRESHOLD("omidViewabilityThreshold"),
    AD_ERROR("adError");

    fun getValue(): String = value
}

data class PlayerEvent(val type: EventType, val data: String? = null)

fun interface ConnatixPlayerListener {
    fun receivedConnatixEvent(event: PlayerEvent)
}

interface ConnatixPlayer {
    fun stopPlayer()
}

class ElementsPlayer(context: Context, private val listener: ConnatixPlayerListener) : FrameLayout(context), ConnatixPlayer {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listening = false
    private var stopped = false

    /**
     * The page the player would render in: the player script from the player host, then its render call.
     */
    var html: String? = null
        private set

    fun setConfig(config: PlayerConfig) {
        stopped = false
        val scriptUrl = "http:" + API.apiPathForPlayerType(config.playerType, config.customerId)
        val script = HTMLFactory.formHTMLTag(TagType.playerScriptTag, "", scriptUrl, config.playerType) +
            HTMLFactory.formHTMLTag(TagType.renderScriptTag, "", "{playerId:'${config.playerId}'}", config.playerType)
        html = HTMLFactory.getHTMLCode(HTMLStruct("", "", script, Mode.scriptInBody))
        thread(name = "ConnatixPlayer") {
            val status = try {
                (URL(scriptUrl).openConnection() as HttpURLConnection).run {
                    connectTimeout = 10_000
                    readTimeout = 10_000
                    responseCode.also { disconnect() }
                }
            } catch (e: Exception) {
                Logger.log(LogLevel.ERROR, "ElementsPlayer", "player could not be loaded: ${e.message}")
                null
            }
            Logger.log(LogLevel.DEBUG, "ElementsPlayer", "player request ended with $status, no ad to play")
            mainHandler.post { emit(PlayerEvent(EventType.AD_ERROR, "no ad")) }
        }
    }

    fun listenForAllEvents() {
        listening = true
    }

    override fun stopPlayer() {
        stopped = true
        removeAllViews()
    }

    private fun emit(event: PlayerEvent) {
        if (listening && !stopped) listener.receivedConnatixEvent(event)
    }
}
