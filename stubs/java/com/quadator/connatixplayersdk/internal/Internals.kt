// Stand-in for the Connatix player SDK: its logger, the kinds of HTML tags and script placement of its player page, and the delegates of its IMA views and OM service.
package com.quadator.connatixplayersdk.internal

import android.util.Log

internal object Logger {
    fun log(level: LogLevel, tag: String, message: String) {
        when (level) {
            LogLevel.DEBUG -> Log.d(tag, "${level.getEmoji()} $message")
            LogLevel.WARNING -> Log.w(tag, "${level.getEmoji()} $message")
            LogLevel.ERROR -> Log.e(tag, "${level.getEmoji()} $message")
        }
    }
}

internal enum class TagType { titleTag, h1Tag, pTag, divTag, genericScriptTag, playerScriptTag, renderScriptTag }

internal enum class Mode { scriptInHeader, scriptInBody }
