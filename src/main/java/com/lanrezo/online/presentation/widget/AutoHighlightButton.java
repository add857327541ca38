/*
 * Button that dims its own background while a finger is down and restores it when the touch is
 * released or cancelled. A pressed flag makes sure the tint is applied once and cleared only if it
 * was applied. Every event still goes on to the normal Button handling, so clicks work as usual.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class AutoHighlightButton extends Button {

    /**
     * Set on a tinting ACTION_DOWN and cleared on UP or CANCEL, so filters never stack and a clear
     * never runs without a matching tint.
     */
    private boolean mIsPressed;

    public AutoHighlightButton(final Context context) {
        super(context);

        initialize();
    }

    public AutoHighlightButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public AutoHighlightButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    private void initialize() {
        mIsPressed = false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (isEnabled() == true) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN) && (mIsPressed == false)) {
                // MULTIPLY by white at alpha 212 scales each background channel to 212/255, about
                // 83%, giving a slight darkening.
                final int color = Color.argb(212, 255, 255, 255);

                // mutate() puts the filter on this view's own drawable rather than on drawable
                // state shared with other views that load the same resource.
                getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                mIsPressed = true;
            } else if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
                if (mIsPressed == true) {
                    getBackground().clearColorFilter();

                    mIsPressed = false;
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
