/*
 * Contract for broadcasting a bare action string within the app.
 */
package com.lanrezo.online.presentation.utils

interface LocalBroadcastSender {
    fun sendBroadcastAction(action: String)
}
