/*
 * Fetches articles on a background worker thread for either one named channel or an array of
 * favourite channels, each taken from the intent's extras, and can then refresh a home-screen
 * widget. The channel theme comes from the channel store, adjusted by the named channel if there
 * is one. Each channel is fetched through the article repository. A channel name is logged for
 * each fetch emission whose Boolean is false. Errors from the chain are logged rather than thrown.
 */
package com.lanrezo.online.service;

import android.app.IntentService;
import android.content.Intent;

import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.model.source.ArticleSource;
import com.lanrezo.online.modules.home.pojo.ArticleRequest;
import com.lanrezo.online.stores.prefs.ChannelStore;
import com.lanrezo.online.ui.ChannelUtils;
import com.lanrezo.online.widget.WidgetPreferences;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ArticleFetchService extends IntentService {

    static final String ACTION_ARTICLE_FETCH = "com.lanrezo.online.service.action.ACTION_ARTICLE_FETCH";

    private static final String EXTRA_FAV_CHANNELS = "com.lanrezo.online.service.extra.FAV_CHANNELS";
    private static final String EXTRA_CHANNEL_NAME = "com.lanrezo.online.service.extra.CHANNEL_NAME";
    private static final String EXTRA_WIDGET_UPDATE = "com.lanrezo.online.service.extra.WIDGET_UPDATE";

    public ArticleFetchService() {
        super(ArticleFetchService.class.getSimpleName());
    }

    @Override protected void onHandleIntent(final Intent intent) {
        // Runs the intent's work one step below normal thread priority.
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);

        if (intent != null) {
            final String action = intent.getAction();

            // Intents with any other action, or a null intent, are ignored.
            if (ACTION_ARTICLE_FETCH.equals(action)) {

                final String preconfiguredChannelName = intent.getStringExtra(EXTRA_CHANNEL_NAME);

                final AppDependencies appComponent = AppDependencies.getInstance();
                final ChannelStore store = appComponent.getChannelStore();
                // The explicit channel name, which may be null, is passed along so it can change
                // the stored theme.
                final ArticleSource.ChannelTheme theme = ChannelUtils.resolveTheme(store.getChannelTheme(), preconfiguredChannelName);

                final Observable<String> channels;
                // A single channel name takes precedence, and the favourites array extra is read
                // only when no name was given.
                if (preconfiguredChannelName != null) {
                    channels = Observable.from(new String[] {
                        preconfiguredChannelName
                    });
                } else {
                    channels = Observable.from(intent.getStringArrayExtra(EXTRA_FAV_CHANNELS));
                }

                // With the immediate scheduler, subscription starts on the worker thread that is
                // handling the intent; any error is passed to Timber::e instead of crashing the
                // service.
                channels.flatMap((String string) -> fetchChannelArticles(appComponent, theme, string))
                    .subscribeOn(Schedulers.immediate())
                    .subscribe((String string) -> logDownloaded(string), Timber::e);

                // A widget id of 0, which is also the default when the extra is missing, means no
                // widget update.
                final int updateWidgetId = intent.getIntExtra(EXTRA_WIDGET_UPDATE, 0);
                if (updateWidgetId != 0) {
                    WidgetPreferences.updateWidget(getApplicationContext(), updateWidgetId);
                }
            }
        }
    }

    /**
     * Keeps only the repository emissions whose Boolean is false and replaces each with the
     * channel name, so the subscriber logs one name per such emission.
     */
    private static Observable<String> fetchChannelArticles(final AppDependencies appComponent, final ArticleSource.ChannelTheme theme, final String string) {
        return appComponent.getArticleRepository().fetchArticles(new ArticleRequest.ArticleRequestBuilder().channel(string).theme(theme).build())
            .filter((final Boolean isExpired) -> ArticleFetchService.negate(isExpired))
            .map((final Boolean isSuccess) -> ArticleFetchService.selectChannel(string, isSuccess));
    }

    private static Boolean negate(final Boolean isSuccess) {
        return !isSuccess;
    }

    private static void logDownloaded(final String offChannels) {
        Timber.d("Downloaded:  %s", offChannels);
    }

    /**
     * Ignores the Boolean and returns the channel name it was given.
     */
    private static String selectChannel(final String string, final Boolean isSuccess) {
        return string;
    }
}
