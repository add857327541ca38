/*
 * Reacts to widget lifecycle events. It prepares a cache subfolder when the first widget is
 * enabled, refreshes each widget on update only when the app account exists, and removes
 * per-widget state on delete, delegating both refresh and removal to WidgetHelper. It also maps a
 * channel code to the layout that the update service inflates.
 */
package com.lanrezo.online.android.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lanrezo.online.R;
import com.lanrezo.online.accounts.util.AccountUtils;

import java.io.File;

public class ChannelAppWidgetProvider extends AppWidgetProvider {
    static final String TAG = ChannelAppWidgetProvider.class.getName();

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // The folder is created only when absent; an existing folder is left as is.
        final File storageDir = new File(context.getCacheDir(), "widgetImages");
        if (!storageDir.exists()) {
            storageDir.mkdirs();

            Log.d(TAG, "Temp dir created fro widgets");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Without the sync account, a short toast is shown and no widget is refreshed; the whole
        // batch is skipped, not just one id.
        boolean userExist = AccountUtils.isAccountAvailable(context, "Default Synchronization", "com.lanrezo.online.accounts.account.lanrezo");

        if (!userExist) {
            Toast.makeText(context, R.string.widget_no_user, Toast.LENGTH_SHORT).show();
            return;
        }

        // Each id is refreshed on its own through WidgetHelper.
        for (int appWidgetId : appWidgetIds) {
            WidgetHelper.updateWidget(context, appWidgetId);
            Log.d(TAG, "Updating Widget with id:" + appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Per-widget cleanup is delegated to WidgetHelper for every deleted id.
        for (int appWidgetId : appWidgetIds) {
            WidgetHelper.removeWidget(context, appWidgetId);
        }
    }

    /**
     * Chooses the widget layout for a channel code. Each comparison calls equals on the literal,
     * so a null or unknown code falls back to the home layout; for example "sport" yields
     * widget_layout_sport, while an unlisted code yields widget_layout_home.
     */
    static int layoutForChannel(String channelName) {
        int layout = R.layout.widget_layout_home;

        if ("home".equals(channelName) || "home".equals(channelName)) {
            layout = R.layout.widget_layout_home;
        } else if ("moslive".equals(channelName)) {
            layout = R.layout.widget_layout_moslive;
        } else if ("news".equals(channelName)) {
            layout = R.layout.widget_layout_news;
        } else if ("moslive".equals(channelName)) {
            layout = R.layout.widget_layout_moslive;
        } else if ("sport".equals(channelName)) {
            layout = R.layout.widget_layout_sport;
        } else if ("tvshowbiz".equals(channelName)) {
            layout = R.layout.widget_layout_tvshowbiz;
        } else if ("femail".equals(channelName)) {
            layout = R.layout.widget_layout_femail;
        } else if ("health".equals(channelName)) {
            layout = R.layout.widget_layout_health;
        } else if ("sciencetech".equals(channelName)) {
            layout = R.layout.widget_layout_sciencetech;
        } else if ("you".equals(channelName)) {
            layout = R.layout.widget_layout_you;
        } else if ("money".equals(channelName)) {
            layout = R.layout.widget_layout_money;
        } else if ("travel".equals(channelName)) {
            layout = R.layout.widget_layout_travel;
        } else if ("property".equals(channelName)) {
            layout = R.layout.widget_layout_property;
        } else if ("motoring".equals(channelName)) {
            layout = R.layout.widget_layout_motoring;
        } else if ("debate".equals(channelName)) {
            layout = R.layout.widget_layout_debate;
        } else if ("worldnews".equals(channelName)) {
            layout = R.layout.widget_layout_worldnews;
        } else if ("usshowbiz".equals(channelName)) {
            layout = R.layout.widget_layout_usshowbiz;
        } else if ("event".equals(channelName)) {
            layout = R.layout.widget_layout_event;
        } else if ("auhome".equals(channelName)) {
            layout = R.layout.widget_layout_auhome;
        } else if ("aushowbiz".equals(channelName)) {
            layout = R.layout.widget_layout_aushowbiz;
        }

        return layout;
    }
}
