/*
 * Home-screen widget that shows one article of a channel at a time, with arrows to step forward
 * and back. The provider creates a cache folder when the first instance is enabled, passes each
 * update id to WidgetUtility and removes per-widget data on deletion. The nested service does the
 * building: it reads the widget's channel from shared preferences, draws the channel title into a
 * bitmap, fetches channel items on an IO thread and binds the item at the requested position on
 * the main thread. It wires arrow and tap PendingIntents and publishes the RemoteViews, first with
 * a placeholder image and again once the thumbnail arrives. Arrow taps start the same service
 * again with a new position.
 */
package com.lanrezo.online.presentation.widget;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.Target;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.channel.ChannelFetcher;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.lanrezo.online.presentation.article.ArticleActivity;
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.utils.ArticleUtility;
import com.lanrezo.online.presentation.utils.PendingIntentCompat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class ChannelAppWidgetProvider extends AppWidgetProvider {
    /**
     * Extra carrying the index of the article to show. It is read with a default of 0, so an
     * intent without it shows the first article.
     */
    private static final String ARTICLE_POSITION = "com.lanrezo.online.accounts.extra.ARTICLE_POSITION";
    private static final String TMP_IMAGES_FOLDER_NAME = "widgetImages";
    private static final String KEY_FORMAT = "%1$s_%2%sx%3$s";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);


        // Folder under the app cache directory, created only if absent when the first instance of
        // the widget is enabled.
        final File tmpImagesDir = new File(context.getCacheDir(), TMP_IMAGES_FOLDER_NAME);

        if(!tmpImagesDir.exists()){
            tmpImagesDir.mkdirs();
            Timber.d("Temp dir created fro widgets");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id the system passes is updated on its own, since one broadcast can cover several
        // placed instances.
        for (int i = 0; i < appWidgetIds.length; i++) {
            WidgetUtility.updateWidget(context, appWidgetIds[i]);

            Timber.d("Updating Widget with id: %s", appWidgetIds[i]);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        for (int id : appWidgetIds) {
            // Clears the stored data of each deleted instance separately.
            WidgetUtility.removeWidgetIdData(context, id);
        }
    }

    @LayoutRes
    private static int getRemoteViewsResources(final String channelName) {
        return R.layout.widget_layout_home;
    }

    /**
     * Started, not bound, since onBind returns null. Each start command rebuilds one widget.
     * mUpdateDisposable holds the latest fetch subscription and is disposed in onDestroy.
     */
    public static class UpdateChannelAppWidgetService extends Service {
        private Disposable mUpdateDisposable = Disposables.empty();
        private AppWidgetManager mAppWidgetManager;

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            // A sticky service restarted by the system receives a null intent. That case, and an
            // intent without extras, leave nothing to update, so no restart is requested.
            if(intent == null){
                return START_NOT_STICKY;
            }

            final Bundle extras = intent.getExtras();

            if(extras == null){
                return START_NOT_STICKY;
            }

            final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            // A missing id is only logged. Unlike the two cases above it still returns
            // START_STICKY.
            if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
                Timber.w("No widgetId into the Intent!!!");

                return START_STICKY;
            }

            final SharedPreferences prefs = getSharedPreferences("com.lanrezo.online.accounts.prefs.WIDGET_PREFS", MODE_PRIVATE);

            updateWidget(intent, appWidgetId, prefs);

            return START_STICKY;
        }

        private void updateWidget(final Intent intent, final int appWidgetId, final SharedPreferences sharedPreferences) {
            // Channel code stored for this widget id. It falls back to "home" when nothing was
            // saved for the id.
            final String currentChannel = sharedPreferences.getString("com.lanrezo.online.accounts.key.Widget_" + appWidgetId, "home");

            // Build the widget views.
            final RemoteViews remoteViews = new RemoteViews(getPackageName(), getRemoteViewsResources(currentChannel));

            final ChannelSettings channelSettings = DependencyResolverImpl.getInstance().getSettingStore().getChannelSettings(currentChannel);
            remoteViews.setInt(R.id.widgetHeader, "setBackgroundColor", channelSettings.getChannelColour());
            // The title is drawn into a bitmap by getTitle so the font loaded from assets appears
            // in the widget.
            remoteViews.setImageViewBitmap(R.id.header_image, getTitle(channelSettings.getTitle()));


            // Position of the article to show.
            final int currentLink = intent.getIntExtra(ARTICLE_POSITION, 0);
            updateWidgetData(channelSettings, currentLink, appWidgetId, remoteViews);
        }

        private void updateWidgetData(final ChannelSettings channelSettings, final int currentLink, final int appWidgetId, final RemoteViews remoteViews) {
            final String currentChannel = channelSettings.getChannelCode();
            Timber.d("Updating widget: %s", currentChannel);

            // The global sort setting is adjusted for this channel by ArticleUtility before
            // fetching.
            final ChannelFetcher.SortType sortType = ArticleUtility.correctChannelSortType(DependencyResolverImpl.getInstance().getSettingStore().getChannelSortType(), currentChannel);
            
            // Only the first emission is used. Its items are flattened, anything that is not a
            // ChannelItemData is dropped, and the rest is collected into a list off the main
            // thread and then bound on the main thread. Errors are only logged.
            mUpdateDisposable = new ChannelGenericObservable().fetchData(new ChannelFetchConfig(currentChannel, sortType, null, 2))
                    .take(1)
                    .flatMap(channelItemInterfaces -> Observable.fromIterable(channelItemInterfaces))
                    .filter(cii -> cii instanceof ChannelItemData)
                    .cast(ChannelItemData.class)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        if (!model.isEmpty()) {
                            // A position past the end falls back to 0: with 3 articles, a request
                            // for 5 shows article 0. An empty list skips binding, so these views
                            // are never published and the widget keeps what it showed before.
                            bindWidgetView(currentChannel, model, currentLink < model.size() ? currentLink : 0, appWidgetId, remoteViews);
                        }
                    }, throwable -> Timber.e(throwable));
        }

        private void bindWidgetView(final String currentChannel, final List<ChannelItemData> model, final int currentLink, final int appWidgetId, final RemoteViews remoteViews) {
            final int count = model.size();
            final ChannelItemData currentItem = model.get(currentLink);
            // Indices wrap both ways. With 4 items, next of 3 is 0 and prev of 0 is 3, so the
            // arrows cycle without end.
            int next = currentLink + 1;

            if (next >= count) {
                next = 0;
            }

            int prev = currentLink - 1;
            if (prev < 0) {
                prev = count - 1;
            }

            Timber.d("WIDGET_IMAGES currentIndex: %s  prev  %s  next  %s, count %s", currentLink, prev, next, count);

            // A data Uri per widget makes intents for different widgets unequal under
            // Intent.filterEquals, so their PendingIntents stay separate.
            final Uri uri = Uri.withAppendedPath(Uri.parse("customappwidget://widget/id/"), String.valueOf(appWidgetId));

            final Intent nextIntent = new Intent(this, UpdateChannelAppWidgetService.class);
            nextIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            nextIntent.setData(uri);
            nextIntent.putExtra(ARTICLE_POSITION, next);
            final PendingIntent nextPendingIntent = PendingIntentCompat.getService(this, appWidgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            final Intent prevIntent = new Intent(this, UpdateChannelAppWidgetService.class);
            prevIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            prevIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            prevIntent.setData(uri);
            prevIntent.putExtra(ARTICLE_POSITION, prev);
            // The previous arrow uses request code 7*id+1, while the next arrow uses id: widget 3
            // gets codes 3 and 22. Both intents share action, component and data, so without
            // distinct codes they would collapse into one PendingIntent, and FLAG_UPDATE_CURRENT
            // would overwrite one position extra with the other.
            final PendingIntent previousPendingIntent = PendingIntentCompat.getService(this, (7 * appWidgetId) + 1, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.widgetMoveToNext, nextPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.widgetMoveToPrevious, previousPendingIntent);

            showArticleData(currentItem, appWidgetId, currentChannel, remoteViews, currentLink);

            // Publishes the views with the arrow intents set. showArticleData has already
            // published once, and the image callback may publish again later.
            getAppWidgetManager().updateAppWidget(appWidgetId, remoteViews);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            Timber.d("Widget service onDestroy");

            // Stops a fetch still in flight from binding views after the service has ended.
            mUpdateDisposable.dispose();
        }

        private AppWidgetManager getAppWidgetManager() {
            // The manager is looked up lazily on first use and then cached for the life of the
            // service.
            if (mAppWidgetManager == null) {
                mAppWidgetManager = AppWidgetManager.getInstance(this);
            }

            return mAppWidgetManager;
        }

        private void showArticleData(final ChannelItemData currentItem, final int appWidgetId, final String currentChannel, final RemoteViews remoteViews, final int currentAdLink) {
            final ChannelSettings channelSettings = DependencyResolverImpl.getInstance().getSettingStore().getChannelSettings(currentChannel);

            remoteViews.setImageViewBitmap(R.id.header_image, getTitle(channelSettings.getTitle()));
            remoteViews.setTextViewText(R.id.widgetArticleTitle, currentItem.getChannelHeadline());
            // The placeholder is set before the asynchronous load starts, so the previous
            // article's thumbnail is not left showing in the meantime.
            remoteViews.setImageViewResource(R.id.widgetArticleImage, R.drawable.ic_default_article_puff);

            final ImageVO image = currentItem.getImages().get("thumbMainImage");
            // A missing "thumbMainImage" entry yields an empty URL. The onError callback below
            // does nothing, so any failed load leaves the placeholder in place.
            final String url = image != null? image.url : "";

            final int width = getResources().getDimensionPixelSize(R.dimen.widget_image_size);

            final ImageRequest imageRequest = new ImageRequest.Builder(this)
                    .data(url)
                    .size(width)
                    .target(new Target() {
                        @Override public void onStart(@Nullable Drawable placeholder) {
                        }

                        @Override public void onError(@Nullable Drawable error) {
                        }

                        @Override public void onSuccess(@NotNull Drawable result) {
                            // Assumes the result is a BitmapDrawable. The same RemoteViews
                            // instance, already set up with text and click intents, is updated and
                            // published again, so only the image changes.
                            remoteViews.setBitmap(R.id.widgetArticleImage, "setImageBitmap", ((BitmapDrawable)result).getBitmap());
                            publishRemoteViews(appWidgetId, remoteViews);
                        }
                    })
                    .build();

            final ImageLoader imageLoader = Coil.imageLoader(this);

            imageLoader.enqueue(imageRequest);

            final Intent intent = new Intent(this, ArticleActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // Create an artificial back stack
            final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            // Add the parent of the activity
            taskStackBuilder.addParentStack(ArticleActivity.class);
            taskStackBuilder.addNextIntent(intent);

            // Index 0 is the parent added from the manifest and index 1 is the article intent. The
            // editIntentAt calls therefore rely on ArticleActivity declaring exactly one parent
            // level.
            taskStackBuilder.editIntentAt(0).putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channelSettings);
            final Uri uri = Uri.withAppendedPath(Uri.parse("forzaspal://widget/id/"), String.valueOf(appWidgetId));
            taskStackBuilder.editIntentAt(1).setData(uri);

            taskStackBuilder.editIntentAt(1).putExtra("arg_article_id", currentItem.getArticleId());

            final ReferringSource referrer = new ReferringSource("widget", null, null);
            taskStackBuilder.editIntentAt(1).putExtra("arg_comment_referring_source", referrer);
            taskStackBuilder.editIntentAt(1).putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channelSettings);
            // FLAG_IMMUTABLE means the article stack cannot be altered by whoever fires the
            // PendingIntent.
            final PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            remoteViews.setOnClickPendingIntent(R.id.widgetArticleImage, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.widgetArticleTitle, pendingIntent);

            publishRemoteViews(appWidgetId, remoteViews);
        }

        /**
         * Renders text in white with the asset font into a bitmap sized to fit it. The width is
         * the measured text plus a gap of textSize/9 on each side, and the height is
         * textSize/0.75. For example, textSize 36 gives a gap of 4 and a height of 48, with the
         * baseline at y=36, which leaves 12 pixels for descenders.
         */
        private Bitmap getTitle(final String currentChannel) {
            final Paint paint = new Paint();
            final int textSize = getResources().getDimensionPixelSize(R.dimen.font_size_medium);
            final int textStartGap = textSize / 9;
            // The typeface is created from the asset again on every call, so each widget update
            // loads the font file once more.
            final Typeface textTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/DMTruth-Light.otf");

            paint.setAntiAlias(true);
            paint.setSubpixelText(true);
            paint.setTypeface(textTypeface);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);

            int width = (int) (paint.measureText(currentChannel) + (textStartGap * 2));
            final int height = (int) (textSize / 0.75);

            // ARGB_4444 stores 2 bytes per pixel, half of ARGB_8888, which keeps the bitmap small
            // for the RemoteViews transfer.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            final Canvas canvas = new Canvas(bitmap);
            canvas.drawText(currentChannel, textStartGap, textSize, paint);

            return bitmap;
        }

        /**
         * Every publish sends the full RemoteViews for the id, replacing whatever the widget
         * showed before.
         */
        public void publishRemoteViews(final int widgetId, final RemoteViews remoteViews) {
            getAppWidgetManager().updateAppWidget(widgetId, remoteViews);
        }
    }
}
