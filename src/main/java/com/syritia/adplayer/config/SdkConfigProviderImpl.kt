package com.syritia.adplayer.config

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.concurrent.futures.await
import com.syritia.adplayer.appContext
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.utils.RetryStrategy
import com.syritia.adplayer.utils.persistentStorage
import com.syritia.adplayer.utils.retryOperationInline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Internal SDK config provider implementation
 */
internal object SdkConfigProviderImpl : SdkConfigProvider {

    private const val STORE_CONFIG = "sdk_config"
    private const val STORE_LAST_REFRESH = "sdk_config_last_refresh"
    private const val TAG = "SdkConfigProvider"
    private const val WORKER_TAG = "SdkConfigRefreshWorker"

    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var userConfigOverride: UserConfig? = null

    override val config = run {
        val persistentJson = runCatching {
            // Stored JSON that is missing or unparsable falls back to an empty object, so the
            // parser's defaults apply.
            JSONObject(persistentStorage.getString(STORE_CONFIG, ""))
        }.getOrNull() ?: JSONObject()
        MutableStateFlow(SdkConfigParser.parse(persistentJson))
    }
    override val applicationUserIdentifier: String?
        get() {
            return userConfigOverride?.applicationUserIdentifier
        }

    /**
     * The sdk config player override string to use, if any.
     */
    override var playerConfigOverride: String = ""

    private val refreshTrigger = Channel<Unit>()

    init {
        coroutineScope.launch { worker() }
    }

    /**
     * Refresh the sdk config.
     * Triggers a new scheduling of the refresh worker in the background.
     */
    override fun refresh() {
        logd(TAG, "refresh")
        // trySend never suspends; it fails silently when the worker loop is not waiting on
        // receive().
        refreshTrigger.trySend(Unit)
    }

    /**
     * Set an UserConfig that will override the application user identifier
     *
     * @param userConfig User config or null
     */
    override fun setUserConfigOverride(userConfig: UserConfig?) {
        logd(TAG, "setUserConfigOverride: userConfig = $userConfig")
        synchronized(this) {
            this.userConfigOverride = userConfig
            // A null override leaves the current config as it is.
            userConfig?.let {
                config.value = it.applyTo(config.value)
            }
        }
    }

    /**
     * The scheduler for the worker job.
     * Downloads the config with retries when none is stored yet, then schedules the refresh worker
     * and schedules it again whenever 'refresh()' is called.
     */
    suspend fun worker() {
        // With no stored config, a download is first retried with exponential backoff before any
        // scheduling starts.
        if (!persistentStorage.contains(STORE_CONFIG)) {
            retryOperationInline(
                maxTries = config.value.configDownloadRetries,
                retryInterval = config.value.configDownloadRetryBase,
                style = RetryStrategy.EXPONENTIAL,
                runImmediately = true,
            ) {
                if (SdkConfigRefreshJob.fetch()) {
                    AvResult.Success(Unit)
                } else {
                    AvResult.Failure(Unit)
                }
            }
        }

        val workManager = WorkManager.getInstance(appContext)
        while (true) {
            // Exceptions are caught so the loop still waits for later triggers.
            try {
                scheduleRefreshWorker(workManager)
            } catch (e: Exception) {
                loge(TAG, "scheduleRefreshWorker: failed", e)
            }
            // The channel has no buffer, so a refresh() call only gets through while this loop is
            // suspended here; calls made while scheduling is still running are dropped.
            refreshTrigger.receive()
        }
    }

    /**
     * Schedules an one-time worker that will execute the refresh logic.
     *
     * When a worker is already in progress, do nothing.
     * Otherwise, determine the time left until the max refresh delay since last refresh is reached and plan
     * for next refresh in a random time in the [0, time left] interval.
     * If the time left is not positive, execute refresh now.
     */
    suspend fun scheduleRefreshWorker(workManager: WorkManager) {
        // If the query fails, the worker is treated as not scheduled.
        val isScheduled = (runCatching {
            workManager
                .getWorkInfosByTag(WORKER_TAG).await()
        }.getOrNull() ?: emptyList())
            .any { !it.state.isFinished }

        if (isScheduled) {
            logd(TAG, "scheduleRefreshWorker: worker already scheduled")
            return
        }

        // A config that was never refreshed reads as 0, so timeLeft is negative and the fetch runs
        // immediately.
        val lastRefreshTime = persistentStorage.getLong(STORE_LAST_REFRESH, 0)
        val timeLeft = lastRefreshTime +
                sdkConfig.configMaxRefreshDelay.inWholeMilliseconds -
                System.currentTimeMillis()

        if (timeLeft > 0) {
            // The inclusive range gives a random delay. For example, with the last refresh one
            // hour ago and a six-hour maximum, timeLeft is five hours and the delay falls anywhere
            // from zero to five hours.
            val refreshIn = (0..timeLeft).random()
            val workRequest = OneTimeWorkRequestBuilder<SdkConfigRefreshWorker>()
                .addTag(WORKER_TAG)
                .setConstraints(Constraints
                    .Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                )
                .setInitialDelay(
                    refreshIn,
                    TimeUnit.MILLISECONDS
                )
            logd(TAG, "scheduleRefreshWorker: refreshIn = $refreshIn")
            // KEEP leaves any unfinished work with this name in place instead of replacing it.
            workManager.enqueueUniqueWork(
                WORKER_TAG,
                ExistingWorkPolicy.KEEP,
                workRequest.build()
            )
        } else {
            logd(TAG, "scheduleRefreshWorker: refresh now")
            SdkConfigRefreshJob.fetch()
        }
    }

    /**
     * Stores a newly downloaded config and applies it, together with the user config override, if any.
     */
    fun onNewConfig(json: JSONObject) {
        persistentStorage.edit {
            putString(STORE_CONFIG, json.toString())
            // This timestamp drives timeLeft in scheduleRefreshWorker.
            putLong(STORE_LAST_REFRESH, System.currentTimeMillis())
        }
        // The user override is applied again on every new config, so a download does not drop it.
        synchronized(this) {
            config.value = SdkConfigParser.parse(json).let { parsed ->
                userConfigOverride?.applyTo(parsed) ?: parsed
            }
        }
        logd(TAG, "onNewConfig: json = $json, parsed = ${config.value}")
    }
}
