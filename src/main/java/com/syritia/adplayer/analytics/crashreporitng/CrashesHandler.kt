/*
 * Declares a single method that receives a throwable for reporting.
 */
package com.syritia.adplayer.analytics.crashreporitng

internal interface CrashesHandler {
    fun report(throwable: Throwable)
}
