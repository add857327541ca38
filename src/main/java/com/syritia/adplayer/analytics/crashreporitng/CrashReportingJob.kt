/*
 * Uploads stored crash reports. sendExceptions takes a mutex shared by all instances, reads unsent
 * exceptions from CrashesStorage oldest first, and launches one upload per unsent occurrence. Each
 * upload builds a JSON body from the exception plus fields from globalAnalyticsDataProvider and
 * posts it to the exception's own url through globalNetworkProvider. The outcome is written back
 * with onExceptionSent or onExceptionFailedToSend. A run returns Failure while storage still
 * counts unsent exceptions, so the caller can retry.
 */
package com.syritia.adplayer.analytics.crashreporitng

import com.syritia.adplayer.activities.globalAnalyticsDataProvider
import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.network.globalNetworkProvider
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.utils.AvResult
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

internal class CrashReportingJob(private val database:CrashesStorage)
{
    companion object
    {
        private val TAG = CrashReportingWorker::class.simpleName.toString()

        // This is a single-instance worker, we can't have multiple instances of a worker in our case
        private val singleInstanceMutex = Mutex()
    }

    suspend fun sendExceptions():AvResult<Unit, Unit>
    {
        try
        {
            // Locking sits inside the outer try, so any throwable from locking or sending turns
            // into Failure. The inner finally releases the lock even when sending throws.
            singleInstanceMutex.lock()
            try
            {
                return sendExceptionsUnsafe()
            }
            finally
            {
                singleInstanceMutex.unlock()
            }
        }
        catch (t:Throwable)
        {
            loge (TAG, "doWork: exception: ${t.message}")
            return AvResult.Failure(Unit)
        }
    }

    private suspend fun sendExceptionsUnsafe():AvResult<Unit, Unit>
    {
        logd(TAG, "doWork")
        val exceptions = database.getUnsentExceptions().sortedBy { it.exceptionInfo.timeEpochUtc }
        // coroutineScope returns only after every launched send has finished, so the count read
        // below reflects all of this run's results.
        coroutineScope {
            for (e in exceptions)
            {
                logd(TAG, "doWork: sending exception ${e.exceptionInfo.message} (${e.exceptionInfo.hash}) sessionId=${e.exceptionInfo.sessionId}")
                for (i in e.unsentCount downTo 1)
                {
                    // Full info goes only with the occurrence where i equals the total count,
                    // which means none were sent before. Example: count=3, unsentCount=3 gives i=3
                    // full, then 2 and 1 basic. With count=5 and unsentCount=2, both sends are
                    // basic.
                    val isFirstTimeSending = e.count == i
                    logd(TAG, "doWork: i=$i, isFirstTimeSending=$isFirstTimeSending")
                    launch { sendException(e.exceptionInfo, isFirstTimeSending) }
                }
            }
        }

        // The pending count is read again from storage, not derived from the sends, so rows still
        // unsent after this run yield Failure.
        val unsentCount = database.getUnsentExceptionsCount()
        if (unsentCount > 0)
            return AvResult.Failure(Unit)
        else
            return AvResult.Success(Unit)
    }

    suspend fun sendException(exceptionInfo:ExceptionInfo, sendFullInfo:Boolean)
    {
        try
        {
            sendExceptionUnsafe(exceptionInfo, sendFullInfo)
        }
        catch (e:Exception)
        {
            // Errors while building or posting are recorded as a failed attempt. If recording also
            // fails, that is only logged.
            loge(TAG, "doWork: failed to send exception ${exceptionInfo.hash}: ${e.message}")
            try
            {
                database.onExceptionFailedToSend(exceptionInfo.hash)
            }
            catch (e:Exception)
            {
                loge(TAG, "doWork: failed to mark exception as failed to send: ${e.message}")
            }
        }
    }

    private suspend fun sendExceptionUnsafe(exceptionInfo:ExceptionInfo, sendFullInfo:Boolean)
    {
        val json = JSONObject()

        json.put("hash", exceptionInfo.hash)
        json.put("event", exceptionInfo.message)
        json.put("eventType", AnalyticsEventType.EXCEPTION.ordinal)
        json.put("sdkSessionId", exceptionInfo.sessionId)
        if (sendFullInfo)
        {
            json.put("stacktrace", exceptionInfo.stackTrace)
            for (item in exceptionInfo.data)
                json.put(item.key, item.value)
        }

        // JSONObject.put replaces existing keys, so provider, time and severity fields added later
        // override exception fields with the same name.
        val infoProvider = if (sendFullInfo) globalAnalyticsDataProvider.getExceptionData() else globalAnalyticsDataProvider.getBasicExceptionData()
        val items = infoProvider.asSequence() +
                globalAnalyticsDataProvider.getTimeFields(exceptionInfo.timeEpochUtc).asSequence() +
                globalAnalyticsDataProvider.getSeverity(AnalyticsEventType.EXCEPTION).asSequence()

        for (item in items)
        {
            json.put(item.key, item.value)
        }

        logd(TAG, "sendException: sending $json")
        logd(TAG, "sendException: url ${exceptionInfo.url}")

        val url = exceptionInfo.url
        // Success marks the hash as sent and Failure marks it as failed. An error while marking is
        // logged and not rethrown.
        when (val result = globalNetworkProvider.post(url, Unit::class) { setBody(json.toString()) })
        {
            is AvResult.Success -> {
                logd(TAG, "doWork: exception sent successfully")
                try
                {
                    database.onExceptionSent(exceptionInfo.hash)
                }
                catch (e:Exception)
                {
                    loge(TAG, "doWork: failed to mark exception as sent: ${e.message}")
                }
            }
            is AvResult.Failure -> {
                loge(TAG, "doWork: exception sending failed: ${result.value.message}")
                // will try later
                try
                {
                    database.onExceptionFailedToSend(exceptionInfo.hash)
                }
                catch (e:Exception)
                {
                    loge(TAG, "doWork: failed to mark exception as failed to send: ${e.message}")
                }
            }
        }
    }
}
