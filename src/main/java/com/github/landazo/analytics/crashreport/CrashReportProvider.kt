/*
 * Crash-reporting contract: initialise, then send throwables and plain messages.
 */
package com.github.landazo.analytics.crashreport

interface CrashReportProvider {
    fun init()
    fun report(throwable: Throwable);
    fun message(message: String)
}
