/*
 * Measures its children as a vertical stack in which each child can lock its height to a fraction
 * of the layout's width through AspectLayoutParams. The layout-params overrides make children
 * carry AspectLayoutParams, which onMeasure casts to without a check. The measured width is the
 * incoming spec size and the measured height is the sum of the children's heights. Positioning is
 * left to LinearLayout.
 */
package com.lanrezo.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class AspectLinearLayout extends LinearLayout {
	public AspectLinearLayout(final Context context) {
		super(context);
	}

	public AspectLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public AspectLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected AspectLayoutParams generateDefaultLayoutParams() {
		// Wrapping the default params gives children added without explicit params the type that
		// onMeasure casts to.
		return new AspectLayoutParams(super.generateDefaultLayoutParams());
	}

	@Override
	public AspectLayoutParams generateLayoutParams(final AttributeSet attrs) {
		return new AspectLayoutParams(super.generateLayoutParams(attrs));
	}

	@Override
	protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
		// Only AspectLayoutParams count as valid params for a child.
		return (p instanceof AspectLayoutParams);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int count = getChildCount();
		// The width is taken from the spec size whatever its mode.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = 0;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			AspectLayoutParams params = (AspectLayoutParams)v.getLayoutParams();
			int widthSpec = widthMeasureSpec;
			int heightSpec;
			// A positive ratio fixes the child to exactly widthSize by ratio times widthSize. For
			// example, width 1080 and ratio 0.5625 give 607.5, which rounds to 608.
			if (params.aspectRatio > 0) {
				int height = Math.round(params.aspectRatio * widthSize);
				widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
				heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			} else {
				// Children without a ratio get the parent's width spec unchanged and unlimited
				// height, so they take their natural height.
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			v.measure(widthSpec, heightSpec);
			// Heights simply add up. Margins and padding are not counted.
			heightSize = heightSize + v.getMeasuredHeight();
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	public static class AspectLayoutParams extends LinearLayout.LayoutParams {
		/**
		 * Height divided by width. Zero or below means the child has no fixed aspect.
		 */
		public float aspectRatio = 0;

		/**
		 * Height starts as WRAP_CONTENT, and onMeasure replaces it with the ratio-derived size.
		 */
		public AspectLayoutParams(int width, float proportion) {
			super(width, LayoutParams.WRAP_CONTENT);
			this.aspectRatio = proportion;
		}

		public AspectLayoutParams(LayoutParams source) {
			super(source);
		}
	}
}
