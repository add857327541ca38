/*
 * Draws a row of equal dots, one per page, centred horizontally, with the current page's dot in
 * the selected colour. The page count, current item, colours, spacing and paint are inherited from
 * BasePageIndicator. This class adds the radius and sizes itself from the dot count and radius
 * unless a spec is exact. It follows a ViewPager by moving the current item on each page
 * selection.
 */
package com.lanrezo.online.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lanrezo.online.ResourceIds;

public class DotPageIndicator extends BasePageIndicator implements ViewPager.OnPageChangeListener {

	public DotPageIndicator(Context context) {
		super(context);
	}

	public DotPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
		// The radius changes the measured size, so a new layout pass is requested.
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no pages, nothing is drawn.
		if (total <= 0) return;

		int contentWidth = getContentWidth();
		final int padding = radius;
		// pLeft is the centre of the first dot: the content block is centred and the first centre
		// lies one radius inside it. With width 100, radius 5, spacing 10 and three dots, the
		// content is 50 wide, pLeft is 30 and the centres are at 30, 50 and 70.
		final int pLeft = (getMeasuredWidth() - contentWidth) / 2 + padding;
		int pTop = getHeight() / 2;

		for (int i = 0; i < total; ++i) {
			if (currentItem == i) {
				paint.setColor(getSelectedColor());
			} else {
				paint.setColor(getUnselectedColor());
			}

			canvas.drawCircle(pLeft + i * (radius * 2 + getSpacing()), pTop, radius, paint);
		}
	}

	@Override
	protected void readAttributes(Context context, AttributeSet attrs) {
		// Styleable index 0 is read as the radius in pixels, using the current radius as the
		// default. The base class reads its own attributes afterwards.
		TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.BasePageIndicator, 0, 0);
		int indexCount = ta.getIndexCount();
		for (int i = 0; i < indexCount; ++i) {
			int index = ta.getIndex(i);
			switch (index) {
				case 0:
					setRadius(ta.getDimensionPixelSize(index, getRadius()));
					break;
			}
		}
		ta.recycle();
		super.readAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth;
		int measuredHeight;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Any mode other than EXACTLY, including AT_MOST, uses the content size without applying
		// the limit.
		measuredWidth = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : getContentWidth();
		measuredHeight = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : getContentHeight();

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int getContentWidth() {
		// Three dots of radius 5 with spacing 10 give 30 + 20 = 50. The max keeps the spacing term
		// at zero when there are no pages.
		return radius * 2 * total + getSpacing() * Math.max(total - 1, 0);
	}

	private int getContentHeight() {
		return radius * 2;
	}

	@Override
	public void setTotal(int total) {
		// A new count changes the content width, so layout is requested.
		super.setTotal(total);
		requestLayout();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only page selection moves the highlight. Scroll callbacks do nothing, so the dot jumps
		// rather than slides.
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
