package com.lanrezo.online.android.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lanrezo.online.android.app.MolApplication;
import com.lanrezo.online.android.app.command.CommandPriority;
import com.lanrezo.online.android.app.command.DownloadImageCommand;
import com.lanrezo.online.android.app.resolver.ChannelResolver;
import uk.co.almelia.android.library.util.bitmap.BitmapUtils;
import uk.co.almelia.android.library.util.device.NetworkUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * An ImageView that resolves a URL from the memory cache, then from the image file cache. If
 * neither has it, it requests a download and reloads once a broadcast for the same URL arrives.
 */
public class AsyncImageView extends ImageView {

    static final String TAG = AsyncImageView.class.getName();
    ReloadHandler reloadHandler;

    /**
     * loaded is written on background threads by asyncLoadImage, and url is read there; both are
     * read on the main thread by the receiver and isLoaded.
     */
    volatile String url;
    int width;
    int height;

    private ImageHandler imageHandler;

    private BroadcastReceiver receiver;

    ImageLoadListener loadListener;


    volatile boolean loaded;

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initHandlers(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initHandlers(context);
    }


    private void initHandlers(Context context) {
        this.reloadHandler = new ReloadHandler(this);
        this.imageHandler = new ImageHandler(this);
        this.receiver = new AsyncImageReceiver(this);
    }

    /**
     * Set the Url to Load
     *
     * @param url the remote url
     */
    public void setAsyncImageUrl(final String url) {
        // Before the first layout both values are 0, so the cache key and sample size are computed
        // for 0x0.
        final int width = getWidth();
        final int height = getHeight();

        this.loadImage(url, width, height);
    }


    /**
     * Load the image using a specific width and height.
     *
     * @param urlToSet the url of the image to be loaded
     * @param width    the requested width
     * @param height   the requested height
     */
    public void loadImage(String urlToSet, int width, int height) {
        loadImageNow(urlToSet, width, height, true);
    }

