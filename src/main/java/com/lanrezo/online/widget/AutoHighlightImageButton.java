/*
 * Gives an image button the same press highlight as AutoHighlightButton, tinting both the
 * background and the displayed image while a touch is held. The pressed flag pairs each tint
 * applied on DOWN with one clearing on UP or CANCEL, and events always reach ImageButton's own
 * handling.
 */
package com.lanrezo.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class AutoHighlightImageButton extends ImageButton {

	private boolean pressed;

	public AutoHighlightImageButton(final Context context) {
		super(context);
		resetPressed();
	}

	public AutoHighlightImageButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		resetPressed();
	}

	public AutoHighlightImageButton(final Context context, final AttributeSet attrs, final int defStyle) {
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
				int color = Color.argb(0xd4, 255, 255, 255);
				getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				// The image gets the same multiply filter, so both layers dim together.
				setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				pressed = true;
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
				if (pressed) {
					getBackground().clearColorFilter();
					// This replaces the image filter with a fully transparent colour in
					// ImageView's default mode, which draws the image unchanged.
					setColorFilter(0);
					pressed = false;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
