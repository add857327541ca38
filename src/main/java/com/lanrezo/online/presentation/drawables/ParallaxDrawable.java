/*
 * Draws a wrapped drawable at its intrinsic size, centred on a point given as fractions of this
 * drawable's bounds. The point is shifted horizontally by mRate * overallPosition * width, which
 * gives a parallax offset. The caller sets the public overallPosition field, which has no setter,
 * and draw reads it. Alpha and colour filter are passed on to the wrapped drawable.
 */
package com.lanrezo.online.presentation.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ParallaxDrawable extends Drawable {

    private final float mPosX;
    private final float mPosY;
    private final float mRate;
    private final Drawable mDrawable;
    private final RectF mBounds;
    /**
     * Writing this field does not invalidate, so a redraw has to be requested separately.
     */
    public float overallPosition;

    public ParallaxDrawable(float x, float y, float rate, Drawable drawable) {
        mPosX = x;
        mPosY = y;
        mRate = rate;
        mDrawable = drawable;
        mBounds = new RectF(0, 0, 0, 0);
    }

    @Override
    public int getIntrinsicWidth() {
        // Reports the last bounds as its intrinsic size, which is 0 before any setBounds.
        return (int) mBounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mBounds.height();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mBounds.set(bounds);
    }


    @Override
    public void draw(Canvas canvas) {

        float requireWidth = mBounds.width();
        float requiredHeight = mBounds.height();

        int width = mDrawable.getIntrinsicWidth();
        int height = mDrawable.getIntrinsicHeight();

        // For bounds 1000x500, a 100x100 child, mPosX = mPosY = 0.5, mRate 0.2 and overallPosition
        // 1: cX = 200 + 500 - 50 = 650 and cY = 250 - 50 = 200. Bounds left/top are not added.
        float cX = mRate * overallPosition * requireWidth + (mPosX * requireWidth) - (width / 2f);
        float cY = (requiredHeight * mPosY - height / 2f);

        // The child is placed at the origin and moved by the translate. save/restore stops that
        // translation from affecting later drawing on the canvas.
        mDrawable.setBounds(0, 0, width, height);

        canvas.save();
        canvas.translate(cX, cY);
        mDrawable.draw(canvas);
        canvas.restore();
    }


    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
