package com.lanrezo.online.presentation.application.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.SharedPrefsManager;
import com.lanrezo.online.domain.channel.ChannelFetcher;
import com.lanrezo.online.domain.rules.RuleManager;
import com.lanrezo.online.repository.database.MolContentProvider;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Deletes articles reported as spiked from the local readlater channel.
 */
public class SpikyService extends IntentService {
    private static final int DAYS_ROUNDING = 30;
    private static final int MAX_DAYS = 180;
    private static final String RULE_MANAGER_SPIKED_KEY = "spiked_articles";
    private SharedPrefsManager mPrefs;

    public SpikyService() {
        super("SpikyService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefs = SharedPrefsManager.newInstance(this.getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final Uri url = MolContentProvider.buildChannelUrl("readlater");
        long now = System.currentTimeMillis();
        long lastUpdated = mPrefs.getSpikedLastUpdate();

        int days = getDaysSinceLastUpdate(now, lastUpdated);

        // Ids are buffered into lists of up to 10, or whatever arrived within 200 ms; the empty
        // lists of windows that closed before the answer came are dropped. Each list becomes an
        // SQL IN clause of numeric ids. onErrorReturnItem swallows any error and ends the stream.
        // The timestamp is saved only when the fetch and the deletes completed.
        DependencyResolverImpl.getInstance().getApiManager().getAlmeLiaApi().getSpikedArticles(days)
                .flatMap(spikedResponse -> Observable.fromIterable(spikedResponse.getSpiked()))
                .buffer(200, TimeUnit.MILLISECONDS, 10) // split items emitted into lists that contain up to 10 items each
                .filter(ids -> !ids.isEmpty())
                .map(this::concatIds)
                .doOnNext(s -> getContentResolver().delete(url, "articleId in (" + s + ")", null))
                .subscribeOn(Schedulers.io())
                .doOnComplete(this::saveLastSpikeUpdate)
                .onErrorReturnItem("")
                .blockingForEach(s -> Timber.d("Spiked articles:  %s", s));

    }

    /**
     * Returns the look-back window in days, always a multiple of 30 between 0 and MAX_DAYS.
     */
    public int getDaysSinceLastUpdate(long now, long lastUpdated) {
        int days;

        // round the elapsed time up to whole 30-day periods, capped at MAX_DAYS

        int rounding = (int) Math.ceil(Math.abs(now - lastUpdated) / 2.592e+9f);

        // 2.592e9 ms is 30 days. For example, 45 days elapsed gives ceil(1.5) = 2, so 60 days. 200
        // days gives 7, so 210, capped at 180. Equal timestamps give 0. abs makes a future
        // lastUpdated count the same way.
        days = Math.min(rounding * DAYS_ROUNDING, MAX_DAYS);

        return days;
    }

    private void saveLastSpikeUpdate() {
        mPrefs.setSpikedLastUpdated();
    }

    private String concatIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            // allow error signaling, stop in case of empty data set returned and abort any processing ahead
            throw new IllegalStateException("Nothing to be deleted");
        }

        StringBuilder builder = new StringBuilder();

        for (long articleId : ids) {
            builder.append(builder.length() > 0 ? "," : "")
                    .append(articleId);
        }

        return builder.toString();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SpikyService.class);
    }

    public static void start(Context context) {
        // Throttled through RuleManager. The channel is marked updated before the service starts,
        // so the throttle counts from the start even if the fetch fails.
        if (!RuleManager.canChannelBeUpdated("PULL_TO_REFRESH", RULE_MANAGER_SPIKED_KEY, ChannelFetcher.SortType.EDITOR)) {
            return;
        }
        RuleManager.setChannelUpdated(RULE_MANAGER_SPIKED_KEY, ChannelFetcher.SortType.EDITOR);
        context.startService(SpikyService.createIntent(context));
    }
}
