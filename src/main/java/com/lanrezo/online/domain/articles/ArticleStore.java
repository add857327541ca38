/*
 * Serves channel article lists and runs channel refreshes. getObservable hands out one of two
 * ChannelDataCache instances, each of which keeps a BehaviorSubject per query key so callers
 * asking for the same query share one upstream fetch and its latest list. refreshChannel pushes a
 * config into fetchRelay. The chain built in the constructor runs RxFetchChannel.fetchChannel for
 * that config and publishes (config, loading) pairs on pairRelay, which refreshChannel filters for
 * its own config. getDBWriteScheduler gives database writers one shared handler thread.
 */
package com.lanrezo.online.domain.articles;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.home.observables.AbstractChannelObservable;
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable;
import com.lanrezo.online.presentation.home.observables.PuffsObservable;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.interfaces.DataObservable;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

import timber.log.Timber;

public class ArticleStore {

    public static final int CHANNEL_GENERIC = 0;
    public static final int PUFF = 1;

    /**
     * Taken from the dependency resolver when the store is built and used for every fetch.
     */
    private final Context context = DependencyResolverImpl.getInstance().getApplication();

    private final ChannelDataCache genericCache;
    private final ChannelDataCache puffsCache;

    /**
     * Carries (config, loading) pairs from all running fetches; each refreshChannel caller filters
     * out its own.
     */
    private final PublishRelay<Pair<ChannelFetchConfig, Boolean>> pairRelay = PublishRelay.create();
    private final PublishRelay<ChannelFetchConfig> fetchRelay = PublishRelay.create();

    /**
     * Created lazily by getDBWriteScheduler and shared by all instances.
     */
    private static Scheduler dbWriteScheduler;

    public ArticleStore() {
        genericCache = new ChannelDataCache(new ChannelGenericObservable());
        puffsCache = new ChannelDataCache(new PuffsObservable());

        // Buffers up to 100 queued configs and runs at most three fetches at once. Each fetch's
        // error becomes false so one failure does not end the shared chain, and a final false on
        // completion tells listeners that the load has ended.
        fetchRelay.toFlowable(BackpressureStrategy.BUFFER)
                .onBackpressureBuffer(100)
                .flatMap(config -> RxFetchChannel.fetchChannel(context, config)
                        .onErrorReturn(throwable -> false)
                        .doOnNext(loading -> pairRelay.accept(new Pair<>(config, loading)))
                        .doOnComplete(() -> pairRelay.accept(new Pair<>(config, false)))
                        .toFlowable(BackpressureStrategy.LATEST), 3)
                .onErrorReturn(throwable -> false)
                .subscribe();
    }

    public static Scheduler getDBWriteScheduler() {
        if (dbWriteScheduler == null) {
            // Wraps the looper of one dedicated "DBWriteHandler" thread, so work scheduled here
            // runs one task at a time, in order.
            dbWriteScheduler = AndroidSchedulers.from(new CustomHandler("DBWriteHandler").getLooper());
        }
        return dbWriteScheduler;
    }

    /**
     * The type argument is not checked against the cache's element type, so callers must ask for
     * the list type that matches CHANNEL_GENERIC or PUFF.
     */
    public <T> DataObservable<ChannelFetchConfig, List<T>> getObservable(int type) {
        switch (type) {
            case CHANNEL_GENERIC:
                return genericCache;
            case PUFF:
                return puffsCache;
            default:
                throw new IllegalArgumentException("Type not supported: " + type);
        }
    }

    public Observable<Boolean> refreshChannel(ChannelFetchConfig config) {
        // The fetch runs asynchronously. Because PublishRelay does not replay, the caller sees
        // only the pairs emitted after it subscribes. Matching uses ChannelFetchConfig.equals, and
        // the stream ends after the first false, which is delivered on the main thread.
        fetchRelay.accept(config);
        return pairRelay.filter(pair -> pair.first.equals(config))
                .map(pair -> pair.second)
                .takeUntil(loading -> !loading)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private class ChannelDataCache<T> implements DataObservable<ChannelFetchConfig, List<T>> {

        private final AbstractChannelObservable<ChannelFetchConfig, List<T>> source;
        /**
         * One subject per query key built by the source. Concurrent callers with the same key
         * share one upstream fetch, and a new subscriber gets the latest list at once.
         */
        HashMap<String, BehaviorSubject<List<T>>> subjectsByKey = new HashMap<>();

        ChannelDataCache(AbstractChannelObservable source) {
            this.source = source;
        }

        @Override
        public Observable<List<T>> fetchData(ChannelFetchConfig config) {
            final String queryKey = source.createQueryKey(config);
            BehaviorSubject<List<T>> subject = subjectsByKey.get(queryKey);

            // A completed subject is replaced by a new fetch; otherwise the live subject is
            // returned.
            if (subject != null && !subject.hasComplete()) {
                return subject;
            }

            subject = BehaviorSubject.create();
            Timber.d("Creating subject:  %s", queryKey);
            source.fetchData(config)
                  .subscribeOn(Schedulers.io())
                  .doOnNext(articles -> Timber.d("QUERY  %s  List:  %s", queryKey, articles.size()))
                  .doOnDispose(() -> {
                      Timber.d("onUnsubscribe  %s", queryKey);
                      subjectsByKey.remove(queryKey);
                  })
                  .doOnComplete(() -> Timber.d("onComplete  %s", queryKey))
                  .subscribe(subject);

            subjectsByKey.put(queryKey, subject);
            return subject;
        }
    }

    /**
     * Clears only the maps. Subscribers already holding a subject keep it, and the next fetchData
     * for a key starts a new query.
     */
    public void reset() {
        genericCache.subjectsByKey.clear();
        puffsCache.subjectsByKey.clear();
    }

    public static class CustomHandler extends Handler {
        public CustomHandler(String name) {
            this(name, 5);
        }

        /**
         * Starts a {@link HandlerThread} and blocks until its looper is prepared.
         */
        private static Looper createLooper(String name, int priority) {
            // The new thread releases the semaphore once its looper is ready, and the caller
            // blocks until then, so super receives a prepared looper.
            final Semaphore s = new Semaphore(0);

            HandlerThread t = new HandlerThread(name, priority) {
                @Override
                protected void onLooperPrepared() {
                    s.release(); // never blocks
                }
            };
            t.start();
            s.acquireUninterruptibly();
            return t.getLooper();
        }

        public void quit() {
            // Looper.quit drops any messages still queued.
            getLooper().quit();
        }

        protected CustomHandler(String name, int priority) {
            super(createLooper(name, priority));
        }
    }

}
