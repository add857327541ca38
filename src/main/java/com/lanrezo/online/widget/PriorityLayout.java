package com.lanrezo.online.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrezo.online.ResourceIds;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Lays out its children in a single row. The visible children are ordered by the
 * 'priority' of their layout params (descending) and, when there is not enough
 * width, children are dropped from the front of that order until the rest fit.
 */
public class PriorityLayout extends ViewGroup {

    private final static String TAG = "PriorityLayout";

    /**
     * Orientation used to pick the default layout params.
     */
    @ViewDebug.ExportedProperty(category = "measurement")
    private int orientation;

    private int gravity;

    /**
     * Children that fit after measuring, in priority order. onLayout positions only these and
     * collapses every other child to an empty rect.
     */
    private List<View> visibleChildren = new LinkedList<View>();

    private List<View> weightedChildren = new LinkedList<View>();

    private float totalWeight = 0;

    private int paddingTop;
    private int paddingBottom;
    private int paddingRight;
    private int paddingLeft;
    /**
     * Half the unused row width. It is set in onMeasure and read in onLayout only for
     * CENTER_HORIZONTAL gravity.
     */
    private int centerOffset;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParams(p);
    }

    public PriorityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PriorityLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public PriorityLayout(Context context) {
        this(context, null);
    }

    public PriorityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Read the Layout attributes from XML
     */
    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.Styleable.PriorityLayout, defStyleAttr, defStyleRes);
        // Index 0 of the styleable is the gravity. -1 means unset, which leaves gravity at 0.
        int index = a.getInt(0, -1);
        if (index >= 0) {
            setGravity(index);
        }
        a.recycle();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * @see android.view.View#layout(int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // These are the padding values cached by the last onMeasure, so layout relies on measure
        // having run first.
        int right = r - l - paddingRight;
        int left = paddingLeft;
        int top = paddingTop;

        // Left children shift right and right children shift left by the same dx, pulling both
        // groups toward the centre.
        int dx = ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) ?
                centerOffset : 0;
        layoutStartChildren( left, top, dx);
        layoutEndChildren( top, right, dx);

    }

    private void layoutStartChildren(int left, int top, int dx) {

        View child;

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            child = getChildAt(i);

            if (!visibleChildren.contains(child)){
                // Making GONE children invisible
                child.layout(0, 0, 0, 0);
                continue;
            }

            PriorityLayoutParams lp = (PriorityLayoutParams) child.getLayoutParams();

            // A child whose gravity is neither LEFT nor RIGHT is placed by neither pass.
            if ((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {

                left += lp.leftMargin;
                int h = child.getMeasuredHeight();

                child.layout(left + dx,
                        top,
                        left + dx + child.getMeasuredWidth(),
                        top + h);
                left += child.getMeasuredWidth() + lp.rightMargin;
            }
        }
    }

    private void layoutEndChildren(int top, int right, int dx) {
        View child;

        final int count = getChildCount();

        // Walking backwards packs right-gravity children from the right edge inward, so the last
        // child ends up rightmost.
        for (int i = count - 1; i >= 0; i--) {
            child = getChildAt(i);

            if (!visibleChildren.contains(child)) {
                // Making GONE children invisible
                child.layout(0, 0, 0, 0);
                continue;
            }

            PriorityLayoutParams lp = (PriorityLayoutParams) child.getLayoutParams();

            if ((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                right -= lp.rightMargin;
                int h = child.getMeasuredHeight();
                child.layout(right - dx - child.getMeasuredWidth(),
                        top,
                        right - dx,
                        top + h);
                right -= child.getMeasuredWidth() + lp.leftMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        totalWeight = 0;

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();

        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        // Find the biggest height of all children
        for (int pass = 0; pass < 2; pass++){
            // Both lists and the width sum restart each pass, but height does not, so pass two can
            // only keep or raise the row height.
            visibleChildren.clear();
            weightedChildren.clear();
            totalWeight = 0;

            int count = getChildCount();
            width = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                PriorityLayoutParams lp = (PriorityLayoutParams) child.getLayoutParams();

                width += child.getMeasuredWidth();
                width += lp.leftMargin + lp.rightMargin;
                if (lp.weight > 0f){
                    weightedChildren.add(child);
                    totalWeight += lp.weight;
                }

                height = Math.max(height, child.getMeasuredHeight());
                visibleChildren.add(child);
            }

            // Measure again with the height of the child to fill all the space not only the maximum height
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // Order the visible children
        Collections.sort(visibleChildren, (lhs, rhs) -> compareByPriority(lhs, rhs));

        // How much space we have for the child views
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;

        // How much space do we need
        int needWidth = width;

        // Delete from the visible children until we have enough space.
        while (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && needWidth > availableWidth && !visibleChildren.isEmpty()){
            // remove the first child in priority order
            View child = visibleChildren.remove(0);
            // and try to see if the thing fits now
            PriorityLayoutParams lp = (PriorityLayoutParams) child.getLayoutParams();
            // The list is sorted by descending priority, so the highest priority child is dropped
            // first. Ties keep child order because the sort is stable. If nothing fits, the list
            // ends up empty.
            needWidth -= (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if (weightedChildren.remove(child)) {
                totalWeight = weightedChildren.isEmpty() ? 0 : totalWeight - lp.weight;
            }
        }

        // we should not have negative space left, but even if we do way for now
        int extraSpace = Math.max(0,availableWidth - needWidth);

        // If there are no children with weight, then keep the
        // original position of centering the children, otherwise
        // keep the extra space to the end of the view, so ZERO
        centerOffset = totalWeight > 0 ? 0 : extraSpace / 2;

        // Each weighted child is measured at exactly its own width plus its rounded share of the
        // leftover. For example, 60 px left with weights 1 and 2 adds 20 and 40. Rounding can make
        // the shares sum to a pixel more or less.
        if (totalWeight > 0){
            // Weighted children fill the row, so a wrap_content width below reports all the
            // available width.
            needWidth = availableWidth;
            // Give the extra space to the weighted children so they can
            // fill the whole row.
            for (View view : weightedChildren){
                PriorityLayoutParams lp = (PriorityLayoutParams) view.getLayoutParams();
                float fraction = lp.weight / totalWeight;

                int extraWidth = view.getMeasuredWidth() + Math.round(extraSpace * fraction);
                int extraWidthSpec = MeasureSpec.makeMeasureSpec(extraWidth, MeasureSpec.EXACTLY);
                view.measure(extraWidthSpec, heightMeasureSpec);

            }
        }

        // EXACTLY reports the available width even when the kept children need less.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            // If wrap content, then return the actual
            // space needed by the children
            width = needWidth;
        } else {
            width = availableWidth;
        }

        setMeasuredDimension(width + paddingLeft + paddingRight, height + paddingTop + paddingBottom);
    }

    /**
     * Sorts descending: priorities 1 and 5 give 5 - 1 = 4, so the priority 5 child comes first.
     */
    private static int compareByPriority(View lhs, View rhs){
        int lhsPrio = ((PriorityLayoutParams) lhs.getLayoutParams()).priority;
        int rhsPrio = ((PriorityLayoutParams) rhs.getLayoutParams()).priority;

        return rhsPrio - lhsPrio;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        PriorityLayoutParams lp = (PriorityLayoutParams) child.getLayoutParams();

        // Padding is not subtracted here, so children are measured against the whole parent size.
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }


    public PriorityLayoutParams createLayoutParams(AttributeSet attrs) {
        return new PriorityLayoutParams(getContext(), attrs);
    }

    protected PriorityLayoutParams createDefaultLayoutParams() {
        // orientation is never assigned in this class, so it stays 0. That equals
        // LinearLayout.HORIZONTAL and yields wrap_content in both directions.
        if (orientation == LinearLayout.HORIZONTAL) {
            return new PriorityLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else if (orientation == LinearLayout.VERTICAL) {
            return new PriorityLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return null;
    }

    protected PriorityLayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new PriorityLayoutParams((MarginLayoutParams) p);
        }
        return new PriorityLayoutParams(p);
    }

    /**
     * Any other params type is converted through generateLayoutParams(LayoutParams), so the casts
     * in measure and layout hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PriorityLayoutParams;
    }

    private void init() {

    }

    /**
     * The LayoutParams for PriorityLayout, it allows for assigning a priority and a
     * horizontal gravity to the View in the Layout.
     * The Layout parameters are obtained from the LinearLayout.LayoutParams.
     */
    public static class PriorityLayoutParams extends LinearLayout.LayoutParams {

        /**
         * -1 is the priority used when none is given.
         */
        public int priority = -1;
        public int gravity = Gravity.LEFT;

        public PriorityLayoutParams(int width, int height) {
            super(width, height);
            priority = -1;
        }

        public PriorityLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, ResourceIds.Styleable.PriorityLayout_Layout);
            // Index 1 of the child styleable is priority and index 0 is gravity.
            priority = a.getInt(1, -1);
            gravity = a.getInt(0, gravity);
            a.recycle();
        }

        /**
         * Copied params get priority -1 and gravity LEFT from the field initializers.
         */
        public PriorityLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public PriorityLayoutParams(MarginLayoutParams p) {
            super(p);
        }
    }
}
