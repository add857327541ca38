/*
 * Extends a ViewPager with a flag that blocks all paging and with overscroll detection at either
 * end. onInterceptTouchEvent records the down point. A mostly horizontal, single-finger move then
 * pulls past the first or last page and notifies the listener with onSwipeOutStart or
 * onSwipeOutEnd. Children can suppress this detection for the rest of a gesture through
 * requestDisallowInterceptTouchEvent. ViewPager's own interception still runs afterwards, and any
 * exception it throws is caught and logged.
 */
package com.lanrezo.online.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import timber.log.Timber;

public class SwipeOutViewPager extends ViewPager {

  private boolean pagingEnabled = true;
  private float touchSlop;
  /**
   * This mirrors the last disallow request from a child.
   */
  private boolean interceptDisallowed;

  protected float downX;
  protected float downY;
  protected OnSwipeOutListener swipeOutListener;

  public SwipeOutViewPager(Context context) {
    super(context);
    initTouchSlop();
  }

  public SwipeOutViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTouchSlop();
  }

  private void initTouchSlop() {
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    touchSlop = configuration.getScaledTouchSlop();
  }

  public void setOnSwipeOutListener(OnSwipeOutListener listener) {
    this.swipeOutListener = listener;
  }

  /**
   * The listener is dropped on detach, so no callback fires after the view leaves the window.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    swipeOutListener = null;
  }

  @Override public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    super.requestDisallowInterceptTouchEvent(disallowIntercept);
    interceptDisallowed = disallowIntercept;
    Timber.d("requestDisallowInterceptTouchEvent:  %s", disallowIntercept);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!pagingEnabled) {
      return false;
    }

    final float x = ev.getX();
    final float y = ev.getY();

    switch (ev.getAction()) {

      case MotionEvent.ACTION_DOWN:
        // A request made during the previous gesture does not carry over to this one.
        interceptDisallowed = false;
        downX = x;
        downY = y;
        break;

      case MotionEvent.ACTION_MOVE:

        // A touch at x = 0 fails the downX > 0 test. Movement must be mostly horizontal, beyond the
        // paging slop.
        if (!interceptDisallowed
            && downX > 0
            && ev.getPointerCount() == 1
            && Math.abs(downX - x) > Math.abs(downY - y) + ViewConfiguration.get(getContext())
            .getScaledPagingTouchSlop()) {

          // downX - x below -touchSlop means the finger moved right. On the first page that
          // reports a swipe out at the start. With downX 200 and x 260, the difference is -60. The
          // check runs on every qualifying move event, so the listener can be called repeatedly
          // within one gesture.
          if (downX - x < -touchSlop && getCurrentItem() == 0) {
            if (swipeOutListener != null) {
              swipeOutListener.onSwipeOutStart();
            }
          } else if (downX - x > touchSlop && getCurrentItem() == getAdapter().getCount() - 1) {
            if (swipeOutListener != null) {
              swipeOutListener.onSwipeOutEnd();
            }
          }
        }
    }

    try {
      // A new gesture clears the disallow flag
      if (interceptDisallowed) {
        interceptDisallowed = ev.getAction() != MotionEvent.ACTION_DOWN;
      }
      return super.onInterceptTouchEvent(ev);
    } catch (Exception e) {
      // Exceptions thrown by ViewPager while intercepting are swallowed
      Timber.e("ViewPager onInterceptTouchEvent is trying to crash our app.");
    }

    // This is reached only after ViewPager threw. The gesture is then not intercepted.
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return pagingEnabled && super.onTouchEvent(ev);
  }

  @Override
  public boolean canScrollHorizontally(int direction) {
    return pagingEnabled && super.canScrollHorizontally(direction);
  }

  public void setPagingEnabled(boolean enabled) {
    pagingEnabled = enabled;
  }

  public interface OnSwipeOutListener {
    void onSwipeOutStart();

    void onSwipeOutEnd();
  }
}
