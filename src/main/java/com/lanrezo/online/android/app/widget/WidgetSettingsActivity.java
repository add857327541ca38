/*
 * Configuration screen for a newly placed channel widget, listing the channels the user has
 * selected in app settings. Tapping one stores that channel and its colour for the widget,
 * broadcasts a widget update and returns an OK result. The list is rebuilt when the user comes
 * back from the channel settings screen, the list container is hidden while no channel is
 * selected, and without the sync account the screen closes at once.
 */
package com.lanrezo.online.android.app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.lanrezo.online.R;
import com.lanrezo.online.accounts.util.AccountUtils;
import com.lanrezo.online.android.app.activity.SettingsChannelActivity;
import com.lanrezo.online.android.app.header.ChannelDrawables;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WidgetSettingsActivity extends SherlockListActivity {
    private AppSettings settings;
    private List<ChannelConf> channels;
    private int widgetId;
    private ArrayAdapter<ChannelConf> adapter;

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        boolean userExist = AccountUtils.isAccountAvailable(this, "Default Synchronization", "com.lanrezo.online.accounts.account.lanrezo");
        if(!userExist) {
            finish();
            return;
        }
        setContentView(R.layout.widget_activity_layout);
        // Set first so that leaving without picking a channel reports cancellation to the widget
        // host, which then drops the widget.
        setResult(RESULT_CANCELED);
        // Falls back to INVALID_APPWIDGET_ID when the launching intent has no extras or no id.
        widgetId = getWidgetIdFromIntent(getIntent());

        Map icons = ChannelDrawables.getDrawables(this);

        settings = AppSettings.getInstance(this);
        channels = new LinkedList<ChannelConf>();
        // Only channels the user has marked as selected are offered.
        for (ChannelConf channel : settings.getChannels()) {

            if (channel.isSelected()) {
                channels.add(channel);
            }
        }

        adapter = new WidgetSettingsActivity$1(this, this, R.layout.widget_list_channel_item, channels, icons);

        setListAdapter(adapter);
   }

    /**
     * Runs after returning from another screen, such as the channel settings opened by
     * goToPreferredSettings. The selected channels are re-read and the adapter is refilled in the
     * same order as channels.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        settings = AppSettings.getInstance(this);
        channels = new LinkedList<ChannelConf>();
        for (ChannelConf channel : settings.getChannels()) {

            if (channel.isSelected()) {
                channels.add(channel);
            }
        }

        adapter.clear();
        for(ChannelConf conf : channels) {
            adapter.add(conf);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty list hides the list container entirely.
        if(adapter.getCount() == 0) {
            ViewFinder.findView(this, R.id.widget_selection_list_container).setVisibility(View.GONE);

        } else {
            ViewFinder.findView(this, R.id.widget_selection_list_container).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Opens channel settings; the list is refreshed in onRestart on return.
     */
    public void goToPreferredSettings(View view) {
        Intent channelSelection = new Intent(this, SettingsChannelActivity.class);
        startActivity(channelSelection);
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long itemId) {
        super.onListItemClick(list, view, position, itemId);
        // position indexes channels, which holds the same items in the same order as the adapter.
        final ChannelConf channel = channels.get(position);

        final String channelId = channel.code;
        final SharedPreferences sharedPreferences = getSharedPreferences("com.lanrezo.online.prefs.WIDGET_PREFS", MODE_PRIVATE);
        // The widget's previous colour is read before the new one is written, and is then handed
        // to WidgetHelper.saveWidgetColor.
        final String oldColorCode = WidgetHelper.getWidgetColor(sharedPreferences, channelId, widgetId);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        sharedPreferencesEditor
                .putString("com.lanrezo.online.key.Widget_" + widgetId, channelId)
                .putString("com.lanrezo.online.key.Widget_color_" + widgetId, "#" + channel.color);

        WidgetHelper.saveWidgetColor(sharedPreferencesEditor, oldColorCode);
        // commit writes synchronously, so the prefs hold the new channel before the update
        // broadcast below is handled.
        sharedPreferencesEditor.commit();

        Intent updateIntent = new Intent();
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
        // Same per-widget data URI scheme as the update service's own intents.
        Uri uri = Uri.withAppendedPath(Uri.parse("customappwidget://widget/id/"), String.valueOf(widgetId));
        updateIntent.setData(uri);
        sendBroadcast(updateIntent);

        // The OK result carries the widget id so the host accepts the configuration.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    private int getWidgetIdFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        int result = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (extras != null) {
            result = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        return result;
    }
}
