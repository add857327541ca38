package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that does not jump to a child when that child takes focus.
 */
public class LazyScrollView extends ScrollView implements View.OnTouchListener {

    public LazyScrollView(final Context context) {
        this(context, null);
    }

    public LazyScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazyScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(final Context context) {

    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Returning false leaves the touch event to the normal handling.
        return false;
    }

    /*
     * Lets the parents record the focused child, then puts back the scroll
     * position, so the view does not scroll to the focused child.
     */
    @Override
    public void requestChildFocus(final View child, final View focused) {
        final int scrollY = getScrollY();
        super.requestChildFocus(child, focused);
        scrollTo(getScrollX(), scrollY);
    }
}
