/*
 * Wraps WebView's callback-based script evaluation as a suspend call that returns the script's
 * result string.
 */
package com.syritia.adplayer.utils

import android.webkit.WebView
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * evaluateJavascript runs on the main thread; Main.immediate skips redispatch when already there.
 */
suspend fun WebView.evaluateJavascriptAsync(code: String): String = withContext(Dispatchers.Main.immediate) {
    suspendCancellableCoroutine<String> { cancellableContinuation ->
        this@evaluateJavascriptAsync.evaluateJavascript(code) {
            cancellableContinuation.resume(it ?: "")
        }
    }
}
suspend inline fun <T> WebView?.evaluateJavascriptAsync(code: String, block: (String?) -> T): T {
    return if (this == null) {
        // A null WebView runs no script and passes null to block.
        block(null)
    } else {
        block(evaluateJavascriptAsync(code))
    }
}
