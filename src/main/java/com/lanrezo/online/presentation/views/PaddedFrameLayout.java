/*
 * Resets its padding to zero before each measure, and starts a new layout pass when window insets
 * arrive. After drawing the foreground it paints black rectangles over the left, top, right and
 * bottom padding bands. It does not fit system windows itself.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class PaddedFrameLayout extends FrameLayout {
    private static final boolean DEBUG_PAINT = false;

    private final Paint mPaint = new Paint();
    private final int mPaddingColor = Color.BLACK;

    public PaddedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Insets are not consumed as padding by the framework.
        setFitsSystemWindows(false);
        // A ViewGroup skips its own drawing by default; this enables the draw passes, including
        // onDrawForeground.
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public PaddedFrameLayout(Context context) {
        this(context, null);
    }

    public PaddedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        drawDebugPaint(canvas);
    }

    private void drawDebugPaint(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        // One pixel is taken off the height so the bottom band ends inside the canvas.
        int canvasHeight = canvas.getHeight() - 1;
        // Each band is a filled rectangle as thick as its padding, reaching across the full width
        // or height.
        mPaint.setColor(mPaddingColor);
        canvas.drawRect(0, 0, getPaddingLeft(), canvasHeight, mPaint);
        canvas.drawRect(0, 0, canvasWidth, getPaddingTop(), mPaint);
        canvas.drawRect(0, canvasHeight, canvasWidth, canvasHeight - getPaddingBottom(), mPaint);
        canvas.drawRect(canvasWidth, 0, canvasWidth - getPaddingRight(), canvasHeight, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is always reset before measuring
        setPadding(0, 0, 0, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Forces a fresh measure so padding is reset after an inset change.
        requestLayout();
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setPaddingAdjustmentEnabled(boolean paddingAdjustmentEnabled) {
        // Force onMeasure
        requestLayout();
    }
}
