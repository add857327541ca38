/*
 * Fetches channel articles from the API and writes them through the content provider, reporting
 * progress as loading flags. fetchChannel emits true and then runs fetchChannelUpdates. That
 * method fails early when offline or when RuleManager refuses the update, reads a still-valid diff
 * key from the ChannelDelta table, and lets createChannelRequest pick a modules, diff or full
 * request. Full responses record a new delta with the response's diff time span. Each response is
 * handled on ArticleStore's DB write scheduler: articles are batch inserted, RuleManager and old
 * deltas are updated, the channel URI is notified, and false is emitted.
 */
package com.lanrezo.online.domain.articles;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import arrow.core.Option;
import arrow.core.OptionKt;

import com.lanrezo.online.constants.Profile;
import com.lanrezo.online.dependency.BaseDependencyResolverImpl;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.channel.ChannelFetcher;
import com.lanrezo.online.domain.rules.RuleManager;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.utils.ArticleUtility;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.repository.api.pojo.ArticlesResponse;
import com.lanrezo.online.repository.api.pojo.DiffArticlesResponse;
import com.lanrezo.online.repository.api.pojo.FeedConfig;
import com.lanrezo.online.repository.api.retrofit.MolApi;
import com.lanrezo.online.repository.database.MolArticleDB;
import com.lanrezo.online.repository.database.MolContentProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.sqlbrite3.BriteContentResolver;
import com.squareup.sqlbrite3.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.HttpException;

import timber.log.Timber;

public class RxFetchChannel {
    public static final int FIRST_PAGE = 1;

    public static final int REQUEST_LIMIT_PER_CHANNEL = 120;

    public static final int REQUEST_LIMIT_PER_CHANNEL_MODULES = 120;

    private static final ChannelFetcher.SortType defaultSortType = ChannelFetcher.SortType.EDITOR;
    /**
     * Projection for queryDiffKey; only the diff column is read.
     */
    private static final String[] diffColumns = new String[]{"diff"};


    private static void cleanUpOldDeltas(Context context) {
        // Runs the clean-up delete only when RuleManager allows the "channel_item_delete" entry,
        // and records the entry first with a 4-hour period.
        if (RuleManager.canChannelBeUpdated("PULL_TO_REFRESH", "channel_item_delete",
                ChannelFetcher.SortType.EDITOR)) {
            RuleManager.setChannelUpdated("channel_item_delete",
                    ChannelFetcher.SortType.EDITOR,
                    TimeUnit.HOURS.toMillis(4));
            context.getContentResolver().delete(MolArticleDB.CONTENT_CLEAN_UP_URI, null, null);
        }
    }

    private static String buildChannelKey(String channelCode, boolean modules) {
        // For example, "news" with modules gives "news,modules", which keeps delta records for
        // module fetches and plain fetches apart.
        return channelCode + (modules ? ",modules" : "");
    }

    private static String layoutQualifier(boolean isTablet, Profile.DisplayOptions.ChannelLayout channelLayout) {
        // Phones always get "phone". Tablets get "legacyTablet" for the SINGLE_CHANNEL and
        // MULTI_CHANNEL layouts and "tablet" for any other layout.
        String layoutQualifier = "phone";
        if (isTablet) {
            switch (channelLayout) {
                case SINGLE_CHANNEL:
                case MULTI_CHANNEL:
                    layoutQualifier = "legacyTablet";
                    break;

                default:
                    layoutQualifier = "tablet";
                    break;
            }
        }
        return layoutQualifier;
    }

    private static Observable<? extends ArticlesResponse> createChannelRequest(ChannelFetchConfig config,
                                                                                String channelCode,
                                                                                ChannelFetcher.SortType sortType,
                                                                                Option<String> diffKey) {
        MolApi api = DependencyResolverImpl.getInstance().getApiManager().getAlmeLiaApi();

        // A code with a leading slash is already a path, so "/foo/bar" becomes "foo/bar", while
        // "news" becomes "channel/news" with the diff path "channel/news/diff".
        String channelPath = channelCode.startsWith("/") ? channelCode.substring(1) : "channel/" + channelCode;
        String diffPath = channelPath + "/diff";

        final String layoutQualifier = layoutQualifier(config.isTablet(), config.getLayoutPreference());

        // Module requests are checked first and ignore any diff key. They use the modules limit
        // and include list, and they save no delta record.
        if (config.isLoadModules()) {
            return api.getChannelObservable(
                    channelPath,
                    sortType.asParam(),
                    REQUEST_LIMIT_PER_CHANNEL_MODULES,
                    "includeArticleBodyAsString|" +
                            "includeModules|" +
                            "includeVideos|" +
                            "xpV2",
                    layoutQualifier);
        }

        // A non-empty stored diff key selects the diff endpoint. This branch also saves no delta
        // record.
        if (!TextUtils.isEmpty(diffKey.orNull())) {
            return api.getChannelDiffObservable(
                    diffPath,
                    sortType.asParam(),
                    REQUEST_LIMIT_PER_CHANNEL,
                    "includeArticleBodyAsString|includeVideos|" + "xpV2",
                    layoutQualifier);
        }

        return api.getChannelObservable(
                channelPath,
                sortType.asParam(),
                REQUEST_LIMIT_PER_CHANNEL,
                "includeArticleBodyAsString|includeVideos|" + "xpV2",
                layoutQualifier)
                .doOnNext(response -> {
                    // Only full channel responses store a new delta record. In this branch
                    // isLoadModules is false, so the record is keyed by the plain channel code.
                    if (response != null) {
                        saveChannelDelta(channelCode, config.isLoadModules(), response.getConfig());
                    }
                });
    }

