/*
 * Captures uncaught and manually reported throwables, keeps only those whose printed stack trace
 * mentions one of a fixed set of package prefixes, and stores each one with device and session
 * details. The init block installs the instance as the process-wide default handler and keeps the
 * previous one, so every crash passes through handleException before being forwarded.
 * handleException builds an ExceptionInfo, saves it through the shared storage while the calling
 * thread waits at most five seconds, then calls scheduleSending. scheduleSending enqueues a unique
 * chain of crash-reporting work followed by logger analytics work, and it also runs once the
 * process lifecycle reaches CREATED.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.Context
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.whenCreated
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.syritia.adplayer.appContext
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsReportingService
import com.syritia.adplayer.analytics.logger.globalCrashRealtimeReporter
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.getOrUnknown
import com.syritia.adplayer.utils.globalSessionManager
import com.syritia.adplayer.utils.globalDeviceInformation
import com.syritia.adplayermp.utils.SessionId
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

internal class CrashesHandlerImpl : Thread.UncaughtExceptionHandler,
    CrashesHandler {

    /**
     * Read before init replaces it, so this holds whatever handler was installed earlier, possibly
     * null.
     */
    private val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val context: Context = appContext
    private val storage = globalCrashesStorage
    /**
     * Each entry is matched case-insensitively as a substring anywhere in the full trace text,
     * cause sections included; one match is enough to keep the crash.
     */
    private val crashCollectingPackages = listOf(
        "com.syritia.adplayer",
        "com.github.landazo",
        "com.google.ads.interactivemedia",
        "com.google.android.gms.ads.identifier",
        "io.sentry"
    )

    init {
        logd(TAG, "init() called")
        // A second instance would capture this one as its previous handler and chain to it.
        Thread.setDefaultUncaughtExceptionHandler(this)
        GlobalScope.launch {
            // whenCreated suspends until the process lifecycle is at least CREATED, then queues
            // sending of already stored reports and asks storage to clear sent entries prior to
            // the current SDK version code.
            ProcessLifecycleOwner.get().lifecycle.whenCreated {
                scheduleSending()
                storage.clearAllSentExceptionsPriorTo(globalDeviceInformation.sdkVersionCode)
            }
        }
    }

    /**
     * Takes the same filtering and storing path as a crash, but nothing is forwarded to the
     * previous handler.
     */
    override fun report(throwable: Throwable) {
        logd(TAG, "report: throwable = $throwable")
        handleException(throwable)
    }

    override fun uncaughtException(t: Thread, e: Throwable?) {
        // A null throwable is ignored completely and is not forwarded either.
        e ?: return
        handleException(e)
        // Forwarding comes after the save, so the previous handler, which may end the process,
        // runs only once the save finishes or the five second wait expires.
        defaultExceptionHandler?.uncaughtException(t, e)
    }

    private fun handleException(e: Throwable) {
        // Read on every call, so a config change applies without reinstalling the handler.
        if (sdkConfig.sendCrashReports.not()) {
            logd(TAG, "handleException: disabled")
            return
        }
        val stackTrace = getStackTrace(e)
        if (shouldReportCrash(stackTrace).not()) {
            logd(TAG, "handleException: filtered out")
            return
        }

        logd(
            TAG,
            """handleException: e = ${e.message},
                | hash=${getStackTraceHash(e, false)},
                | rootCause=${getRootCause(e).message}
                | stackTrace=$stackTrace""".trimMargin()
        )

        val orientation = globalDeviceInformation.orientation
        val connectionType =
            globalDeviceInformation.connectionType.getOrUnknown()
        // Missing values become -1 or false because the map is typed Any and cannot hold nulls.
        val batteryLevel = globalDeviceInformation.batteryLevel ?: -1f
        val availableRam = globalDeviceInformation.availableRam ?: -1L
        val batterySaving = globalDeviceInformation.isBatterySaving ?: false
        val sdkVersionName = globalDeviceInformation.sdkVersionName
        val sdkVersionCode = globalDeviceInformation.sdkVersionCode
        val appVersionCode = globalDeviceInformation.appVersionCode ?: -1L
        val appVersionName = globalDeviceInformation.appVersionName.getOrUnknown()
        // Lifecycle state at crash time, for example RESUMED while the app is in the foreground.
        val applicationState = ProcessLifecycleOwner.get().lifecycle.currentState.name

        val reportData = mapOf<String, Any>(
            "orientation" to orientation,
            "connectionType" to connectionType,
            "batteryLevel" to batteryLevel,
            "availableRam" to availableRam,
            "batterySaving" to batterySaving,
            "sdkVersionName" to sdkVersionName,
            "sdkVersionCode" to sdkVersionCode,
            "appVersionCode" to appVersionCode,
            "appVersionName" to appVersionName,
            "applicationState" to applicationState,
        )

        // The message prefers the deepest cause, so a RuntimeException wrapping an IOException
        // with message "timeout" is stored as "timeout"; the hash leaves messages out, so the same
        // code path groups together.
        val ei = ExceptionInfo(
            TimeUtils.currentTimeUtc,
            sdkConfig.crashReportUrl,
            getRootCause(e).message ?: e.message ?: "unknown error",
            stackTrace,
            getStackTraceHash(e, false),
            SessionId(globalSessionManager.sessionId),
            sdkVersionCode, reportData
        )
        // runBlocking makes the crashing thread wait; the wait ends after five seconds whether or
        // not the save is done, and sending is scheduled either way.
        runBlocking {
            withTimeoutOrNull(5.seconds) {
                storage.saveException(ei)
            }
        }
        scheduleSending()
    }

    /**
     * REPLACE under one unique name leaves only the newest chain pending, so calls from init and
     * from each crash do not stack workers.
     */
    internal fun scheduleSending() {
        logd(TAG, "scheduleSending")
        try {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val builder = OneTimeWorkRequest.Builder(
                CrashReportingWorker::class.java
            )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30000L,
                    TimeUnit.MILLISECONDS
                )
                .addTag("AdPlayerLoggerAnalyticsWorker")
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
            // Expedited only from API 31; once the expedited quota is used up, the work runs as
            // ordinary work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
            WorkManager.getInstance(context).beginUniqueWork(
                "AdPlayerCrashReportingWork",
                ExistingWorkPolicy.REPLACE, builder.build()
            )//after crash report analytics
                .then(LoggerAnalyticsReportingService.createWorkRequest().build())
                .enqueue()
        } catch (t: Throwable) {
            loge(TAG, "scheduleSending: ${t.message}", t)
            globalCrashRealtimeReporter.onWorkReportingFailed()
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "FailedToScheduleCrashReporting",
                    t.message
                )
            )
        }
    }

    private fun shouldReportCrash(stackTrace: String): Boolean {
        return crashCollectingPackages.any { stackTrace.contains(it, true) }
    }

    /**
     * Full printStackTrace output, including "Caused by" and suppressed sections, so the package
     * filter also sees frames from causes.
     */
    private fun getStackTrace(e: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        return sw.toString()
    }

    /**
     * Follows cause links to the last non-null one; a throwable with no cause returns itself.
     */
    private fun getRootCause(th: Throwable): Throwable {
        var rootCause: Throwable = th
        var cause: Throwable? = th.cause
        while (cause != null) {
            rootCause = cause
            cause = cause.cause
        }
        return rootCause
    }

    // Hash of class and method names over the whole cause chain
    private fun getStackTraceHash(th: Throwable, appendMessage: Boolean): String {
        val trace = StringBuilder()
        var throwable: Throwable? = th
        while (throwable != null) {
            // File names and line numbers are skipped, so the hash stays the same when only line
            // positions change.
            for (stackTraceElement in throwable.stackTrace) {
                trace.append(stackTraceElement.className)
                trace.append(stackTraceElement.methodName)
            }
            throwable = throwable.cause
        }
        if (appendMessage) {
            val message = getRootCause(th).message
            if (message != null) trace.append(message)
        }
        // String.hashCode is 32 bits, so different traces can collide; negative values print
        // unsigned, e.g. -1 gives ffffffff. Both callers pass appendMessage false.
        return Integer.toHexString(trace.toString().hashCode())
    }

    companion object {
        /**
         * The tag comes from the interface name, not from this class.
         */
        private val TAG = CrashesHandler::class.java.simpleName
    }
}
