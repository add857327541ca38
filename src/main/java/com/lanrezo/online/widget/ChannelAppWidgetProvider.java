/*
 * Drives a home-screen widget that shows one article of a channel at a time, with next and
 * previous arrows. The provider creates a cache directory when enabled and hands per-widget
 * updates and removals to WidgetPreferences. The nested service does the rendering: it reads the
 * channel saved for the widget id, paints a coloured header with the channel title as a bitmap,
 * loads at most two items off the main thread and binds the item at the requested position. Each
 * arrow restarts the same service with a new position extra, so paging is a round trip through
 * onStartCommand. The article image arrives asynchronously and triggers a second widget update.
 */
package com.lanrezo.online.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrezo.online.R;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.model.SortTypes.ArticleSource.ChannelTheme;
import com.lanrezo.online.modules.article.ArticleActivity;
import com.lanrezo.online.modules.home.adapters.items.base.ChannelItem;
import com.lanrezo.online.modules.home.data.HomeRepository;
import com.lanrezo.online.modules.home.pojo.ArticleRequest.ArticleRequestBuilder;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.stores.prefs.channels.ArticleStore;
import com.lanrezo.online.ui.ChannelUtils;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class ChannelAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// onEnabled runs when the first instance of this widget is added, so the directory is
		// checked once per enable rather than per widget.
		File cacheFileDir = new File(context.getCacheDir(), "widgetImages");
		if (!cacheFileDir.exists()) {
			cacheFileDir.mkdirs();
			Timber.d("Temp dir created fro widgets");
		}
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// Perform this loop procedure for each App Widget that belongs to this provider
		for (int i = 0; i < appWidgetIds.length; i++) {
			// Each id is handed to WidgetPreferences.updateWidget, and nothing is drawn here
			// directly.
			WidgetPreferences.updateWidget(context, appWidgetIds[i]);
			Timber.d("Updating Widget with id: %s", appWidgetIds[i]);
		}
	}


	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for (int appWidgetId : appWidgetIds) {
			// Stored state is removed for each widget the user deleted.
			WidgetPreferences.removeWidget(context, appWidgetId);
		}
	}

	/**
	 * Returns the home layout for any channel value.
	 */
	private static int getLayoutId(String channel) {

		int layoutId = R.layout.widget_layout_home;

		return layoutId;
	}

	public static class UpdateChannelAppWidgetService extends Service {

		/**
		 * Filled lazily by getAppWidgetManager.
		 */
		private AppWidgetManager appWidgetManager;

		/**
		 * Starts empty so onDestroy can unsubscribe even if no load ever ran. Each load replaces
		 * it, so only the latest load is cancelled.
		 */
		private Subscription subscription = Subscriptions.empty();

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// A sticky service restarted by the system receives a null intent. With nothing to
			// render, the service does not ask to be restarted again.
			if (intent == null) {
				return START_NOT_STICKY;
			}

			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Zero stands for a missing id because it is the default passed to getInt.
				int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				if (appWidgetId != 0) {
					// Get the channel used
					SharedPreferences prefs = getSharedPreferences("com.lanrezo.online.accounts.prefs.WIDGET_PREFS", Context.MODE_PRIVATE);
					// The channel falls back to "home" when none is stored for this widget.
					String channel = prefs.getString("com.lanrezo.online.accounts.key.Widget_" + appWidgetId, "home");

					int layoutId = getLayoutId(channel);

					RemoteViews views = new RemoteViews(getPackageName(), layoutId);

					// Main header

					final ArticleStore store = AppDependencies.getInstance().getUi().getArticleStore(channel);

					// The header is set on this RemoteViews now, but nothing reaches the widget
					// until items load and updateWidgetViews pushes the views.
					views.setInt(R.id.widgetHeader, "setBackgroundColor", store.getColor());
					views.setImageViewBitmap(R.id.header_image, renderHeaderBitmap(store.getTitle()));
					// Defaults to the first article on a plain update. Arrow taps carry the next
					// or previous index.
					int nextArticle = intent.getIntExtra("com.lanrezo.online.accounts.extra.ARTICLE_POSITION", 0);
					loadChannelItems(store, nextArticle, appWidgetId, views);

					return START_STICKY;
				} else {
					Timber.w("No widgetId into the Intent!!!");
					return START_STICKY;
				}
			}
			return START_NOT_STICKY;
		}

		private void loadChannelItems(ArticleStore store, final int articlePosition, final int widgetId, RemoteViews views) {
			String channel = store.getName();

			Timber.d("Updating widget: %s", channel);

			ChannelTheme channelTheme = ChannelUtils.getChannelTheme(AppDependencies.getInstance().getUi().getPrefs(), channel);

			// The request asks for at most two items. first() keeps only the first emission of the
			// repository stream, then the items are flattened, narrowed to ChannelItemData and
			// collected into one list. Work runs on the io scheduler and the result is handled on
			// the main thread. Errors are only logged, so the widget keeps what it showed before.
			subscription = new HomeRepository().loadItems(new ArticleRequestBuilder()
					.setChannel(channel)
					.setTheme(channelTheme)
					.setLimit(2)
					.build())
					.first()
					.flatMap(Observable::from)
					.filter(ChannelAppWidgetProvider.UpdateChannelAppWidgetService::isChannelItem)
					.cast(ChannelItemData.class)
					.toList()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(items -> UpdateChannelAppWidgetService.this.onItemsLoaded(channel, articlePosition, widgetId, views, items), Timber::e);
		}

		/**
		 * Used as the filter predicate so that the cast after it cannot fail.
		 */
		private static Boolean isChannelItem(ChannelItem channelItem) {
			return channelItem instanceof ChannelItemData;
		}

		private void onItemsLoaded(String channel, int articlePosition, int widgetId, RemoteViews views, List<ChannelItemData> items) {
			// An empty result leaves the widget untouched. An out-of-range position falls back to
			// 0, so a stored position 3 with two items shows item 0.
			if (!items.isEmpty()) {
				updateWidgetViews(channel, items, articlePosition < items.size() ? articlePosition : 0, widgetId, views);
			}
		}

		private void updateWidgetViews(String channel, List<ChannelItemData> items, int currentIndex, int widgetId, RemoteViews views) {

			String storeKey = channel;
			int count = items.size();

			// currentIndex must be within the loaded items.
			final ChannelItemData current = items.get(currentIndex);

			// Neighbours wrap around. With count 2 and currentIndex 0, previous is 1 and next is
			// 1.
			Timber.d("WIDGET_IMAGES currentIndex: %s  prev  %s  next  %s, count %s", currentIndex, currentIndex - 1 < 0 ? count - 1 : currentIndex - 1, currentIndex + 1 >= count ? 0 : currentIndex + 1, count);

			// A per-widget data URI makes the intents of different widgets differ under
			// Intent.filterEquals, so one widget's PendingIntents do not overwrite another's
			// extras.
			Uri data = Uri.withAppendedPath(
					Uri.parse("customappwidget://widget/id/"),
					String.valueOf(widgetId));

			Intent intentNext = new Intent(this, ChannelAppWidgetProvider.UpdateChannelAppWidgetService.class);
			intentNext.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intentNext.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intentNext.setData(data);
			// The next index wraps to 0 after the last item.
			intentNext.putExtra("com.lanrezo.online.accounts.extra.ARTICLE_POSITION", currentIndex + 1 >= count ? 0 : currentIndex + 1);

			// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
			// the arrow always carries the latest position.
			PendingIntent pendingIntentNext = PendingIntent.getService(this, widgetId, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);

			Intent intentPrev = new Intent(this, ChannelAppWidgetProvider.UpdateChannelAppWidgetService.class);
			intentPrev.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intentPrev.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intentPrev.setData(data);
			intentPrev.putExtra("com.lanrezo.online.accounts.extra.ARTICLE_POSITION", currentIndex - 1 < 0 ? count - 1 : currentIndex - 1);
			// A different request code keeps this PendingIntent apart from the next-arrow one,
			// which shares action, component and data. For widget 5 the codes are 5 and 36.
			PendingIntent pendingIntentPrev = PendingIntent.getService(this, widgetId * 7 + 1, intentPrev, PendingIntent.FLAG_UPDATE_CURRENT);


			views.setOnClickPendingIntent(R.id.widgetMoveToNext, pendingIntentNext);
			views.setOnClickPendingIntent(R.id.widgetMoveToPrevious, pendingIntentPrev);

			// bindArticle also starts the image load, which later pushes a second update
			// containing the bitmap.
			bindArticle(current, widgetId, storeKey, views, currentIndex);

			// Tell the AppWidgetManager to perform an update on the current app widget
			getAppWidgetManager().updateAppWidget(widgetId, views);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Timber.d("Widget service onDestroy");

			// Cancels a pending item load so its callback does not run after the service is gone.
			subscription.unsubscribe();
		}

		@Override
		public IBinder onBind(Intent intent) {
			// The service is only started, never bound.
			return null;
		}

		private AppWidgetManager getAppWidgetManager() {
			if (appWidgetManager == null) {
				appWidgetManager = AppWidgetManager.getInstance(this);
			}
			return appWidgetManager;
		}

		private void bindArticle(final ChannelItemData current, final int widgetId, String channel, final RemoteViews views, int currentPosition) {

			// The store is looked up again from the channel key, and the header bitmap is redrawn
			// with its title.
			ArticleStore store = AppDependencies.getInstance().getUi().getArticleStore(channel);
			views.setImageViewBitmap(R.id.header_image, renderHeaderBitmap(store.getTitle()));
			views.setTextViewText(R.id.widgetArticleTitle, current.getTitle());
			// The default image stays until the bitmap arrives.
			views.setImageViewResource(R.id.widgetArticleImage, R.drawable.ic_default_article_puff);

			// The item must hold an ImageVO under this key, otherwise reading url fails.
			ImageVO mainImage = (ImageVO) current.getImages().get("articleLlPuffThumbImage");
			String imageUrl = mainImage.url;

			try {
				RequestOptions requestOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.a).f();
				Glide.with(getApplicationContext())
						.asBitmap()
						.load(imageUrl)
						.apply(requestOption)
						.listener(new RequestListener<Bitmap>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
								// The same RemoteViews is updated and pushed again, so the text
								// and click intents already bound are kept. Returning false lets
								// Glide finish delivering to its target.
								views.setBitmap(R.id.widgetArticleImage, "setImageBitmap", resource);
								updateWidget(widgetId, views);
								return false;
							}

						})
						.a((int)getResources().getDimension(R.dimen.widget_image_size), (int)getResources().getDimension(R.dimen.widget_image_size));
			} catch (IllegalArgumentException | IllegalStateException e) {
				// A rejected image request is only logged, and the widget keeps the default image.
				Timber.d("Activity is destroyed... do nothing");
			}


			// The back stack places the parents declared for ArticleActivity before this intent,
			// so pressing back from the article leads to a parent screen.
			Intent backIntent = new Intent(this, ArticleActivity.class);
			backIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);


			TaskStackBuilder stackBuilder = TaskStackBuilder.a(this);
			stackBuilder.addParentStack(ArticleActivity.class);
			stackBuilder.a(backIntent);

			stackBuilder.a(0).putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", store);
			// Main component
			Uri data = Uri.withAppendedPath(
					Uri.parse("forzaspal://widget/id/"),
					String.valueOf(widgetId));
			stackBuilder.a(1).setData(data);
			stackBuilder.a(1).putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", current.getId());
			stackBuilder.a(1).putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE", "widget");
			stackBuilder.a(1).putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", store);
			// FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent, so a
			// tap opens the article currently shown.
			PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

			// Both the image and the title open the same article.
			views.setOnClickPendingIntent(R.id.widgetArticleImage, pendingIntent);
			views.setOnClickPendingIntent(R.id.widgetArticleTitle, pendingIntent);
		}

		/**
		 * Drawing the text into a bitmap lets the widget show the bundled asset font in its
		 * header.
		 */
		private Bitmap renderHeaderBitmap(String headerText) {
			Paint textPaint = new Paint();

			int textSize = getResources().getDimensionPixelSize(R.dimen.font_size_medium);
			// Horizontal padding is a ninth of the text size, so 36 px text gets 4 px on each
			// side.
			int padding = textSize / 9;
			// The typeface is loaded from assets on every call.
			Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/DMTruth-Light.otf");

			textPaint.setAntiAlias(true);
			textPaint.setSubpixelText(true);
			textPaint.setTypeface(typeface);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(textSize);

			// Width is the text width plus padding on both sides. Height is textSize / 0.75, so 36
			// px text gives 48 px and leaves room below the baseline.
			Bitmap bitmap = Bitmap.createBitmap(
					(int)(textPaint.measureText(headerText) + padding * 2),
					(int)(textSize / 0.75),
					Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(bitmap);
			// The baseline sits at y = textSize, and x starts after the left padding.
			canvas.drawText(headerText, padding, textSize, textPaint);

			return bitmap;
		}

		/**
		 * Public so that the Glide callback can push later updates.
		 */
		public void updateWidget(int appWidgetId, RemoteViews views) {
			getAppWidgetManager().updateAppWidget(appWidgetId, views);
		}
	}

}
