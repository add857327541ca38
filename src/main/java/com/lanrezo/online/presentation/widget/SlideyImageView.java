/*
 * Shows two images stacked in one frame, the left one clipped to the area left of a vertical
 * divider and the right one to the area right of it, with a handle that the user drags to move the
 * divider across the width. The divider position lives in mSlideRatio, a fraction of the width
 * that onLayout, drawChild and drawHandle read and the drag callback writes as the handle child
 * moves. The visible bar, its label and arrows are painted straight onto the canvas, and a tap on
 * the handle child animates that bar between a wide and a narrow size. The children exist only
 * after onFinishInflate inflates and binds them, and onMeasure, onLayout and drawChild use them;
 * setImages then loads both pictures and recentres the divider.
 */
package com.lanrezo.online.presentation.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import coil.Coil;
import coil.request.CachePolicy;
import coil.request.ImageRequest;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;

public class SlideyImageView extends FrameLayout {

    /**
     * Every constructor ends here, so the paints, drag helper and sizes exist before inflation. A
     * ViewGroup skips its own draw pass by default unless it has a background, so
     * setWillNotDraw(false) is what lets draw and onDrawForeground run and paint the handle.
     */
    public SlideyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
        mHandlePaint = new Paint();
        mHandlePaint.setAntiAlias(true);
        mHandlePaint.setColor(Color.BLUE);
        mTextPaint = new TextPaint();
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_medium));
        mHandleHeight = getResources().getDimensionPixelSize(R.dimen.grid_10);
        // drawChild leaves this half of grid_1 uncovered on each side of the divider, a gap of one
        // grid_1 in total.
        mEdgeSize = getResources().getDimensionPixelSize(R.dimen.grid_1) / 2;
    }

    public SlideyImageView(Context context) {
        this(context, null, 0);
    }

    public SlideyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.merge_view_slidey, this);
        bindViews();
    }

    /**
     * Acts only when the divider has moved, so repeated calls cause no extra layout or redraw.
     */
    public void reset() {
        if (mSlideRatio != 0.5) {
            mSlideRatio = 0.5;
            // onLayout moves the handle view back to the centre, as the drawn handle is.
            requestLayout();
            postInvalidateOnAnimation();
        }
    }

    private void bindViews() {
        mImageViewLeft = findViewById(R.id.image_left);
        mImageViewRight = findViewById(R.id.image_right);
        mHandle = findViewById(R.id.handle);
        mHandle.setOnClickListener(this::toggleHandle);
    }

    /**
     * Clearing the flag lets animateHandle start even when an earlier animation left it set.
     * mUserExpanded records the state the tap chose, the opposite of what the bar shows now, so
     * onViewReleased can restore the wide bar after a drag has shrunk it.
     */
    private void toggleHandle(View v) {
        mAnimatingHandle = false; //submit next animation
        mUserExpanded = !mExpanded;
        animateHandle(mUserExpanded);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle b = new Bundle();
        b.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        b.putDouble(STATE_RATIO, mSlideRatio);
        return b;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle b = ((Bundle)state);
            super.onRestoreInstanceState(b.getParcelable(STATE_SUPER));
            // Falls back to 0.5, the centre, when the bundle has no ratio.
            mSlideRatio = b.getDouble(STATE_RATIO, 0.5);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bounded spec gives the width directly. An unspecified one uses the wider image's
        // width, and stays 0 while either image is missing.
        int width = 0;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                if (mImageLeft == null || mImageRight == null) {
                    break;
                }
                width = Math.max(mImageLeft.width, mImageRight.width);
                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }
        //use the aspect ratio of the wider image
        float imageAspect = 1f;
        if (mImageLeft != null && mImageRight != null) {
            // Multiplying this factor by the width gives the height, so a width of 1000 with a
            // factor of 0.75 gives 750. When both widths are equal, the right image's factor is
            // used.
            imageAspect = mImageLeft.width > mImageRight.width ? mImageLeft.getAspectRatio() : mImageRight.getAspectRatio();
        }
        // Height stays 0 until setImages has supplied both images.
        int height = 0;
        if (mImageLeft != null && mImageRight != null) {
            height = (int) (imageAspect * width);
        }
        //measure the handle and images
        int hSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int vSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The handle is measured against the incoming specs and its own layout params. Both images
        // are forced to exactly the view's size so they overlap completely.
        measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
        measureChild(mImageViewLeft, hSpec, vSpec);
        measureChild(mImageViewRight, hSpec, vSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places the handle afresh on every pass, so this offset never piles up across
        // layouts. For example, ratio 0.75 on a width of 1000 shifts it (0.75 - 0.5) × 1000 = 250
        // px to the right.
        super.onLayout(changed, left, top, right, bottom);
        mHandle.offsetLeftAndRight((int) ((mSlideRatio - 0.5) * getMeasuredWidth()));
        // The text layouts are built once, on the first layout, and drawHandle relies on them
        // existing. With a 120 px label and 20 px arrows, mLargeHandle is 120 + 40 + 40 = 200 and
        // mSmallHandle is 30 + 30 = 60. mHandleSize is a half-width, so it starts at 100: the wide
        // bar, matching mExpanded.
        if (mSlideMe == null) {
            String slide = getContext().getString(R.string.slide_me);
            mSlideMe = new StaticLayout(slide, mTextPaint, (int) mTextPaint.measureText(slide), Layout.Alignment.ALIGN_CENTER, 0, 0, false);
            mArrowLeft = new StaticLayout(ARROW_LEFT, mTextPaint, (int) mTextPaint.measureText(ARROW_LEFT), Layout.Alignment.ALIGN_CENTER, 0, 0, false);
            mArrowRight = new StaticLayout(ARROW_RIGHT, mTextPaint, (int) mTextPaint.measureText(ARROW_RIGHT), Layout.Alignment.ALIGN_CENTER, 0, 0, false);
            mLargeHandle = mSlideMe.getWidth() + mArrowLeft.getWidth() * 2 +  mArrowRight.getWidth() * 2;
            mSmallHandle = (int)(mArrowLeft.getWidth() * 1.5f + mArrowRight.getWidth() * 1.5f);
            mHandleSize = (mLargeHandle / 2);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The drag helper decides whether to take the gesture through tryCaptureView; otherwise
        // FrameLayout's default handling applies.
        return mDragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture, so the drag helper keeps receiving the move and up
        // events that follow the down.
        mDragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * The images are stored even before the views are bound. loadImages loads nothing until both
     * image views exist.
     */
    public void setImages(ImageVO left, ImageVO right) {
        mImageLeft = left;
        mImageRight = right;
        loadImages();
        reset();
    }

    private void loadImages() {
        if (mImageLeft != null && mImageRight != null && mImageViewLeft != null && mImageViewRight != null) {
            loadImage(mImageLeft.url, mImageViewLeft);
            loadImage(mImageRight.url, mImageViewRight);
        }
    }

    private void loadImage(String url, ImageView view) {
        // READ_ONLY lets the request reuse Coil's memory cache without storing its result there.
        // The request runs asynchronously and crossfades into the target view.
        ImageRequest request = new ImageRequest.Builder(getContext())
                .data(url)
                .crossfade(true)
                .memoryCachePolicy(CachePolicy.READ_ONLY)
                .target(view)
                .size(mImageLeft.width, mImageLeft.height) //assume left and right are the same size.
                .build();
        Coil.imageLoader(getContext()).enqueue(request);
    }

    @Override
    public void draw(Canvas canvas) {
        // Painting after super.draw puts the bar above both images and the children.
        super.draw(canvas);
        drawHandle(canvas);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        drawHandle(canvas);
    }

    /**
     * The bar is centred on the divider at mid-height, 2 × mHandleSize wide and mHandleHeight
     * tall. The label is clipped to the bar minus two left-arrow widths on each side, so it
     * disappears as the bar shrinks; with mHandleSize 100 and 20 px arrows, the clip spans 60 px
     * on each side of the centre.
     */
    private void drawHandle(Canvas canvas) {
        final int handleCenterX = (int) (canvas.getWidth() * mSlideRatio);
        final int handleCenterY = canvas.getHeight() / 2;
        //slide me...
        canvas.drawRect(handleCenterX - mHandleSize, handleCenterY - (mHandleHeight / 2), handleCenterX + mHandleSize, handleCenterY + (mHandleHeight / 2), mHandlePaint);
        int save = canvas.save();
        // Math.max stops the clip from inverting when the bar is narrower than four arrows. With
        // the small half-width of 30 and 20 px arrows, 30 - 40 becomes 0, an empty clip that hides
        // the label.
        final int handleClipWidth = Math.max(0, mHandleSize - mArrowLeft.getWidth() * 2);
        final int handleClipHeight = mHandleHeight;
        canvas.clipRect(handleCenterX - handleClipWidth, handleCenterY - (handleClipHeight / 2), handleCenterX + handleClipWidth, handleCenterY + (handleClipHeight / 2));
        canvas.translate(handleCenterX - (mSlideMe.getWidth() / 2), handleCenterY - (mSlideMe.getHeight() / 2));
        mSlideMe.draw(canvas);
        canvas.restoreToCount(save);
        //arrows at both ends of the handle
        save = canvas.save();
        // The left arrow sits half an arrow in from the bar's left edge. The next translate moves
        // by the bar width less two right-arrow widths; with equal arrow widths w, this places the
        // right arrow so it ends half an arrow in from the right edge, at centre + mHandleSize -
        // w/2.
        canvas.translate(handleCenterX - mHandleSize + (mArrowLeft.getWidth() / 2), handleCenterY - (mArrowLeft.getHeight() / 2));
        mArrowLeft.draw(canvas);
        canvas.translate(mHandleSize * 2 - mArrowRight.getWidth() * 2, 0);
        mArrowRight.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int save = canvas.save();
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = canvas.getHeight();
        final int handleCenterX = (int) (canvas.getWidth() * mSlideRatio);
        if (child == mImageViewLeft) {
            right = handleCenterX - mEdgeSize;
            canvas.clipRect(left, top, right, bottom);
        } else if (child == mImageViewRight) {
            left = handleCenterX + mEdgeSize;
            right = canvas.getWidth();
            canvas.clipRect(left, top, right, bottom);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return result;
    }

    /**
     * mAnimatingHandle stays set after the animation ends, and only a tap, a capture or a release
     * clears it, so one drag starts the collapse at most once. A running animator is cancelled
     * before it is replaced, and each frame writes the half-width into mHandleSize and redraws.
     */
    private void animateHandle(boolean expanding) {
        if (mAnimatingHandle) {
            return; //we are already animating
        }
        mAnimatingHandle = true;
        if (animator != null) {
            animator.cancel();
        }
        mExpanded = expanding;
        if (expanding) {
            animator = ValueAnimator.ofInt(mSmallHandle/2, mLargeHandle/2);
        } else {
            animator = ValueAnimator.ofInt(mLargeHandle/2, mSmallHandle/2);
        }
        animator.addUpdateListener((a) -> {
            mHandleSize = (int) a.getAnimatedValue();
            postInvalidateOnAnimation();
        });
        animator.start();
    }

    /**
     * Only the handle child can be captured. Its horizontal movement drives mSlideRatio, and
     * vertical movement is pinned.
     */
    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // A fresh capture clears the flag so this drag can start a collapse.
            mAnimatingHandle = false;
            final boolean flag = child == mHandle;
            // Each ViewPager or RecyclerView ancestor stops intercepting while the handle is
            // captured, and may intercept again when another child is touched, so a handle drag
            // does not page or scroll them.
            requestDisallowPaging(SlideyImageView.this.getParent(), flag);
            return flag;
        }

        // Recurses through every ancestor and stops once getParent returns null.
        private void requestDisallowPaging(ViewParent viewParent, boolean disallowed) {
            if (viewParent instanceof ViewPager || viewParent instanceof RecyclerView) {
                viewParent.requestDisallowInterceptTouchEvent(disallowed);
            }
            if (viewParent != null) {
                requestDisallowPaging(viewParent.getParent(), disallowed);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            mDragState = state;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if (mExpanded) {
                animateHandle(false);
            }
            // The ratio is the handle's centre over the view's width: a 200 px handle at left 400
            // in a 1000 px view gives (400 + 100) / 1000 = 0.5.
            mSlideRatio = (changedView.getLeft() + changedView.getMeasuredWidth() / 2.0) / getMeasuredWidth();
            postInvalidateOnAnimation();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeping left between minus half the handle and the width minus half keeps the
            // handle's centre, and so mSlideRatio, within 0 to 1 of the width.
            final int halfHandle = child.getMeasuredWidth() / 2;
            return Math.min(Math.max(left, -halfHandle), getMeasuredWidth() - halfHandle);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Returning the current top pins the handle vertically.
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return 0;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // The handle stays where it was let go. If the last tap chose the wide bar, the bar
            // grows back after the drag shrank it.
            mAnimatingHandle = false;
            if (mUserExpanded) {
                animateHandle(true);
            }
        }

        // Holds the latest drag state ViewDragHelper reported.
        public int mDragState;
    };

    public void setHandleColor(@ColorInt int colour) {
        mHandlePaint.setColor(colour);
    }

    private static final String STATE_SUPER = SlideyImageView.class.getCanonicalName() + ".state_super";
    private static final String STATE_RATIO = SlideyImageView.class.getCanonicalName() + ".state_ratio";
    private static final String ARROW_LEFT = "<";
    private static final String ARROW_RIGHT = ">";

    private final int mHandleHeight;
    private final int mEdgeSize;

    private ImageVO mImageLeft;
    private ImageVO mImageRight;
    /**
     * Divider position as a fraction of the width; 0.5 is the centre.
     */
    private double mSlideRatio = 0.5;
    private ImageView mImageViewLeft;
    private ImageView mImageViewRight;
    private ViewGroup mHandle;
    private final ViewDragHelper mDragHelper;
    private final Rect mRect = new Rect();
    private final Paint mHandlePaint;
    private StaticLayout mSlideMe = null;
    private StaticLayout mArrowLeft = null;
    private StaticLayout mArrowRight = null;
    private final TextPaint mTextPaint;
    /**
     * Half the bar's drawn width, animated between mSmallHandle/2 and mLargeHandle/2.
     */
    private int mHandleSize;
    /**
     * mExpanded is the size the bar shows or is animating to. mUserExpanded is the size the last
     * tap chose.
     */
    private boolean mExpanded = true;
    private boolean mAnimatingHandle;
    private int mSmallHandle;
    private int mLargeHandle;
    private ValueAnimator animator;
    private boolean mUserExpanded = true;
}
