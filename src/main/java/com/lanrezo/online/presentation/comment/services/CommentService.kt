/*
 * Runs a periodic WorkManager job that syncs comments through SyncComments while holding a partial
 * wake lock. scheduleSync enqueues the unique periodic request. WorkManager then calls startWork,
 * which takes the lock, subscribes to the sync stream and completes the returned future. When the
 * stream ends or is disposed, including from onStopped, doFinally releases the lock.
 */
package com.lanrezo.online.presentation.comment.services

import android.content.Context
import android.os.PowerManager
import android.os.PowerManager.WakeLock
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.services.DeepFetchJobService
import com.lanrezo.online.presentation.comment.interactors.SyncComments
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class CommentService(appContext: Context, params: WorkerParameters) :
  ListenableWorker(appContext, params) {

  /**
   * Starts empty so that onStopped can dispose it even before startWork has subscribed.
   */
  private var disposable = Disposables.empty()
  /**
   * True only while this worker holds a lock that it acquired itself. It is volatile because it is
   * read in doFinally, which runs on whichever thread ends the stream.
   */
  @Volatile
  private var lockAcquired = false

  override fun startWork(): ListenableFuture<Result> {

    return getFuture { completer: Completer<Result> ->

      DeepFetchJobService.getLock(applicationContext)?.let {
        // If the lock is already held, this run skips acquiring it and leaves lockAcquired false,
        // so this run will not release it.
        if (!it.isHeld) {
          // The 30-minute timeout lets the lock drop even if the stream never ends.
          it.acquire(TimeUnit.MINUTES.toMillis(30))
          lockAcquired = true
        }
      }

      // Sync runs on the io scheduler and results arrive on the main thread. The wake lock is
      // released when the stream ends or is disposed.
      val observable = SyncComments(DependencyResolverImpl.getInstance()).operation()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { removeWakeLock() }

      disposable = observable.subscribe(
        { Timber.d("Comment sent %s", it) },
        {
          // An error fails the future, and doFinally still releases the lock.
          completer.setException(it)
          Timber.e(it, "Comment job failed.")
        },
        {
          // Only normal completion reports success.
          completer.set(Result.success())
          jobFinishedSafe()
        }
      )

      "finished"
    }
  }

  private fun removeWakeLock() {
    DeepFetchJobService.getLock(applicationContext)?.let {
      if (lockAcquired && it.isHeld) {
        lockAcquired = false
        it.release()
      }
    }
  }

  private fun jobFinishedSafe() {
    Timber.d("JobFinished")
    disposable.dispose()
  }

  override fun onStopped() {
    disposable.dispose()
    Timber.d("onStoppedJob")
  }

  companion object {
    @Volatile
    private var wakeLock: WakeLock? = null
    private const val name = "CommentService"

    /**
     * Synchronized so that concurrent callers share one lazily created lock. Reference counting
     * means each acquire needs a matching release.
     */
    @Synchronized
    fun getLock(context: Context): WakeLock? {
      if (wakeLock == null) {
        val mgr =
          context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name)
        wakeLock?.setReferenceCounted(true)
      }

      return wakeLock
    }

    @JvmStatic
    fun scheduleSync(context: Context) {
      val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

      // Runs at most once every 6 hours while a network is connected, with linear backoff from a
      // 10-second base.
      val request =
        PeriodicWorkRequest.Builder(CommentService::class.java, 6, TimeUnit.HOURS)
          .setConstraints(constraints)
          .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
          .addTag(name)
          .build()

      // KEEP leaves an already scheduled run in place, so repeated calls do not reset the period.
      WorkManager.getInstance(context).enqueueUniquePeriodicWork(
        name, ExistingPeriodicWorkPolicy.KEEP, request
      )
    }
  }
}
