/*
 * Renders one article at a time into a home-screen widget and lets the user step through a
 * channel's articles. Each start request carries a widget id and an article position. The service
 * reads the channel chosen for that widget from shared preferences, loads that channel's articles
 * from the content provider in position order, and draws the article at that position. The next
 * and previous buttons get PendingIntents that restart this same service with the neighbouring
 * position, so navigation is a loop of start requests. When the position lies past the loaded
 * list, the service shows a status text and dispatches a channel fetch instead, and thumbnail
 * loads are tracked per widget so only the newest one per widget keeps running.
 */
package com.lanrezo.online.android.app.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.activity.ArticleDetailActivity;
import com.lanrezo.online.android.app.command.CommandFactory;
import com.lanrezo.online.android.app.content.ArticleContract;
import com.lanrezo.online.android.app.header.ChannelDrawables;
import uk.co.almelia.android.command.CommandDispatcher;
import uk.co.almelia.android.library.image.ImageUtils;
import uk.co.almelia.android.library.database.SelectionBuilder;
import uk.co.almelia.android.library.util.network.NetworkUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ChannelAppWidgetProvider$UpdateChannelAppWidgetService extends Service {
    /**
     * Query shared by every update: the four columns are read into ArticleItem, the selection has
     * one placeholder bound to the channel name, and rows are ordered by position ascending.
     */
    private static String[] projection = {"articleId", "title", "thumbUrl", "parentId"};
    private static String selection = SelectionBuilder.column("channelCode").append(" = ? ").toString();
    private static String sortOrder = SelectionBuilder.column("position").append(" ASC ").toString();
    private AppWidgetManager appWidgetManager;
    /**
     * Reused across start requests and cleared at the start of each one, so it only holds the
     * current channel's rows.
     */
    private List<ArticleItem> articles = new LinkedList<>();
    private WidgetImageLoader imageLoader;
    /**
     * Running image loader per widget id, kept so a stale load can be cancelled when the same
     * widget is redrawn.
     */
    private SparseArray<WidgetImageLoader> imageLoaders = new SparseArray<>();

    /**
     * Started-only service; binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creates the manager on first use and caches it, so repeated updates reuse one instance.
     */
    private AppWidgetManager getAppWidgetManager() {
        if (this.appWidgetManager == null) {
            this.appWidgetManager = AppWidgetManager.getInstance(this);
        }

        return this.appWidgetManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnValue;
        // A null intent, as on a sticky restart with no pending request, leaves nothing to draw,
        // so the system is told not to recreate the service.
        if (intent == null) {
            returnValue = Service.START_NOT_STICKY;
        } else {
            this.articles.clear();
            Bundle extras = intent.getExtras();
            if (extras == null) {
                returnValue = Service.START_NOT_STICKY;
            } else {
                // A missing widget id reads as 0, which is treated as no widget; that request logs
                // a warning and still ends as START_STICKY without updating anything. A missing
                // position defaults to the first article.
                int widgetId = extras.getInt("appWidgetId", 0);
                int articlePosition = intent.getIntExtra("com.lanrezo.online.extra.ARTICLE_POSITION", 0);
                if (widgetId == 0) {
                    Log.w(ChannelAppWidgetProvider.TAG, "No widgetId into the Intent!!!");
                } else {
                    SharedPreferences sharedPreferences = this.getSharedPreferences("com.lanrezo.online.prefs.WIDGET_PREFS", MODE_PRIVATE);
                    // Channel assigned by the settings screen; a widget with no saved choice falls
                    // back to home.
                    String channelName = sharedPreferences.getString("com.lanrezo.online.key.Widget_" + widgetId, "home");
                    RemoteViews views = new RemoteViews(this.getPackageName(), ChannelAppWidgetProvider.layoutForChannel(channelName));
                    Cursor cursor = null;
                    int articlesCount = 0;

                    try {
                        cursor = this.getContentResolver().query(ArticleContract.CONTENT_URI, projection, selection, new String[]{channelName}, sortOrder);
                        articlesCount = cursor.getCount();

                        while (cursor.moveToNext()) {
                            this.articles.add(new ArticleItem(cursor));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }

                    // Covers an empty channel and a stale position, e.g. position 3 when only 2
                    // rows came back. The text reflects network state, the widget is updated at
                    // once, and a fetchChannel command is dispatched for the channel; no article
                    // is drawn here.
                    if (articlePosition >= this.articles.size()) {
                        views.setTextViewText(R.id.widgetArticleTitle, NetworkUtils.isNetworkAvailable(this.getApplicationContext())?this.getResources().getString(R.string.loading_text):this.getResources().getString(R.string.widget_no_connection));
                        this.getAppWidgetManager().updateAppWidget(widgetId, views);
                        Bundle args = CommandFactory.create(channelName).build();
                        CommandDispatcher.dispatch(this.getApplicationContext(), "fetchChannel", args);
                        returnValue = Service.START_STICKY;
                        return returnValue;
                    }

                    ArticleItem article = this.articles.get(articlePosition);
                    // Both ends wrap around: with 5 articles, position 4 gives next 0 and prev 3,
                    // and position 0 gives prev 4.
                    int nextIndex = articlePosition + 1 < articlesCount?articlePosition + 1:0;
                    int prevIndex = articlePosition - 1 < 0?articlesCount - 1:articlePosition - 1;
                    Log.d("WIDGET_IMAGES", "currentIndex:" + articlePosition + " prec " + prevIndex + " next " + nextIndex);
                    // The per-widget data URI makes these intents differ for each widget under
                    // Intent.filterEquals, so PendingIntents of different widgets are not merged;
                    // FLAG_UPDATE_CURRENT then refreshes the stored position extra on each redraw.
                    Uri uri = Uri.withAppendedPath(Uri.parse("customappwidget://widget/id/"), String.valueOf(widgetId));
                    // Both buttons restart this service with the same action and widget id,
                    // differing only in the position extra and the request code.
                    Intent nextArticle = new Intent(this, ChannelAppWidgetProvider$UpdateChannelAppWidgetService.class);
                    nextArticle.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    nextArticle.putExtra("appWidgetId", widgetId);
                    nextArticle.setData(uri);
                    nextArticle.putExtra("com.lanrezo.online.extra.ARTICLE_POSITION", nextIndex);
                    PendingIntent pendingNextIntent = PendingIntent.getService(this, widgetId, nextArticle, PendingIntent.FLAG_UPDATE_CURRENT);
                    Intent prevArticle = new Intent(this, ChannelAppWidgetProvider$UpdateChannelAppWidgetService.class);
                    prevArticle.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    prevArticle.putExtra("appWidgetId", widgetId);
                    prevArticle.setData(uri);
                    prevArticle.putExtra("com.lanrezo.online.extra.ARTICLE_POSITION", prevIndex);
                    // distinct request code so this PendingIntent does not replace the "next" one
                    PendingIntent pendingPrevIntent = PendingIntent.getService(this, widgetId * 7 + 1, prevArticle, PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.widgetMoveToNext, pendingNextIntent);
                    views.setOnClickPendingIntent(R.id.widgetMoveToPrevious, pendingPrevIntent);
                    // The title, images and open-article click are filled in before the views are
                    // pushed to the widget.
                    this.updateWidgetView(article, widgetId, channelName, views);
                    this.getAppWidgetManager().updateAppWidget(widgetId, views);
                }

                returnValue = Service.START_STICKY;
            }
        }

        return returnValue;
    }

    /**
     * Fills the views for one article: title, the channel header icon when ChannelDrawables
     * returns one (-1 means none), and a placeholder thumbnail. It then starts the thumbnail load
     * and wires both title and image to open the article.
     */
    private void updateWidgetView(ArticleItem article, int widgetId, String channelName, RemoteViews views) {
        views.setTextViewText(R.id.widgetArticleTitle, article.title);
        int imageResource = ChannelDrawables.getIconResource(this.getApplicationContext(), channelName);
        if (imageResource != -1) {
            views.setImageViewResource(R.id.header_image, imageResource);
        }

        views.setImageViewResource(R.id.widgetArticleImage, R.drawable.ic_default_article_puff);
        // The thumbnail's cache file is named from its URL and sits directly in the cache
        // directory.
        String imageName = ImageUtils.fileNameFromUrl(article.thumbUrl);
        File imageFile = new File(this.getCacheDir().getAbsolutePath() + "/" + imageName);
        // Only the newest image load per widget is kept running. Any earlier one for the same
        // widget is cancelled before a new one starts.
        WidgetImageLoader previousLoader = this.imageLoaders.get(widgetId);
        if (previousLoader != null) {
            previousLoader.cancel(true);
        }

        // The loader gets the same views object and widget id, and it is stored so that a later
        // redraw of this widget can cancel it.
        this.imageLoader = new WidgetImageLoader(this, widgetId, views, article.thumbUrl, imageFile);
        this.imageLoaders.put(widgetId, this.imageLoader);
        this.imageLoader.execute(new Void[0]);
        // The back stack is built from the detail activity's declared parents, so pressing back
        // from the article leads up through them.
        Intent targetIntent = new Intent(this, ArticleDetailActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ArticleDetailActivity.class);
        stackBuilder.addNextIntent(targetIntent);
        Uri uri = Uri.withAppendedPath(Uri.parse("forzaspal://widget/id/"), String.valueOf(widgetId));
        // Index 1 addresses the detail activity intent only when addParentStack added exactly one
        // parent entry; the widget data URI keeps this intent distinct per widget.
        stackBuilder.editIntentAt(1).setData(uri);
        stackBuilder.editIntentAt(1).putExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", article.articleId);
        stackBuilder.editIntentAt(1).putExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA", channelName);
        stackBuilder.editIntentAt(1).putExtra("com.lanrezo.onlineactivity.extra.MOL_PARENT_ARTICLE_ID_EXTRA", article.parentId);
        stackBuilder.editIntentAt(1).putExtra("com.lanrezo.onlineactivity.extra.MOL_SAVE_CHANNEL_CODE_EXTRA", true);
        stackBuilder.editIntentAt(1).putExtra("com.lanrezo.onlineactivity.extra.MOL_FROM_WIDGET_EXTRA", channelName);
        // Request code 0 is shared by all widgets; the data URI set above is what keeps their
        // PendingIntents apart.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widgetArticleImage, pendingIntent);
        views.setOnClickPendingIntent(R.id.widgetArticleTitle, pendingIntent);
    }

    /**
     * Pushes a ready views object to the given widget through the cached manager.
     */
    public void updateWidget(int widgetId, RemoteViews views) {
        this.getAppWidgetManager().updateAppWidget(widgetId, views);
    }
}
