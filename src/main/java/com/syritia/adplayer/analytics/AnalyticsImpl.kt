/*
 * Fans each analytics event out to providers chosen from the SDK configuration when start runs.
 * One lock guards the provider list, so events are delivered one at a time on an IO coroutine or
 * on the caller's thread.
 */
package com.syritia.adplayer.analytics

import com.syritia.adplayer.analytics.adserver.AdServerAnalyticsProvider
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsProvider
import com.syritia.adplayer.analytics.statistics.StatisticsCollector
import com.syritia.adplayer.config.sdkConfig
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AnalyticsImpl : Analytics {
    private val eventsLock = ReentrantLock()
    private val coroutineScope = CoroutineScope(context = Dispatchers.IO)
    private val providers = mutableListOf<AnalyticsProvider>()

    /**
     * Each call appends another set of providers, and every event reaches them in the order added.
     * Events sent before this reach no provider.
     */
    override fun start() {
        eventsLock.withLock {
            if (sdkConfig.useSentry && SentryAnalyticsProvider.isAvailable) {
                providers.add(SentryAnalyticsProvider())
            }
            if (sdkConfig.sendTrackingEvents) {
                providers.add(AdServerAnalyticsProvider())
            }
            providers.add(StatisticsCollector())
            providers.add(LoggerAnalyticsProvider())
        }
        providers.toMutableList().forEach {
            it.start()
        }
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        // Each event gets its own IO coroutine, so the lock keeps deliveries from overlapping, but
        // two events may reach providers in either order.
        coroutineScope.launch {
            eventsLock.withLock {
                providers.toMutableList().forEach {
                    it.onAnalyticsEvent(event)
                }
            }
        }
    }

    override fun onAnalyticsEventSync(event: AnalyticsEvent) {
        eventsLock.withLock {
            providers.toMutableList().forEach {
                it.onAnalyticsEvent(event)
            }
        }
    }

    override suspend fun onSessionEnded() {
        eventsLock.withLock {
            // The list is copied under the lock and the suspend hooks run after it is released, so
            // no coroutine suspends while holding this thread-bound lock.
            providers.toMutableList()
        }.forEach {
            it.onSessionEnded()
        }
    }
}
