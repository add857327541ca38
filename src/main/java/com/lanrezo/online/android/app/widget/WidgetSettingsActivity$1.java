/*
 * List adapter that draws each selectable channel as a colour strip, an icon and a name in the
 * widget settings list.
 */
package com.lanrezo.online.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.settings.ChannelConf;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.util.List;
import java.util.Map;

class WidgetSettingsActivity$1 extends ArrayAdapter<ChannelConf> {
    final WidgetSettingsActivity activity;
    /**
     * Drawables keyed by channel code; a code with no entry yields a null drawable, which leaves
     * the icon empty.
     */
    final Map icons;

    WidgetSettingsActivity$1(WidgetSettingsActivity activity, Context context, int resource, List objects, Map icons) {
        super(context, resource, objects);
        this.activity = activity;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in their tag, so the child views are looked up
        // only when a row is first inflated.
        if(convertView == null) {
            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.widget_list_channel_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.colorView = ViewFinder.findView(convertView, R.id.menu_color_view);
            viewHolder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.menu_image_item);
            viewHolder.textView = (TextView) ViewFinder.findView(convertView, R.id.menu_text_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ChannelConf channel = getItem(position);

        // The channel colour is stored without the leading "#", so it is added before parsing;
        // Color.parseColor throws IllegalArgumentException on a malformed value.
        viewHolder.colorView.setBackgroundColor(Color.parseColor("#" + channel.color));
        viewHolder.imageView.setImageDrawable((Drawable) icons.get(channel.code));
        viewHolder.textView.setText(channel.name);

        return convertView;
    }
}
