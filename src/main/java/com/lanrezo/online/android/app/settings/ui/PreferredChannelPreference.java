/*
 * A preference row for one channel that shows its colour, title and icon, plus a toggle bound to
 * the channel's enabled flag. The constructor picks a Switch on Ice Cream Sandwich and later, or a
 * CheckBox on earlier versions, and loads the channel icons into a static cache shared by all
 * instances. onCreateView inflates the row, adds the toggle and wires it so each change is written
 * into the ChannelConf and passed to the optional listener. The listener is read at each toggle,
 * so it may be set before or after the view is built.
 */
package com.lanrezo.online.android.app.settings.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.header.ChannelDrawables;
import com.lanrezo.online.android.app.settings.ChannelConf;
import uk.co.almelia.android.library.util.device.VersionUtils;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.util.Map;

/**
 * Represents a user-defined Preference for a preferred channel.
 */
public class PreferredChannelPreference extends Preference {

	/** Whether to use the toggle switch, or the CheckBox */
	private final boolean useSwitch;

	/** The view holding all of the custom preference view. */
	private ViewGroup itemView;

	/** The checkbox to enable/disable the option. */
	private Checkable toggle;

	/**
	 * The toggle changes this object in place, so any holder of the same ChannelConf sees the new
	 * enabled state.
	 */
	ChannelConf channel;

	/** Cache of the retrieved icons for the channels */
	private static Map<String, Drawable> iconCache;

	/**
	 * May be null; the toggle handlers check for that before calling it.
	 */
	PreferredChannelListener listener;

	public PreferredChannelPreference(final Context context,
			final ChannelConf channel) {
		super(context);
		useSwitch = VersionUtils.isAtLeast(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH);

		// Each new instance reloads the icons and replaces the shared map.
		PreferredChannelPreference.iconCache = ChannelDrawables.load(context);

		this.channel = channel;
	}

	public void setListener(final PreferredChannelListener listener) {
		this.listener = listener;
	}

	public ViewGroup getItemView() {
		return itemView;
	}

	/*
	 * {@inheritDoc}
	 */
	@SuppressLint("NewApi")
	@Override
	protected View onCreateView(final ViewGroup parent) {

		// inflate this part of the view...
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		// Each call inflates a new row, and itemView then refers to the most recent one.
		itemView = (ViewGroup) inflater.inflate(R.layout.settings_channel_item, null);

		final View colorView = ViewFinder.find(itemView, R.id.menu_color_view);
		// colorHex is stored without a leading #, so "FF0000" becomes "#FF0000"; parseColor throws
		// on text it cannot read.
		colorView.setBackgroundColor(Color.parseColor("#" + channel.colorHex));

		final TextView titleView = ViewFinder.find(itemView, R.id.menu_text_item);
		titleView.setText(channel.title);

		final ImageView icon = ViewFinder.find(itemView, R.id.menu_image_item);
		// An icon key not in the cache yields a null drawable, which leaves the image empty.
		icon.setImageDrawable(PreferredChannelPreference.iconCache.get(channel.iconKey));

		if (useSwitch) {
			toggle = new Switch(getContext());
		} else {
			toggle = new CheckBox(getContext());
		}
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;

		// Switch and CheckBox are both Views that implement Checkable, so this cast holds for
		// either choice.
		final View checkView = (View) toggle;
		checkView.setLayoutParams(params);
		itemView.addView(checkView);

		// The initial state is set before any listener is attached, so it neither fires a toggle
		// callback nor writes back to the channel.
		toggle.setChecked(channel.isEnabled());
		if (useSwitch) {
			((Switch) toggle).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					channel.setEnabled(isChecked); // store the new state in the channel conf
                    if (listener != null) {
                        listener.onChannelToggled(PreferredChannelPreference.this, isChecked);
                    }
				}

			});
		} else {
			((CheckBox) toggle).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					channel.setEnabled(isChecked); // store the new state in the channel conf
					if (listener != null) {
                        listener.onChannelToggled(PreferredChannelPreference.this, isChecked);
                    }
				}
			});
		}

		return itemView;
	}

	/**
	 * Retrieves the associated channel Conf of this preference.
	 */
	public ChannelConf getChannel() {
		return channel;
	}
}
