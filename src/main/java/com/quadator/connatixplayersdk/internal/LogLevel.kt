/*
 * Three log severities, each mapped by getEmoji to a short emoji marker.
 */
package com.quadator.connatixplayersdk.internal

internal enum class LogLevel {
    WARNING,
    DEBUG,
    ERROR;

    internal fun getEmoji(): String {
        return when (this) {
            WARNING -> "⚠️"
            DEBUG -> "🔨"
            ERROR -> "🔴"
        }
    }
}
