/*
 * A preference row whose whole view is one TextView, built from the same attributes and style as
 * the preference itself. onCreateView returns that same view each time, and setLabelText changes
 * its text from a string resource.
 */
package com.lanrezo.online.android.app.settings.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LabelPreference extends Preference {

	private TextView label;

	public LabelPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.label = new TextView(context, attrs, defStyle);
	}

	public LabelPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.label = new TextView(context, attrs);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		return label;
	}

	public void setLabelText(int labelId) {
		label.setText(labelId);
	}
}
