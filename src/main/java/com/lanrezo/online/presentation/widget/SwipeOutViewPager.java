package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

/**
 * ViewPager which fires off a swipe event on after a user attempts to drag past the start or end of the pager.
 */
public class SwipeOutViewPager extends ViewPager {
    private boolean mPagingEnabled = true;
    protected float mStartDragX;
    protected float mStartDragY;
    protected OnSwipeOutListener mListener;
    private float mTouchSlop;
    private boolean mDisallowInterceptRequested;

    public SwipeOutViewPager(Context context) {
        super(context);
        initialize();
    }


    public SwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }


    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is dropped on detach, so it must be set again if the view is reattached.
        mListener = null;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);

        // Remembered so swipe-out detection is skipped while a child has asked to keep the
        // gesture.
        mDisallowInterceptRequested = disallowIntercept;
        Timber.d("requestDisallowInterceptTouchEvent:  %s", disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (!mPagingEnabled) {
            return false;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A request made during a previous gesture does not carry over to this one.
                mDisallowInterceptRequested = false;
                mStartDragX = x;
                mStartDragY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // The horizontal distance must beat the vertical one by this margin. With a slop
                // of 16, dx 40 and dy 20 pass (40 > 36), but dx 30 and dy 20 do not.
                final int touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
                // Take into account which direction the touches are going in. Only stop event if this swipe is mostly horizontal.
                if (!mDisallowInterceptRequested &&
                    mListener != null &&
                    mStartDragX > 0 &&
                    ev.getPointerCount() == 1 && Math.abs(mStartDragX - x) > Math.abs(mStartDragY - y) + touchSlop) {
                    // A finger moving right past the slop on the first page means dragging before
                    // the start.
                    if (mStartDragX - x < -mTouchSlop && getCurrentItem() == 0) {
                        mListener.onSwipeOutAtStart();
                    } else if (mStartDragX - x > mTouchSlop && getCurrentItem() == getAdapter().getCount() - 1) {
                        mListener.onSwipeOutAtEnd();
                    }
                }
                break;
        }

        try {
            // A request stays in force until the next ACTION_DOWN.
            if (mDisallowInterceptRequested) {
                mDisallowInterceptRequested = ev.getAction() != MotionEvent.ACTION_DOWN;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (final Exception e) {
            // ViewPager can throw here; log it and don't intercept instead of crashing.
            Timber.e("ViewPager onInterceptTouchEvent is trying to crash our app.");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // ViewPager's touch handling may throw IndexOutOfBoundsException; treat that as not handled.
        try {
            return mPagingEnabled && super.onTouchEvent(ev);
        } catch (final IndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean canScrollHorizontally(final int direction) {
        return mPagingEnabled && super.canScrollHorizontally(direction);
    }

    public void setPagingEnabled(final boolean enabled) {
        mPagingEnabled = enabled;
    }
}
