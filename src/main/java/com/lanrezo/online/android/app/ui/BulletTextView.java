package com.lanrezo.online.android.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The purpose of this custom TextView is to make a left indent of the given text and show a bullet at the left.
 * If the text will go on the next lines, then every line is indented.
 */
public class BulletTextView extends TextView {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * bounds, radius and indent are shared by all instances. They are scaled once, using the first
	 * instance's density and top padding. For example, at density 2 the radius becomes 13 and the
	 * indent 30.
	 */
	private static RectF bounds;
	private static float radius = 6.5f;

	private static int indent = 15;

	public BulletTextView(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		initBullet(context);
	}

	public BulletTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		initBullet(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// setColor each time we attach the view.
		paint.setColor(getCurrentTextColor());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// The text is drawn shifted right by indent. The bullet is drawn after restore, in
		// unshifted coordinates.
		canvas.translate(indent, 0);
		super.onDraw(canvas);
		canvas.restore();
		paint.setColor(getCurrentTextColor());
		canvas.drawOval(bounds, paint);
	}

	@Override
	public int getCompoundPaddingRight() {
		// The extra right padding narrows the text width by indent, so wrapped lines still fit
		// after the shift.
		return indent + super.getCompoundPaddingRight();
	}

	private synchronized void initBullet(Context context) {
		if (bounds == null) {
			float density = context.getResources().getDisplayMetrics().density;
			radius = Math.round(radius * density);
			indent = Math.round(density * indent);
			Rect textBounds = new Rect();
			getPaint().getTextBounds("pal", 0, 1, textBounds);
			// Only the first character, "p", is measured, because the range is 0 to 1.
			int cy = (int) (textBounds.height() - radius / 2 + getPaddingTop());
			bounds = new RectF(5, cy, radius + 5, cy + radius);
		}
	}
}
