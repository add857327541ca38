/*
 * Lays out children with a fixed measured size of 320 × 250 dp, converted to pixels with
 * ViewUtils.dpToPx. Any child of type com.taboola.android.api.c is measured last. It gets exactly
 * 320 dp of width and the 250 dp height minus the summed heights of all other children. If there
 * are several such children, only the last one found is measured.
 */
package com.lanrezo.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrezo.online.ui.ViewUtils;

public final class Taboola320_250Layout extends LinearLayout {
    public Taboola320_250Layout(Context context) {
        super(context);
    }

    public Taboola320_250Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Taboola320_250Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Taboola320_250Layout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child;
        com.taboola.android.api.c taboolaView = null;
        int specialChildFallbackHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i += 1) {
            child = getChildAt(i);

            if (child instanceof com.taboola.android.api.c) {
                // then this is the taboola view
                // it is a special child
                // defer its resizing until the others are measured
                taboolaView = (com.taboola.android.api.c) child;
            } else {
                // resize the other views
                child.measure(widthMeasureSpec, heightMeasureSpec);
                // With a total of 750 px for the 250 dp height and two other children measuring
                // 100 px and 50 px, the special child is measured 600 px tall.
                specialChildFallbackHeight += child.getMeasuredHeight();
            }
        }
        int taboolaWidth = ViewUtils.dpToPx(getContext(), 320);
        int taboolaHeight = ViewUtils.dpToPx(getContext(), 250);

        if (taboolaView != null) {
            taboolaView.measure(
                    MeasureSpec.makeMeasureSpec(taboolaWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(taboolaHeight - specialChildFallbackHeight, MeasureSpec.EXACTLY));
        }

        // The layout's own size ignores both incoming specs.
        setMeasuredDimension(taboolaWidth, taboolaHeight);
    }
}
