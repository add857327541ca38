package com.github.landazo.analytics.crashreport

/**
 * No-op fallback, used when Sentry classes are absent at runtime.
 */
object DefaultCrashReportProvider : CrashReportProvider {
    override fun init() {
        // do nothing
    }

    override fun report(throwable: Throwable) {
        // do nothing
    }

    override fun message(message: String) {
        // do nothing
    }
}
