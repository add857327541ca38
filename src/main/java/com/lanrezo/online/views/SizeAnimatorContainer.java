/*
 * Measures and lays out only its first child, and eases its own height toward the child's new
 * height instead of jumping to it. onMeasure compares the child's height with the previous pass
 * and, on a change, starts a ValueAnimator whose listener writes currentHeight and requests
 * layout. While that animator is set, each measure pass reports the animated height and then
 * clears the animator once it reaches targetHeight. Width always follows the size of the incoming
 * width spec.
 */
package com.lanrezo.online.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SizeAnimatorContainer extends ViewGroup {
    public SizeAnimatorContainer(Context context) {
        super(context);
    }

    public SizeAnimatorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeAnimatorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int currentHeight = 0;
    private int targetHeight;
    private ValueAnimator heightAnimator = null;
    /**
     * -1 means nothing has been measured yet, so the first measure pass never animates.
     */
    private int lastHeight = -1;

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            currentHeight = (int) animation.getAnimatedValue();
            requestLayout();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        View child = getChildAt(0);

        int calculatedHeight;

        if (heightAnimator == null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
            calculatedHeight = child.getMeasuredHeight();
            // A difference of one pixel or less is ignored. Example: lastHeight 200 and a new
            // child height of 350 start an animation from 200 to 350, and this pass still reports
            // 200.
            if (lastHeight >= 0 && Math.abs(calculatedHeight - lastHeight) > 1) {
                // LayoutSize was changed. Animate view size
                currentHeight = lastHeight;
                animateHeight(lastHeight, calculatedHeight);
                calculatedHeight = lastHeight;
            }
        } else {
            calculatedHeight = currentHeight;

            // choose height measure spec for the child
            int childHeightSpec;
            // While shrinking, the child is forced to exactly the current animated height. While
            // growing, it gets the parent's spec and keeps its full height while the container's
            // height catches up.
            if (targetHeight < calculatedHeight) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = heightMeasureSpec;
            }

            child.measure(widthMeasureSpec, childHeightSpec);
            // Once the target is reached, the next pass goes back to measuring the child freely
            // and watching for new changes.
            if (currentHeight == targetHeight) {
                heightAnimator = null;
            }
        }

        lastHeight = calculatedHeight;

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), calculatedHeight);
    }

    private void animateHeight(int fromValue, int toValue) {
        targetHeight = toValue;
        heightAnimator = ValueAnimator.ofInt(fromValue, toValue);
        heightAnimator.addUpdateListener(updateListener);

        // Shrinking waits 100 ms before it starts; growing starts at once.
        heightAnimator.setStartDelay(fromValue > toValue ? 100 : 0);
        heightAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        View child = getChildAt(0);
        // The child is placed at the top-left at its measured size, and padding is not applied.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
}
