/*
 * Draws a white filled dot near the top-right corner of its bounds, with its radius scaled by a
 * fraction that animates between 0.4 and 1.0. setPulse starts a chain of ValueAnimators. When each
 * one ends, its listener starts the opposite run after a 250 ms pause, as long as mLoops is still
 * non-negative, so the dot grows and shrinks a few times. Every frame stores the fraction in
 * mRadiusPercentage and invalidates, and draw reads that field. clearAlert sets the fraction to
 * zero, which draws the dot with zero radius.
 */
package com.lanrezo.online.presentation.drawables;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lanrezo.online.presentation.utils.SimpleAnimatorListener;

public final class ActionOverflowIcon extends Drawable {

    private static final float MIN_SIZE = 0.4f;
    private static final float MAX_SIZE = 1.0f;
    private static final int DURATION_RADIUS_IN = 500;
    private static final long DELAY = 250;

    private final Paint mBadgePaint = new Paint();

    private int mLoops = 4;
    /**
     * Starts at zero, so nothing shows until setPulse runs.
     */
    private Float mRadiusPercentage = 0.0f;
    private ValueAnimator mAnimatorRadius;

    public ActionOverflowIcon() {
        mBadgePaint.setColor(Color.WHITE);
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        final float width = bounds.right - bounds.left;
        final float height = bounds.bottom - bounds.top;
        // For 48x48 bounds: min 48, halved 24, minus 1 gives 23, halved gives a full radius of
        // 11.5. The centre is then (35.5, 12.5), which keeps the full-size dot one pixel inside
        // the top and right edges. Positions are measured from the canvas origin, not from
        // bounds.left/top.
        final float radius = (Math.min(width, height) / 2 - 1) / 2;
        final float cX = width - radius - 1;
        final float cY = radius + 1;

        canvas.drawCircle(cX, cY, radius * mRadiusPercentage, mBadgePaint);
    }

    /**
     * The paint's alpha is left unchanged.
     */
    @Override
    public void setAlpha(int alpha) {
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

    public void setPulse(int totalTime) {
        // Halves the caller's count. For example, totalTime 5 gives mLoops 2, and the end listener
        // then allows 2 -> 1 -> 0 -> -1, which is mLoops + 2 = 4 runs of 500 ms. The runs grow,
        // shrink, grow and shrink, ending at MIN_SIZE.
        mLoops = totalTime / 2;
        startAnimation(MIN_SIZE, MAX_SIZE, 0);
    }

    public void clearAlert() {
        mRadiusPercentage = 0.0f;
        invalidateSelf();
    }

    private void startAnimation(final float radiusStart,
                                final float target,
                                final long startDelay) {

        // Listeners must be removed before cancel. Cancelling calls onAnimationEnd, which would
        // otherwise start the next run and keep the old chain alive.
        clearAnimation();

        mAnimatorRadius = ValueAnimator.ofFloat(radiusStart, target);
        mAnimatorRadius.setStartDelay(startDelay);
        mAnimatorRadius.addUpdateListener(animation -> {
            mRadiusPercentage = (float) animation.getAnimatedValue();
            ActionOverflowIcon.this.invalidateSelf();
        });
        mAnimatorRadius.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mLoops >= 0) {
                    mLoops--;
                    // Swapping start and target makes the direction alternate on each run. Each
                    // later run waits DELAY ms before it starts.
                    startAnimation(target, radiusStart, DELAY);
                }
            }
        });
        mAnimatorRadius.setDuration(DURATION_RADIUS_IN);
        mAnimatorRadius.setInterpolator(Interpolators.ACC_DECELERATE);
        mAnimatorRadius.start();
    }

    private void clearAnimation() {
        if (mAnimatorRadius != null) {
            mAnimatorRadius.removeAllListeners();
            mAnimatorRadius.cancel();
        }
    }

    /**
     * One interpolator instance, shared by every animator this class creates.
     */
    static class Interpolators {
        public static final AccelerateDecelerateInterpolator ACC_DECELERATE = new AccelerateDecelerateInterpolator();
    }
}
