/*
 * Runs a periodic background sync under WorkManager. scheduleSync enqueues or cancels a six-hourly
 * job based on the auto-sync setting. Each run refreshes up to four favourite channels one after
 * another, then waits for the image sync worker to settle. startWork holds a shared partial wake
 * lock while an Rx chain runs on the io scheduler; the chain's terminal events complete the
 * returned future, and doFinally releases the lock. The disposable field links startWork to
 * onStopped and jobFinishedSafe, which both dispose the same subscription.
 */
package com.lanrezo.online.presentation.application.services

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import android.util.Pair
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.repository.api.imagesync.ImageServiceStateMachine
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class DeepFetchJobService(appContext: Context, params: WorkerParameters):
    ListenableWorker(appContext, params) {
    /**
     * Starts as an empty disposable, so a dispose call made before startWork assigns the real
     * subscription has nothing to cancel.
     */
    private var disposable: Disposable = Disposables.empty()

    companion object {
        // Used as the wake lock tag, the unique work name and the work tag, so enqueueing and
        // cancelling in scheduleSync address the same job.
        private val name = DeepFetchJobService::class.java.simpleName

        private fun syncChannel(
                impl: DependencyResolverImpl,
                type: ChannelFetcher.SortType,
                context: Context,
                channel: String
        ): ObservableSource<Pair<String, Boolean>> {
            val xml: ChannelFetchConfig =
                ChannelFetchConfig(channel, type, isTablet = context.resources.getBoolean(R.bool.isTablet))
            return impl.articleRepository.refreshChannel(xml).map {false}. // real results pass false
                toObservable().
                startWith(true).map {
                    return@map Pair(channel, it)
            }
        }

        // Volatile together with the synchronized getter gives one lock shared by every worker
        // instance in the process.
        @Volatile
        private var wakeLock: PowerManager.WakeLock? = null

        // Lazily create the shared wake lock
        @SuppressLint("WakelockTimeout")
        @Synchronized
        fun getLock(context: Context): PowerManager.WakeLock? {
            if (wakeLock == null) {
                val mgr = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name)
                // With reference counting, each acquire needs its own release; removeWakeLock
                // releases only while isHeld is true.
                wakeLock?.setReferenceCounted(true)
            }
            return wakeLock
        }
        @JvmStatic
        fun scheduleSync(reschedule: Boolean) {
            val implementation: DependencyResolverImpl = DependencyResolverImpl.getInstance()
            val context: Context = implementation.applicationContext
            val isEnabled: Boolean = implementation.settingStore.isAutoSyncEnabled
            Timber.d("AutoSyncEnabled:  %s", isEnabled)
            if (isEnabled) {
                val constraints: Constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()

                // Runs every 6 hours, and only while a network is connected. Under the linear
                // backoff, retries wait 10 s, 20 s, 30 s and so on.
                val myWorkBuilder: PeriodicWorkRequest.Builder =
                        PeriodicWorkRequest.Builder(DeepFetchJobService::class.java, 6, TimeUnit.HOURS)
                                .setConstraints(constraints)
                                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)

                val request = myWorkBuilder.addTag(name).build()

                // REPLACE swaps any existing schedule for this request. KEEP leaves a job already
                // enqueued under the same name untouched, so repeated calls with false do not
                // restart the period.
                val policy = if(reschedule) {
                    ExistingPeriodicWorkPolicy.REPLACE
                }
                else {
                    ExistingPeriodicWorkPolicy.KEEP
                }

                WorkManager.getInstance(context).enqueueUniquePeriodicWork(name, policy, request)
            } else {
                // Cancel the job
                WorkManager.getInstance(context).cancelAllWorkByTag(name)
            }
        }
    }

    override fun startWork(): ListenableFuture<Result> {
        val result = CallbackToFutureAdapter.getFuture {
            completer: CallbackToFutureAdapter.Completer<Result> ->
            Timber.d("onStartWork")
            notification()
            // The lock is acquired with a two-minute timeout only when it is not already held, so
            // overlapping starts do not add extra counts.
            getLock(applicationContext)?.let { wakeLock ->
                if (!wakeLock.isHeld) { // Do not hold the lock forever
                    wakeLock.acquire(TimeUnit.MINUTES.toMillis(2))
                }
            }

            val implementation: DependencyResolverImpl = DependencyResolverImpl.getInstance()
            val imageSyncWorker = implementation.imageSyncWorker

            // Channel results are mapped to APP_START so both stages emit the same state type. The
            // image stage is deferred, so favoritesUpdated is called only after every channel sync
            // completes. takeUntil passes the IDLE state on and then completes. timeout fails the
            // chain if two minutes pass without an image state, and that failure goes to the error
            // handler.
            disposable = doTheWork()
                    .doOnNext {
                        Timber.d("Job - Synchronized channel:  %s %s", it.first, it.second)
                    }.map {
                        ImageServiceStateMachine.State.APP_START
                    }
                    .concatWith(Observable.defer { imageSyncWorker.favoritesUpdated() }
                            .takeUntil { state ->
                                return@takeUntil state == ImageServiceStateMachine.State.IDLE
                            }
                            .timeout(2, TimeUnit.MINUTES)
                    )

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally{
                        removeWakeLock()
                    }
                    .subscribe(
                            { state -> Timber.d( "Job - Image service status: %s", state!!.name) },
                            { throwable: Throwable ->
                                Timber.e(throwable)
                                // Any error, including the timeout, fails the future; normal
                                // completion sets success instead.
                                completer.setException(throwable)
                            },
                            {
                                completer.set(Result.success())
                                // The doFinally above releases the wake lock once the work
                                // succeeds.
                                jobFinishedSafe()
                            })
            // The returned string only labels the future in debug output.
            return@getFuture "finished"
        }
        return result
    }

    /**
     * Called from the completion callback, after the future is already set; disposing the finished
     * chain only drops the subscription.
     */
    private fun jobFinishedSafe() {
        Timber.d("JobFinished")
        disposable.dispose()
    }

    private fun removeWakeLock() {
        getLock(applicationContext)?.let { wakeLock ->
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        }
    }

    private fun notification() {
        val implementation: DependencyResolverImpl = DependencyResolverImpl.getInstance()
        val context: Context = implementation.applicationContext

        // The notification is shown only when this developer setting is on. The fixed id 123 makes
        // each run replace the previous notification.
        val doNotify =
                implementation.settingStore.getUserDataSettingBoolean("developer_mode_sync_sound")
        if(!doNotify)
            return
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
        val channelId = "com.lanrezo.online.UPDATE_AVAILABLE_ID"
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        builder.setSmallIcon(R.drawable.ic_article_placeholder_s)
        builder.setContentTitle("Synced...")
        builder.setWhen(System.currentTimeMillis())
        notificationManager.notify(123, builder.build())
    }

    private fun doTheWork(): Observable<Pair<String, Boolean>> {
        Timber.d("Starting the scheduled sync")
        val implementation: DependencyResolverImpl = DependencyResolverImpl.getInstance()
        val context: Context = implementation.applicationContext
        val settingStore: SettingsStore = implementation.settingStore

        val type = settingStore.channelSortType

        val channels = settingStore.channelData.favorites

        // Null entries are dropped, and take(4) caps each run at four channels. concatMap syncs
        // the channels strictly in order, waiting for each to finish before the next one starts.
        return Observable.fromIterable(RuleManager.getUpdatableChannels(channels, type, false)
                .filterNotNull())
                .take(4)
                .doOnNext {
                    Timber.d("Syncing:  %s", it)
                }
                .concatMap { channel ->
                    return@concatMap syncChannel(implementation, type, context, channel)
                }
    }

    override fun onStopped() {
        // Disposing here also runs doFinally and releases the wake lock.
        disposable.dispose()
        Timber.d("onStoppedJob")
    }
}
