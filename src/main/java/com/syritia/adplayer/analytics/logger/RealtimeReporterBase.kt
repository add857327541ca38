/*
 * Checks once per start whether queued analytics should be reported now, using a configured
 * duration, a persisted failure flag and the age of the oldest stored entry. Subclasses supply the
 * duration, the age query, the report action and the storage key, and the base runs the check on
 * an IO coroutine. A negative duration disables reporting and a zero duration reports at once. A
 * stored failure flag forces a report and is cleared only after that report succeeds. Otherwise a
 * report is sent only when the oldest entry is at least the configured duration old.
 */
package com.syritia.adplayer.analytics.logger

import com.github.landazo.platform.Logger
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.utils.persistentStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.Duration

internal abstract class RealtimeReporterBase(tag: String) : RealtimeReporter {

    protected abstract val configTime: Duration

    protected abstract suspend fun getTimeSinceOldestEntrySecPrivate(): Int

    protected abstract suspend fun doReportPrivate(reason: String): AvResult<Unit, Unit>

    protected abstract val storageKey: String

    private val log = Logger(tag)

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun start() {
        coroutineScope.launch {
            worker()
        }
    }

    private suspend fun worker() {
        // The abstract property is read once, so the log line and the comparisons below use the
        // same value.
        val configTime = configTime
        log.d { "start() called, config ${configTime.toString()} sec" }
        val configTimeSec = configTime.inWholeSeconds
        if (configTimeSec < 0) return
        if (configTimeSec == 0L) {
            doReport(reason = "config time is 0")
            return
        }
        // This check comes before the age check. If the report fails, the flag stays set and the
        // next start() tries again.
        if (didHaveWorkReportingFailure()) {
            doReport(reason = "work failure", onSuccess = { onWorkFailureHandled() })
            return
        }
        val timeSinceOldestEntry = getTimeSinceOldestEntrySec()
        // The age in seconds is compared with the configured whole seconds. For example, with 300
        // s configured, an entry that is 420 s old triggers a report and one that is 120 s old
        // does not.
        if (timeSinceOldestEntry >= configTimeSec) {
            doReport(reason = "have batch older than ${configTime.toString()}")
        }
    }

    private suspend fun getTimeSinceOldestEntrySec(): Int {
        val result = getTimeSinceOldestEntrySecPrivate()
        log.d { "getTimeSinceOldestEntrySec() called, oldest entry is $result sec old" }
        return result
    }

    override fun onWorkReportingFailed() {
        log.d { "onWorkReportingFailed() called" }
        // This sets the flag that makes the next worker run take the failure path.
        persistentStorage.edit { putBoolean(storageKey, true) }
    }

    internal fun onWorkFailureHandled() {
        log.d { "onWorkFailureHandled() called" }
        persistentStorage.edit { remove(storageKey) }
    }

    private fun didHaveWorkReportingFailure(): Boolean {
        return persistentStorage.getBoolean(storageKey, false)
    }

    private fun doReport(reason: String, onSuccess: (() -> Unit)? = null) {
        log.d { "doReport() called with: reason = $reason" }
        // The report runs in its own coroutine, so doReport returns at once and worker never waits
        // for the outcome.
        coroutineScope.launch {
            val result = doReportPrivate(reason)
            if (result is AvResult.Success) {
                log.d { "doReport() onSuccess" }
                // The callback runs only on Success, and a Failure is only logged.
                onSuccess?.invoke()
            }
            else if (result is AvResult.Failure) {
                log.d { "doReport() onFailure" }
            }
        }
    }

}
