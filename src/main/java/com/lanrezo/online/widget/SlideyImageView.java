/*
 * Stacks two images and clips each one to its own side of a vertical divider. The divider sits at
 * the fraction position of the width, and position follows a handle child that the user drags
 * sideways. setImages stores both ImageVOs, loads them and recentres the divider. onMeasure sizes
 * the view from the images' aspect ratio. onLayout shifts the handle to position and, on the first
 * pass only, builds the text layouts that drawHandle needs. Each frame, drawChild clips the two
 * images and drawHandle paints a bar with a label and arrows at the divider. The bar's half width
 * animates between an expanded and a collapsed value.
 */
package com.lanrezo.online.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.ViewDragHelper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f.g;
import com.lanrezo.online.R;
import com.lanrezo.online.modules.justpics.data.ImageVO;

public class SlideyImageView extends FrameLayout {

    /**
     * Both keys carry the class's canonical name as a prefix, so they cannot clash with other
     * entries in the bundle.
     */
    private static final String STATE_RATIO = SlideyImageView.class.getCanonicalName() + ".state_ratio";
    private static final String STATE_SUPER = SlideyImageView.class.getCanonicalName() + ".state_super";

    private ImageView leftImageView;
    private ImageView rightImageView;
    private ViewGroup handle;

    private ImageVO leftImage;
    private ImageVO rightImage;

    /**
     * This is the divider's x as a fraction of the view width. The handle clamp keeps it between 0
     * and 1, and 0.5 is the centre.
     */
    private double position = 0.5D;

    private Rect rect = new Rect();

    private Paint handlePaint;

    private final ViewDragHelper dragHelper;
    /**
     * Only horizontal drags of the handle are allowed. Each position change rewrites position and
     * triggers a redraw.
     */
    private final ViewDragHelper.Callback dragCallback =
            new ViewDragHelper.Callback() {
                public int mDragState;

                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // The handle is the only view that can be captured. For the handle, the parent
                    // is asked not to intercept, so a scrolling parent cannot take over the drag.
                    // For any other child, interception is allowed again.
                    animating = false;
                    boolean isHandle = child == handle;
                    requestDisallowInterceptTouchEvent(isHandle);
                    return isHandle;
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    super.onViewDragStateChanged(state);
                    mDragState = state;
                }

