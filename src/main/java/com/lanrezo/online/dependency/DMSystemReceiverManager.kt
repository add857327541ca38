package com.lanrezo.online.dependency

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/** Registers broadcast receivers through ContextCompat, which applies the export flags on every API level. */
class DMSystemReceiverManager : SystemReceiverManager {

    override fun register(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int) {
        // Without a filter there is nothing to listen to; a null receiver only reads the sticky broadcast.
        filter?.let { ContextCompat.registerReceiver(context, receiver, it, flags) }
    }
}
