/*
 * Handles the crash side of realtime reporting. It sends unsent stored exceptions through a
 * CrashReportingJob and reports the age of the oldest unsent one. Its storage comes from
 * CrashesStorageFactoryObject, so it is the instance every caller of that factory shares. The time
 * threshold is read from the analyticsSendRealtimeAfter config value.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.analytics.crashreporitng.CrashReportingJob
import com.syritia.adplayer.analytics.crashreporitng.CrashesStorage
import com.syritia.adplayer.analytics.crashreporitng.CrashesStorageFactoryObject
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayer.config.SdkConfig
import com.syritia.adplayermp.di.DependencyInjection
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.inject
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayer.utils.AvResult
import java.util.concurrent.TimeUnit

private class CrashRealtimeReporterDataWrapper : RealtimeReporterDataWrapper {
    override val type = RealtimeReporterType.CRASH

    private val contextProvider by lock { inject<ContextProvider>() }
    /**
     * This is built during construction and reads contextProvider. contextProvider is declared
     * above, so its delegate already exists when this initializer runs.
     */
    private val crashStorage: CrashesStorage = CrashesStorageFactoryObject.get(
        contextProvider.context,
        PersistentStorageFactoryObject,
        StoredSdkConfigProviderObject
    )
    private val networkProvider by lock { inject<NetworkProvider>() }
    private val analyticsDataProvider by lock { inject<AnalyticsDataProvider>() }

    override suspend fun doReport(reason: String): AvResult<Unit, Unit> {
        // A fresh job is created for each report over the shared crash storage, and its result is
        // returned as is.
        return CrashReportingJob(database = crashStorage).sendExceptions()
    }

    override fun getConfigTime(sdkConfig: SdkConfig) = sdkConfig.analyticsSendRealtimeAfter

    override suspend fun getTimeSinceOldestEntrySec(): Int {
        val oldestException = crashStorage.getOldestUnsentException()
        // If no unsent exception is stored, -2 is returned as a marker, matching the analytics
        // wrapper.
        return if (oldestException != null) {
            // The elapsed UTC milliseconds are truncated to seconds, so 3,999 ms gives 3.
            TimeUnit.MILLISECONDS.toSeconds(
                TimeUtils.currentTimeUtc - oldestException.timeEpochUtc
            ).toInt()
        } else {
            // no stored entries
            -2
        }
    }
}
