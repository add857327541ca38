/*
 * Collects image URLs for channels through ImageExtractor, sorts them into queues, and tracks how
 * far the current batch has progressed. onCreate fills the four prioritizedQueues entries with
 * concurrent queues and starts a thread running SyncLoopRunnable with this instance.
 * onFavoritesUpdated refills the two favourite queues, and focusChannel refills one channel's
 * queue and moves that channel to the top of channelStack. onSyncTrigger reacts to triggers and
 * republishes each through eventSubject. Extraction runs on the io scheduler, so result callbacks
 * touch the atomic counters and concurrent queues from background threads.
 */
package com.lanrezo.online.service.imagesync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lanrezo.online.data.store.AppSettings;
import com.lanrezo.online.dependency.Dependencies;
import com.lanrezo.online.dependency.MolGlideModule;
import com.lanrezo.online.receivers.SyncNotifier;
import com.lanrezo.online.util.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ImageSyncService extends Service implements ImageSyncListener {

	static final String logTag = AppLogger.tagFor(ImageSyncService.class);
	private SyncBinder binder = new SyncBinder(this);
	Stack<String> channelStack = new Stack<>();
	private HashMap<String, Queue<Object>> channelQueues = new HashMap<>();
	/**
	 * onSyncTrigger swaps the SYNC_FOCUSED_CHANNEL entry for the focused channel's queue, and
	 * after clearQueues that entry can be null.
	 */
	HashMap<SyncTrigger, Queue<Object>> prioritizedQueues = new HashMap<>();

	/**
	 * A batch counts as finished once processedImages reaches totalImages; both start at 0, so the
	 * first batch may start at once.
	 */
	AtomicInteger totalImages = new AtomicInteger(0);

	File cacheDir;
	long lastCleanupTime = 0;
	AtomicInteger processedImages = new AtomicInteger(0);
	private PublishSubject<SyncTrigger> eventSubject = PublishSubject.create();
	private Thread syncThread;
	float lastProgress = 0;
	final SyncStatusReporter statusReporter = new SyncStatusReporter();

	@Override
	public void onCreate() {
		super.onCreate();
		statusReporter.register(this);

		cacheDir = MolGlideModule.getCacheDirectory(getApplicationContext());

		prioritizedQueues.put(SyncTrigger.SYNC_FAVORITES_HIGH_PRIORITY, new ConcurrentLinkedQueue<>());
		prioritizedQueues.put(SyncTrigger.SYNC_FAVORITES_LOW_PRIORITY, new ConcurrentLinkedQueue<>());
		prioritizedQueues.put(SyncTrigger.SYNC_FOCUSED_CHANNEL, new ConcurrentLinkedQueue<>());
		prioritizedQueues.put(SyncTrigger.DELETING_OLD_CACHED, new ConcurrentLinkedQueue<>());

		syncThread = new Thread(new SyncLoopRunnable(this));
		syncThread.start();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		super.onStartCommand(intent, flags, startId);

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		statusReporter.unregister(this);

		// The thread is interrupted, not joined, so onDestroy does not wait for it.
		syncThread.interrupt();
		syncThread = null;

		super.onDestroy();
	}

	public Observable<SyncTrigger> onFavoritesUpdated() {
		AppLogger.info(logTag, "favoritesUpdated");
		prioritizedQueues.get(SyncTrigger.SYNC_FAVORITES_HIGH_PRIORITY).clear();
		prioritizedQueues.get(SyncTrigger.SYNC_FAVORITES_LOW_PRIORITY).clear();

		final AppSettings appSettings = Dependencies.getInstance().getSettings();
		// Copied, so adding readlater leaves the stored favourites collection untouched.
		final List<String> favoriteChannelIds = new ArrayList<String>(appSettings.getUserData().getChannelIds());
		favoriteChannelIds.add("readlater");

		final Observable<String> favoriteChannelIdObservable = Observable.from(favoriteChannelIds);

		// Favourites always use imagesOnWifiOnly true. Each channel's result is queued as it
		// arrives, in no fixed order, and checkProgress runs once after all complete, or never if
		// one extraction fails.
		subscribeExtraction(favoriteChannelIdObservable, true, resultMap -> queueFavorites(resultMap), () -> checkProgress());

		return eventSubject;
	}

	/**
	 * The result map must hold collections under both HIGH and LOW, since addAll rejects null.
	 */
	private void queueFavorites(final Map resultMap) {
		prioritizedQueues.get(SyncTrigger.SYNC_FAVORITES_HIGH_PRIORITY).addAll(
			(Collection<?>) resultMap.get(SyncPriority.HIGH));
		prioritizedQueues.get(SyncTrigger.SYNC_FAVORITES_LOW_PRIORITY).addAll(
			(Collection<?>) resultMap.get(SyncPriority.LOW));
	}

	/**
	 * Starts a progress run for the queued favorites once the current run is done.
	 */
	final void checkProgress() {
		AppLogger.info(logTag, "Start a progress? " + (processedImages.get() >= totalImages.get()) + " " + processedImages.get() + " >= " + totalImages.get());
		// Example: with 5 of 12 processed, the new favourites wait; at 12 of 12, a batch starts
		// with the combined high and low queue sizes. The status is reported either way.
		if (processedImages.get() >= totalImages.get()) {
			startProgress(pendingFavoriteCount());
		}

		statusReporter.report(SyncStatus.FAVORITES_UPDATED);
	}

	private int pendingFavoriteCount() {
		return prioritizedQueues.get(SyncTrigger.SYNC_FAVORITES_HIGH_PRIORITY).size() +
			prioritizedQueues.get(SyncTrigger.SYNC_FAVORITES_LOW_PRIORITY).size();
	}

	public void focusChannel(final String channelId, final boolean imagesOnWifiOnly) {
		// Removing first moves an already stacked channel to the top instead of adding it twice.
		channelStack.remove(channelId);
		channelStack.push(channelId);
		Queue<Object> queue = channelQueues.get(channelId);
		if (queue == null) {
			queue = new ConcurrentLinkedQueue<>();
			channelQueues.put(channelId, queue);
		}

		// The same queue object is kept, so any holder of it, such as the focused-channel slot,
		// sees the refill.
		queue.clear();

		final Queue<Object> channelQueue = queue;
		subscribeExtraction(Observable.just(channelId), imagesOnWifiOnly, resultMap -> onChannelImagesReady(channelQueue, channelId, resultMap), () -> doNothing());
	}

	private void onChannelImagesReady(final Queue queue, final String channelId, final Map resultMap) {
		queue.addAll((Collection<?>) resultMap.get(SyncPriority.HIGH));
		queue.addAll((Collection<?>) resultMap.get(SyncPriority.LOW));

		final int favorites = pendingFavoriteCount();

		AppLogger.info(logTag, "ChannelFocused: " + channelId + " - Start a progress? " + (processedImages.get() >= totalImages.get()) + " Favorites: " + favorites);
		// A channel batch starts only when no batch is running and no favourites are queued, so
		// favourites take precedence.
		if (processedImages.get() >= totalImages.get() && favorites == 0) {
			startProgress(queue.size());
		}

		statusReporter.report(SyncStatus.CHANNEL_FOCUSED);
	}

	static void doNothing() {
	}

	private ImageExtractor createExtractor(final boolean imagesOnWifiOnly, final String channelId) {
		return new ImageExtractor(getApplicationContext(), channelId, imagesOnWifiOnly);
	}

	private void subscribeExtraction(final Observable<String> channelIds, final boolean imagesOnWifiOnly, final Action1<Map<SyncPriority, ArrayList<String>>> resultAction, final Action0 completionAction) {
		// flatMap merges the per-channel extractions, each subscribed on the io scheduler, so
		// results arrive in no fixed order.
		channelIds.map(channelId -> createExtractor(imagesOnWifiOnly, channelId))
			.flatMap(extractor -> extractImages(extractor))
			.subscribe(resultAction, error -> logExtractionError(error), completionAction);
	}

	private static Observable<Map<SyncPriority, ArrayList<String>>> extractImages(final ImageExtractor channelExtractor) {
		return channelExtractor.extract(30).subscribeOn(Schedulers.io());
	}

	private static void logExtractionError(final Throwable error) {
		AppLogger.warn(logTag, "Extraction of images failed", error);
	}

	public void startProgress(final int total) {
		processedImages.set(0);

		totalImages.set(total);
		updateProgressNotification(0, totalImages.get(), true);
	}

	@Override
	public synchronized void onSyncTrigger(final SyncTrigger trigger) {
		// Each trigger is published before it is handled, and synchronized serialises handling
		// across callers.
		eventSubject.onNext(trigger);
		switch (trigger) {
			case SYNC_FOCUSED_CHANNEL:
				if (!channelStack.isEmpty()) {
					try {
						// The focused-channel slot now refers to the top channel's own queue, or
						// to null if clearQueues dropped it.
						prioritizedQueues.put(SyncTrigger.SYNC_FOCUSED_CHANNEL, channelQueues.get(channelStack.peek()));
					} catch (EmptyStackException ex) {
						AppLogger.warn(logTag, "Stack is empty but not when we check it...", ex);
					}
				}
				break;
			case CLEAR_QUEUES:
				clearQueues();
				break;
			case DELETING_OLD_CACHED:
				// Runs at most once a day
				if (System.currentTimeMillis() - lastCleanupTime > 86400000L) {
					prioritizedQueues.get(SyncTrigger.DELETING_OLD_CACHED).clear();
					lastCleanupTime = System.currentTimeMillis();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Clears all pending queues and resets the progress counters.
	 */
	private void clearQueues() {
		prioritizedQueues.get(SyncTrigger.SYNC_FAVORITES_HIGH_PRIORITY).clear();
		prioritizedQueues.get(SyncTrigger.SYNC_FAVORITES_LOW_PRIORITY).clear();

		// Null after clearQueues emptied channelQueues and a later focus trigger stored the
		// missing queue.
		if (prioritizedQueues.get(SyncTrigger.SYNC_FOCUSED_CHANNEL) != null) {
			prioritizedQueues.get(SyncTrigger.SYNC_FOCUSED_CHANNEL).clear();
		}

		// channelStack is kept, so focus triggers find no queue until focusChannel recreates it.
		channelQueues.clear();
		totalImages.set(0);
		processedImages.set(0);

		statusReporter.report(SyncStatus.COMPLETED);
	}

	public static Intent createIntent(final Context ctx) {
		return new Intent(ctx, ImageSyncService.class);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return binder;
	}

	private void updateProgressNotification(final int processed, final int total, final boolean begin) {
		// A zero total shows nothing and avoids dividing by zero; 3 processed of 12 gives 0.25.
		if (total != 0) {
			final float progress = (float) processed / (float) total;
			// Only startProgress calls this, with processed 0 and begin true, so in practice it
			// shows the indeterminate state and resets lastProgress to 0.
			if (begin) {
				SyncNotifier.showIndeterminate(this, null, false);
			} else {
				if (lastProgress <= 1.0f) {
					SyncNotifier.showProgress(this, null, progress, processed >= total, false);
				}
			}
			lastProgress = progress;
		}
	}
}
