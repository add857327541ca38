/*
 * Drawable overlay that paints a play button: a translucent coloured block with a triangular hole,
 * and a semi-opaque white triangle drawn over that hole. The block can widen to the right to hold
 * a "watch full video" label. measure() rebuilds both paths from the stored size and label flag,
 * so every change to size or label visibility goes through it. draw() then shifts the shape to a
 * corner, edge or centre of the canvas according to gravity. The icon and label paints are static,
 * so all instances share them.
 */
package com.lanrezo.online.presentation.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;

public class PlayCanvasOverlay extends Drawable implements MolImageView.CanvasOverlay {

    public static final int ALPHA_PLAY_ICON = 215;
    public static final int ALPHA_CHANNEL = 200;
    private static final int COLOR_PLAY_ICON = 0xFFFFFFFF;
    private static final int COLOR_RECT = Color.BLACK;
    /**
     * Static paints are shared by every overlay, so a change to one, such as the text size set in
     * the constructor, affects all of them.
     */
    private static final Paint mPlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint mRectPaint = new Paint();
    private static final TextPaint mTextPaint;

    static {
        mPlayPaint.setColor(COLOR_PLAY_ICON);
        mPlayPaint.setAlpha(ALPHA_PLAY_ICON);
        mPlayPaint.setStyle(Paint.Style.FILL);

        mRectPaint.setColor(COLOR_RECT);
        mRectPaint.setAlpha(ALPHA_CHANNEL);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(COLOR_PLAY_ICON);
    }

    /**
     * Height is the side of the play square. Width equals it, or grows to fit the label while the
     * label is shown.
     */
    private float mPlayButtonWidth, mPlayButtonHeight;

    /**
     * Triangle vertices in overlay-local coordinates, filled in by measurePlayButtonCoordinates.
     */
    private float mTx1, mTx2, mTx3;
    private float mTy1, mTy2, mTy3;

    private int mPlayIconContainerColor = Color.LTGRAY;

    private final int mTextPadding;
    private final Rect mTextBounds = new Rect();
    private final Paint mPaint = new Paint();
    private final Path mPath;
    private final Path mPlayPath;
    private final String mWatchFullVideoText;
    private boolean mWatchFullVideo = false;
    private int mGravity = Gravity.TOP | Gravity.RIGHT;

    public PlayCanvasOverlay(int playButtonSize) {

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mPlayIconContainerColor);
        mPaint.setAlpha(ALPHA_CHANNEL);
        mPath = new Path();
        mPlayPath = new Path();

        final Context context = DependencyResolverImpl.getInstance().getApplication();
        mWatchFullVideoText = context.getString(R.string.watch_full_video);
        final Resources resources = context.getResources();
        // Gap in pixels between the end of the label text and the right edge of the block.
        mTextPadding = resources.getDimensionPixelOffset(R.dimen.grid_2);
        mTextPaint.setTextSize(resources.getDimension(R.dimen.article_detail_body_size));

