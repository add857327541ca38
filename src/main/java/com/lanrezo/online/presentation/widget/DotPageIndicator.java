/*
 * Draws one circle per page in a horizontal row centered in the view, with the current page in the
 * selected color. The view sizes itself to fit the row unless it is given exact sizes, which is
 * why setRadius and setTotal request a new layout. As a ViewPager listener it follows page
 * selection only, and it ignores scroll offsets and state changes.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanrezo.online.R;

public class DotPageIndicator extends BasePageIndicator implements ViewPager.OnPageChangeListener {
    public DotPageIndicator(Context context) {
        super(context);
    }

    public DotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
        // Request to layout again because the radius might be changed
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw
        if (mTotal <= 0) {
            return;
        }

        final int minimalWidth =  computeMinimalWidth();
        // The first center is offset by half the leftover width plus one radius, and each later
        // center steps by one diameter plus the spacing. For example, radius 10, spacing 8, 3
        // pages and width 200 give minimal width 76 and centers at 72, 100 and 128.
        final int currentX = (getMeasuredWidth()-minimalWidth) / 2 + mRadius;
        final int currentY = getHeight() / 2;
        int cumulativeX = currentX;
        for (int i = 0; i < mTotal; i++, cumulativeX += mRadius * 2 + getSpacing()) {
            // If mCurrent is outside 0 to mTotal minus 1, no dot gets the selected color.
            if (mCurrent == i) {
                mPaint.setColor(getSelectedColor());
            } else {
                mPaint.setColor(getUnselectedColor());
            }
            canvas.drawCircle(cumulativeX, currentY, mRadius, mPaint);
        }
    }

    @Override
    protected void obtainAttributes(Context context, AttributeSet attrs) {
        // A second TypedArray over the same styleable reads only the radius. Colors and spacing
        // are left to the superclass call below.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BasePageIndicator, 0, 0);

        final int N = array.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.BasePageIndicator_bpiRadius) {
                setRadius(array.getDimensionPixelSize(attr, getRadius()));
            }
        }

        array.recycle();
        super.obtainAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate the measured width
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // If it is fixed, use the given one. Otherwise, calculates the minimal width
        if (modeWidth != MeasureSpec.EXACTLY) {
            // Under AT_MOST as well as UNSPECIFIED the row's own width is used, without clamping
            // it to the offered size.
            measuredWidth = computeMinimalWidth();
        }

        // Calculate the measured height
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // If it is fixed, use the given one. Otherwise, calculates the minimal height
        if (modeHeight != MeasureSpec.EXACTLY) {
            measuredHeight = computeMinimalHeight();
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int computeMinimalWidth() {
        // The width is one diameter per page plus one gap between each pair of neighbours, and
        // Math.max keeps the gap count at 0 when there are no pages. For example, radius 10,
        // spacing 8 and 3 pages give 60 + 16 = 76.
        return (mRadius * 2) * mTotal + getSpacing() * Math.max(mTotal - 1, 0);
    }

    private int computeMinimalHeight() {
        return mRadius * 2;
    }

    @Override
    public void setTotal(int total) {
        super.setTotal(total);
        // Request to layout again because the total number might be changed
        requestLayout();
    }

    //IMPLEMENTS ViewPager.OnPageChangeListener

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This runs on each completed page change, moving the highlight and redrawing the view.
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
