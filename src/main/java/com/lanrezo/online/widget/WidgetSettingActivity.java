/*
 * Lets the user pick a channel for one home-screen widget instance and saves that choice for the
 * widget to show. onCreate reports cancellation first. setUp then reads the widget id from the
 * launching intent, loads the channel list minus three excluded ids, loads the icons and binds a
 * list adapter. Tapping a row calls selectChannel, which writes the channel id and colour under
 * keys built from the widget id, broadcasts a widget update and finishes with RESULT_OK.
 */
package com.lanrezo.online.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.stores.prefs.ChannelStore;
import com.lanrezo.online.stores.prefs.model.ArticleStore;
import com.lanrezo.online.ui.ChannelIconLoader;

import java.util.List;
import java.util.Map;

public class WidgetSettingActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of this activity; setUp assigns it again each time
     * an instance is created.
     */
    private static ChannelStore store;
    private ArrayAdapter<ArticleStore> adapter;
    private ListView listView;
    private int widgetId;
    private List<ArticleStore> channels;
    private Map<String, Drawable> channelIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that leaving the screen any other way, such as with Back,
        // reports cancellation to the widget host; only selectChannel replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        setContentView(R.layout.activity_widget_setting);
        initViews();
        setUp();
    }

    private void initViews() {
        listView = findViewById(android.R.id.list);
        // The list shows the android.R.id.empty view whenever the adapter has no rows.
        listView.setEmptyView(findViewById(android.R.id.empty));
        setSupportActionBar(getToolbar());
    }

    public void setUp() {
        store = AppDependencies.getInstance().getChannelStore();
        widgetId = getWidgetId(getIntent());
        // The same list object is wrapped by the adapter and indexed by selectChannel, so a row
        // position maps directly to an entry here after filtering.
        channels = store.getChannelMenu().getChannels();
        removeHiddenChannels();
        channelIcons = ChannelIconLoader.loadIcons(this);
        adapter = createAdapter();
        bindAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectChannel(position);
    }

    private void removeHiddenChannels() {
        // Each built item is only a probe: List.remove(Object) drops the first element that
        // ArticleStore.equals matches, so the result depends on how equals treats an item built
        // with just an id; an id that is not present leaves the list unchanged.
        ArticleStore picturesChannel = new ArticleStore.ChannelItemBuilder().id("pictures").build();
        ArticleStore videosChannel = new ArticleStore.ChannelItemBuilder().id("video").build();
        ArticleStore readLaterChannel = new ArticleStore.ChannelItemBuilder().id("readlater").build();

        channels.remove(videosChannel);
        channels.remove(picturesChannel);
        channels.remove(readLaterChannel);
    }

    private ArrayAdapter<ArticleStore> createAdapter() {
        return new ArrayAdapter<ArticleStore>(this, R.layout.widget_list_channel_item, channels) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A null convertView means no recycled row is available, so a row is inflated and
                // its child views are cached in a ViewHolder kept as the tag; recycled rows reuse
                // that holder instead of searching their children again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_list_channel_item, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.colorView = convertView.findViewById(R.id.menu_color_view);
                    viewHolder.imageView = (ImageView)convertView.findViewById(R.id.menu_image_item);
                    viewHolder.titleView = (TextView)convertView.findViewById(R.id.menu_text_item);
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }

                ArticleStore articleStore = getItem(position);
                viewHolder.colorView.setBackgroundColor(articleStore.getColor());
                // Icons are looked up by channel id; an id with no icon yields null, which clears
                // any icon left over from a recycled row.
                viewHolder.imageView.setImageDrawable(channelIcons.get(articleStore.getId()));
                viewHolder.titleView.setText(articleStore.getTitle());
                return convertView;
            }

            class ViewHolder {
                View colorView;
                ImageView imageView;
                TextView titleView;
            }
        };
    }

    private void bindAdapter(ArrayAdapter<ArticleStore> adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the selection container when no channels remain after filtering, and shows it
        // again otherwise.
        if (adapter.getCount() == 0) {
            findViewById(R.id.widget_selection_list_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.widget_selection_list_container).setVisibility(View.VISIBLE);
        }
    }

    public void selectChannel(int which) {

        // which is a list position, for example tapping the third row passes 2 and selects
        // channels.get(2).
        final ArticleStore item = channels.get(which);
        final String name = item.getId();
        SharedPreferences preferences = getSharedPreferences("com.lanrezo.online.accounts.prefs.WIDGET_PREFS", MODE_PRIVATE);
        // The previous channel for this widget is read before editing so that it can be cleared in
        // the same batch as the new value.
        String oldChannelId = WidgetPreferences.getPreviousChannel(preferences, name, widgetId);
        SharedPreferences.Editor editor = preferences.edit();
        // Keys are suffixed with the widget id, so widget 42 stores its channel under a key ending
        // in Widget_42 and its colour under one ending in Widget_color_42, keeping several widgets
        // independent.
        String widgetIdKey = "com.lanrezo.online.accounts.key.Widget_" + widgetId;

        editor.putString(widgetIdKey, name).putInt("com.lanrezo.online.accounts.key.Widget_color_" + widgetId, item.getColor());

        WidgetPreferences.removeChannel(editor, oldChannelId);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

        Intent updateAppWidget = new Intent();
        updateAppWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateAppWidget.putExtra("appWidgetIds", new int[]{widgetId});
        updateAppWidget.setData( Uri.withAppendedPath(
                Uri.parse("customappwidget://widget/id/"), String.valueOf(widgetId) ) );
        sendBroadcast(updateAppWidget);

        Intent resultValue = new Intent();
        // The widget host expects the configured widget id back in the result extras.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(Activity.RESULT_OK, resultValue);
        finish();
    }

    private int getWidgetId(Intent intent) {
        Bundle extras = intent.getExtras();
        // Without extras the method returns 0; with extras that lack the id it returns
        // AppWidgetManager.INVALID_APPWIDGET_ID.
        int appWidgetId = 0;
        if (extras != null){
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        return appWidgetId;
    }
}
