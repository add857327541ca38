/*
 * Draws a red dot with a thin white rim at the top-right of its bounds, with its radius pulsing
 * between 0.8 and 1.0 of the full size. setPulse builds a single ValueAnimator that goes min ->
 * max -> min and uses the animator's repeat count for the extra cycles, so no end listener is
 * needed. Each frame stores the fraction and invalidates, and draw reads it. clearAlert zeroes the
 * fraction, which hides the dot.
 */
package com.lanrezo.online.presentation.drawables;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lanrezo.online.presentation.utils.ViewUtils;

public final class ChannelBadgeIcon extends Drawable {
    private static final float MIN_SIZE = 0.8f;
    private static final float MAX_SIZE = 1.0f;
    private static final int DURATION_RADIUS_IN = 750;
    private static final long DELAY = 250;

    private final Paint mBadgePaint = new Paint();

    private int mLoops = 4;
    private Float mRadiusPercentage = 0.0f;
    private ValueAnimator mAnimatorRadius;

    public ChannelBadgeIcon(Context context) {
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setColor(Color.RED);
        // The stroke width only matters for the white FILL_AND_STROKE pass in draw, where half of
        // it shows beyond the red fill.
        mBadgePaint.setStrokeWidth(ViewUtils.getPxFromDp(context, 1.5f));
        mBadgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        final float width = bounds.right - bounds.left;
        final float height = bounds.bottom - bounds.top;
        // For 48x48 bounds: 48 / 2 - 1 = 23, so the centre is (24, 24). With wider bounds the dot
        // stays one pixel from the top and right edges.
        final float radius = Math.min(width, height) / 2 - 1;
        final float cX = width - radius - 1;
        final float cY = radius + 1;

        // The paint is mutated twice on every draw, and the order matters. The white
        // fill-and-stroke circle reaches about half the stroke width past the radius. The red fill
        // drawn after it covers only the radius, which leaves a white ring.
        mBadgePaint.setColor(Color.WHITE);
        mBadgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(cX, cY, radius * mRadiusPercentage, mBadgePaint);
        mBadgePaint.setColor(Color.RED);
        mBadgePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cX, cY, radius * mRadiusPercentage, mBadgePaint);
    }

    @Override
    public void setAlpha(int i) {
        //nothing to do here
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        //nothing to do here
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setPulse(int totalTime, long delay) {
        // Used directly as the repeat count. totalTime 3 plays the full cycle 4 times, each 750
        // ms, after the given delay. A value of -1 equals ValueAnimator.INFINITE.
        mLoops = totalTime;
        startAnimation(MIN_SIZE, MAX_SIZE, delay);
    }

    public void clearAlert() {
        mRadiusPercentage = 0.0f;
        invalidateSelf();
    }

    private void startAnimation(final float radiusStart,
                                final float target,
                                final long startDelay) {

        clearAnimation();

        // Three keyframes make each run return to its starting size, so repeats need no reversal.
        mAnimatorRadius = ValueAnimator.ofFloat(radiusStart, target, radiusStart);
        mAnimatorRadius.setStartDelay(startDelay);
        mAnimatorRadius.addUpdateListener(animation -> {
            mRadiusPercentage = (float) animation.getAnimatedValue();
            ChannelBadgeIcon.this.invalidateSelf();
        });
        mAnimatorRadius.setRepeatCount(mLoops);
        mAnimatorRadius.setDuration(DURATION_RADIUS_IN);
        mAnimatorRadius.setInterpolator(Interpolators.ACC_DECELERATE);
        mAnimatorRadius.start();
    }

    /**
     * Cancels any earlier pulse so that two animators never write the fraction at once.
     */
    private void clearAnimation() {
        if (mAnimatorRadius != null) {
            mAnimatorRadius.removeAllListeners();
            mAnimatorRadius.cancel();
        }
    }

    static class Interpolators {
        public static final AccelerateDecelerateInterpolator ACC_DECELERATE = new AccelerateDecelerateInterpolator();
    }
}
