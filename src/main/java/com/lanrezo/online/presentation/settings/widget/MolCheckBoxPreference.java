package com.lanrezo.online.presentation.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.lanrezo.online.R;

/**
 * Override {@link CheckBoxPreference} to support MOL UI design: the MOL preference row with a
 * check box as its widget.
 */
public class MolCheckBoxPreference extends CheckBoxPreference {

	public MolCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MolCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MolCheckBoxPreference(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Custom layout just for MOL UI design
		setLayoutResource(R.layout.widget_preference);
		// This layout must contain a check box with id R.id.preference_checkbox, which
		// onBindViewHolder looks up.
		setWidgetLayoutResource(R.layout.widget_preference_checkbox);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		final CheckBox checkBox = holder.itemView.findViewById(R.id.preference_checkbox);
		// Set from isChecked() on each bind because row views are reused.
		checkBox.setChecked(isChecked());
	}
}