        // Width starts equal to height. The label flag is false at this point, so measure() leaves
        // the width as is and builds the square paths.
        mPlayButtonWidth = mPlayButtonHeight = playButtonSize;
        measure();
    }

    @Override
    public void draw(final Canvas canvas) {
        drawPlayButton(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Always reports TRANSPARENT, and setAlpha and setColorFilter ignore their input, so the look
     * comes only from the overlay's own paints.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    private void measurePlayButtonCoordinates(float width, float height) {
        // Vertices sit in a square of side width. For size 100 the offset is 2.5 and the points
        // are (27.5,25), (27.5,75) and (77.5,50): a right-pointing triangle pushed 2.5% of the
        // width to the right.
        final float coordinateOffset = width * 0.025f;

        mTx1 = (width * 0.25f) + coordinateOffset;
        mTy1 = (height * 0.25f);

        mTx2 = mTx1;
        mTy2 = (height * 0.75f);

        mTx3 = (width * 0.75f) + coordinateOffset;
        mTy3 = (height * 0.5f);
    }

    /**
     * The outer rectangle spans the full width, including any label area. The triangle is appended
     * without a reset, so with EVEN_ODD fill it becomes a hole in the rectangle.
     */
    private void createBackgroundPath(final Path out, Path.FillType fillType) {
        out.reset();

        out.moveTo(0f, 0f);
        out.lineTo(0f, mPlayButtonHeight);
        out.lineTo(mPlayButtonWidth, mPlayButtonHeight);
        out.lineTo(mPlayButtonWidth, 0f);
        out.lineTo(0f, 0f);
        out.close();

        createArrowPath(out, fillType, true);

        out.setFillType(fillType);
    }

    /**
     * When resume is true the path is not reset, so the triangle is added to shapes already in it,
     * as createBackgroundPath needs.
     */
    private void createArrowPath(final Path path, Path.FillType fillType, boolean resume) {
        if(!resume){
            path.reset();
        }
        path.moveTo(mTx1, mTy1);
        path.lineTo(mTx2, mTy2);
        path.lineTo(mTx3, mTy3);
        path.lineTo(mTx1, mTy1);

        path.close();

        path.setFillType(fillType);
    }

    private void drawPlayButton(@NonNull final Canvas canvas){
        canvas.save();
        translateByGravity(canvas);

        // The block with its hole is drawn first, then the white triangle fills the hole at
        // ALPHA_PLAY_ICON over the underlying image rather than over the block colour.
        canvas.drawPath(mPath, mPaint);

        canvas.drawPath(mPlayPath, mPlayPaint);
        if (mWatchFullVideo) {
            // The label starts at x = height, just right of the square, with its baseline at
            // (height + text height) / 2. For height 100 and text 30 pixels tall the baseline is
            // 65.
            canvas.drawText(mWatchFullVideoText, mPlayButtonHeight, (mPlayButtonHeight + mTextBounds.height()) / 2, mTextPaint);
        }
        canvas.restore();
    }

    private void translateByGravity(@NonNull final Canvas canvas) {
        // Offsets are computed against the whole canvas size. Horizontal or vertical bits that
        // match no case fall back to left or top. For example, a canvas 400 wide, a button 100
        // wide and RIGHT give tx = 300.
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        float tx = 0;
        float ty = 0;

        final int gravityX = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

        switch (gravityX) {
            case Gravity.LEFT:
            default:
                break;

            case Gravity.CENTER_HORIZONTAL:
                tx = ((width - mPlayButtonWidth) / 2);
                break;

            case Gravity.RIGHT:
                tx = (width - mPlayButtonWidth);
                break;
        }

        final int gravityY = mGravity & Gravity.VERTICAL_GRAVITY_MASK;

        switch (gravityY) {
            case Gravity.TOP:
            default:
                break;

            case Gravity.CENTER_VERTICAL:
                ty = ((height - mPlayButtonHeight) / 2);
                break;

            case Gravity.BOTTOM:
                ty = (height - mPlayButtonHeight);
                break;
        }

        canvas.translate(tx, ty);
    }

    public void setGravity(final int gravity) {
        mGravity = gravity;
    }

    public void setPlayButtonSize(int playButtonSize) {
        // Width and height are reset to the new size before measure(), which widens the width
        // again if the label is visible.
        mPlayButtonWidth = mPlayButtonHeight = playButtonSize;
        measure();
    }

    public void setPlayColor(int playColor){
        if(mPlayIconContainerColor != playColor){
            mPlayIconContainerColor = playColor;
            mPaint.setColor(playColor);
            // setColor also overwrites the alpha, so the container alpha must be applied again
            // after each colour change.
            mPaint.setAlpha(ALPHA_CHANNEL);
        }
    }

    public void showWatchFullVideo(final boolean visible) {
        if (mWatchFullVideo != visible) {
            mWatchFullVideo = visible;
            measure();
        }
    }

    /**
     * Text bounds are measured only while the label is visible. The triangle is laid out in a
     * square of side height, so it stays in the left square even when the width grows for the
     * label.
     */
    private void measure() {
        if (mWatchFullVideo) {
            mTextPaint.getTextBounds(mWatchFullVideoText, 0, mWatchFullVideoText.length(), mTextBounds);
        }

        mPlayButtonWidth = (mWatchFullVideo ?
                mPlayButtonHeight + mTextBounds.width() + mTextPadding : mPlayButtonHeight);
        measurePlayButtonCoordinates(mPlayButtonHeight, mPlayButtonHeight);
        createBackgroundPath(mPath, Path.FillType.EVEN_ODD);
        createArrowPath(mPlayPath, Path.FillType.WINDING,false);
    }
}
