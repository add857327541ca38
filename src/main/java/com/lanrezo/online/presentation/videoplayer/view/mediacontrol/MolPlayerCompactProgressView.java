/*
 * Draws a thin horizontal progress bar: a full-width track rectangle, then a filled rectangle
 * whose width is progress divided by max, times the view width. The measured height is always the
 * configured thickness, whatever the height spec, and the bar is centred vertically in the bounds
 * that layout assigns. The setters for max, progress and fill colour each store the value and
 * request a redraw, while the track colour is fixed at construction.
 */
package com.lanrezo.online.presentation.videoplayer.view.mediacontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanrezo.online.R;

public class MolPlayerCompactProgressView extends View {

    private final float mProgressThickness;
    private final Paint mProgressPaint = new Paint();
    private final int mProgressTrack;
    private int mProgressColor;
    private int mMax;
    private int mProgress;
    private float mProgressTop;


    public MolPlayerCompactProgressView(Context context) {
        this(context, null);
    }

    public MolPlayerCompactProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MolPlayerCompactProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressThickness = getResources().getDimensionPixelSize(R.dimen.video_progress_thickness);
        mProgressColor = ContextCompat.getColor(getContext(), R.color.brand_accent);
        mProgressTrack = ContextCompat.getColor(getContext(), R.color.video_progress_track);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores heightMeasureSpec and is the thickness rounded to whole pixels; width
        // takes the spec size as given.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.round(mProgressThickness));
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // (b - t) / 2 is integer division, e.g. bounds 9 px tall with a 4 px thickness give 9 / 2
        // = 4, minus 2, so the bar spans 2 to 6.
        mProgressTop = ((b - t) / 2) - mProgressThickness / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Paint serves both rectangles, so its colour is set before each draw.
        mProgressPaint.setColor(mProgressTrack);
        canvas.drawRect(0, mProgressTop, getMeasuredWidth(), mProgressTop + mProgressThickness, mProgressPaint);

        mProgressPaint.setColor(mProgressColor);
        // Fill width is a float fraction of the width, e.g. width 300, progress 25, max 100 gives
        // 300 * 0.25 = 75 px.
        canvas.drawRect(0, mProgressTop, getMeasuredWidth() * (mProgress / (float) mMax), mProgressTop + mProgressThickness, mProgressPaint);
    }

    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
        invalidate();
    }
}
