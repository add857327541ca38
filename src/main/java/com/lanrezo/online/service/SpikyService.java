/*
 * Asks the article API for ids of spiked articles and deletes them from the read-later channel of
 * the content provider. The look-back period in days is derived from the time since the last
 * successful check. The Rx chain runs on the io scheduler while a latch holds the worker thread
 * until it ends. A check time is saved only when the fetch completes without error. startIfEnabled
 * throttles how often the service starts.
 */
package com.lanrezo.online.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrezo.online.api.pojo.SpikedResponse;
import com.lanrezo.online.content.MolContentProvider;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.device.DeviceInfo;
import com.lanrezo.online.model.source.ArticleSource;
import com.lanrezo.online.queries.ArticleQueries;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SpikyService extends IntentService {

    private DeviceInfo store;

    public SpikyService() {
        super(SpikyService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        store = DeviceInfo.from(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final Uri uri = MolContentProvider.buildChannelUri("readlater");
        // The period is in days and grows with the time since the last stored check.
        final int period = calculatePeriod(System.currentTimeMillis(), store.getLastSpikedCheck());

        final SpikyService self = this;
        // onHandleIntent must not return before the asynchronous chain ends, so the latch is
        // released on either error or completion.
        final CountDownLatch finished = new CountDownLatch(1);
        AppDependencies
                .getInstance()
                .getApiProvider()
                .getArticleApi()
                .getSpikedArticles(period)
                .flatMap(SpikyService::spikedIds)
                .buffer(200L, TimeUnit.MILLISECONDS, 10)
                .filter((final List<Long> ids) -> !ids.isEmpty())
                .map(self::buildIdList)
                .doOnCompleted(self::clearStore)
                .materialize()
                .map(SpikyService::ignoreErrors)
                .dematerialize()
                .doOnNext((final Object ids) -> self.deleteSpiked(uri, ids))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.immediate())
                .subscribe((final Object ids) -> logSpiked(ids), (final Throwable throwable) -> {
                    logError(throwable);
                    finished.countDown();
                }, finished::countDown);
        try {
            finished.await();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Observable<Long> spikedIds(final SpikedResponse response) {
        return Observable.from(response.getSpiked());
    }

    private static Notification ignoreErrors(final Notification notification) {
        if (notification.isOnError()) {
            return Notification.createOnCompleted();
        }
        return notification;
    }

    private void deleteSpiked(final Uri uri, final Object spiked) {
        // Deletes every read-later row whose articleId is in the comma-separated list, for example
        // "5,9,12".
        getContentResolver().delete(uri, "articleId in (" + spiked + ")", null);
    }

    private static void logSpiked(final Object ids) {
        Timber.d("Spiked articles:  %s", ids);
    }

    private static void logError(final Throwable throwable) {
       Timber.e(throwable, "Failed to handle spiked response");
    }

    // If the last spiked response was a month ago, ask for 30, If more go up to 6 months (180)
    public int calculatePeriod(long current, long last) {
        final int daysInMont = 30;
        final int maxPeriod = 6 * daysInMont;
        final long monthInMillis = 30L * 24 * 60 * 60 * 1000;

        // The absolute difference guards against a stored time later than now. For example, 45
        // days gives a ratio of 1.5, which rounds up to 2 months and 60 days. 200 days gives 7
        // months, or 210 days, which is capped at 180. A difference of 0 gives 0.
        final long difference = Math.abs(current - last);
        final float ratio = ((float) difference / (float) monthInMillis);
        final int months = (int) Math.ceil(ratio);
        final int size = months * daysInMont;

        return Math.min(size, maxPeriod);
    }

    private void clearStore() {
        store.saveSpikedCheck();
    }

    /**
     * Joins the ids with commas and no spaces, so [5, 9, 12] becomes "5,9,12"; an empty list
     * throws, though the filter upstream keeps empty buffers out.
     */
    private String buildIdList(final List<Long> spiked) {
        if (spiked == null || spiked.isEmpty()) {
            throw new IllegalStateException("Nothing to be deleted");
        }

        final StringBuilder builder = new StringBuilder();
        for (final long spike : spiked) {
            builder.append(builder.length() > 0 ? "," : "");
            builder.append(spike);
        }

        return builder.toString();
    }

    public static Intent intentFor(final Context context) {
        return new Intent(context, SpikyService.class);
    }

    /**
     * Starts the service only when the refresh rules allow it, and marks the refresh before
     * starting, so repeated calls within the allowed window don't start it again.
     */
    public static void startIfEnabled(final Context context) {
        if (!ArticleQueries.shouldRefresh("PULL_TO_REFRESH", "spiked_articles", ArticleSource.ChannelTheme.EDITOR)) {
            return;
        }

        ArticleQueries.markRefreshed("spiked_articles", ArticleSource.ChannelTheme.EDITOR);

        context.startService(SpikyService.intentFor(context));
    }
}
