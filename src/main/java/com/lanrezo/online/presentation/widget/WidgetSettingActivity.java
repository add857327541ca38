/*
 * Lets the user pick which favourite channel an app widget shows. The list comes from the settings
 * store's favourite channels, minus the pictures, video and readlater codes, and the same list
 * backs both the adapter and the click handler. A click stores the channel code and colour under
 * keys ending in the widget id and appends the widget to the installed-widgets JSON through
 * WidgetUtility. It then broadcasts an update to ChannelAppWidgetProvider and finishes with
 * RESULT_OK and the id; until that click the result stays RESULT_CANCELED.
 */
package com.lanrezo.online.presentation.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.utils.ChannelUtility;

import java.util.List;

/**
 * The configuration screen for the {@link ChannelAppWidgetProvider ChannelAppWidgetProvider} AppWidget.
 */
public class WidgetSettingActivity extends BaseActivity {

    /**
     * Name of the preferences file that WidgetUtility also opens to find and remove widgets.
     */
    public static final String WIDGET_PREFS = "com.lanrezo.online.accounts.prefs.WIDGET_PREFS";
    /**
     * Per-widget keys append the widget id, so widget 42's colour is stored under this prefix
     * followed by 42.
     */
    public static final String CHANNEL_COLOR_PREFIX = "com.lanrezo.online.accounts.key.Widget_color_";
    public static final String CHANNEL_INFO_PREFIX = "com.lanrezo.online.accounts.key.Widget_";
    /**
     * Holds INVALID_APPWIDGET_ID when the launching intent carries no widget id extra.
     */
    private int mWidgetId;
    private ListView mListView;
    private ArrayAdapter<ChannelSettings> mAdapter;
    /**
     * Backs the adapter and is indexed by click position, so entries must be removed before the
     * adapter is built, as initialize does.
     */
    private List<ChannelSettings> mPreferredChannels;

    /**
     * The intent carries no widget id extra, so getWidgetId yields INVALID_APPWIDGET_ID for it.
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, WidgetSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.activity_widget_setting);
        bindViews();
        initialize();
    }

    private void bindViews() {
        mListView = findViewById(android.R.id.list);
        mListView.setEmptyView(findViewById(android.R.id.empty));

        setSupportActionBar(getToolbar());
    }

    /**
     * The widget id is read and the channels filtered before the adapter is created, so the rows
     * shown and the positions passed to onListItemClick refer to the same filtered list.
     */
    public void initialize() {

        SettingsStore settingStore = DependencyResolverImpl.getInstance().getSettingStore();
        mWidgetId = getWidgetId(getIntent());
        mPreferredChannels = settingStore.getChannelData().getFavoriteChannels();
        cleanUpChannels();
        mAdapter = configAdapter();
        setListAdapter(mAdapter);

        mListView.setOnItemClickListener((adapterView, v, position, id) -> onListItemClick(position));
    }

    private void cleanUpChannels() {
        // List.remove matches with equals, so each favourite is dropped only if it compares equal
        // to one of these code-only instances.
        ChannelSettings pictures = new ChannelSettings.Builder().setChannelCode("pictures").build();
        ChannelSettings videos = new ChannelSettings.Builder().setChannelCode("video").build();
        ChannelSettings readlater = new ChannelSettings.Builder().setChannelCode("readlater").build();
        mPreferredChannels.remove(videos);
        mPreferredChannels.remove(pictures);
        mPreferredChannels.remove(readlater);
    }

    private ArrayAdapter<ChannelSettings> configAdapter() {
        return new ArrayAdapter<ChannelSettings>(this, R.layout.widget_list_channel_item, mPreferredChannels) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
                // Rows are inflated only when no recycled view is offered; the holder kept in the
                // view's tag saves repeating the findViewById lookups on reuse.
                Holder holder;

                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.widget_list_channel_item, parent, false);

                    holder = new Holder();
                    holder.channelColorView = convertView.findViewById(R.id.menu_color_view);
                    holder.channelIconView = convertView.findViewById(R.id.menu_image_item);
                    holder.channelNameView = convertView.findViewById(R.id.menu_text_item);

                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                ChannelSettings item = getItem(position);

                holder.channelColorView.setBackgroundColor(item.getChannelColour());
                holder.channelIconView.setImageDrawable(ChannelUtility.resolveIcon(getContext(), item.getChannelCode()));
                holder.channelNameView.setText(item.getTitle());

                return convertView;
            }

            class Holder {
                View channelColorView;
                ImageView channelIconView;
                TextView channelNameView;
            }
        };
    }

    private void setListAdapter(ArrayAdapter<ChannelSettings> adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The container's visibility follows the adapter count each time the screen resumes.
        if (mAdapter.getCount() == 0) {
            findViewById(R.id.widget_selection_list_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.widget_selection_list_container).setVisibility(View.VISIBLE);
        }
    }

    public void onListItemClick(int position) {
        // The click position indexes the same list the adapter shows.
        ChannelSettings preferredSection = mPreferredChannels.get(position);
        String channelCode = preferredSection.getChannelCode();

        // When a channel is selected, store it locally
        SharedPreferences widgetPref = getSharedPreferences(WIDGET_PREFS, MODE_PRIVATE);

        //This is a JSON String
        String installedWidgetsData = WidgetUtility.addWidgetToPreferences(widgetPref, channelCode, mWidgetId);

        // The JSON text is written through the same editor as the per-widget keys, so the single
        // apply below commits the channel, colour and installed list together.
        SharedPreferences.Editor editor = widgetPref.edit();
        editor.putString(CHANNEL_INFO_PREFIX + mWidgetId, channelCode);
        // Pass the color as well.
        editor.putInt(CHANNEL_COLOR_PREFIX + mWidgetId, preferredSection.getChannelColour());
        WidgetUtility.saveToEditor(editor, installedWidgetsData);

        // apply writes to disk asynchronously; the in-memory values are visible at once.
        editor.apply();

        // It is the responsibility of the configuration activity to update the app widget
        // Addressed to the widget's provider: its data URI matches no implicit filter.
        Intent updateIntent = new Intent(this, ChannelAppWidgetProvider.class);

        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{mWidgetId});
        // The URI path ends with the widget id, so each widget's update intent has a distinct data
        // URI.
        updateIntent.setData(Uri.withAppendedPath(Uri.parse("customappwidget://widget/id/"), String.valueOf(mWidgetId)));
        sendBroadcast(updateIntent);

        Intent resultValue = new Intent();
        // The host expects the widget id back in the RESULT_OK intent to finish placing the
        // widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Falls back to INVALID_APPWIDGET_ID when there are no extras or the id extra is absent.
     */
    private int getWidgetId(Intent incomingIntent) {
        int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        // Find the widget id from the intent.
        Bundle extras = incomingIntent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        return widgetId;
    }

}
