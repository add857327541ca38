/*
 * Runs a periodic, persisted JobScheduler job that syncs articles for the stored channels and then
 * follows the image sync manager's status until it reports IDLE. scheduleDeepFetch reads the sync
 * settings and creates, keeps or cancels the job under one fixed id. onStartJob holds a shared
 * partial wake lock for up to two minutes and runs an Rx chain. When that chain ends, whether by
 * completion, error or unsubscribe, the lock is released and jobFinished is called. An optional
 * developer-mode notification marks each run.
 */
package com.lanrezo.online.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Pair;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.model.source.ArticleSource;
import com.lanrezo.online.modules.home.pojo.ArticleRequest;
import com.lanrezo.online.queries.ArticleQueries;
import com.lanrezo.online.service.imagesync.ImageSyncManager;
import com.lanrezo.online.service.imagesync.ImageSyncService;
import com.lanrezo.online.stores.prefs.ChannelStore;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DeepFetchJobService extends JobService {

    /**
     * Also serves as the wake lock's tag.
     */
    private static String TAG = DeepFetchJobService.class.getSimpleName();

    /**
     * Shared by every instance of the service and created lazily, so acquire and release calls
     * from different runs act on one lock.
     */
    private static volatile PowerManager.WakeLock wakeLock;
    private Subscription subscription = Subscriptions.empty();

    /**
     * Class-level synchronization keeps two threads from each creating a lock; with reference
     * counting, every acquire needs a matching release.
     */
    private static synchronized PowerManager.WakeLock acquireWakeLock(final Context context) {
        if (wakeLock == null) {
            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.setReferenceCounted(true);
        }

        return wakeLock;
    }

    /**
     * Passing true cancels any existing job first, so a changed sync period or toggle takes
     * effect; false leaves a pending job in place.
     */
    public static void scheduleDeepFetch(final boolean reschedule) {
        final AppDependencies deps = AppDependencies.getInstance();
        final Context context = deps.getContext();
        final ChannelStore store = deps.getChannelStore();

        final long period = store.getSyncPeriod();
        final boolean autoEnabled = store.isAutoSyncEnabled();

        Timber.d("AutoSyncEnabled:  %s", autoEnabled);
        updateJob(context.getApplicationContext(), autoEnabled, reschedule, period);
    }

    private static void updateJob(final Context context, final boolean isAutoSyncEnabled, final boolean reschedule, final long period) {

        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // Cancelling here lets the pending-job check below miss, so a job with the current period
        // is built.
        if (reschedule) {
            scheduler.cancel(R.id.deepfetch_job_id);
        }

        // Turning auto sync off removes the job whatever the reschedule flag.
        if (!isAutoSyncEnabled) {
            scheduler.cancel(R.id.deepfetch_job_id);
            return;
        }

        // If a job with this id is already pending, it is kept as it is and no new one is
        // scheduled.
        final List<JobInfo> allJobs = scheduler.getAllPendingJobs();
        for (JobInfo job : allJobs) {
            Timber.d("Scheduled jobs:  %s", job.getId());
            if (job.getId() == R.id.deepfetch_job_id) {
                return;
            }
        }

        final JobInfo.Builder builder = new JobInfo.Builder(R.id.deepfetch_job_id, new ComponentName(context, DeepFetchJobService.class));

        // The job runs six times per stored period: a period of 21600000 ms gives an interval of
        // 3600000 ms. It survives reboots and runs on any network connection.
        builder.setPeriodic(period / 6L)
               .setPersisted(true)
               .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        final int result = scheduler.schedule(builder.build());
        Timber.d("Deep fetch job scheduling every:  %s  result:  %s", period, result);
    }

    @Override
    public boolean onStartJob(final JobParameters parameters) {
        Timber.d("onStartJob");

        showSyncNotification();

        final PowerManager.WakeLock wakeLock = acquireWakeLock(getApplicationContext());
        // Acquires only when the lock isn't already held; the two-minute timeout bounds how long
        // the device is kept awake if release never happens.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(TimeUnit.MINUTES.toMillis(2));
        }

        final ImageSyncManager imageService = AppDependencies.getInstance().getImageSyncManager();
        final DeepFetchJobService service = this;

        // Channels sync one after another on the io scheduler, and each result becomes APP_START.
        // The image sync status stream follows the channels. takeUntil passes the first IDLE
        // status and then ends the chain. Unsubscribing, including the one done by finishJob,
        // releases the wake lock.
        subscription = fetchSyncObservable().doOnNext(DeepFetchJobService::logSynchronized)
                .map(DeepFetchJobService::initialStatus)
                .concatWith(imageService.observeStatus())
                .subscribeOn(Schedulers.io())
                .takeUntil(DeepFetchJobService::isIdle)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> service.releaseWakeLock())
                .subscribe(DeepFetchJobService::logImageStatus,
                           (Throwable error) -> service.finishOnError(parameters, error),
                           () -> service.finishOnComplete(parameters));

        return true;
    }

    private static void logSynchronized(final Pair<String, ?> synced) {
        Timber.d("Job - Synchronized channel:  %s %s", synced.first, synced.second);
    }

    /**
     * The synced pair is discarded; only the fact that a channel finished matters downstream.
     */
    private static ImageSyncService.ImageSyncStatus initialStatus(final Pair<String, ?> synced) {
        return ImageSyncService.ImageSyncStatus.APP_START;
    }

    private static Boolean isIdle(final ImageSyncService.ImageSyncStatus status) {
        return status == ImageSyncService.ImageSyncStatus.IDLE;
    }

    private static void logImageStatus(final ImageSyncService.ImageSyncStatus status) {
        Timber.d("Job - Image service status: %s", status.name());
    }

    /**
     * An error finishes the job the same way completion does, without a retry request.
     */
    private void finishOnError(final JobParameters parameters, final Throwable throwable) {
        finishJob(parameters);
    }

    private void finishOnComplete(final JobParameters parameters) {
        finishJob(parameters);
    }

    // *** Fetch
    protected static Observable<Pair<String, ?>> fetchSyncObservable() {
        Timber.d("Starting the scheduled sync");

        // Channels come from the stored channel settings, filtered by the stored theme; concatMap
        // fetches them strictly in order, one at a time.
        final ChannelStore channelStore = AppDependencies.getInstance().getChannelStore();
        final ArticleSource.ChannelTheme theme = channelStore.getChannelTheme();
        return Observable.from(ArticleQueries.filterChannels(channelStore.getChannelSettings().getChannels(), theme, false))
                .doOnNext(DeepFetchJobService::logSyncing)
                .concatMap((String name) -> fetchChannelArticles(theme, name));
    }

    private static void logSyncing(final String channelName) {
        Timber.d("Syncing:  %s", channelName);
    }

    private static Observable<Pair<String, Boolean>> fetchChannelArticles(final ArticleSource.ChannelTheme theme, final String name) {
        return AppDependencies.getInstance()
                              .getArticleRepository()
                              .fetchArticles(new ArticleRequest.ArticleRequestBuilder().channel(name).theme(theme).build())
                              .map((Boolean finished) -> toChannelPair(name, finished));
    }

    /**
     * Pairs each repository Boolean with the channel it belongs to, for logging in onStartJob.
     */
    private static Pair<String, Boolean> toChannelPair(final String channel, final Boolean finished) {
        return new Pair<>(channel, finished);
    }

    // *** Notification
    static void showSyncNotification() {
        final AppDependencies deps = AppDependencies.getInstance();
        final Context context = deps.getContext();

        // Shows the notification only when the developer flag is stored as true; a missing value
        // counts as off.
        final Boolean syncSound = (Boolean) deps.getChannelStore().getValue(Boolean.class, "developer_mode_sync_sound");
        if (syncSound != null && syncSound) {
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.lanrezo.online.UPDATE_AVAILABLE_ID");

            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            notificationBuilder.setSmallIcon(R.drawable.ic_article_placeholder_s);
            notificationBuilder.setContentTitle("Synced...");
            notificationBuilder.setWhen(System.currentTimeMillis());
            // The fixed notification id makes each run replace the previous notification instead
            // of stacking a new one.
            notificationManager.notify(123, notificationBuilder.build());
        }
    }

    // *** Wake lock
    private void releaseWakeLock() {
        // Gets the shared lock through acquireWakeLock, which creates it if needed, and releases
        // only if it is still held, since its timeout may already have let it go.
        final PowerManager.WakeLock lock = acquireWakeLock(getApplicationContext());
        if (lock.isHeld()) {
            lock.release();
        }
    }

    /**
     * Unsubscribing first releases the wake lock through doOnUnsubscribe; jobFinished with false
     * asks for no retry of this run.
     */
    public void finishJob(final JobParameters params) {
        Timber.d("JobFinished");

        try {
            subscription.unsubscribe();

            if (params != null) {
                jobFinished(params, false);
            } else {
                Timber.e("JobParams were null - DeepFetch");
            }
        } catch (final NullPointerException e) {
            Timber.e(e, "JobScheduler bug, caught");
        }
    }

    /**
     * Stopping drops the Rx chain, which also releases the wake lock, and returning true asks
     * JobScheduler to reschedule the job.
     */
    @Override
    public boolean onStopJob(final JobParameters params) {
        subscription.unsubscribe();
        Timber.d("onStopJob");
        return true;
    }
}
