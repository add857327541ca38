/*
 * Queues image downloads and performs them. The static download methods filter a URL (network
 * present, non-empty, not yet on disk, not already pending, queue not over 100) and put a
 * fetchImage request on the imageCommandQueue. execute then fetches each URL into the cache with
 * up to two attempts and broadcasts IMAGE_DOWNLOADED locally on success. Once an attempt succeeds
 * or the last attempt fails, it frees the URL from pendingUrls and marks its progress done.
 * pendingUrls is the state both sides share, and both guard it by synchronizing on the set.
 */
package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.content.download.ContentDownloader;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.util.ChannelResolver;
import com.lanrezo.online.android.net.client.HttpClient;
import com.lanrezo.online.android.net.client.handler.FileDownloadHandler;
import com.lanrezo.online.android.net.http.HttpRequest;
import com.lanrezo.online.android.net.http.HttpRequestBuilder;
import com.lanrezo.online.android.net.sync.DataSyncManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import uk.co.almelia.android.command.CommandQueue;
import uk.co.almelia.android.command.queue.OrderedCommand;
import uk.co.almelia.android.library.hash.UrlHasher;
import uk.co.almelia.android.library.util.network.NetworkUtils;
import uk.co.almelia.android.library.util.progress.ProgressListener;
import uk.co.almelia.android.library.util.progress.TaskIndicator;
import uk.co.almelia.reporting.CrashReporter;

public class DownloadImageCommand implements OrderedCommand {

    public static final String TAG = LogTags.makeLogTag(DownloadImageCommand.class);

    /**
     * Receivers register with this filter to hear the local broadcast sent after each successful
     * download; getDownloadedUrl reads the URL back from that intent.
     */
    public static IntentFilter intentFilter = new IntentFilter("com.lanrezo.online.action.IMAGE_DOWNLOADED_BROADCAST_ACTION");

    /**
     * Holds URLs that were requested but are not finished; download and execute both lock on this
     * set before touching it.
     */
    public static Set<String> pendingUrls = new HashSet<String>();

