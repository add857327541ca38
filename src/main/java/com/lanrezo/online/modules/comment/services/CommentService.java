/*
 * Uploads pending comments as a JobScheduler job. scheduleJob registers a persisted job that needs
 * any network. When the job starts, onStartJob holds a shared partial wake lock and subscribes to
 * CommentSender.send() on an I/O thread, handling results on the main thread. Completion ends the
 * job without a retry, an error ends it asking for one, and onStopJob cancels the work and lets
 * the system retry.
 */
package com.lanrezo.online.modules.comment.services;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.comment.sender.CommentSender;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CommentService extends JobService {
    private static String logTag = "CommentService";
    private static volatile PowerManager.WakeLock wakeLock;
    private Subscription subscription;

    public CommentService() {
        // Starts empty so onStopJob or finishJob can unsubscribe before onStartJob has assigned a
        // real subscription.
        this.subscription = Subscriptions.empty();
    }

    /**
     * Synchronized so concurrent first calls create only one lock; later calls return the cached
     * static lock, which is why releaseWakeLock also goes through here. "power" is the value of
     * Context.POWER_SERVICE.
     */
    private static synchronized PowerManager.WakeLock acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService("power");
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
            wakeLock.setReferenceCounted(true);
        }

        return wakeLock;
    }

    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        if (jobScheduler == null) {
            Timber.e("Comment job scheduling error");
        } else {
            JobInfo.Builder builder = new JobInfo.Builder(R.id.comments_job_id, new ComponentName(context, CommentService.class));
            // Backoff policy 0 is JobInfo.BACKOFF_POLICY_LINEAR, so each retry waits 5 more
            // minutes than the last. A persisted job survives a reboot. The fixed job id means a
            // new call replaces any pending comment job.
            builder.setPersisted(true).setBackoffCriteria(TimeUnit.MINUTES.toMillis(5), 0).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            int schedule = jobScheduler.schedule(builder.build());
            Timber.d("Comment job scheduling %d", schedule);
        }

    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Timber.d("onStartJob");
        final PowerManager.WakeLock wakeLock = acquireWakeLock(getApplicationContext());
        // The lock is reference counted, so acquiring only when it is not held keeps the count at
        // one; the 30-second timeout frees it even if the job never finishes.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(TimeUnit.SECONDS.toMillis(30));
        }

        CommentSender commentSender = new CommentSender(AppDependencies.getInstance());
        subscription = commentSender
                .send()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentSent -> logCommentSent(commentSent), throwable -> finishJobOnError(jobParameters, throwable), () -> finishJobWithoutReschedule(jobParameters));

        // True tells the system the work continues asynchronously, so the job stays running until
        // finishJob calls jobFinished.
        return true;
    }

    private static void logCommentSent(Boolean commentSent) {
        Timber.d("Comment sent %s", commentSent);
    }

    private void finishJobOnError(JobParameters jobParameters, Throwable throwable) {
        finishJob(jobParameters, true);
    }

    private void finishJobWithoutReschedule(JobParameters jobParameters) {
        finishJob(jobParameters, false);
    }

    private void releaseWakeLock() {
        PowerManager.WakeLock wakeLock = acquireWakeLock(getApplicationContext());
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void finishJob(final JobParameters jobParameters, boolean reschedule) {
        releaseWakeLock();
        Timber.d("JobFinished reschedule: %s", reschedule);
        try {
            subscription.unsubscribe();
            if (jobParameters != null) {
                jobFinished(jobParameters, reschedule);
            } else {
                Timber.e("JobParams were null - Comments");
            }
        } catch (final NullPointerException e) {
            // JobScheduler null pointer exception bug. This is safe to ignore.
            Timber.e(e, "JobScheduler bug, caught");
        }
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        subscription.unsubscribe();
        releaseWakeLock();
        Timber.d("onStopJob");
        // True asks the system to reschedule the stopped job with the backoff set in scheduleJob.
        return true;
    }
}
