/*
 * Draws a thin horizontal bar into a host view's canvas. It is not a view itself, so the host must
 * call setBounds and then call draw from its own drawing pass. The mode set by setRefreshing
 * decides what draw shows. In PULL_TO_REFRESH it shows a bar centered in the bounds that widens
 * with the trigger percentage. In UPDATING it shows a bar filling from the left, animated toward
 * each value passed to setProgress. In CLEAR it shows nothing. The animator writes the value
 * through PROGRESS_VALUE, whose setter invalidates the host so that each animation step is
 * redrawn.
 */
package com.lanrezo.online.presentation.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.lanrezo.online.presentation.utils.FloatProperty;

import timber.log.Timber;

public class MolProgressBar {

    public static final float PROGRESS_BAR_HEIGHT = 4f;

    private final Paint mPaint = new Paint();

    public enum Refresh {
        PULL_TO_REFRESH,
        UPDATING,
        CLEAR
    }

    /**
     * The bar starts in CLEAR, so it draws nothing and setProgress is ignored until another mode
     * is set.
     */
    private Refresh mRefreshing = Refresh.CLEAR;

    private final View mParent;

    private final Rect mBounds = new Rect();

    public static final String KEY_PROGRESS_VALUE = "progressValue";

    public static final long DURATION = 300L;
    private ValueAnimator mObjectAnimator;
    private float mProgressValue;
    private long mStartTime;
    /**
     * The bar color defaults to 0, a fully transparent color, until setProgressBarColor is called.
     */
    private int mBarColor;
    private float mTriggerPercentage;

    /**
     * This property lets ObjectAnimator read and write the private progress value. Each write goes
     * through setProgressValue and so invalidates the host.
     */
    public static final Property<MolProgressBar, Float> PROGRESS_VALUE =
        new FloatProperty<MolProgressBar>(KEY_PROGRESS_VALUE) {

            @Override public void setValue(MolProgressBar object, float value) {
                object.setProgressValue(value);
            }

            @Override public Float get(MolProgressBar object) {
                return object.getProgressValue();
            }
        };

    public MolProgressBar(View parent) {
        mParent = parent;
    }

    public void setProgress(float progressValue) {
        // Callers must switch to UPDATING first. In that mode the bar animates from its current
        // value to the new one.
        if (!Refresh.UPDATING.equals(mRefreshing))
            return;

        runObjectAnimator(progressValue);
    }

    public void setProgressBarColor(final int color) {
        mBarColor = color;
    }

    public void setRefreshing(Refresh refreshing) {
        // A mode change restarts both values at 0, so a new pull or update begins empty. Setting
        // the same mode again keeps the values.
        if (mRefreshing != refreshing) {
            mTriggerPercentage = 0f;
            mProgressValue = 0f;
            mRefreshing = refreshing;
        }

        // CLEAR also cancels and drops the animator, even when the mode was already CLEAR, so the
        // next setProgress builds a new one.
        if (refreshing == Refresh.CLEAR) {
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
            }
            mObjectAnimator = null;
        }
    }

    public Refresh isRefreshing() {
        return mRefreshing;
    }

    public void reset() {
        Timber.d("reset");
        // The animator is stopped before progress is zeroed, so a running animation cannot write
        // over the 0 afterwards.
        if(mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator.end();
        }
        mProgressValue = 0f;
        ViewCompat.postInvalidateOnAnimation(mParent);
    }

    public void initToValue(float progress) {
        if(mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator.end();
        }
        // Unlike reset, this does not invalidate the host, so the new value shows on the next
        // draw.
        mProgressValue = progress;
    }

    public float getProgress() {
        return mProgressValue;
    }

    public void setTriggerPercentage(float percentage) {
        mTriggerPercentage = percentage;
        mStartTime = 0;
        // Posting the invalidate lets the host redraw the trigger bar on the next animation frame.
        ViewCompat.postInvalidateOnAnimation(mParent);
    }

    /**
     * Used by the PROGRESS_VALUE property while animating.
     */
    private void setProgressValue(float value) {
        mProgressValue = value;
        mParent.invalidate();
    }

    private float getProgressValue() {
        return mProgressValue;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        mBounds.left = left;
        mBounds.top = top;
        mBounds.right = right;
        mBounds.bottom = bottom;
    }

    public void draw(Canvas canvas) {
        // Saving first and restoring on every return keeps the clip from leaking into the host's
        // later drawing.
        final int saveCount = canvas.save();
        canvas.clipRect(mBounds);

        if (Refresh.UPDATING.equals(mRefreshing)) {
            float progress = mProgressValue;
            // The not-less-than test means a value of 1 or more, or NaN, draws nothing, so the bar
            // disappears once it is full.
            if (!(progress < 1.0f)) {
                canvas.restoreToCount(saveCount);
                return;
            }

            drawProgress(canvas, progress);
            // Posting another invalidate keeps the host redrawing every frame while an update is
            // running and below 1.
            ViewCompat.postInvalidateOnAnimation(mParent);
        } else if (Refresh.PULL_TO_REFRESH.equals(mRefreshing)) {

            float triggerPercentage = mTriggerPercentage;
            if (triggerPercentage > 0f) {
                drawTrigger(canvas, triggerPercentage);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    private void runObjectAnimator(float progress) {
        try {
            if (mObjectAnimator == null) {
                // The animator is created once with a 300 ms duration and then reused. With a
                // single value, each start animates from the property's current value to the
                // target.
                mObjectAnimator = ObjectAnimator.ofFloat(this, PROGRESS_VALUE, progress);
                mObjectAnimator.setDuration(DURATION);
            }
            mObjectAnimator.setFloatValues(progress);
            mObjectAnimator.start();
        } catch (ArrayIndexOutOfBoundsException ignore) {

        }
    }

    private void drawProgress(Canvas canvas, float progressValue) {
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom, mPaint);

        mPaint.setColor(mBarColor);
        // The filled part runs from the left edge to right times progress. With right 1000 and
        // progress 0.25 it ends at x 250.
        canvas.drawRect(mBounds.left, mBounds.top, mBounds.right * progressValue, mBounds.bottom, mPaint);
    }

    private void drawTrigger(Canvas canvas, float progressValue) {
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom, mPaint);

        mPaint.setColor(mBarColor);
        // This is the whole width of the bar, centered between x 0 and right. With right 1000 and
        // 0.4 the width is 400 and the bar spans 300 to 700.
        float halfWidth = mBounds.right * progressValue;
        float start = (mBounds.right - halfWidth) / 2;
        canvas.drawRect(start, mBounds.top, start + halfWidth, mBounds.bottom, mPaint);
    }

}
