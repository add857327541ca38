/*
 * Draws expanding, fading grey rings behind the image as a search-in-progress effect. A
 * self-rescheduling runnable starts a new 1.5-second ValueAnimator every 200 ms while fewer than
 * three are live. Each animator removes itself from the shared list when it ends, and each of its
 * frames triggers a redraw. onDraw paints one circle per live animator, sized and faded by its
 * fraction, then draws the image on top.
 */
package com.lanrezo.online.presentation.nearby.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanrezo.online.presentation.utils.SimpleAnimatorListener;

import java.util.LinkedList;
import java.util.List;

public class NearbySearchProgressView extends AppCompatImageView {

    private static final int MAX_ANIMATORS = 3;
    private static final long ANIMATOR_DURATION = 1500;

    private Paint mPaint;
    private final List<ValueAnimator> mValueAnimators = new LinkedList<>();

    /**
     * Reposts itself until stopNearbyAnimation removes it; stopping does not cancel running
     * animators, so existing rings finish growing.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (mValueAnimators.size() < MAX_ANIMATORS) {
                mValueAnimators.add(startAnimator());
            }
            postDelayed(this, 200);
        }
    };

    public NearbySearchProgressView(Context context) {
        this(context, null);
    }

    public NearbySearchProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbySearchProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
    }

    public void startNearbyAnimation() {
        post(mRunnable);
    }

    public void stopNearbyAnimation() {
        removeCallbacks(mRunnable);
    }

    public ValueAnimator startAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(ANIMATOR_DURATION);
        valueAnimator.addUpdateListener(animator -> postInvalidateOnAnimation());
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the animator here frees a slot, so the runnable can start another ring
                // on its next tick.
                mValueAnimators.remove((ValueAnimator) animation);
            }
        });
        valueAnimator.start();
        return valueAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ValueAnimator animator : mValueAnimators) {
            float fraction = animator.getAnimatedFraction();
            // Alpha falls from 128 at the start to 0 at the end while the radius grows to half the
            // width; at fraction 0.25 alpha is 96 and the radius is one eighth of the width.
            mPaint.setColor(Color.argb((int) ((1 - fraction) * 128), 160, 160, 160));
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2f * fraction, mPaint);
        }

        // Called after the circles so the image is drawn above them.
        super.onDraw(canvas);
    }
}
