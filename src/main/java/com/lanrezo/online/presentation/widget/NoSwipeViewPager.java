/*
 * Gates each touch path of the pager on one flag. While pagingEnabled is false, onTouchEvent and
 * onInterceptTouchEvent return false without calling ViewPager. canScrollHorizontally also reports
 * that the pager cannot scroll, so parents do not treat it as swipeable.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by touch is disabled until enabled with {@link #setPagingEnabled(boolean)}.
 */
public class NoSwipeViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && stops the call early, so while paging is disabled ViewPager never sees the event
        // and builds no drag state from it.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return pagingEnabled && super.canScrollHorizontally(direction);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
