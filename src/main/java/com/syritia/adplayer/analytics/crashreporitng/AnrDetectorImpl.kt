package com.syritia.adplayer.analytics.crashreporitng

import android.app.ActivityManager
import android.app.ActivityManager.ProcessErrorStateInfo
import android.app.ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
import android.content.Context.ACTIVITY_SERVICE
import android.os.Debug
import android.os.Looper
import android.os.Process
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.appContext
import com.syritia.adplayer.config.globalSdkConfigProvider
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.platform.logd
import com.syritia.adplayermp.utils.collectInScopeLatest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The class provides a straightforward implementation of an "ANR Watch Dog", designed to detect and report instances of the application becoming unresponsive (ANR - Application Not Responding).
 * 
 * This is a lightweight, custom-implemented solution without any third-party tool integration, offering simplicity and minimal configuration.
 * A worker on the main thread periodically resets a shared counter, while a tracker worker on a background dispatcher periodically increments it.
 * If the counter is not reset for several sampling intervals, the main thread is considered unresponsive and the system error state is checked for an ANR.
 *
 * Features:
 *   - If the main thread keeps resetting the counter within the sampling interval, it's considered responsive.
 *   - If the system reports the process as not responding, an [AnrException] is reported to the global crashes handler.
 *   - Multiple missed iterations are required before reporting an ANR, reducing false positives.
 *   - The detector is only enabled when the `sendAnrReportsAd` configuration flag is set to true in the SDK configuration.
 */
internal class AnrDetectorImpl : AnrDetector {

    /**
     * Number of tracker ticks since the main thread last reset it. It stays near 0 while the main
     * thread runs, and reaching REPORT_AFTER_MISSED_ITERATIONS means the main thread missed that
     * many resets in a row.
     */
    private val counter = AtomicInteger(0)

    /**
     * Cleared only by the main-thread worker, so a stall can be reported again only after the main
     * thread has run once more.
     */
    private val reported = AtomicBoolean(false)

    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        // Only changes of the flag get past distinctUntilChanged. A false value starts no workers.
        globalSdkConfigProvider.config
            .map { it.sendAnrReportsAd }
            .distinctUntilChanged()
            .collectInScopeLatest(coroutineScope) { enabled ->
                if (!enabled) return@collectInScopeLatest
                // Suspends for as long as both endless workers run, so it ends only when they are
                // cancelled.
                coroutineScope {
                    launch { mainThreadWorker() }
                    launch { trackerThreadWorker() }
                }
            }
    }

    private suspend fun mainThreadWorker() =
        withContext(Dispatchers.Main) {
            while (true) {
                counter.set(0)
                reported.set(false)
                // The rate is read on every pass, so a config change applies from the next sleep.
                delay(sdkConfig.anrSamplingRate)
            }
        }

    private suspend fun trackerThreadWorker() {
        // Worked example with a rate of 1000 ms and a blocked main thread: the counter goes 1, 2,
        // 3 at one-second checks, so the report comes about 3 s into the stall.
        counter.incrementAndGet() // start at 1
        delay(sdkConfig.anrSamplingRate)
        while (true) {
            if (counter.get() >= REPORT_AFTER_MISSED_ITERATIONS) {
                if (!reported.get()) { // only report once per anr
                    reportAnr()
                }
            }
            counter.incrementAndGet()
            delay(sdkConfig.anrSamplingRate)
        }
    }

    /**
     * Detects and reports ANR (Application Not Responding) conditions based on system-provided error states.
     * This method works by inspecting whether the application's process (identified by its PID) is in a state
     * consistent with a system-reported ANR.
     *
     * It ensures that ANR detection does not occur while the debugger is attached.
     */
    private fun reportAnr() {
        // Don't report ANR, if the debugger is connected
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            logd(TAG, "An ANR was detected but ignored because the debugger is connected.")
            return
        }

        try {
            val processPid: Int = Process.myPid()
            val activityManager: ActivityManager? =
                appContext.getSystemService(ACTIVITY_SERVICE) as? ActivityManager
            val processErrorStateInfoList: List<ProcessErrorStateInfo> =
                activityManager?.processesInErrorState ?: emptyList()
            for (processErrorStateInfo in processErrorStateInfoList) {
                // Only an ANR that the system records for this process counts, so a slow main
                // thread alone is never reported.
                if (processErrorStateInfo.pid != processPid || processErrorStateInfo.condition != NOT_RESPONDING) {
                    continue
                }
                logd(TAG, "An ANR was detected!")
                reported.set(true)
                globalCrashesHandler.report(
                    AnrException(
                        thread = Looper.getMainLooper().thread,
                        source = "AD"
                    )
                )
            }
        } catch (ex: Throwable) {
            // Failures are logged and sent as analytics, not rethrown, so the tracker loop keeps
            // running.
            logd(TAG, "startMonitoringSystemAnrDialog: exception: ${ex.message}", ex)
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    name = "FailedToStartMonitoringAnrs",
                    message = ex.message,
                )
            )
        }
    }

    companion object {
        private val TAG = AnrDetector::class.simpleName.toString()
        private const val REPORT_AFTER_MISSED_ITERATIONS = 3
    }
}
