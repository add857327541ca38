/*
 * Runs SyncComments as WorkManager work that repeats every six hours when the network is
 * connected. scheduleSync enqueues the unique periodic work. Each run holds a partial wake lock
 * while the sync runs. It completes the future with success when the stream completes, or with the
 * error when it fails. The lock is released in doFinally, which also runs when onStopped disposes
 * the subscription, and lockAcquired records whether this run took the lock, so only that run
 * releases it.
 */
package com.lanrezo.online.domain.comments.services

import android.content.Context
import android.os.PowerManager
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.interactors.SyncComments
import com.lanrezo.online.presentation.application.services.DeepFetchJobService
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class CommentService(appContext : Context, params : WorkerParameters) : ListenableWorker(appContext, params){
    /**
     * Starts as an empty Disposable so onStopped can dispose it even if startWork has not
     * subscribed yet.
     */
    private var disposable: Disposable = Disposables.empty()
    @Volatile
    private var lockAcquired = false
    companion object {
        private val name = "CommentService"
        @JvmStatic
        fun scheduleSync(context: Context){
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val work: PeriodicWorkRequest =
                PeriodicWorkRequest.Builder(CommentService::class.java, 6, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        10000L,
                        TimeUnit.MILLISECONDS)
                    .addTag(name)
                    .build()
            // KEEP leaves already enqueued work of the same name untouched, so the call made after
            // every sync does not restart the six-hour period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, work)
        }
        @Volatile
        private var mWakeLock: PowerManager.WakeLock? = null
        @Synchronized
        fun getLock(context: Context): PowerManager.WakeLock? {
            // Creates one reference-counted partial wake lock, tagged with the work name, on the
            // first call and returns that same lock on later calls. The non-null assertion throws
            // if no PowerManager is returned.
            if (mWakeLock == null) {
                val mgr = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
                mWakeLock = mgr!!.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name)
                mWakeLock?.setReferenceCounted(true)
            }
            return mWakeLock
        }
    }
    override fun startWork(): ListenableFuture<Result> {
        val future = CallbackToFutureAdapter.getFuture {completer ->
            val lock:PowerManager.WakeLock? = DeepFetchJobService.getLock(applicationContext)
            if (lock != null && !lock.isHeld) {
                // A lock that is already held is left alone and lockAcquired stays false. The
                // 30-minute timeout releases the lock even if doFinally never runs.
                lock.acquire(TimeUnit.MINUTES.toMillis(30))
                lockAcquired = true
            }
            disposable = SyncComments(DependencyResolverImpl.getInstance() as DependencyResolver).operation().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    removeWakeLock()
                }
                .subscribe(
                    { b: Boolean ->
                        Timber.d("Comment sent %s", b)
                    },
                    { e: Throwable ->
                        completer.setException(e)
                        Timber.e(e, "Comment job failed.")
                    }
                ) {
                    // Completion alone marks the work successful; the per-comment Booleans are
                    // only logged.
                    completer.set(Result.success())
                    jobFinishedSafe()
                }
            "finished"
        }
        return future
    }
    private fun removeWakeLock() {
        val lock: PowerManager.WakeLock? = DeepFetchJobService.getLock(applicationContext)
        // Releases only a lock this run acquired that is still held, for example not one the
        // 30-minute timeout has already freed.
        if (lockAcquired && lock != null && lock.isHeld) {
            lockAcquired = false
            lock.release()
        }
    }

    private fun jobFinishedSafe(){
        Timber.d("JobFinished")
        disposable.dispose()
    }
    override fun onStopped(){
        disposable.dispose()
        Timber.d("onStoppedJob")
    }

}
