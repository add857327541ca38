package com.lanrezo.online.presentation.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * This component can be used to enclose a single child (usually a LinearLayout)
 * and animates its own height whenever the measured height of this child changes.
 **/
public class SizeAnimatorContainer extends ViewGroup {
    private int mTargetHeight;
    private int mAnimatedHeight = 0;
    private ValueAnimator mAnimator = null;
    /**
     * -1 means not measured yet, so the first measure never animates.
     */
    private int mOldHeight = -1;
    private final ValueAnimator.AnimatorUpdateListener mAnimatorListener
        =  new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            mAnimatedHeight = (int) animation.getAnimatedValue();
            requestLayout();
        }
    };

    public SizeAnimatorContainer(final Context context) {
        super(context);
    }

    public SizeAnimatorContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeAnimatorContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With no child the container measures as 0 by 0.
        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        int measuredHeight;
        final View child = getChildAt(0);
        if (mAnimator == null) {
            // Measure with constraints as normal
            child.measure(widthMeasureSpec, heightMeasureSpec);
            measuredHeight = child.getMeasuredHeight();
            // A change of 1 px or less is taken without animating.
            if (mOldHeight >= 0 && Math.abs(measuredHeight - mOldHeight) > 1) {
                // We need to start an animation but we should keep the current
                // (old) view height until the animator starts updating
                mAnimatedHeight = mOldHeight;
                // We use the old height here and if required, the next
                // time we get measured, this height will be different
                // than mOldHeight - so we handle it the same way.
                measuredHeight = mOldHeight;
                // Animates from the old height to the child's new unconstrained height.
                animateHeight(mAnimatedHeight, child.getMeasuredHeight());
            }
        } else {
            // While animating, the height follows the animator and heightMeasureSpec is ignored
            // for this view.
            measuredHeight = mAnimatedHeight;
            // Clamp the measured height to the animated height only when we
            // are resizing from big to small. Otherwise measure with standard
            // constraints
            child.measure(widthMeasureSpec, (mTargetHeight < measuredHeight) ?
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY) :
                    heightMeasureSpec);
            // Detect the end of the animation if we reached our target
            // height and stop animating if necessary
            if (mAnimatedHeight == mTargetHeight) {
                // The animator's last value triggers one more layout, so this measure sees the
                // target and ends the animation.
                mAnimator = null;
            }
        }
        mOldHeight = measuredHeight;
        // The width is the spec size, not the child's measured width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
    }

    private void animateHeight(final int oldHeight, final int newHeight) {
        mTargetHeight = newHeight;
        mAnimator = ValueAnimator.ofInt(oldHeight, newHeight);
        mAnimator.addUpdateListener(mAnimatorListener);
        // Shrinking starts after a 100 ms delay; growing starts at once.
        mAnimator.setStartDelay((oldHeight > newHeight) ? 100L : 0L);
        mAnimator.start();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        if (getChildCount() == 0) {
            // No child to lay out
            return;
        }
        final View child = getChildAt(0);
        // The single child is placed at the top left at its measured size.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
}
