// Stand-in for the Nimbus ads SDK: its log, handed to logcat and to the loggers the app added.
package com.valtator.internal

import android.util.Log
import com.valtator.Nimbus

internal object Logger {
    fun log(priority: Int, message: String) {
        Log.println(priority, "Nimbus", message)
        Nimbus.loggers.forEach { it(priority, message) }
    }
}
