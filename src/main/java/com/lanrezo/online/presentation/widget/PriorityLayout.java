/*
 * Lays out visible children in one horizontal row and, when the row is wider than the parent,
 * drops children by priority until the rest fit. onMeasure measures every non-GONE child twice and
 * keeps the results in mViewList, with the weighted ones also in mWeightedViews. It then sorts and
 * drops children, and either stretches the weighted ones over the spare width or computes a
 * centering offset. onLayout relies on that state from the preceding onMeasure: it places
 * LEFT-gravity survivors from the left edge and RIGHT-gravity survivors from the right edge, and
 * collapses every other child to an empty rectangle. Per-child priority, weight, margins and
 * gravity come from the nested LayoutParams.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrezo.online.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends ViewGroup directly, so all measuring and positioning happens here; padding is read in
 * onMeasure and cached in fields for onLayout.
 */
public class PriorityLayout extends ViewGroup {

    private static final String TAG = "PriorityLayout";

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {
    }

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Only the horizontal part is read, and only CENTER_HORIZONTAL changes placement, by applying
     * mCenteringOffset.
     */
    private int mGravity;
    @ViewDebug.ExportedProperty(category = "measurement")
    private int mOrientation;

    // Member variables for measurement used during onMeasure and onLayout
    private int mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom;
    /**
     * Half of the unused row width when no weighted child survives, otherwise 0; e.g. a 300 wide
     * row with 200 of content gives 50.
     */
    private int mCenteringOffset;
    /**
     * Children that survive the priority drop, rebuilt on every onMeasure; layout treats
     * membership here as whether a child is shown.
     */
    private final List<View> mViewList = new LinkedList<View>();
    /**
     * Subset of mViewList with weight above 0; it and mWeightSum shrink together as weighted
     * children are dropped.
     */
    private final List<View> mWeightedViews = new LinkedList<View>();
    private float mWeightSum = 0f;

    public PriorityLayout(Context context) {
        this(context, null);
    }

