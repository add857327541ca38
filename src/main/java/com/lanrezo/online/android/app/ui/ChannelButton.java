/*
 * Custom channel tab that inflates its icon-and-title layout into itself and sets its background.
 * It exposes a custom current_channel drawable state, which setCurrentChannel turns on or off so
 * the background can style the selected channel.
 */
package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import uk.co.almelia.android.library.util.ui.ViewFinder;

/**
 * A channel button: a linear layout with a single imageview and a single textview as children.
 */
public class ChannelButton extends LinearLayout {
	private TextView titleView;
	private ImageView iconView;

	// state handling
	private boolean currentChannel;
	private static final int[] CURRENT_CHANNEL_STATE = {R.attr.current_channel_state};

	public ChannelButton(Context context) {
		this(context, null);
	}

	public ChannelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Passing this as root attaches the inflated children directly, so the ids are looked up
		// under this layout.
		final View view = LayoutInflater.from(context).inflate(R.layout.item_channel_horizontal_bar, this);
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.background_channel_button));
		titleView = (TextView)ViewFinder.findView(view, R.id.text);
		iconView = (ImageView)ViewFinder.findView(view, R.id.icon);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The constructors already ran initView, so this inflates again only if the title view was
		// not found.
		if (titleView == null) {
			initView(getContext());
		}
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so that merging CURRENT_CHANNEL_STATE never overflows the
		// returned array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (currentChannel) {
			mergeDrawableStates(drawableState, CURRENT_CHANNEL_STATE);
		}
		return drawableState;
	}

	/**
	 * To know if this is the current channel in the pager.
	 */
	public void setCurrentChannel(boolean current) {
		// Refreshing only on a real change avoids needless rebuilds; refreshDrawableState then
		// calls onCreateDrawableState.
		if (currentChannel != current) {
			currentChannel = current;
			refreshDrawableState();
		}
	}

	/**
	 * Sets the content.
	 */
	public void setContent(String title, Drawable icon) {
		titleView.setText(title);
		iconView.setImageDrawable(icon);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d("View", "ChannelButton deteched");
		// Clears any tag a caller attached, so a detached button keeps no reference to it.
		setTag(null);
	}

}
