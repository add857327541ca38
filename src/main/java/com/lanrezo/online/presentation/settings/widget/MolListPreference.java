/*
 * Binds a list preference row into the app's shared row layout. It inflates the widget layout into
 * the row's widget frame, then rewrites the title and summary. Any of the widget area, title or
 * summary is hidden when it has nothing to show.
 */
package com.lanrezo.online.presentation.settings.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.lanrezo.online.R;

/**
 * Override {@link ListPreference} to support MOL UI design.
 * Normal layout:
 * title
 * summary
 * Custom layout:
 * title ................ custom
 * summary
 */
public class MolListPreference extends ListPreference {
	/**
	 * Views from the most recent bind, reassigned on every onBindViewHolder call because the
	 * holder can be a different, recycled row each time.
	 */
	private TextView mTitleView;
	private TextView mSummaryView;

	public MolListPreference(Context context){
		this(context, null);
	}
	/**
	 * The one-argument constructor reaches here with null attributes, so the row layout is always
	 * replaced by widget_preference.
	 */
	public MolListPreference(Context context, AttributeSet attrs){
		super(context, attrs);

		// Custom layout just for MOL UI design
		setLayoutResource(R.layout.widget_preference);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		// The row layout is expected to contain android.R.id.widget_frame; without it the calls
		// below would fail on a null view.
		ViewGroup widegetLayout = (ViewGroup)holder.itemView.findViewById(android.R.id.widget_frame);

		int layoutId = getWidgetLayoutResource();
		// A layout id of 0 means no widget layout was set. The empty-frame check stops a recycled
		// holder that already holds the widget from getting a second copy inflated into it.
		if (layoutId != 0 && widegetLayout.getChildCount() == 0) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			layoutInflater.inflate(layoutId, widegetLayout);
		}
		// GONE rather than INVISIBLE, so a row without a widget gives the frame no space.
		widegetLayout.setVisibility(layoutId != 0 ? View.VISIBLE : View.GONE);

		final CharSequence title = getTitle();
		mTitleView = (TextView)holder.itemView.findViewById(android.R.id.title);
		mTitleView.setText(title);
		// A null or empty title collapses the title line, leaving only the summary.
		mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

		final CharSequence summary = getSummary();
		mSummaryView = (TextView)holder.itemView.findViewById(android.R.id.summary);
		mSummaryView.setText(summary);
		mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
	}

}
