package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The paywall's tilted placeholder image: its bottom edge is cut on a slant, rising from the
 * bottom-left corner to CUT_FRACTION of the height on the right.
 */
public class PaywallCutImageView extends AppCompatImageView {
    private static final float CUT_FRACTION = 0.85f;
    private final Path mClipPath = new Path();

    public PaywallCutImageView(Context context) {
        super(context);
    }

    public PaywallCutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaywallCutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        mClipPath.moveTo(0, 0);
        mClipPath.lineTo(w, 0);
        mClipPath.lineTo(w, h * CUT_FRACTION);
        mClipPath.lineTo(0, h);
        mClipPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
