/*
 * Loads each favourite channel in turn when an intent arrives, logs each one, then tells the image
 * sync service that favourites changed. Every handled intent also re-arms the periodic schedule.
 * scheduleSync hands that schedule to DeepFetchJobService on Lollipop and later. On older releases
 * it sets an inexact repeating alarm whose intent carries check_network, which aborts the run when
 * Wi-Fi is off. showSyncedNotification is a standalone helper gated by a preference.
 */
package com.lanrezo.online.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Pair;

import com.lanrezo.online.R;
import com.lanrezo.online.config.images.ImageSyncOptions;
import com.lanrezo.online.data.store.AppSettings;
import com.lanrezo.online.dependency.Dependencies;
import com.lanrezo.online.fetch.ImageFetcher;
import com.lanrezo.online.service.imagesync.ImageSyncService;
import com.lanrezo.online.util.AppLogger;

import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DeepFetchService extends IntentServiceBase {
	private static final String logTag = AppLogger.tagFor(DeepFetchService.class);

	public DeepFetchService() {
		super(DeepFetchService.class.getName());
	}

	public static void startSync(final Context context, final boolean loadPlaceholderImages) {
		final Intent intent = createIntent(context, loadPlaceholderImages);
		context.startService(intent);
	}

	public static Intent createIntent(final Context context, final boolean loadPlaceholderImages) {
		final Intent intent = new Intent(context, DeepFetchService.class);
		intent.setAction("com.lanrezo.online.service.action.ACTION_DEEP_FETCH");
		intent.putExtra("full_download", loadPlaceholderImages);
		return intent;
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final Observable<Pair<String, ?>> syncOperation = buildSyncObservable(this, intent);

		// toBlocking keeps the worker thread here until every channel has loaded. An error from
		// any load is rethrown out of forEach, so the image-sync call below is skipped for that
		// run.
		syncOperation.toBlocking().forEach(new Action1<Pair<String, ?>>() {
			@Override
			public void call(final Pair<String, ?> channelIdAndOk) {
				onChannelSynced(channelIdAndOk);
			}
		});

		final ImageSyncService imageSyncService = Dependencies.getInstance().getImageSyncService();
		// Notified only when the dependency container supplies a service.
		if (imageSyncService != null) {
			imageSyncService.onFavoritesUpdated();
		}
	}

	static void onChannelSynced(final Pair<String, ?> channelIdAndOk) {
		AppLogger.info(logTag, "Synchronized channel: " + channelIdAndOk.first);
	}

	protected static Observable<Pair<String, ?>> buildSyncObservable(final Context context, final Intent intent) {
		final Observable result;
		// A null intent yields an empty run and does not re-arm the schedule.
		if (intent != null) {
			// Every handled intent re-arms the schedule first, so the next period counts from now.
			scheduleSync(context, false);
			final boolean loadImages =
				intent.getBooleanExtra("full_download", true);
			AppLogger.info(logTag, "Starting the scheduled sync - images: " + loadImages);

			final boolean checkNetwork = intent.getBooleanExtra("check_network", false);
			// Only intents with check_network true, as the alarm intent sets, are gated. This
			// checks that Wi-Fi is switched on, not that a network is connected.
			if (checkNetwork && !((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
				AppLogger.info(logTag, "Wifi is not enabled, aborting sync");
				result = Observable.empty();
			} else {
				final AppSettings appSettings = Dependencies.getInstance().getSettings();
				final ImageSyncOptions imageSyncOptions = appSettings.getImageSyncOptions();
				final Collection<String> favoriteChannelIds = appSettings.getUserData().getChannelIds();
				final List<String> urls = ImageFetcher.collectImageUrls(context, favoriteChannelIds, imageSyncOptions, false);
				// An empty favourites list gives an empty observable: nothing is fetched, and the image
				// sync still runs.
				result = Observable.from(favoriteChannelIds)
					.doOnNext(new Action1<String>() {
						@Override
						public void call(final String url) {
							logSyncing(url);
						}
					})
					.concatMap(new Func1<String, Observable<Pair<String, Boolean>>>() {
						// concatMap subscribes to one channel load at a time, in favourites order,
						// so loads never overlap; the parameter named url holds a channel id.
						@Override
						public Observable<Pair<String, Boolean>> call(final String url) {
							return fetchChannel(url);
						}
					});
			}
		} else {
			result = Observable.empty();
		}
		return result;
	}

	static void logSyncing(final String channelId) {
		AppLogger.info(logTag, "Syncing: " + channelId);
	}

	/**
	 * Every emitted channel becomes (id, true). A failed load arrives as an error, so false is
	 * never produced, and a load emitting several items yields several pairs.
	 */
	static Observable<Pair<String, Boolean>> fetchChannel(final String channelId) {
		return Dependencies.getInstance().getChannelRepository().loadChannel(channelId)
			.map(new Func1<Object, Pair<String, Boolean>>() {
				@Override
				public Pair<String, Boolean> call(final Object channel) {
					return makePair(channelId, true);
				}
			});
	}

	private static Pair<String, Boolean> makePair(final String channelId, final Boolean successful) {
		return new Pair<>(channelId, successful);
	}

	static void showSyncedNotification(final Context context) {
		final AppSettings settings = Dependencies.getInstance().getSettings();
		final Boolean showAlert = (Boolean) settings.getPreference(Boolean.class, "developer_mode_sync_sound");
		if (showAlert != null && showAlert) {
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			final Notification.Builder builder = new Notification.Builder(context);
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setSmallIcon(R.drawable.ic_article_placeholder_s);
			builder.setContentTitle("Synced...");
			builder.setWhen(System.currentTimeMillis());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The fixed id 123 makes each notice replace the last one; build() needs Jelly
				// Bean, and older releases use getNotification().
				notificationManager.notify(123, builder.build());
			} else {
				notificationManager.notify(123, builder.getNotification());
			}
		}
	}

	/**
	 * Schedules the periodic sync using the interval from the settings.
	 *
	 * @param context Context to start the PendingIntent
	 */
	public static void scheduleSync(final Context context, final boolean loadImages) {
		final AppSettings settings = Dependencies.getInstance().getSettings();
		final long interval = settings.getSyncIntervalMillis();
		final boolean autoSyncEnabled = settings.isAutoSyncEnabled();
		AppLogger.info(logTag, "AutoSyncEnabled: " + autoSyncEnabled);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			DeepFetchJobService.scheduleDeepFetch(true);
		} else {
			AppLogger.info(logTag, "Setting the periodic alarm sync schedule every (inexact): " + interval);
			final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			final Intent deepFetchIntent = new Intent(context, DeepFetchService.class);
			deepFetchIntent.putExtra("check_network", true);
			// Request code 0 and an equal intent match the earlier PendingIntent, so the cancel
			// below removes the previous alarm. With auto-sync off, the schedule stays cancelled.
			final PendingIntent pendingIntent = PendingIntent.getService(
				context, 0,
				deepFetchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);

			if (autoSyncEnabled) {
				// The first run falls one interval from now and then repeats inexactly, waking the
				// device; a 3,600,000 ms interval gives roughly hourly runs.
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + interval, interval, pendingIntent);
			}
		}
	}
}
