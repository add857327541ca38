/*
 * Tints the button's background while a touch is held and removes the tint on release or cancel,
 * giving a pressed highlight without state drawables. The pressed flag stops the filter from being
 * reapplied on repeated DOWN events and limits clearing to a filter that was actually set. Every
 * event is still passed to Button's own handling.
 */
package com.lanrezo.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class AutoHighlightButton extends Button {

	private boolean pressed;

	public AutoHighlightButton(final Context context) {
		super(context);
		resetPressed();
	}

	public AutoHighlightButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		resetPressed();
	}

	public AutoHighlightButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		resetPressed();
	}

	private void resetPressed() {
		pressed = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && !pressed) {
				// Multiplying by this partly transparent white tints the background for the
				// pressed look.
				int color = Color.argb(0xd4, 255, 255, 255);
				// mutate() gives this button its own drawable state, so the filter does not spread
				// to other views sharing the same background drawable.
				getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				pressed = true;
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
				if (pressed) {
					getBackground().clearColorFilter();
					pressed = false;
				}
			}
		}
		// Always delegated, so click handling and the framework pressed state keep working.
		// Disabled buttons skip the tint.
		return super.onTouchEvent(event);
	}
}
