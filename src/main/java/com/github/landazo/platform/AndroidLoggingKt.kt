/*
 * Routes a line to android.util.Log at the priority that matches the severity. The throwable is
 * passed only when it is present.
 */
@file:JvmName("AndroidLoggingKt")

package com.github.landazo.platform

import android.util.Log

fun platformLog(tag: String, message: String, severity: Severity, throwable: Throwable?) {
    // Any severity other than these four is dropped without logging.
    when (severity) {
        Severity.Debug -> if (throwable != null) Log.d(tag, message, throwable) else Log.d(tag, message)
        Severity.Info -> if (throwable != null) Log.i(tag, message, throwable) else Log.i(tag, message)
        Severity.Warning -> if (throwable != null) Log.w(tag, message, throwable) else Log.w(tag, message)
        Severity.Error -> if (throwable != null) Log.e(tag, message, throwable) else Log.e(tag, message)
        else -> {}
    }
}
