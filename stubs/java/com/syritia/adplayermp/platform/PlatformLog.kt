// Stand-in for the AdPlayer SDK: the platform side of its logging (logcat) and its lock.
package com.syritia.adplayermp.platform

import android.util.Log
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

enum class Severity { DEBUG, INFO, WARNING, ERROR }

fun platformLog(tag: String, message: String, severity: Severity, throwable: Throwable?) {
    when (severity) {
        Severity.DEBUG -> Log.d(tag, message, throwable)
        Severity.INFO -> Log.i(tag, message, throwable)
        Severity.WARNING -> Log.w(tag, message, throwable)
        Severity.ERROR -> Log.e(tag, message, throwable)
    }
}

class PlatformLock {
    val lock = ReentrantLock()

    operator fun <T> invoke(block: () -> T): T = lock.withLock(block)
}
