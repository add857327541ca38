// Stand-in for the AdPlayer SDK: its logging calls, written to logcat.
package com.syritia.adplayer.platform

import android.util.Log

/**
 * Verbose logging of the storages and the MPV observer.
 */
internal var forceAll: Boolean = false

fun logd(tag: String, message: String, t: Throwable? = null, ensureLogEnabled: Boolean = false) {
    Log.d(tag, message, t)
}

fun logi(tag: String, message: String, t: Throwable? = null, ensureLogEnabled: Boolean = false) {
    Log.i(tag, message, t)
}

fun logw(tag: String, message: String, t: Throwable? = null, ensureLogEnabled: Boolean = false) {
    Log.w(tag, message, t)
}

fun loge(
    tag: String,
    message: String,
    t: Throwable? = null,
    ensureLogEnabled: Boolean = false,
    includeStackTrace: Boolean = false,
) {
    Log.e(tag, message, t ?: if (includeStackTrace) Throwable(message) else null)
}
