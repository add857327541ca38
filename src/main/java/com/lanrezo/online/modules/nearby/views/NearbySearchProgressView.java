/*
 * Draws expanding, fading gray circles underneath the image while a search runs. startAnimation
 * posts a runnable that starts a 1500 ms ValueAnimator every 200 ms, keeping at most three in the
 * shared animators list. Each animator update invalidates the view, onDraw paints one circle per
 * live animator, and each animator removes itself from the list when it ends. stopAnimation only
 * stops new pulses from starting, so pulses already running play to their end.
 */
package com.lanrezo.online.modules.nearby.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrezo.online.ui.AnimatorEndListener;

import java.util.LinkedList;
import java.util.List;

public class NearbySearchProgressView extends ImageView {

    /**
     * Shared by the pulse runnable, the animator end listeners and onDraw, all of which run as
     * posted or animator callbacks on the thread that started them.
     */
    private List<ValueAnimator> animators = new LinkedList<>();
    private Paint paint;

    public NearbySearchProgressView(Context context) {
        this(context, null);
    }

    public NearbySearchProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbySearchProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NearbySearchProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
    }

    public void startAnimation() {
        // Each call posts one more copy of the runnable, and each copy keeps reposting itself;
        // removeCallbacks in stopAnimation removes every pending copy.
        post(pulseRunnable);
    }

    public void stopAnimation() {
        removeCallbacks(pulseRunnable);
    }

    // Starts a new pulse every 200 ms, with at most three running at once
    Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            // With 1500 ms pulses started every 200 ms, up to eight could overlap, so this cap
            // matters. Pulses start at 0, 200 and 400 ms, the ticks from 600 to 1400 ms are
            // skipped, and the 1600 ms tick adds a new pulse after the first one ends at 1500 ms.
            if (animators.size() < 3) {
                animators.add(createPulseAnimator());
            }
            postDelayed(this, 200);
        }
    };

    public ValueAnimator createPulseAnimator() {
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(1500);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished animator brings the count under the cap, so the next tick
                // can start a new pulse.
                animators.remove((ValueAnimator) animation);
            }
        });
        animator.start();
        return animator;
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ValueAnimator animator : animators) {
            float progress = animator.getAnimatedFraction();
            // Alpha falls from 128 to 0 as progress goes from 0 to 1, while the radius grows to
            // half the canvas width. For example, progress 0.25 gives alpha 96 and a radius of one
            // eighth of the width.
            int alpha = (int) (128 * (1 - progress));
            paint.setColor(Color.argb(alpha, 160, 160, 160));
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, progress * canvas.getWidth() / 2f, paint);
        }
        // super.onDraw runs after the circles, so the image is drawn on top of them.
        super.onDraw(canvas);
    }
}
