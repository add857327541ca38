/*
 * ImageButton that dims both its background and its image while a finger is down and restores both
 * on release or cancel. A pressed flag keeps the two filters in step: they are applied once per
 * press and removed only after they were applied. The superclass still receives every event, so
 * click handling is unchanged.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class AutoHighlightImageButton extends ImageButton {

    /**
     * Set between a tinting ACTION_DOWN and the next UP or CANCEL, and guards both the background
     * filter and the image filter.
     */
    private boolean mIsPressed;

    public AutoHighlightImageButton(final Context context) {
        super(context);

        initialize();
    }

    public AutoHighlightImageButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public AutoHighlightImageButton(final Context context, final AttributeSet attrs, final int defStyle) {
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
                final int color = Color.argb(212, 255, 255, 255);

                getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                // The same multiply filter goes on the image content, so the icon dims together
                // with the background.
                setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                mIsPressed = true;
            } else if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
                if (mIsPressed == true) {
                    getBackground().clearColorFilter();
                    // Replaces the image's press filter with this colour filter, while the
                    // background filter is removed outright.
                    setColorFilter(0);

                    mIsPressed = false;
                }
            }
        }

        // Returning the base result keeps press state and click dispatch exactly as in a plain
        // ImageButton.
        return super.onTouchEvent(event);
    }
}
