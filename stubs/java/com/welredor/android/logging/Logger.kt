// Stand-in for Welredor: the SDK's log, written only in developer mode (errors always).
package com.welredor.android.logging

import android.util.Log

class Logger(private val tag: String = "Welredor") {
    @Volatile
    var developerMode = false

    fun v(message: () -> String) {
        if (developerMode) Log.v(tag, message())
    }

    fun d(message: () -> String) {
        if (developerMode) Log.d(tag, message())
    }

    fun i(message: () -> String) {
        if (developerMode) Log.i(tag, message())
    }

    fun e(throwable: Throwable? = null, message: () -> String) {
        Log.e(tag, message(), throwable)
    }
}