    /**
     * Load the image using a specific width and height.
     *
     * @param urlToSet the url of the image to be loaded
     * @param width    the requested width
     * @param height   the requested height
     * @param useCache whether the loaded bitmap is put into the memory cache
     */
    public void loadImageNow(String urlToSet, int width, int height, boolean useCache) {

        // Reset first so that every path that fails to show a bitmap leaves isLoaded false. reload
        // and loadImageIfNotLoaded then try again.
        loaded = false;

        // A null URL clears the image but keeps the previous url, width and height.
        if (urlToSet == null) {
            Log.w(TAG, "Setting a null image");
            setImageBitmap(null);
            return;
        }

        this.url = urlToSet;
        this.width = width;
        this.height = height;

        Bitmap bitmap = null;
        // The size is part of the key, so one URL at two sizes gives two entries. For example, "u"
        // at 300x200 becomes "u_300x200".
        String cacheKey = String.format("%1$s_%2$sx%3$s", url, this.width, this.height);

        // look up the bitmap in the memory cache
        bitmap = (Bitmap) MolApplication.getBitmapCache(getContext()).get(cacheKey);
        // This method calls setImageBitmap and setVisibility directly, so it must run on the main
        // thread, including the disk decode below.
        if (bitmap == null) {
            // Load image from Uri and decode it into bitmap

            File file = ChannelResolver.getImageFile(getContext(), urlToSet);

            // When downloads are disallowed or the device is offline, no receiver is registered,
            // and this view will not reload on its own.
            if (!file.exists()) {
                // File was't cached so download it and wait for that to
                // finish

                if (!ChannelResolver.getInstance(getContext()).isDownloadAllowed()
                        || !NetworkUtils.isOnline(getContext())) {
                    if (loadListener != null) {
                        loadListener.onLoadError(23);
                    }

                } else {

                    if (loadListener != null) {
                        loadListener.onLoadStateChanged(false);
                    }

                    // Listen for the downloaded image
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, DownloadImageCommand.intentFilter);

                    DownloadImageCommand.download(getContext(), urlToSet, CommandPriority.VERY_HIGH);
                }

            } else {

                if (loadListener != null) {
                    loadListener.onLoadStateChanged(true);
                }

                //Update last modification date
                file.setLastModified(System.currentTimeMillis());

                // do the actual loading from file
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // First pass reads only the dimensions, which the sample size is computed from.
                // The second pass decodes the pixels.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), opt);

                opt.inSampleSize = BitmapUtils.calculateInSampleSize(opt, this.width, this.height, false);
                opt.inJustDecodeBounds = false;
                opt.inPurgeable = true;

                ChannelResolver.trimCache(getContext());

                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);

                // Fallback decode without options, at full size. If this also fails, no listener
                // call is made and loaded stays false.
                if (bitmap == null) {
                    Log.d("BITMAP_NULL_LOG_TAG", "NULL FROM FILE " + file.getAbsolutePath() + " URL:" + this.url + " size: " + file.length());
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    Log.d("BITMAP_NULL_LOG_TAG", "NO OPTION BITMAP " + bitmap);
                }

                Log.d(TAG, "Bitmap loaded from file!");
                if (bitmap != null) {

                    // LOADED
                    loaded = true;

                    // With useCache false the bitmap is shown but not stored, so the next load
                    // decodes the file again.
                    if (useCache) {
                        // add to cache
                        MolApplication.getBitmapCache(getContext()).put(cacheKey, bitmap);
                    }

                    Log.d(TAG, "width=" + bitmap.getWidth() + "  height=" + bitmap.getHeight());

                    setImageBitmap(bitmap);
                    setVisibility(View.VISIBLE);

                    if (loadListener != null) {
                        loadListener.onLoadFinished();
                    }
                }
            }
        } else {
            // already in cache

            // LOADED
            loaded = true;

            if (loadListener != null) {
                loadListener.onLoadStateChanged(true);
            }

            setImageBitmap(bitmap);
            setVisibility(View.VISIBLE);

            if (loadListener != null) {
                loadListener.onLoadFinished();
            }

        }
    }


    /**
     * Each call starts its own thread. Bitmaps from earlier calls are dropped once a newer URL is
     * set.
     */
    public void loadImageAsync(final String url, final int width, final int height, final boolean useCache) {

        synchronized (imageHandler) {
            if (url != null) {
                this.url = url;
            }
            imageHandler.removeMessages(42);
            imageHandler.removeMessages(44);
        }

        new Thread() {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                asyncLoadImage(url, width, height, useCache);
            }
        }.start();
    }

    /**
     * Load image in the background, posting the results to the image handler.
     *
     * @param urlToSet the url of the image to be loaded
     */
    final void asyncLoadImage(String urlToSet, int width, int height, boolean useCache) {
        // Runs off the main thread. It never touches views itself, and all UI work is posted to
        // imageHandler.
        loaded = false;

        if (urlToSet == null) {
            Log.w(TAG, "Setting a null image");
            // null image
            imageHandler.sendEmptyMessage(38);
            return;
        }

        this.width = width;
        this.height = height;

        Bitmap bitmap = null;
        // Same key format as loadImageNow, so both paths share cache entries.
        String cacheKey = String.format("%1$s_%2$sx%3$s", urlToSet, width, height);

        // look up the bitmap in the memory cache
        bitmap = (Bitmap) MolApplication.getBitmapCache(getContext()).get(cacheKey);
        if (bitmap == null) {
            // Load image from Uri and decode it into bitmap

            File file = ChannelResolver.getImageFile(getContext(), urlToSet);

            if (!file.exists()) {
                // File was't cached so download it and wait for that to
                // finish

                Log.w(TAG, "File not exists: " + file.getAbsolutePath());

                if (!ChannelResolver.getInstance(getContext()).isDownloadAllowed()
                        || !NetworkUtils.isOnline(getContext())) {
                    // download not possible
                    imageHandler.sendEmptyMessage(40);

                } else {

                    // download started
                    imageHandler.sendEmptyMessage(39);

                    // Listen for the downloaded image
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, DownloadImageCommand.intentFilter);

                    DownloadImageCommand.download(getContext(), urlToSet, CommandPriority.VERY_HIGH);
                }

            } else {

                // file exists
                imageHandler.sendEmptyMessage(41);

                //Update last modification date
                file.setLastModified(System.currentTimeMillis());

                // do the actual loading from file
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), opt);

                opt.inSampleSize = BitmapUtils.calculateInSampleSize(opt, this.width, this.height, false);
                opt.inJustDecodeBounds = false;
                opt.inPurgeable = true;

                ChannelResolver.trimCache(getContext());

                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                Log.d(TAG, "Bitmap loaded from file!");

                // loaded is set here on the background thread, about 250 ms before the bitmap is
                // shown. isLoaded can therefore be true while the old image is still displayed.
                if (bitmap != null) {

                    // LOADED
                    loaded = true;

                    if (useCache) {
                        // add to cache
                        MolApplication.getBitmapCache(getContext()).put(cacheKey, bitmap);
                    }

                    // bitmap loaded from file
                    Message msg = imageHandler.obtainMessage(42, bitmap);
                    // The bitmap message is delayed 250 ms while message 43 is sent at once, so 43
                    // is always handled before 42.
                    synchronized (imageHandler) {
                        if (urlToSet.equals(url)) {
                            imageHandler.sendMessageDelayed(msg, 250);
                        }
                    }

                    // file loaded notification
                    imageHandler.sendEmptyMessage(43);

                } else {
                    // Only a warning is logged. Message 41 was already sent, and loaded stays
                    // false.
                    Log.w(TAG, "Cannot load from file: " + file.getAbsolutePath() + " for url: " + urlToSet);
                }
            }
        } else {
            // already in cache

            // LOADED
            loaded = true;

            // bitmap taken from the cache
            Message msg = imageHandler.obtainMessage(44, bitmap);
            synchronized (imageHandler) {
                if (urlToSet.equals(url)) {
                    imageHandler.sendMessageDelayed(msg, 250);
                }
            }
        }
    }

    /**
     * Set the image load listener
     *
     * @param listener the listener to notify
     */
    public AsyncImageView setLoadListener(ImageLoadListener listener) {
        this.loadListener = listener;
        return this;
    }

    /**
     * Checks whether the image is loaded
     *
     * @return true if loaded
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Load this image if not loaded. Good for reusing an previous ImageView
     */
    public void loadImageIfNotLoaded(String urlToSet, int width, int height, boolean useCache) {
        // Checks only the flag, not the URL. A loaded view keeps its image even when urlToSet
        // differs.
        if (!isLoaded()) {
            loadImageNow(urlToSet, width, height, useCache);
        }
    }

    /**
     * Reuses the last url and size. If no URL was ever set, url is null and the null-image message
     * is posted.
     */
    public void reload(boolean useCache) {
        if (!isLoaded()) {
            loadImageAsync(url, this.width, this.height, useCache);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pending handler messages are dropped so that no bitmap is applied after detach. Only the
        // view's reference is cleared; the cache entry is untouched.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

        this.reloadHandler.removeCallbacksAndMessages(null);
        this.imageHandler.removeCallbacksAndMessages(null);
        this.setImageBitmap(null);
        loaded = false;
    }

    /**
     * Static and holding the view weakly, so a receiver still registered with the
     * LocalBroadcastManager singleton does not keep a detached view alive.
     */
    public static final class AsyncImageReceiver extends BroadcastReceiver {

        private WeakReference<AsyncImageView> viewRef;

        public AsyncImageReceiver(AsyncImageView view) {
            this.viewRef = new WeakReference<AsyncImageView>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            final String urlReceived = DownloadImageCommand.getDownloadedUrl(intent);

            if (!TextUtils.isEmpty(urlReceived)) {

                final AsyncImageView imageView = getView();

                if (imageView == null) {
                    Log.d(TAG, "No AsyncImageView: " + urlReceived);
                } else if (urlReceived.equals(imageView.url)) {

                    // Unregistered on the first match, so later broadcasts for the same URL do not
                    // reload again.
                    LocalBroadcastManager.getInstance(imageView.getContext()).unregisterReceiver(this);

                    // ask the reload handler to reload the downloaded image
                    Message msg = imageView.reloadHandler.obtainMessage(37, imageView.url);
                    imageView.reloadHandler.sendMessage(msg);
                }
            } else {
                Log.w(TAG, "No url information in requested image. Check the code please!!");
            }

        }

        public AsyncImageView getView() {

            return viewRef == null ? null : viewRef.get();
        }
    }

}
