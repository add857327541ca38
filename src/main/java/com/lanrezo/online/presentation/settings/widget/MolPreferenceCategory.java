/*
 * Category header that swaps in the app's category layout and, after the base bind, sets the title
 * text. The title view is hidden when the title is empty; there is no summary handling.
 */
package com.lanrezo.online.presentation.settings.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.lanrezo.online.R;

/**
 * Override {@link PreferenceCategory} to support MOL UI design.
 */
public class MolPreferenceCategory extends PreferenceCategory {

	/**
	 * Every constructor ends in the three-argument one, passing null attributes and style 0 when
	 * they are not given.
	 */
	public MolPreferenceCategory(Context context){
		this(context, null, 0);
	}
	public MolPreferenceCategory(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public MolPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		// Custom layout just for MOL UI design
		setLayoutResource(R.layout.widget_preference_category);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		final CharSequence title = getTitle();
		// A local rather than a field, since the view is only needed during this bind.
		TextView titleView = (TextView)holder.itemView.findViewById(android.R.id.title);
		titleView.setText(title);
		// An empty or null title makes the header take no space.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

}
