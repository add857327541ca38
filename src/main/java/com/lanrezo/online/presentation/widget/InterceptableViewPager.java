/*
 * ViewPager whose swiping can be switched off and which swallows exceptions thrown by the base
 * pager during touch handling. With paging off it neither intercepts nor handles touches and
 * reports no horizontal scroll, so children and parents get the gestures. It records where each
 * gesture began and whether a child has asked it not to intercept.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

public class InterceptableViewPager extends ViewPager {
    private boolean mPagingEnabled = true;
    /**
     * Mirrors the latest requestDisallowInterceptTouchEvent call from a child and is reset at each
     * ACTION_DOWN.
     */
    private boolean mDisallowInterceptRequested;
    /**
     * Coordinates of the latest ACTION_DOWN. They are protected so subclasses can compare later
     * moves against the start point.
     */
    protected float mStartDragX;
    protected float mStartDragY;

    public InterceptableViewPager(final Context context) {
        super(context);
    }

    public InterceptableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        mDisallowInterceptRequested = disallowIntercept;
        Timber.d("requestDisallowInterceptTouchEvent:  %s", disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (!mPagingEnabled) {
            return false;
        }

        // Remember where the drag started
        final float x = ev.getX();
        final float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with interception allowed, as the base ViewGroup resets it.
            mDisallowInterceptRequested = false;
            mStartDragX = x;
            mStartDragY = y;
        }

        try {
            if (mDisallowInterceptRequested) {
                // ACTION_DOWN has already reset the flag, so this line only runs for later events
                // and keeps the flag true for the rest of the gesture.
                mDisallowInterceptRequested = ev.getAction() != MotionEvent.ACTION_DOWN;
            }

            return super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            Timber.e("ViewPager onInterceptTouchEvent is trying to crash our app.");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        try {
            if (mPagingEnabled && super.onTouchEvent(ev)) {
                return true;
            }
        } catch (IndexOutOfBoundsException ex) {
            // Do nothing
        }

        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reporting no scrolling when paging is off lets nested scrollers and parents know this
        // pager will not take horizontal swipes.
        return mPagingEnabled && super.canScrollHorizontally(direction);
    }

    public void setPagingEnabled(final boolean pagingEnabled) {
        mPagingEnabled = pagingEnabled;
    }
}
