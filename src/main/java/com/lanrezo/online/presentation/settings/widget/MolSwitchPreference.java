package com.lanrezo.online.presentation.settings.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.lanrezo.online.R;

/**
 * Override {@link SwitchPreference} to support MOL UI design.
 * Summary of this implementation:
 * 1. Toggle summary will be set by identifiers set in android:summaryOn and
 *    android:summaryOff.
 * 2. Dependents state is read from android:disableDependentsState.
 * 3. The switch track is tinted with the trackTint attribute.
 */
public class MolSwitchPreference extends SwitchPreference {
	private ColorStateList mTrackTint;

	public MolSwitchPreference(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

		init(context, attrs, defStyle);
	}
	public MolSwitchPreference(Context context, AttributeSet attrs){
		// Uses super(context, attrs) so the base keeps its own default style, while init reads the
		// MOL attributes with defStyle 0.
		super(context, attrs);
		init(context, attrs, 0);
	}
	public MolSwitchPreference(Context context){
		super(context);

		init(context, null, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Custom layout just for MOL UI design
		setLayoutResource(R.layout.widget_preference);
		// This layout must contain a SwitchCompat with id R.id.preference_switch, which
		// onBindViewHolder looks up.
		setWidgetLayoutResource(R.layout.widget_preference_switch);

		final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MolSwitchPreference, defStyle, 0);

		// getString gives null when the attribute is unset, and that null replaces any summary the
		// base constructor read.
		final String summaryOn = attributes.getString(R.styleable.MolSwitchPreference_android_summaryOn);
		setSummaryOn(summaryOn);

		final String summaryOff = attributes.getString(R.styleable.MolSwitchPreference_android_summaryOff);
		setSummaryOff(summaryOff);

		// customize disableDependentsState in case the preference would be
		// linked to others.
		final boolean disableDependentsState =
				attributes.getBoolean(R.styleable.MolSwitchPreference_android_disableDependentsState, false);
		setDisableDependentsState(disableDependentsState);


		// Null when trackTint is unset. That null is still passed to the switch on every bind.
		mTrackTint =
				attributes.getColorStateList(R.styleable.MolSwitchPreference_trackTint);

		attributes.recycle();
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		final SwitchCompat switchCompat = holder.itemView.findViewById(R.id.preference_switch);
		// Set from isChecked() on each bind because row views are reused.
		switchCompat.setChecked(isChecked());
		switchCompat.setTrackTintList(mTrackTint);
	}

}
