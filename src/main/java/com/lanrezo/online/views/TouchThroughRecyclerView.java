/*
 * A RecyclerView that paints a circle at its right edge over a band starting at the status bar
 * inset. The circle is split at the right edge of the last fully visible item, with one colour on
 * each side. onScrollChanged reads both colours from a ChannelAdapter on every scroll and every
 * layout change, then requests a redraw. The nested TouchInterceptor turns horizontal drags past
 * the touch slop into cancels, and restoreAction puts back the action recorded before filtering.
 */
package com.lanrezo.online.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.home.adapters.ChannelAdapter;
import com.lanrezo.online.ui.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class TouchThroughRecyclerView extends RecyclerView implements ViewTreeObserver.OnScrollChangedListener {

    private final Paint paint;
    private final int overflowSafeAreaWidth;
    private final int bandHeight;

    private boolean drawEnabled = true;

    private int startColor;
    private int endColor;

    private int statusBarInset = 0;

    private Rect childBounds = new Rect();

    private int lastVisiblePosition;

    private final View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
        onChildLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

    private List<Object> items = new LinkedList<>();

    public TouchThroughRecyclerView(Context context) {
        this(context, null);
    }

    public TouchThroughRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchThroughRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        overflowSafeAreaWidth = getResources().getDimensionPixelSize(R.dimen.overflow_safe_area_width);
        // The band is one pixel shorter than the toolbar height.
        bandHeight = ViewUtils.getToolbarHeight(context) - 1;
    }

    private void onChildLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Force update overflow background circles
        onScrollChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        addOnLayoutChangeListener(layoutChangeListener);
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        statusBarInset = insets.getSystemWindowInsetTop();
        requestLayout();
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeOnLayoutChangeListener(layoutChangeListener);
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        if (getAdapter() != null) {

            // Assumes a LinearLayoutManager and a ChannelAdapter. Any other type throws
            // ClassCastException.
            lastVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();

            // -1 means no item is fully visible. Colour 0 is fully transparent, so nothing shows.
            if (lastVisiblePosition >= 0) {
                startColor = ((ChannelAdapter) getAdapter()).getColor(
                        lastVisiblePosition);
                // The colour on the right side of the split comes from the last visible item, even
                // if only part of it is showing.
                endColor = ((ChannelAdapter) getAdapter()).getColor(
                        ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition());
            } else {
                startColor = 0;
                endColor = 0;
            }

            postInvalidateOnAnimation();
        }

    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        // View.onDrawForeground is only called from API 23 on, so older versions paint the circles
        // here instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            drawOverflowCircles(c);
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        drawOverflowCircles(canvas);
    }

    private void drawOverflowCircles(Canvas c) {
        // Converts lastVisiblePosition into a child index, assuming the children are in adapter
        // order. Example: 5 children with the last at adapter position 12 and lastVisiblePosition
        // 11 give index 4 − 1 = 3. An index out of range yields null and nothing is drawn.
        View lastItem = getChildAt(getChildCount() - 1 - (getChildAdapterPosition(getChildAt(getChildCount() - 1)) - lastVisiblePosition));
        if(lastItem != null){
            int right = c.getWidth();
            lastItem.getGlobalVisibleRect(childBounds);
            int itemRight = childBounds.right;
            int itemTop = statusBarInset;
            c.save();
            paint.setColor(startColor);
            // The centre sits w/3 left of the right edge with radius 2w/3, so the circle starts w
            // from the edge. Example: w = 90 gives centre right − 30 and radius 60, spanning right
            // − 90 to right + 30. This clip keeps the part left of the item's right edge.
            c.clipRect(right - overflowSafeAreaWidth, itemTop, itemRight, itemTop + bandHeight);
            c.drawCircle(
                    right - overflowSafeAreaWidth / 3,
                    itemTop + bandHeight / 2,
                    overflowSafeAreaWidth * 2 / 3,
                    paint);
            c.restore();
            c.save();
            paint.setColor(endColor);
            // The second clip keeps the part right of the item's edge, filled with endColor.
            c.clipRect(itemRight, itemTop, right, itemTop + bandHeight);
            c.drawCircle(
                    right - overflowSafeAreaWidth / 3,
                    itemTop + bandHeight / 2,
                    overflowSafeAreaWidth * 2 / 3,
                    paint);
            c.restore();
        }
    }

    /**
     * Carries state between events, so one instance should serve a single view's gesture stream.
     */
    public static class TouchInterceptor {

        private int lastAction;
        private float lastRawX = -1;

        public void filterTouch(Context context, MotionEvent event) {
            lastAction = event.getAction();

            // -1 means no gesture is being tracked. Distance is measured from the previous event,
            // not from the down event, so only a single step larger than the slop cancels.
            if (lastRawX > -1 && event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(lastRawX - event.getRawX()) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }

            // Up or cancel ends tracking. Any other action records its raw X for the next
            // comparison.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                lastRawX = -1;
            } else {
                lastRawX = event.getRawX();
            }
        }

        /**
         * Meant to be called after dispatch with the dispatch result. It puts back the action
         * saved before filtering and passes that result through unchanged.
         */
        public boolean restoreAction(MotionEvent event, boolean returnValue) {
            event.setAction(lastAction);
            return returnValue;
        }
    }


}