    @Override
    public final void execute(Context context, Intent intent) {
        final String folderPath = context.getCacheDir().getAbsolutePath() + "/molcontent";

        final File receivedFile = new File(folderPath);
        if (!receivedFile.exists()) {
            receivedFile.mkdirs();
        }

        String url = intent.getStringExtra("com.lanrezo.online.extra.CHANNEL_URL_EXTRA");
        String[] urls = null;
        // A single CHANNEL_URL extra takes precedence; the URL array is read only when that extra
        // is empty or absent.
        if (!TextUtils.isEmpty(url)) {
            urls = new String[] { url };
        } else {
            urls = intent.getStringArrayExtra("com.lanrezo.online.extra.IMAGE_DOWNLOADED_URLS");
            if (urls == null) {
                Log.w(TAG, "No urls for the images to download. Check the code!");
                return;
            }
        }

        ChannelResolver.getInstance(context).trimCache(context);

        String taskName = intent.getStringExtra("com.lanrezo.online.extra.TASK_NAME_FOR_INDICATOR");
        for (int i = 0; i < urls.length; i++) {
            url = urls[i];
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            final boolean progressEnabled = !TextUtils.isEmpty(taskName);

            // The network is checked for each URL, so a connection lost mid-batch skips the rest.
            // Each skipped URL is still released from pendingUrls and the progress indicator, so
            // it can be requested again.
            if (!NetworkUtils.isConnected(context)) {
                Log.d(TAG, "The connection is not present so we skip the task");
                synchronized (pendingUrls) {
                    pendingUrls.remove(url);
                }
                if (progressEnabled) {
                    TaskIndicator.getInstance(context).markDone(taskName, url);
                } else {
                    Log.d("PROGRESS-TEST", "THE PROGRESS IS NOT ENABLED!!! for task ");
                }
                continue;
            }

            // Together with the trim before the loop, trimming happens at i = 0, 10, 20 and so on,
            // so a batch of 25 URLs trims four times.
            if ((i % 10) == 0) {
                ChannelResolver.getInstance(context).trimCache(context);
            }

            final String imageUrl;
            // Relative paths are prefixed with the configured domain, so "/img/a.jpg" becomes
            // domain + "/img/a.jpg". The file name is hashed from the original url, not from
            // imageUrl.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                imageUrl = url;
            } else {
                final String domain = AppSettings.getInstance(context).getDomain();
                imageUrl = domain + url;
            }

            String targetFileName = UrlHasher.hash(url);

            String targetPath = ChannelResolver.getCachePath(context, targetFileName);

            File file = new File(targetPath);

            // We try to download the image twice if we get errors
            for (int attempt = 0; attempt < 2; attempt++) {
                // retrying is true only when the first attempt fails, which makes finally skip
                // cleanup so the second attempt runs. Success or a second failure both leave it
                // false.
                boolean retrying = false;
                try {
                    FileDownloadHandler handler = FileDownloadHandler.create(file, true);
                    HttpRequest request = HttpRequestBuilder.forUrl(imageUrl)
                            .build();
                    HttpClient.getInstance()
                            .execute(context, request, handler);
                    DataSyncManager.getInstance(context)
                            .refresh(false);
                    Intent outIntent = new Intent("com.lanrezo.online.action.IMAGE_DOWNLOADED_BROADCAST_ACTION");
                    outIntent.putExtra("com.lanrezo.online.extra.IMAGE_DOWNLOADED_URL", url);
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(outIntent);
                    break;
                } catch (Exception e) {
                    retrying = attempt < 1;
                    e.printStackTrace();
                    Log.e("BITMAP_NULL_LOG_TAG", "Error getting the image from Url " + imageUrl + " for file " + targetFileName);
                    CrashReporter.getInstance().report(e);
                    // A partly written file is deleted, so a failed attempt leaves nothing at the
                    // target path.
                    if (file.exists()) {
                        Log.d("BITMAP_NULL_LOG_TAG", "DELETED " + targetPath + " : " + file.delete());
                    }
                } finally {
                    if (!retrying) {
                        synchronized (pendingUrls) {
                            pendingUrls.remove(url);
                        }
                        if (progressEnabled) {
                            TaskIndicator.getInstance(context).markDone(taskName, url);
                        } else {
                            Log.w(TAG, "PROGRESS NOT ENABLED FOR URL " + url);
                        }
                    }
                }
            }


        }
    }

    /**
     * These return null, null and 0; outcomes show only through logs, the broadcast and
     * pendingUrls.
     */
    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public Exception getError() {
        return null;
    }

    @Override
    public long getId() {
        return 0;
    }

    /**
     * Same as the four-argument form, with no progress listener.
     */
    public static void download(Context context, String url, CommandPriority priority) {
        download(context, url, priority, null);
    }


    public static void download(final Context context, String url, CommandPriority priority, ProgressListener progressListener) {
        // The network is checked before anything else, so a null URL without a network only logs
        // the network message.
        if (!ChannelResolver.getInstance(context).isNetworkAvailable()) {
            Log.d(TAG, "Cannot download without the network!");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "URL is null!!!");
            return;
        }

        boolean downloadNeeded = ContentDownloader.isDownloadNeeded(context, url);
        if (!downloadNeeded) {
            Log.d(TAG, "Image already downloaded: " + url);
            return;
        }

        // Check, add and enqueue happen in one synchronized block, so two callers with the same
        // URL cannot both queue it. The size test runs before add, so the set can reach 101
        // entries: at size 100 the test passes and the URL is added.
        synchronized (pendingUrls) {
            if (pendingUrls.contains(url)) {
                Log.w(TAG, "Skipping image " + url + " because already requested!");
                return;
            } else if (pendingUrls.size() > 100) {
                Log.w(TAG, "Skipping image " + url + " because the queue is too long! max is:100");
                return;
            }

            pendingUrls.add(url);

            DownloadImageRequest request = DownloadImageRequest.create(url, priority);
            if (progressListener != null) {
                request.setProgressListener(progressListener);
            }
            Bundle bundle = request.toBundle();
            CommandQueue.enqueue(context, "imageCommandQueue", "fetchImage", bundle);
        }
    }

    public static String getDownloadedUrl(Intent intent) {
        return intent.getStringExtra("com.lanrezo.online.extra.IMAGE_DOWNLOADED_URL");
    }

}
