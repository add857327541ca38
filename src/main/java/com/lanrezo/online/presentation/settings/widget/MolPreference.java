/*
 * Plain preference that uses the app's row layout. After the base bind, it rewrites the title and
 * summary and hides either one when it is empty.
 */
package com.lanrezo.online.presentation.settings.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.lanrezo.online.R;

/**
 * Override {@link Preference} to support MOL UI design.
 * Normal layout:
 * title
 * summary
 * Custom layout:
 * title ................ custom
 * summary
 */
public class MolPreference extends Preference {
	/**
	 * Protected so subclasses can reach the views of the row bound last; they are only set after
	 * onBindViewHolder has run.
	 */
	protected TextView mTitleView;
	protected TextView mSummaryView;

	public MolPreference(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

		// Custom layout just for MOL UI design
		setLayoutResource(R.layout.widget_preference);
	}
	/**
	 * Both shorter constructors chain to the three-argument one with style 0, so the layout
	 * resource is set in one place.
	 */
	public MolPreference(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public MolPreference(Context context){
		this(context, null, 0);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		final CharSequence title = getTitle();
		mTitleView = (TextView)holder.itemView.findViewById(android.R.id.title);
		mTitleView.setText(title);
		// GONE instead of INVISIBLE, so an empty title leaves no blank line above the summary.
		mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

		final CharSequence summary = getSummary();
		mSummaryView = (TextView)holder.itemView.findViewById(android.R.id.summary);
		mSummaryView.setText(summary);
		// Same rule for the summary: empty or null hides it entirely.
		mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
	}
}