    private static Observable<Option<String>> queryDiffKey(String channelCode, boolean modules) {

        BriteContentResolver contentResolver = DependencyResolverImpl.getInstance().getContentResolver();

        final String finalChannelCode = buildChannelKey(channelCode, modules);
        // SqlBrite's createQuery runs the query on subscription and again on each change
        // notification for the ChannelDelta URI, so this can emit more than once. The current time
        // is fixed into the selection when this method is called: a row with timestamp 1000 and
        // diff 300 matches only while that time is below 1300.
        return contentResolver.createQuery(MolArticleDB.ChannelDelta.CONTENT_URI,
                diffColumns,
                "channelCode = ? and timestamp + diff > [TIMESTAMP]"
                        .replace("[TIMESTAMP]", String.valueOf(System.currentTimeMillis())),
                new String[]{finalChannelCode},
                null, false)
                .map(SqlBrite.Query::run)
                .map(cursor -> {
                    try {
                        // Returns the first matching row's diff column, or none when the cursor is
                        // null or empty or reading fails. The cursor is closed in every case.
                        return cursor != null && cursor.moveToFirst()
                                ? OptionKt.some(cursor.getString(0)) : OptionKt.none();
                    } catch (Exception e) {
                        Timber.e(e, "Failed to get channel delta diff key");
                        return OptionKt.none();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                });
    }

    private static void saveChannelDelta(String channelCode, boolean modules, FeedConfig feedConfig) {
        // A response without a feed config leaves the delta table untouched.
        if (feedConfig == null) return;

        String channelKey = buildChannelKey(channelCode, modules);
        BaseDependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();

        ContentValues channelDeltaData = new ContentValues();
        channelDeltaData.put("channelCode", channelKey);
        channelDeltaData.put("timestamp", System.currentTimeMillis());
        // This is the span queryDiffKey adds to the timestamp to decide whether the record is
        // still current.
        channelDeltaData.put("diff", feedConfig.getDiffTimeSpan());
        dependencyResolver.getApplication().getContentResolver().insert(MolArticleDB.ChannelDelta.CONTENT_URI, channelDeltaData);
    }

    private static void handleChannelResponse(@NonNull final Context context,
                                              @NonNull ChannelFetchConfig config,
                                              ArticlesResponse response) {
        // Items are saved only when present, but the channel URI is notified either way so
        // observers re-query.
        if (response.getItems() != null) {

            verifyDataNotStale(response);

            saveArticles(context, config, response, false);
        }

        String channelCode = config.resolveChannelCode();

        Uri notificationUri = MolContentProvider.buildChannelUrl(channelCode);
        context.getContentResolver().notifyChange(notificationUri, null);
    }

    /**
     * Reports to Crashlytics, as a log line and a non-fatal IllegalStateException, when the first
     * item's modifiedDate is more than 14 days (1,209,600,000 ms) before now. Any exception in the
     * check is logged and swallowed, so the save still goes ahead.
     */
    private static void verifyDataNotStale(ArticlesResponse response) {
        try {
            if (response.getItems() != null &&
                    !response.getItems().getContentValues().isEmpty() &&
                    response.getItems().getContentValues().get(0).get("modifiedDate") != null) {
                long expiryDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14);
                long modifiedDate = response.getItems().getContentValues().get(0).getAsLong("modifiedDate");
                if (modifiedDate < expiryDate) {
                    final String logMessage = "Connectivity - RxFetchChannel possible stale content " + modifiedDate;
                    FirebaseCrashlytics.getInstance().log(logMessage);
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(logMessage));
                } else {
                    Timber.d("Connectivity - RxFetchChannel stale content check OK");
                }
            }
        } catch (Exception ex) {
            Timber.e(ex, "Connectivity - RxFetchChannel stale content check exception");
        }
    }

    private static void saveArticles(Context context, ChannelFetchConfig config, ArticlesResponse response, boolean shouldTrigger) {

        List<ContentValues> contentValues = response.getItems().getContentValues();

        Timber.d("RetroFit Start saving articles  %s", config);
        // The flag is true only for a non-empty list that is not a DiffArticlesResponse, so diff
        // and single-article saves pass false.
        ArrayList<ContentProviderOperation> operations = ChannelFetcher.createInsertOperations(
                config,
                contentValues.size() > 0 && !(response instanceof DiffArticlesResponse),
                contentValues);

        ChannelFetcher.executeBatchInsert(context, operations);

        // When shouldTrigger is true, the channel's RuleManager timestamp is left unchanged.
        if (!shouldTrigger) {
            RuleManager.setChannelUpdated(config.resolveChannelCode(), config.getSortType());
        }

        cleanUpOldDeltas(context);
        Timber.d("RetroFit Stop saving articles  %s (operations: %d)", config, operations.size());
    }

    private static Observable<Boolean> fetchChannelUpdates(Context context, @NonNull ChannelFetchConfig config) {
        // Early failures are returned as error observables, which fetchChannel turns into false.
        if (!DependencyResolverImpl.getInstance().getConnectivity().isConnected()) return Observable.error(new IllegalStateException("Not connected"));

        String key = config.resolveChannelCode();

        ChannelFetcher.SortType sortType = ArticleUtility.correctChannelSortType(defaultSortType, key);

        // RuleManager throttles updates per channel code and sort type.
        if (!RuleManager.canChannelBeUpdated(null, key, sortType)) {
            return Observable.error(new IllegalStateException("Cannot be updated now"));
        }

        // Records whether a response reached the database, so that disposal after success does not
        // undo the update mark.
        final AtomicBoolean responseHandled = new AtomicBoolean(false);
        return queryDiffKey(key, config.isLoadModules())
                .flatMap(diffKey -> createChannelRequest(config, key, sortType, diffKey))
                .doOnSubscribe(disposable -> {
                    responseHandled.set(false);
                    RuleManager.setChannelUpdated(key, sortType);
                })
                .doOnDispose(() -> {
                    if (!responseHandled.get()) {
                        RuleManager.resetChannelUpdated(key, sortType);
                    }
                })
                .doOnError(throwable -> {
                    Timber.e(throwable, "Failed to update channel");
                    // Non-HTTP failures clear the mark; an HTTP error response keeps it, so the
                    // channel stays throttled.
                    if (!(throwable instanceof HttpException)) {
                        Timber.e(throwable, "Failed to update channel");
                        RuleManager.resetChannelUpdated(key, sortType);
                    }
                })
                .observeOn(ArticleStore.getDBWriteScheduler())
                .doOnNext(response -> {
                    handleChannelResponse(context, config, response);
                    // The flag is set before the map emits false. fetchChannel's takeUntil
                    // disposes on that false, and doOnDispose then sees the flag and keeps the
                    // mark.
                    responseHandled.set(true);
                })
                .map(response -> false);

    }

    /**
     * Emits true as soon as it is subscribed, then false once the first response is handled or any
     * step fails, then completes. For example, a throttled channel yields true and then false.
     */
    public static Observable<Boolean> fetchChannel(Context context, @NonNull ChannelFetchConfig config) {
        return Observable.just(true)
                .observeOn(Schedulers.io())
                .concatWith(fetchChannelUpdates(context, config)
                        .subscribeOn(Schedulers.io()))
                .onErrorReturn(error -> {
                    Timber.d(error);
                    return false;
                })
                .takeUntil(loading -> !loading)
                .doOnNext(loading -> Timber.d("%s  Loading:  %s", config, loading));
    }

    /**
     * Wraps the article in a DiffArticlesResponse with a config for the given channel code and the
     * editor sort type, saves it through saveArticles, and emits true. When shouldTrigger is true,
     * the RuleManager update for the channel is skipped.
     */
    public static Observable<Boolean> fetchSingleArticle(final Context context, String channelCode, long articleId, boolean shouldTrigger) {
        return DependencyResolverImpl.getInstance().getApiManager()
                .getAlmeLiaApi()
                .getSingleArticleObservable(articleId)
                .map(articleContentValues -> {
                    DiffArticlesResponse response = new DiffArticlesResponse();
                    response.setItems(articleContentValues);
                    ChannelFetchConfig config = new ChannelFetchConfig.Builder()
                            .setChannel(channelCode)
                            .setSortType(defaultSortType)
                            .build();
                    saveArticles(context, config, response, shouldTrigger);
                    return true;
                });
    }
}