                @Override
                public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                    super.onViewPositionChanged(changedView, left, top, dx, dy);
                    // Moving the handle while the bar is expanded starts the collapse animation.
                    if (expanded){
                        animateTo(false);
                    }
                    // The handle's centre x is divided by the view width. With width 1000, a 100
                    // px handle and left 350, position becomes (350 + 50) / 1000 = 0.4.
                    position = (changedView.getLeft() + (changedView.getMeasuredWidth() / 2.0D)) / getMeasuredWidth();
                    postInvalidateOnAnimation();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // childWidth holds half the handle width. The clamp therefore lets the
                    // handle's centre run from 0 to the view width. With width 1000 and a 100 px
                    // handle, left stays within -50 to 950.
                    int childWidth = child.getMeasuredWidth() / 2;
                    return Math.min(Math.max(left, -childWidth), getMeasuredWidth() - childWidth);
                }

                @Override
                public int clampViewPositionVertical(View child, int top, int dy) {
                    // Returning the current top cancels any vertical movement.
                    return child.getTop();
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    return getMeasuredWidth();
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    super.onViewReleased(releasedChild, xvel, yvel);
                    animating = false;
                    // shouldExpand changes only when the handle is clicked. A drag therefore ends
                    // with the bar re-expanding, unless the last click collapsed it.
                    if (shouldExpand) {
                        animateTo(true);
                    }
                }

                @Override
                public int getViewVerticalDragRange(View child) {
                    return 0;
                }
            };
    /**
     * This is half of grid_1. drawChild leaves this gap on each side of the divider.
     */
    private final int clipInset;
    private TextPaint textPaint;
    private final int barHeight;
    private StaticLayout labelLayout = null;
    private StaticLayout leftArrowLayout = null;
    private StaticLayout rightArrowLayout = null;
    private int expandedWidth;
    private int collapsedWidth;
    private int barHalfWidth;
    /**
     * The bar starts out expanded. barHalfWidth gets its expanded value from onLayout.
     */
    private boolean expanded = true;
    private boolean shouldExpand = true;
    private boolean animating;
    private ValueAnimator animator;

    public SlideyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip their own draw pass by default. Turning that off lets draw and
        // onDrawForeground run, so the bar gets painted.
        setWillNotDraw(false);

        dragHelper = ViewDragHelper.create(this, dragCallback);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(Color.BLUE);

        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_medium));

        barHeight = getResources().getDimensionPixelSize(R.dimen.grid_10);
        clipInset = getResources().getDimensionPixelSize(R.dimen.grid_1) / 2;
    }

    public SlideyImageView(Context context) {
        this(context, null);
    }

    public SlideyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This adds the merged children, including both image views and the handle. findViews and
        // every later method rely on these children existing.
        inflate(getContext(), R.layout.merge_view_slidey, this);
        findViews();
    }

    public void resetPosition() {
        if (position != 0.5D) {
            position = 0.5D;
            // onLayout moves the handle view back to the centre, where the bar is drawn.
            requestLayout();
            postInvalidateOnAnimation();
        }
    }

    private void findViews() {
        leftImageView = (ImageView) findViewById(R.id.image_left);
        rightImageView = (ImageView) findViewById(R.id.image_right);
        handle = (ViewGroup) findViewById(R.id.handle);
        handle.setOnClickListener(this::onHandleClick);
    }

    private void onHandleClick(View v) {
        animating = false;
        // The toggled choice is also stored, so a later drag release respects it.
        shouldExpand = !expanded;
        animateTo(shouldExpand);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        bundle.putDouble(STATE_RATIO, position);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is read. A missing ratio falls back to 0.5, the centre.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            position = bundle.getDouble(STATE_RATIO, 0.5D);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // EXACTLY and AT_MOST both take the full size given. UNSPECIFIED uses the wider image's
        // width, and uses 0 until both images are set.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                if (leftImage != null && rightImage != null) {
                    width = Math.max(leftImage.width, rightImage.width);
                }
                break;
        }
        // The ratio comes from the image with the greater width, or from the right image on a tie.
        // It is multiplied by the width, so with ratio 0.75 and width 800 the height is 600.
        // Without both images the height is 0.
        float ratio = 1F;
        if (leftImage != null && rightImage != null) {
            if (leftImage.width > rightImage.width) {
                ratio = leftImage.getAspectRatio();
            } else {
                ratio = rightImage.getAspectRatio();
            }
        }
        int height = 0;
        if (leftImage != null && rightImage != null) {
            height = (int) (ratio * width);
        }

        int imageWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int imageHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The handle keeps the parent's specs. Both image views are forced to exactly the view's
        // own width and height, so they overlap fully.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        measureChild(leftImageView, imageWidth, imageHeight);
        measureChild(rightImageView, imageWidth, imageHeight);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout places the handle first, and then the offset moves it to the divider. With
        // width 1000 and position 0.4 it shifts by (0.4 - 0.5) × 1000 = -100 px.
        handle.offsetLeftAndRight((int) ((position - 0.5D) * getMeasuredWidth()));

        // The text layouts are built only on the first layout pass. drawHandle reads them without
        // a null check, so nothing can be drawn before layout.
        if (labelLayout == null) {
            String slideMeString = getContext().getString(R.string.slide_me);
            labelLayout = new StaticLayout(
                    slideMeString,
                    textPaint,
                    (int) textPaint.measureText(slideMeString),
                    Layout.Alignment.ALIGN_CENTER,
                    0f,
                    0f,
                    false);
            leftArrowLayout = new StaticLayout(
                    "<",
                    textPaint,
                    (int) textPaint.measureText("<"),
                    Layout.Alignment.ALIGN_CENTER,
                    0f,
                    0f,
                    false);
            rightArrowLayout = new StaticLayout(
                    ">",
                    textPaint,
                    (int) textPaint.measureText(">"),
                    Layout.Alignment.ALIGN_CENTER,
                    0f,
                    0f,
                    false);
            // With a 100 px label and 10 px arrows, expandedWidth = 100 + 20 + 20 = 140 and
            // collapsedWidth = 15 + 15 = 30. The bar therefore starts with a half width of 70.
            expandedWidth = labelLayout.getWidth() + (leftArrowLayout.getWidth() * 2) + (rightArrowLayout.getWidth() * 2);
            collapsedWidth = (int) ((leftArrowLayout.getWidth() * 1.5F) + ( rightArrowLayout.getWidth() * 1.5F));
            barHalfWidth = expandedWidth / 2;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The touch is intercepted when the helper's a(ev) returns true or when FrameLayout would
        // intercept it.
        return dragHelper.a(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper's b and is always consumed, so touches on this view never
        // pass back to the parent.
        dragHelper.b(event);
        return true;
    }

    public void setImages(ImageVO left, ImageVO right) {
        this.leftImage = left;
        this.rightImage = right;
        loadImages();
        // The divider recentres only when it has moved. New images otherwise keep the current
        // layout.
        resetPosition();
    }

    private void loadImages() {
        // Loading is skipped until both images are set and the views are inflated. Calling
        // setImages before inflation loads nothing.
        if (leftImage == null || rightImage == null || leftImageView == null || rightImageView == null) {
            return;
        }
        loadImage(leftImage.url, leftImageView);
        loadImage(rightImage.url, rightImageView);
    }

    private void loadImage(String imageUrl, ImageView view) {
        // Both calls build their options from the left image's width and height.
        g options = new g()
                .a(leftImage.width, leftImage.height);
        // The request is built from the application context rather than the view's own context.
        c_2.b(getContext().getApplicationContext())
                .a(imageUrl)
                .a(options)
                .a(view);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // onDrawForeground exists only from API 23 (M) onward. Below that, the bar is drawn here
        // instead, so it is painted exactly once per frame either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            drawHandle(canvas);
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        drawHandle(canvas);
    }

    private void drawHandle(Canvas canvas) {
        // divide is the divider's x in pixels. A 1000 px canvas at position 0.4 gives 400.
        int divide = (int) (canvas.getWidth() * position);
        int centreY = canvas.getHeight() / 2;
        // The bar spans barHalfWidth on each side of the divider and is barHeight tall, centred
        // vertically.
        canvas.drawRect(divide - barHalfWidth, centreY - barHeight / 2, divide + barHalfWidth, centreY + (barHeight / 2), handlePaint);

        int count = canvas.save();
        // The label is clipped to the bar minus two left-arrow widths on each side. With 10 px
        // arrows, an expanded half width of 70 leaves 50. A collapsed half width of 15 gives
        // max(0, -5) = 0, which hides the label entirely.
        int clipWidth = Math.max(0, barHalfWidth - (leftArrowLayout.getWidth() * 2));
        canvas.clipRect(divide - clipWidth, centreY - barHeight / 2, divide + clipWidth, centreY + (barHeight / 2));
        canvas.translate(
                divide - (labelLayout.getWidth() / 2),
                centreY - (labelLayout.getHeight() / 2)
        );
        labelLayout.draw(canvas);
        canvas.restoreToCount(count);

        count = canvas.save();
        // The left arrow is placed half an arrow width inside the bar's left edge.
        canvas.translate(
                divide - barHalfWidth + (leftArrowLayout.getWidth() / 2),
                centreY - (leftArrowLayout.getHeight() / 2)
        );
        leftArrowLayout.draw(canvas);

        // The canvas is shifted by the bar width minus two arrow widths. When both arrows are the
        // same width, this puts the right arrow half an arrow width inside the right edge.
        canvas.translate(barHalfWidth * 2 - rightArrowLayout.getWidth() * 2, 0);
        rightArrowLayout.draw(canvas);
        canvas.restoreToCount(count);
    }


    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Each image is clipped to its side of the divider, minus clipInset, so a gap of 2 ×
        // clipInset separates them. With divide 400 and inset 2, the left image is kept up to 398
        // and the right image from 402. Other children, such as the handle, are not clipped.
        int count = canvas.save();
        int divide = (int) (canvas.getWidth() * position);
        if (child == leftImageView) {
            canvas.clipRect(0, 0, divide - clipInset, canvas.getHeight());
        } else if (child == rightImageView) {
            canvas.clipRect(divide + clipInset, 0, canvas.getWidth(), canvas.getHeight());
        }
        boolean redraw = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return redraw;
    }

    private void animateTo(boolean expanded) {
        // Calls are ignored while animating is true. The flag is not cleared when the animator
        // ends. Only tryCaptureView, onViewReleased and onHandleClick reset it.
        if (animating) {
            return;
        }
        animating = true;
        if (animator != null) {
            animator.cancel();
        }
        this.expanded = expanded;
        // The animated values are half widths, so the expand animation runs from collapsedWidth /
        // 2 to expandedWidth / 2.
        animator = ValueAnimator.ofInt(
                expanded ?
                        new int[] { (collapsedWidth / 2), (expandedWidth / 2) } :
                        new int[] { (expandedWidth / 2), (collapsedWidth / 2) }
        );
        animator.addUpdateListener(this::onHandleAnimated);
        animator.start();
    }

    private void onHandleAnimated(ValueAnimator animation) {
        // Each frame writes the new half width straight into the value that drawHandle reads.
        barHalfWidth = (Integer) animation.getAnimatedValue();
        postInvalidateOnAnimation();
    }

    public void setHandleColor(int color) {
        // This triggers no redraw, so the new colour shows from the next draw.
        handlePaint.setColor(color);
    }
}
