/*
 * ImageView whose requestLayout() does nothing, including the calls ImageView makes itself when
 * its content changes, so the parent hierarchy is only asked for a new layout pass through
 * forceRequestLayout.
 */
package com.lanrezo.online.presentation.justpics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NoRequestLayoutImageView extends ImageView {
    public NoRequestLayoutImageView(Context context) {
        super(context);
    }

    public NoRequestLayoutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoRequestLayoutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        // No-op. Ignore normal requestLayout() calls.
        // If this is not suitable please use forceRequestLayout method.
    }

    /**
     * Calls the ImageView implementation directly, bypassing the no-op override above.
     */
    public void forceRequestLayout() {
        super.requestLayout();
    }
}
