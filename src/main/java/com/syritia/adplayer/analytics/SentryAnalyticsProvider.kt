/*
 * Reports crashes and errors to Sentry when its classes are on the classpath. Availability is
 * checked once per process. start sets a sample rate, a filter that keeps only exceptions touching
 * the SDK's packages, and tags naming the installation, session and SDK build. The event and
 * session hooks do nothing.
 */
package com.syritia.adplayer.analytics

import com.syritia.adplayer.appContext
import com.github.landazo.platform.Logger
import com.syritia.adplayer.utils.globalDeviceInformation
import com.syritia.adplayer.utils.globalSessionManager
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid

internal class SentryAnalyticsProvider : AnalyticsProvider {
    companion object {
        private val log = Logger(tag = "SentryAnalyticsProvider")

        /**
         * Class.forName throws if either Sentry class is missing; catching Throwable also covers
         * NoClassDefFoundError from the class literals, so any failure gives false.
         */
        val isAvailable: Boolean = try {
            Class.forName("io.sentry.Sentry")
            Class.forName("io.sentry.android.core.SentryAndroid")
            Sentry::class.hashCode()
            SentryAndroid::class.hashCode()
            true
        } catch (t: Throwable) {
            false
        }.also {
            log.i { "isAvailable = $it" }
        }
    }

    override fun start() {
        SentryAndroid.init(appContext) { options ->
            options.dsn = "https://PLACEHOLDER_PUBLIC_KEY@o0.ingest.sentry.io/0"

            // Sentry sends only this fraction of error events, about one in ten.
            options.sampleRate = 0.1

            options.beforeSend = SentryOptions.BeforeSendCallback { event, _ ->
                overrideSentryEvent(event)
            }
        }

        // Scope tags are attached to every later event, so each report carries these ids.
        Sentry.configureScope {
            it.setTag("installationId", globalSessionManager.installationId)
            it.setTag("sdkSessionId", globalSessionManager.sessionId)
            it.setTag("sdkVersionName", globalDeviceInformation.sdkVersionName)
            it.setTag("sdkVersionCode", globalDeviceInformation.sdkVersionCode.toString())
        }
    }

    override suspend fun onSessionEnded() {
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
    }

    // Drops exception events whose stack trace has no frame from the SDK's own packages
    private fun overrideSentryEvent(event: SentryEvent): SentryEvent? {
        val accepted = listOf(
            "com.syritia.adplayer",
            "com.github.landazo"
        )

        // Events without a throwable pass unchanged. Otherwise only the top-level throwable's own
        // frames are checked, not its causes. A trace made only of java and android frames returns
        // null, and Sentry then drops the event.
        return if (event.throwable == null) event else event.throwable?.let { throwable ->
            val interestingCause = throwable.stackTrace.any { stackTraceElement ->
                accepted.any { allowed ->
                    stackTraceElement.className.startsWith(allowed)
                }
            }
            when (interestingCause) {
                true -> event
                false -> null
            }
        }
    }
}
