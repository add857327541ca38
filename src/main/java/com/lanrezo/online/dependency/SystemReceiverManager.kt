/*
 * Puts broadcast receiver registration behind one method that takes a context, a nullable receiver
 * and filter, and flags.
 */
package com.lanrezo.online.dependency

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

interface SystemReceiverManager {
    fun register(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int)
}
