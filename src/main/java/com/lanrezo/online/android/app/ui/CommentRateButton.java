package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A compound button whose checked state is not changed by toggling.
 */
public final class CommentRateButton extends CompoundButton {

	public CommentRateButton(Context context) {
		super(context);
	}

	public CommentRateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentRateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * performClick calls toggle, so clicks never change the checked state. Only setChecked does.
	 */
	@Override
	public void toggle() {
		// Toggling is disabled.
	}
}
