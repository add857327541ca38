/*
 * Holds the state shared by page indicator views: the page count, the selected index, colors,
 * spacing, a radius, and an antialiased paint that subclasses draw with. The constructor reads XML
 * attributes through the overridable obtainAttributes, but only when an attribute set is given.
 * Only the count and index setters trigger a redraw.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanrezo.online.R;

public abstract class BasePageIndicator extends View {
    protected final Paint mPaint = new Paint();
    /**
     * mTotal and mCurrent are stored unchecked, and nothing here keeps mCurrent between 0 and
     * mTotal minus 1.
     */
    protected int mTotal = 0;
    protected int mCurrent = 0;

    protected int mSelectedColor = 0;
    protected int mUnselectedColor = 0;
    protected int mSpacing = 0;
    /**
     * The default radius is 10 pixels, and this class never reads it from attributes. The field
     * initializer runs before obtainAttributes, so a subclass override can replace the value.
     */
    protected int mRadius = 10;

    public BasePageIndicator(Context context) {
        this(context, null);
    }

    public BasePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // obtainAttributes is called from this constructor, so a subclass override runs before
            // the subclass's own constructor body.
            obtainAttributes(context, attrs);
        }
        mPaint.setAntiAlias(true);
    }

    public void setCurrentItem(int currentItem) {
        mCurrent = currentItem;
        // Redraw the indicator
        invalidate();
    }

    public int getCurrent() {
        return mCurrent;
    }

    public void setTotal(int total) {
        mTotal = total;
        // Redraw the indicator
        invalidate();
    }

    public int getTotal() {
        return mTotal;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        // The color and spacing setters neither invalidate nor request layout, so a change after
        // construction appears only on the next redraw.
        mSelectedColor = selectedColor;
    }

    public int getUnselectedColor() {
        return mUnselectedColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        mUnselectedColor = unselectedColor;
    }

    public int getSpacing() {
        return mSpacing;
    }

    public void setSpacing(int spacing) {
        mSpacing = spacing;
    }

    protected void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BasePageIndicator, 0, 0);

        final int N = array.getIndexCount();
        for (int i = 0; i < N; i++) {
            // Only attributes present in the set are visited, so absent ones keep their field
            // defaults. The current value is also passed as the fallback.
            int attr = array.getIndex(i);
            if (attr == R.styleable.BasePageIndicator_bpiSelectedColor) {
                setSelectedColor(array.getColor(attr, getSelectedColor()));
            } else if (attr == R.styleable.BasePageIndicator_bpiUnselectedColor) {
                setUnselectedColor(array.getColor(attr, getUnselectedColor()));
            } else if (attr == R.styleable.BasePageIndicator_bpiSpacing) {
                setSpacing(array.getDimensionPixelSize(attr, getSpacing()));
            }
        }

        array.recycle();
    }

}
