/*
 * Sends a parameterless broadcast Intent for a given action through the app-local
 * LocalBroadcastManager, which it obtains lazily on the first send.
 */
package com.lanrezo.online.presentation.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class AndroidLocalBroadcastSender(private val context: Context) : LocalBroadcastSender {

    private val manager by lazy { LocalBroadcastManager.getInstance(context) }

    override fun sendBroadcastAction(action: String) {
        manager.sendBroadcast(Intent(action))
    }
}
