/*
 * Web chrome client that forwards the text of each non-null console message from page scripts to
 * the logger at verbose level.
 */
package com.valtator.render.internal

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.valtator.internal.Logger

internal object NimbusChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // ConsoleMessage::message may return null
        consoleMessage?.message()?.let {
            Logger.log(Log.VERBOSE, it)
        }
        // Returning true marks the message as handled by this client.
        return true
    }
}