    public PriorityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriorityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainAttributes(context, attrs, defStyleAttr, 0);
        initialize();
    }

    public PriorityLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        obtainAttributes(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    protected void obtainAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriorityLayout, defStyleAttr, defStyleRes);
        // -1 marks the attribute as absent, so mGravity keeps its default 0 unless the XML sets a
        // gravity.
        int gravity = typedArray.getInt(R.styleable.PriorityLayout_android_gravity, -1);
        if (gravity >= 0) {
            setGravity(gravity);
        }
        typedArray.recycle();
    }

    public void setGravity(int val) {
        mGravity = val;
    }

    public int getGravity() {
        return mGravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - mPaddingRight;
        int childLeft = mPaddingLeft;
        int childTop = mPaddingTop;
        // Left children are shifted right and right children shifted left by the same offset, so
        // both groups move toward the center.
        int offset = ((mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) ? mCenteringOffset : 0;
        layoutFromLeft(childLeft, childTop, offset);
        layoutFromRight(childTop, right, offset);
    }

    private void layoutFromLeft(int childLeft, int childTop, int offset) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children dropped in onMeasure or left out as GONE get a zero-size rectangle, so they
            // take no space on screen.
            if (!mViewList.contains(child)) {
                child.layout(0, 0, 0, 0);
            } else {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if ((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                    // Margins wrap each child so the cursor ends past the right margin; e.g. left
                    // padding 10, margins 4 and 6, width 50 places the child at 14 to 64 and moves
                    // the cursor to 70.
                    childLeft += lp.leftMargin;
                    int height = child.getMeasuredHeight();
                    child.layout(childLeft + offset, childTop,
                                 childLeft + offset + child.getMeasuredWidth(), childTop + height);
                    childLeft += child.getMeasuredWidth() + lp.rightMargin;
                }
            }
        }
    }


    private void layoutFromRight(int childTop, int childRight, int offset) {
        int count = getChildCount();
        // Walks from the last child so the last RIGHT child sits nearest the right edge and
        // on-screen order matches child order.
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!mViewList.contains(child)) {
                child.layout(0, 0, 0, 0);
            } else {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if ((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                    childRight -= lp.rightMargin;
                    int height = child.getMeasuredHeight();
                    // Mirrors the left pass: the right margin is taken off before placing, and the
                    // left margin after.
                    child.layout(childRight - child.getMeasuredWidth() - offset, childTop,
                                 childRight - offset, childTop + height);
                    childRight -= child.getMeasuredWidth() + lp.leftMargin;
                }
            }
        }
    }

    /**
     * Runs in a fixed order: measure, sort, drop, share space, size self; the lists filled here
     * are what onLayout reads next.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWeightSum = 0f;
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();

        //required width of all visible children, including margins
        int requiredWidth = 0;
        //required height;
        int requiredHeight = 0;

        //Measure twice; the second pass measures with the tallest child's height as an exact height.
        for (int itr = 0; itr < 2; itr++) {
            //clear children list
            mViewList.clear();
            // Both lists and the weight sum are rebuilt each pass, so the second pass does not
            // count a child twice.
            mWeightedViews.clear();
            mWeightSum = 0f;

            //required width for resizing algorithm.
            requiredWidth = 0;

            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // GONE children never enter mViewList, so layout later collapses them as well.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // Margins are counted here only; measureChild measures children without them.
                requiredWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                if (lp.weight > 0) {
                    mWeightedViews.add(child);
                    mWeightSum += lp.weight;
                }

                // requiredHeight is not reset between passes, so it ends as the tallest child
                // across both.
                requiredHeight = Math.max(requiredHeight, child.getMeasuredHeight());

                mViewList.add(child);
            }
            // The second pass measures children against this exact height, and this final spec is
            // also reused for weighted children.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(requiredHeight, MeasureSpec.EXACTLY);
        }

        //sort children by priorities, highest first.
        Collections.sort(mViewList, (l, r) -> {
            // The arguments are swapped, so the result is r.priority minus l.priority and larger
            // values sort first; priorities 1, 5, -1 sort as 5, 1, -1, so the child with 5 is
            // dropped first.
            LayoutParams lhs = (LayoutParams) r.getLayoutParams();
            LayoutParams rhs = (LayoutParams) l.getLayoutParams();
            return lhs.priority - rhs.priority;
        });

        //size of parent width.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - mPaddingLeft - mPaddingRight;

        //drop children in sorted order until the rest fit into the parent width
        while (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && !mViewList.isEmpty()
               && requiredWidth > parentWidth) {
            // Removes the front of the sorted list one child at a time; e.g. a 250 wide parent
            // with three 100 wide children needs 300, so one is dropped, leaving 200. An
            // UNSPECIFIED width never drops anything.
            View view = mViewList.remove(0);
            LayoutParams viewLp = (LayoutParams) view.getLayoutParams();
            requiredWidth = requiredWidth - view.getMeasuredWidth() - viewLp.leftMargin -
                            viewLp.rightMargin;
            if (mWeightedViews.remove(view)) {
                // When the last weighted child goes, the sum is set to exactly 0 rather than
                // subtracted, so float rounding cannot leave a tiny positive sum that would turn
                // off centering.
                mWeightSum = mWeightedViews.isEmpty() ? 0f : mWeightSum - viewLp.weight;
            }
        }

        // share the remaining space among the weighted views in proportion to their weight.
        int space = Math.max(0, parentWidth - requiredWidth);
        mCenteringOffset = (mWeightSum > 0) ? 0 : (space / 2); //if weight is none, align center

        if (mWeightSum > 0) {
            for (View view : mWeightedViews) {
                LayoutParams viewLp = (LayoutParams) view.getLayoutParams();
                // A weighted child keeps its own width and gains its share of the spare space. With
                // space 90 and weights 1 and 2, the children grow by 30 and 60.
                int dimension = view.getMeasuredWidth() + Math.round(space * (viewLp.weight / mWeightSum));
                // Each share is rounded on its own, so the grown widths can add up to a pixel more
                // or less than the parent width.
                view.measure(MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY),
                             heightMeasureSpec);
            }

            // Weighted children fill the row, so the content is reported as the full parent width.
            requiredWidth = parentWidth;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = parentWidth;
        // EXACTLY keeps the parent width; AT_MOST and UNSPECIFIED shrink to the content, e.g. 200
        // inside an AT_MOST 300.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            width = requiredWidth;
        }

        setMeasuredDimension(width + mPaddingLeft + mPaddingRight,
                             requiredHeight + mPaddingTop + mPaddingBottom);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Passes 0 as padding, so each child is measured against the full parent spec and its
        // margins are not subtracted.
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width), getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // mOrientation is private and never assigned in this class, so it stays 0 and the
        // WRAP_CONTENT pair is returned.
        if (mOrientation == HORIZONTAL) {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else if (mOrientation == VERTICAL) {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return null;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept; priority and gravity take the field defaults of -1 and LEFT.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so the casts in measure and layout hold; ViewGroup
        // converts other params through generateLayoutParams when a child is added.
        return p instanceof LayoutParams;
    }

    private void initialize() {
    }

    /**
     * Its gravity field hides LinearLayout.LayoutParams.gravity and defaults to LEFT; layout
     * places a child only when this field is LEFT or RIGHT.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public int priority = -1;
        public int gravity = Gravity.LEFT;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.PriorityLayout_Layout);
            // A child without layout_priority gets -1, and layout_gravity falls back to LEFT.
            priority = a.getInt(R.styleable.PriorityLayout_Layout_layout_priority, -1);
            gravity = a.getInt(R.styleable.PriorityLayout_Layout_android_layout_gravity, gravity);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int priority) {
            super(width, height);
            this.priority = priority;
        }

        /**
         * Only this constructor copies priority and gravity; the other copies keep the defaults.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            this.priority = source.priority;
            this.gravity = source.gravity;
        }

        public LayoutParams(android.widget.LinearLayout.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }
}
