/*
 * Paints the empty area beneath a scroll view's first child by repeating that child's bottom row
 * of pixels down to the bottom of the canvas. onDraw copies that row into a one-pixel-tall bitmap,
 * and a tiling shader made from the bitmap fills the gap. onLayout registers the view as a
 * pre-draw listener on the child's view tree observer, so each pre-draw pass schedules another
 * redraw. onDetachedFromWindow removes that listener.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import timber.log.Timber;

public class RepeatedPixelsScrollView extends ScrollView implements ViewTreeObserver.OnPreDrawListener {
    /**
     * mBitmap is a strip one pixel tall and as wide as the canvas, and mCanvas draws into it.
     * mPaint's shader tiles the strip in both directions, so the one row repeats down the filled
     * area.
     */
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private Paint mPaint;

    public RepeatedPixelsScrollView(Context context) {
        super(context);
        init(context);
    }

    public RepeatedPixelsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RepeatedPixelsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // ViewGroups skip onDraw by default, and clearing this flag is what lets the fill below
        // the child run.
        setWillNotDraw(false);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ( getChildCount() > 0) {
            View child = getChildAt(0);

            if ((mBitmap == null) || (mBitmap.getWidth() != canvas.getWidth())) {
                mBitmap = Bitmap.createBitmap(canvas.getWidth(), 1, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);

                BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                mPaint.setShader(shader);
            }

            // The row is captured only when the strip is new or its top-left pixel is fully
            // transparent (0). Otherwise the cached row is reused.
            if (mBitmap.getPixel(0, 0) == 0) {
                int checkpoint = mCanvas.save();
                // Shifting up by the height minus one puts the child's last row on the strip's
                // only row. For a 500 px child, row 499 lands at y 0.
                mCanvas.translate(0, -child.getHeight() + 1);
                child.draw(mCanvas);
                mCanvas.restoreToCount(checkpoint);

                Timber.d("onDraw - reinit shader");
            }
            canvas.drawRect(0, child.getHeight(), canvas.getWidth(), canvas.getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if ((getChildCount() > 0)) {
            // Removing the listener before adding it keeps repeated layout passes from registering
            // it more than once.
            getChildAt(0).getViewTreeObserver().removeOnPreDrawListener(this);
            getChildAt(0).getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override protected void onDetachedFromWindow() {
        if ((getChildCount() > 0)) {
            getChildAt(0).getViewTreeObserver().removeOnPreDrawListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        // Returning true lets the current draw go ahead while the invalidate schedules the next
        // frame.
        postInvalidateOnAnimation();
        return true;
    }
}
