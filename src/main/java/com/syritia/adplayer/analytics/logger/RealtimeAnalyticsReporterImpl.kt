/*
 * Decides on each start() call whether the data wrapper should report, running every check and
 * report on a scope over the provider's io context. A negative interval disables reporting and
 * zero reports at once. Otherwise a persisted failure flag, or a batch as old as the interval,
 * triggers a report, and the flag is cleared only after a successful one.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayer.platform.logd
import com.syritia.adplayermp.storage.PersistentStorage
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock

internal class RealtimeAnalyticsReporterImpl internal constructor(private val dataWrapper: RealtimeReporterDataWrapper) : RealtimeReporter {

    /**
     * Includes the type's diKey so the analytics and crash instances log under separate tags.
     */
    private val TAG = "${RealtimeReporter::class.simpleName}(${dataWrapper.type.diKey})"

    // Access to the DI container is guarded by its shared lock
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }

    private val coroutineScope = CoroutineScope(coroutineContextProvider.io)
    private val persistentStorage: PersistentStorage by lock.lock.withLock { di.inject(PersistentStorage::class) }
    private val configProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }

    private fun didHaveWorkReportingFailure() = RealtimeReporterObject.didHaveWorkReportingFailure(persistentStorage, dataWrapper.type.storageKey)

    /**
     * Returns before the report finishes; onSuccess runs only on Success, and a Failure is just
     * logged without retry.
     */
    private fun doReport(reason: String, onSuccess: (() -> Unit)? = null) {
        logd(TAG, "doReport() called with: reason = $reason")
        coroutineScope.launch {
            when (dataWrapper.doReport(reason)) {
                is AvResult.Success -> {
                    logd(TAG, "doReport() onSuccess")
                    onSuccess?.invoke()
                }

                is AvResult.Failure -> {
                    logd(TAG, "doReport() onFailure")
                }
            }
        }
    }

    private suspend fun getTimeSinceOldestEntrySec(): Int {
        val time = dataWrapper.getTimeSinceOldestEntrySec()
        logd(TAG, "getTimeSinceOldestEntrySec() called, oldest entry is $time sec old")
        return time
    }

    override fun start() {
        logd(TAG, "start() called, config ${dataWrapper.getConfigTime(configProvider.config.value)} sec")
        coroutineScope.launch {
            val time = dataWrapper.getConfigTime(configProvider.config.value)
            // Truncates to whole seconds, so 1500 ms gives 1 and anything under a second gives 0,
            // which reports immediately.
            val configTimeInSeconds = time.inWholeSeconds
            when {
                configTimeInSeconds < 0L -> return@launch
                configTimeInSeconds == 0L -> {
                    doReport("config time is 0")
                    return@launch
                }
            }

            // The flag is checked before batch age and cleared only in the success callback, so a
            // failed report is retried on the next start.
            if (didHaveWorkReportingFailure()) {
                doReport("work failure") { onWorkFailureHandled() }
            } else if (getTimeSinceOldestEntrySec() >= configTimeInSeconds) {
                doReport("have batch older than $time")
            }
        }
    }

    internal fun onWorkFailureHandled() {
        logd(TAG, "onWorkFailureHandled() called")
        RealtimeReporterObject.onWorkFailureHandled(persistentStorage, dataWrapper.type.storageKey)
    }

    /**
     * Persists the flag so the next start() reports even when no batch is old enough.
     */
    override fun onWorkReportingFailed() {
        logd(TAG, "onWorkReportingFailed() called")
        RealtimeReporterObject.onWorkReportingFailed(persistentStorage, dataWrapper.type.storageKey)
    }
}
