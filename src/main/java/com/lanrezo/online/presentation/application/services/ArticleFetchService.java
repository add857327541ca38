/*
 * Refreshes article channels on the IntentService worker thread: either the one channel named in
 * the intent or every channel in the favourite-channels array. The stored sort type is adjusted
 * before any fetch, each channel is refreshed through the article repository, and its name is
 * logged once it downloads. When the intent carries a nonzero widget id, that widget is updated
 * afterwards.
 */
package com.lanrezo.online.presentation.application.services;

import android.app.IntentService;
import android.content.Intent;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.channel.ChannelFetcher;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.utils.ArticleUtility;
import com.lanrezo.online.presentation.widget.WidgetUtility;

import io.reactivex.Observable;

import timber.log.Timber;

public class ArticleFetchService extends IntentService {
	private static final String ACTION_ARTICLE_FETCH = "com.lanrezo.online.service.action.ACTION_ARTICLE_FETCH";

	private static final String EXTRA_CHANNEL_NAME = "com.lanrezo.online.service.extra.CHANNEL_NAME";
	private static final String EXTRA_FAV_CHANNELS = "com.lanrezo.online.service.extra.FAV_CHANNELS";
	private static final String EXTRA_WIDGET_UPDATE = "com.lanrezo.online.service.extra.WIDGET_UPDATE";

	public ArticleFetchService() {
		super("ArticleFetchService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Priority 4 is one below Thread.NORM_PRIORITY, so the fetch yields to normal-priority
		// threads.
		Thread.currentThread().setPriority(4);
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_ARTICLE_FETCH.equals(action)) {
				final String channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME);
				DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();
				ChannelFetcher.SortType sortType = dependencyResolver.getSettingStore().getChannelSortType();
				// The correction receives channelName, which is null in the favourites case.
				sortType = ArticleUtility.correctChannelSortType(sortType, channelName);
				// Copied into a final local because the lambda below needs an effectively final
				// value.
				final ChannelFetcher.SortType st = sortType;

				Observable<String> observable;
				if (channelName == null) {
					String[] channels = intent.getStringArrayExtra(EXTRA_FAV_CHANNELS);
					observable = Observable.fromArray(channels);
				} else {
					observable = Observable.just(channelName);
				}

				// flatMap lets refreshes of several channels overlap when they run asynchronously;
				// an error goes to Timber.e and ends the stream.
				observable.flatMap(channel -> dependencyResolver.getArticleRepository().refreshChannel(new ChannelFetchConfig(channel, st, null, 1, 0L, -1, getApplicationContext().getResources().getBoolean(R.bool.isTablet))).toObservable().map(articles -> channel))
						.subscribe(s -> Timber.d("Downloaded:  %s", s), e -> Timber.e(e));

				// 0 is the default when the extra is absent and means no widget requested this
				// fetch.
				int widgetId = intent.getIntExtra(EXTRA_WIDGET_UPDATE, 0);
				if (widgetId != 0) {	// Refresh the widget that requested this fetch
					WidgetUtility.updateWidget(getApplicationContext(), widgetId);
				}
			}
		}
	}

}
