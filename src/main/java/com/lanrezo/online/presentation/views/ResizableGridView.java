/*
 * Lets a GridView inside a scrolling parent grow to the full height of its rows instead of
 * scrolling itself, by replacing the height spec whenever its layout height is WRAP_CONTENT.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ResizableGridView extends GridView {
    public ResizableGridView(Context context) {
        super(context);
    }

    public ResizableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that still fits. With AT_MOST, GridView measures every row up to that bound. Other
        // heights keep the parent's spec.
        if(getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // force grid view to fully expand
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
