/*
 * setViewPager has to come first: it hooks a PageListener onto the pager and builds one TextView
 * tab per adapter page, and notifyDataSetChanged dereferences mPager. The pager's scroll callbacks
 * store the current position and offset, scroll the strip toward that tab and redraw. onDraw turns
 * those two values into the indicator's edges, and selecting a page recolours the tabs. Each pager
 * event is then handed on to the delegate listener, if one is set.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page title of a ViewPager, with an indicator line under the current tab
 * that follows the pager's scrolling. Tapping a tab moves the pager to it. The current tab's text
 * takes the activate colour; the others keep the deactivate colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told the position of the page that became current.
     */
    public interface TrackingCallBackListener {
        void trackComment(int position);
    }

    /**
     * Child index equals page position, which onDraw and onPageScrolled rely on.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * Last page and fraction (0 to 1) toward the next one reported by onPageScrolled; onDraw reads
     * both.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    /**
     * The indicator paint takes the activate colour only once, in the constructor; afterwards only
     * setIndicatorColor changes it.
     */
    private int mActivateTextColor = Color.BLACK;
    private int mDeactivateTextColor = Color.GRAY;
    private Typeface mTabTypeface;
    private int mTabTypefaceStyle = Typeface.BOLD;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there; fill viewport
        // stretches a short tab row to the strip's width.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(3);
        mTabPadding = dp(16);
        mIndicatorPaint.setColor(mActivateTextColor);
    }

    /**
     * Truncates toward zero: at density 2.75, dp(3) is 8.25 and becomes 8.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /**
     * A pager without an adapter gives zero tabs; the indicator returns to rest under the pager's
     * current page.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click lambda keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentPositionOffset = 0f;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setActivateTextColor(int color) {
        mActivateTextColor = color;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTabTypeface = typeface;
        mTabTypefaceStyle = style;
        updateTabStyles();
    }

    private void updateTabStyles() {
        int selected = mPager == null ? -1 : mPager.getCurrentItem();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTypeface(mTabTypeface, mTabTypefaceStyle);
            tab.setTextColor(i == selected ? mActivateTextColor : mDeactivateTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabsContainer.getChildCount() == 0) {
            return;
        }
        // mCurrentPosition has to be a valid tab index, so the tabs must match the adapter's page
        // count.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // While scrolling, the line slides between the current tab and the next one.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Take offset 0.25, with the current tab spanning x 0 to 100 and the next spanning 100
            // to 180. Then left is 0.25×100 + 0.75×0 = 25 and right is 0.25×180 + 0.75×100 = 120,
            // a quarter of the way across.
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            // getChildAt returns null for a position with no tab yet, so the scroll is skipped
            // then.
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // Places the tab's left edge one padding-width inside the visible area;
                // HorizontalScrollView clamps the target at both ends.
                smoothScrollTo(tab.getLeft() - mTabPadding, 0);
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only recolours; the indicator is moved by onPageScrolled.
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
