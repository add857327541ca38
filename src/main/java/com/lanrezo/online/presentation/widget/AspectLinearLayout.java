/*
 * Measures each child with an aspect ratio so that its width is the offered width and its height
 * follows from that width. The container's own height is the sum of the child heights. onMeasure
 * gives each child with a positive ratio an exact width equal to the offered width and an exact
 * height of width times ratio. It measures every other child with the parent's width spec and no
 * height limit. The layout-params overrides give every child this class's LayoutParams, which the
 * cast in onMeasure relies on.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class AspectLinearLayout extends LinearLayout {

    public AspectLinearLayout(Context context) {
        super(context);
    }

    public AspectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AspectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * This is the height per unit of width, and only values above 0 take effect. Params
         * inflated from XML keep it at 0, because only the (width, aspectRatio) constructor or
         * direct assignment sets it.
         */
        public float aspectRatio = 0;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int width, float aspectRatio) {
            super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.aspectRatio = aspectRatio;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Wrapping the LinearLayout default carries its weight and gravity over into this type.
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(super.generateLayoutParams(lp));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // The size is taken from the width spec whatever its mode, and it also becomes this
        // layout's own measured width.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            float aspectRatio = params.aspectRatio;
            int w,h;

            if (aspectRatio>0) {
                // For example, width 1080 and ratio 0.5625 give 607.5, which Math.round turns into
                // 608.
                int height = Math.round(measuredWidth * aspectRatio);
                w = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                w = widthMeasureSpec;
                h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            view.measure(w,h);

            // Heights are summed without margins or padding. super.onMeasure is never called, so
            // weights play no part in measuring.
            measuredHeight += view.getMeasuredHeight();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting every other params type makes addView convert it through generateLayoutParams,
        // which keeps the cast in onMeasure from failing.
        return p instanceof LayoutParams;
    }

}
