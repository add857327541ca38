/*
 * Sends throwables and messages to Sentry. A companion flag, computed once when the class is first
 * used, records whether Sentry's classes load. init() starts the Android SDK with a DSN derived
 * from the server URL, but only outside debug builds. report and message pass straight to Sentry's
 * capture calls.
 */
package com.github.landazo.analytics.crashreport

import android.content.Context

import com.github.landazo.BuildConfiguration
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog

import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid

internal class SentryReportProviderImpl(private val context: Context) : CrashReportProvider {

    companion object {
        /**
         * Inserts "landazo@" after the first "://" of the server URL and appends "sentry/1" with
         * no separator, so only a trailing slash already on the URL separates that path.
         */
        private val DSN get() = BuildConfiguration.serverUrl.replaceFirst("://", "://landazo@") + "sentry/1"

        // Sentry is an optional dependency, so its presence is checked at runtime
        val isAvailable = try {
            Class.forName("io.sentry.Sentry")
            Class.forName("io.sentry.android.core.SentryAndroid")
            Sentry::class.hashCode()
            SentryAndroid::class.hashCode()
            true
        } catch (e: Throwable) {
            false
        }

        val log = Logger("SentryReportProvider")

        /**
         * Runs after both isAvailable and log are set, because companion initialisers run in
         * declaration order.
         */
        init {
            log.i { "isAvailable = $isAvailable" }
        }
    }

    override fun init() {
        if (isDebugBuild()) {
            log.d { "init Sentry skipped" }
        } else {
            log.d { "init Sentry" }
            SentryAndroid.init(context) { options ->
                options.dsn = DSN
                options.sampleRate = 1.0 // 100% of errors should be reported
            }
        }
    }

    override fun report(throwable: Throwable) {
        Sentry.captureException(throwable)
    }

    override fun message(message: String) {
        Sentry.captureMessage(message)
    }
}
