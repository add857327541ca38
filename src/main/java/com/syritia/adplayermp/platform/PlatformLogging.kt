package com.syritia.adplayermp.platform

import kotlin.ranges.coerceAtMost

private const val MAX_LOGCAT_MESSAGE_SIZE = 1000

/**
 * Logging facility for the Player application itself, i.e. the Platform and the Common code.
 *
 * As a rule of thumb, messages reported directly on failure conditions -
 * Exceptions or Errors, should use [loge] or [logw].
 *
 */

// --- Debug severity ------------------------------------------------------------------------------------------------

fun logd(tag: String, message: String) {}
fun logd(tag: String, message: String, e: Throwable) {}

// Display longer logs, but limit each line to MAX_LOGCAT_MESSAGE_SIZE.
fun logLong(tag: String, message: String) {
    // Messages shorter than MAX_LOGCAT_MESSAGE_SIZE go out as one unsuffixed line.
    if (message.length < MAX_LOGCAT_MESSAGE_SIZE) {
        logd(tag, message)
        return
    }
    // For a message of 2500 characters, lastIndex is 2, giving three chunks: 0..999, 1000..1999
    // and 2000..2499.
    val lastIndex = (message.length - 1) / MAX_LOGCAT_MESSAGE_SIZE
    repeat((0..lastIndex).count()) { loopIndex ->
        val startIndex = loopIndex * MAX_LOGCAT_MESSAGE_SIZE
        // Clamping keeps the final chunk within the message, so the last chunk may be shorter than
        // the limit.
        val endIndex = ((loopIndex + 1) * MAX_LOGCAT_MESSAGE_SIZE).coerceAtMost(message.length)
        // The chunk number is added to the tag so split lines can be read back in order.
        logd("$tag($loopIndex)", message.substring(startIndex, endIndex))
    }
}

// --- Info severity -------------------------------------------------------------------------------------------------

fun logi(tag: String, message: String) {}
fun logi(tag: String, message: String, e: Throwable) {}

// --- Warning severity ----------------------------------------------------------------------------------------------

fun logw(tag: String, message: String) {}
fun logw(tag: String, message: String, e: Throwable) {}

// --- Error severity ------------------------------------------------------------------------------------------------

fun loge(tag: String, message: String) {}
fun loge(tag: String, message: String, e: Throwable) {}


/**
 * Send a message to the Platform Logging facility with the given severity.
 */
fun developerMessage(tag: String, message: String, severity: Severity) {
    // Same as the four-argument overload with no throwable attached.
    developerMessage(tag = tag, message = message, severity = severity, throwable = null)
}
fun developerMessage(tag: String, message: String, severity: Severity, throwable: Throwable?) {
    when (severity) {
        Severity.DEBUG -> platformLog(tag = tag, message = message, severity = Severity.DEBUG, throwable = throwable)
        Severity.INFO -> platformLog(tag = tag, message = message, severity = Severity.INFO, throwable = throwable)
        Severity.WARNING -> platformLog(tag = tag, message = message, severity = Severity.WARNING, throwable = throwable)
        Severity.ERROR -> platformLog(tag = tag, message = message, severity = Severity.ERROR, throwable = throwable)
        else -> {}
    }
}
