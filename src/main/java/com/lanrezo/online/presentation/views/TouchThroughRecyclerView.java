/*
 * Paints a round overlay in the top-right corner over the toolbar band of a RecyclerView, tinted
 * by the toolbar colours that the adapter reports for items near the end of the visible range.
 * Scroll changes and every relayout call onScrollChanged, which reads the last completely visible
 * and last visible positions, stores each item's colour and schedules a redraw. drawForeground
 * then splits the overlay at the right edge of the last completely visible child: the left part
 * takes the first colour and the right part the second, and a colour of 0 means a
 * black-to-transparent radial gradient. The layout manager must be a LinearLayoutManager and the
 * adapter a LayoutAdapter, because both are cast without checks.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.adapters.LayoutAdapter;
import com.lanrezo.online.presentation.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class TouchThroughRecyclerView extends RecyclerView implements ViewTreeObserver.OnScrollChangedListener {

    private final Paint mPaint;
    private final List<TouchEventReceiver> mTouchEventReceivers = new LinkedList<TouchEventReceiver>();
    private final int mOverflowSafeAreaWidth;
    /**
     * Action bar height minus one pixel; it sets the bottom of the clipped band and, halved, the
     * circle's vertical centre.
     */
    private final int mActionBarSize;
    private final boolean mCanProcessFollowingEvents = true;
    private int mLastAction;
    private int mStatusBarMargin = 0;
    /**
     * Colours for the left and right parts of the overlay; 0 selects the gradient shader instead
     * of a solid fill.
     */
    private int mToolbarColor1, mToolbarColor2;
    /**
     * Runs after every layout pass so the stored colours follow items that moved without a scroll
     * event.
     */
    private final View.OnLayoutChangeListener mRefreshLayout = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onScrollChanged();
    /**
     * Adapter positions cached by onScrollChanged; drawForeground uses lastCompletelyVisible to
     * find the child where the overlay splits.
     */
    private int lastCompletelyVisible, lastVisible;

    public interface TouchEventReceiver {
        boolean canParentViewProcessEvent(MotionEvent e);
    }

    /**
     * Turns a drag into a cancel: once a MOVE event's raw x differs from the previous event's raw
     * x by more than the touch slop, the event is rewritten to ACTION_CANCEL. Example: slop 8,
     * previous x 100, new x 110 gives a difference of 10, which is over 8, so the event becomes a
     * cancel.
     */
    public static class GlobalCoordinateClickChecker {
        private float mX = -1;
        private int mOriginalAction;

        public void onTouchEvent(Context context, MotionEvent e) {
            mOriginalAction = e.getAction();
            // mX of -1 marks that no earlier event of this gesture has been seen, so the first
            // event is never cancelled.
            if (mX > -1 && e.getAction() == MotionEvent.ACTION_MOVE) {
                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                if (Math.abs(mX - e.getRawX()) > touchSlop) {
                    e.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
            // Resetting on up or cancel, including a forced cancel, makes the next gesture start
            // fresh. Otherwise the check compares against the last event and not the down point,
            // so slow drags are never cancelled.
            if(e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL){
                mX = -1;
            }else {
                mX = e.getRawX();
            }
        }

        /**
         * Call this with the same event after passing it to super.onTouchEvent, so callers later
         * in the chain see the original action again.
         */
        public boolean onSuperOnTouchEventCalled(MotionEvent event, boolean result) {
            event.setAction(mOriginalAction);
            return result;
        }
    }

    public TouchThroughRecyclerView(@NonNull final Context context) {
        this(context, null);
    }

    public TouchThroughRecyclerView(@NonNull final Context context,
                                    @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchThroughRecyclerView(@NonNull final Context context,
                                    @Nullable final AttributeSet attrs,
                                    final int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip draw() by default; without this line onDrawForeground would never run
        // and the overlay would not appear.
        setWillNotDraw(false);
        setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                return TouchThroughRecyclerView.this.onApplyWindowInsets(insets);
            }
        });

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mOverflowSafeAreaWidth = getResources().getDimensionPixelSize(R.dimen.overflow_safe_area_width);
        mActionBarSize = ViewUtils.getActionBarHeightPx(context) - 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnLayoutChangeListener(mRefreshLayout);
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The top system inset is added to every vertical coordinate of the overlay. The requested
        // layout then fires mRefreshLayout, which refreshes the colours.
        mStatusBarMargin = insets.getSystemWindowInsetTop();
        requestLayout();
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeOnLayoutChangeListener(mRefreshLayout);
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    public void addTouchEventReceiver(@NonNull final TouchEventReceiver touchEventReceiver) {
        mTouchEventReceivers.add(touchEventReceiver);
    }

    public void removeTouchEventReceiver(@NonNull final TouchEventReceiver touchEventReceiver) {
        mTouchEventReceivers.remove(touchEventReceiver);
    }

    @Override
    public void onScrollChanged() {
        if (getAdapter() != null) {
            lastCompletelyVisible = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
            lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            if (lastCompletelyVisible >= 0) {
                mToolbarColor1 = ((LayoutAdapter) getAdapter()).getItemToolbarColor(lastCompletelyVisible);
            } else {
                mToolbarColor1 = 0;
            }

            if (lastVisible >= 0) {
                mToolbarColor2 = ((LayoutAdapter) getAdapter()).getItemToolbarColor(lastVisible);
            } else {
                mToolbarColor2 = 0;
            }
            // Drawing happens on the next animation frame and reads the colours stored above.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas){
        super.onDrawForeground(canvas);
        drawForeground(canvas);
    }

    /**
     * Width and status-bar margin the current shader was built for, so the gradient is rebuilt
     * only when either one changes.
     */
    private int[] shaderVariables = new int[] {0, 0};
    private void maybeRecreateShader(int width, int statusBarMargin) {
        if (shaderVariables[0] != width || shaderVariables[1] != statusBarMargin){
            // Centre and radius match the circle drawn in drawForeground. Example: width 1080,
            // safe area 48, action bar 55, margin 24 gives centre (1064, 51) and radius 32,
            // because integer division turns 55/2 into 27.
            shader = new RadialGradient(width - mOverflowSafeAreaWidth / 3, (mActionBarSize / 2) + statusBarMargin,
                    mOverflowSafeAreaWidth * 2 / 3,
                    colors, stops, Shader.TileMode.CLAMP);
            shaderVariables[0] = width;
            shaderVariables[1] = statusBarMargin;
        }
    }

    private int[] colors = new int[]{Color.argb(80, 0, 0, 0), 0}; // black semi-transparent to transparent
    private float[] stops = new float[]{0f, 1f};
    private final Rect mRect = new Rect();
    private Shader shader = null;
    private void drawForeground(Canvas canvas) {

        int childCount = getChildCount();
        // Maps the last completely visible position to a child index by counting back from the
        // last child, assuming the children are contiguous in adapter order. Example: 5 children,
        // the last at position 12, lastCompletelyVisible 11, gives index 3. An index out of range
        // gives null, and the split stays at x 0.
        int pos = getChildAdapterPosition(getChildAt(childCount - 1));
        View child = getChildAt(childCount - 1 - (pos - lastCompletelyVisible));
        int width = canvas.getWidth();
        int startIndex = 0;
        if (child != null) {
            // The split is the child's right edge in window coordinates, and it is used directly
            // as a canvas x.
            child.getGlobalVisibleRect(mRect);
            startIndex = mRect.right;
        }

        int statusBarMargin = mStatusBarMargin;


        canvas.save();
        if (mToolbarColor1 == 0) { // no toolbar colour: draw with the gradient shader
            maybeRecreateShader(width, statusBarMargin);
            mPaint.setShader(shader);
        } else {
            mPaint.setColor(mToolbarColor1);
            mPaint.setShader(null);
        }
        // The left band runs from the start of the safe area to the split, and its height covers
        // the action bar plus the status bar. If the split lies left of that start, the clip is
        // empty and this part draws nothing.
        canvas.clipRect(width - mOverflowSafeAreaWidth, 0, startIndex, mActionBarSize + statusBarMargin);
        canvas.drawCircle(width - mOverflowSafeAreaWidth / 3, (mActionBarSize / 2) + statusBarMargin,
                mOverflowSafeAreaWidth * 2 / 3,
                mPaint);
        canvas.restore();

        canvas.save();
        if (mToolbarColor2 == 0) { // no toolbar colour: draw with the gradient shader
            maybeRecreateShader(width, statusBarMargin);
            mPaint.setShader(shader);
        } else {
            mPaint.setColor(mToolbarColor2);
            mPaint.setShader(null);
        }
        // The right band covers everything from the split to the full width. With no split (0) it
        // covers the whole circle.
        canvas.clipRect(startIndex, 0, width, mActionBarSize + statusBarMargin);
        canvas.drawCircle(width - mOverflowSafeAreaWidth / 3, (mActionBarSize / 2) + statusBarMargin,
                mOverflowSafeAreaWidth * 2 / 3,
                mPaint);
        canvas.restore();

    }
}
