/*
 * Crash reporter that forwards every call to a delegate chosen at construction: the Sentry
 * implementation when its classes load, else the no-op default.
 */
package com.github.landazo.analytics.crashreport

import android.content.Context

class SentryReportProvider(context: Context) : CrashReportProvider by buildDelegate(context) {
    companion object {
        private fun buildDelegate(context: Context): CrashReportProvider {
            return if (SentryReportProviderImpl.isAvailable) {
                SentryReportProviderImpl(context)
            } else {
                DefaultCrashReportProvider
            }
        }
    }
}
