/*
 * Lays out a video view over a background layer and two floating buttons, and lets the user drag,
 * shrink, snap, restore or fling away that video by touch. The integer state field drives
 * everything: touch handling feeds a ViewDragHelper wrapper and a gesture detector, their
 * callbacks update offsetX, offsetY and currentScale, and each change requests a layout, where
 * onLayout turns those values into the video's position, scale, alpha and touch region. onMeasure
 * derives the offset limits, minimum scale and snap anchors from the parent size and aspect ratio,
 * so these are only valid after a measure pass. Releasing a drag snaps to an anchor through
 * animateTo, which holds state 2 until the animation ends, and a DragListener hears of drags,
 * taps, state changes and dismissal. Outside state 0, touches that nothing here consumes are
 * handed to the parent Window set with setParentActivityWindow.
 */
package com.lanrezo.online.modules.videoplayer.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;

import com.lanrezo.online.R;
import com.lanrezo.online.ui.AnimatorEndListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class VideoDragLayout extends ViewGroup {

    /**
     * Width in pixels the video takes when shrunk; onMeasure divides it by the measured video
     * width to get minScale.
     */
    private final int smallWidth;
    /**
     * Pixel gap used both for the dismiss anchor's distance from the bottom half-height and for
     * the dismiss button's distance from the bottom edge.
     */
    private final int margin;
    /**
     * Snap targets, rebuilt on each measure pass; snapToNearestAnchor walks them in insertion
     * order, so the center and dismiss anchors are tested before the seven ordinary ones.
     */
    private List<Anchor> anchors = new ArrayList<>();
    protected View rootView;
    protected View backgroundView;
    private Paint debugPaint = new Paint();
    /**
     * Width over height of the video; onMeasure sets the video height to the layout width divided
     * by this.
     */
    private float aspectRatio = 16.0f / 9.0f;
    private boolean gesturesEnabled = true;
    /**
     * Reset to 0 in every onMeasure, so the terms that subtract it reduce to the controls button
     * size alone.
     */
    private int verticalOffset;

    private Rect tempRect = new Rect();
    /**
     * Set by tryCaptureView and cleared by onDragReleased when not in state 2; while true,
     * onLayout derives scale and alpha from the position and sends no state callbacks.
     */
    private boolean dragging = false;

    // 0 collapsed, 1 expanded, 2 animating, 3 dismissed
    int state = 0;

    /**
     * Displacement of the video from its centered layout position in pixels; onLayout adds these
     * to the centered coordinates.
     */
    private int offsetY;
    /**
     * Largest displacement at which the video, scaled by minScale, still fits in the layout; also
     * the coordinates of the corner and edge anchors.
     */
    private int maxOffsetX;
    private int maxOffsetY;
    /**
     * Vertical offset used in state 0: half the controls button size.
     */
    private int smallOffsetY;
    /**
     * Base capture radius for anchors, 80 percent of the smaller offset limit; each anchor
     * multiplies it by its own scale.
     */
    private int snapDistance;
    /**
     * Video top in parent coordinates when offsetY is 0; onViewPositionChanged subtracts it from
     * the helper's reported top to get offsetY.
     */
    private int topOffset;
    /**
     * Scale at which the video is smallWidth wide.
     */
    private float minScale;
    private float currentScale = 1;
    private int offsetX;

    private DragListener dragListener;
    /**
     * Applied to the background view on each layout; animated by animateTo and
     * animateBackgroundAlpha.
     */
    private float backgroundAlpha = 1;
    /**
     * Recomputed on every layout pass from the video's current hit rectangle.
     */
    private Region touchRegion = new Region();
    /**
     * Height of the top strip and width of the right strip that make up touchRegion, before
     * scaling by currentScale.
     */
    private final int safeAreaTop;
    private final int skipButtonWidth;
    private FloatingActionButton maximizeButton;
    private FloatingActionButton dismissButton;

    /**
     * Kept apart from the list so onLayout can measure the distance to these two directly.
     */
    private Anchor centerAnchor;
    private Anchor dismissAnchor;

    /**
     * Last touch point and the down point of the current gesture. Values written in
     * onInterceptTouchEvent come from getX and getY, those written in onTouchEvent from getRawX
     * and getRawY, and tryCaptureView and isWithinTapSlop read whichever was stored last.
     */
    private float rawX;
    private float rawY;
    private float downX;
    private float downY;
    /**
     * Receives events this layout does not keep; must be set through setParentActivityWindow
     * before touches arrive in any state other than 0.
     */
    private Window parentWindow;
    private int controlsButtonSize;

    /**
     * Created in a field initializer, which runs after the super constructor, so the callback can
     * reach this layout's fields.
     */
    private com.lanrezo.online.modules.videoplayer.view.VideoDragLayout.DragHelper dragHelper = com.lanrezo.online.modules.videoplayer.view.VideoDragLayout.DragHelper.create(this, 1.0f, new DragCallback());

    /**
     * Held in a field so snapToNearestAnchor can remove the same instance that
     * animateBackgroundAlpha posted.
     */
    Runnable showControlsRunnable = () -> showControls();

    public VideoDragLayout(Context context) {
        this(context, null);
    }

    public VideoDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        margin = getResources().getDimensionPixelSize(R.dimen.grid_10);
        safeAreaTop = getResources().getDimensionPixelSize(R.dimen.video_ad_safe_area);
        skipButtonWidth = getResources().getDimensionPixelSize(R.dimen.video_ad_safe_area_skip_button_width);
        controlsButtonSize = getResources().getDimensionPixelSize(R.dimen.video_controls_button_size);
        smallWidth = getResources().getDimensionPixelSize(R.dimen.video_small_width);
        // Inflates the floating video layout as children of this view; calling onFinishInflate
        // right after fills in the child references that measure and layout read. A later
        // framework call only repeats the same lookups.
        inflate(context, R.layout.view_floating_video, this);
        onFinishInflate();
        // Paint for the anchor overlay in onDraw; setWillNotDraw(true) below keeps onDraw from
        // running unless that flag is cleared.
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setColor(0xFF00FF00);
        setWillNotDraw(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(R.id.root);
        backgroundView = findViewById(R.id.background);
        maximizeButton = (FloatingActionButton) findViewById(R.id.fab_maximize);
        dismissButton = (FloatingActionButton) findViewById(R.id.fab_dismiss);
    }

    /**
     * From state 0 only, animates to the bottom-right anchor at minScale with the background
     * fading to 0, ending in state 1; animateTo doubles the duration, so this runs 1000 ms.
     */
    public void maximize() {
        if (!gesturesEnabled) {
            return;
        }
        if (state == 0) {
            animateTo(maxOffsetX, maxOffsetY, minScale, 0,1, 500);
        }
    }

    /**
     * From state 1 only, animates back to the state 0 offset at full scale with the background
     * fully opaque, ending in state 0.
     */
    public void minimize() {
        if (!gesturesEnabled) {
            return;
        }
        if (state == 1) {
            animateTo(0, smallOffsetY, 1,1, 0, 500);
        }
    }

    /**
     * Translates the video back to horizontal center and to vertical offset maxOffsetY from its
     * laid out position while fading and shrinking it to nothing over 250 ms. State 3 is set when
     * the animation starts, so later calls return early; onDismissed follows at the end.
     */
    private void dismiss() {
        if (state == 3) {
            return;
        }
        notifyDragStarted();
        float newX = -offsetX;
        float newY = maxOffsetY - offsetY;
        rootView.animate()
                .alpha(0)
                .translationX(newX)
                .translationY(newY)
                .scaleX(0)
                .scaleY(0)
                .setDuration(250)
                .setListener(new AnimatorEndListener() {

                    @Override
                    public void onAnimationStart(final Animator animation) {
                        state = 3;
                        currentScale = 0;
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        Timber.d("Dismiss animation end:  %s", animation);
                        hideAndNotifyDismissed();
                    }
                })
                .start();
    }

    /**
     * Keeps requesting frames while the drag helper reports a settle still in progress.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * With gestures on, reports every event as handled. When neither this layout nor its children
     * consumed it and the state is not 0, the event is also replayed through the parent window so
     * content behind the video can react.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (!gesturesEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        if (!super.dispatchTouchEvent(ev) && state != 0) {
            parentWindow.superDispatchTouchEvent(ev);
        }
        return true;
    }

    /**
     * Touches inside touchRegion fall through to the default, which does not intercept, so the
     * video's own controls receive them.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (!gesturesEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        if (!touchRegion.contains((int) event.getX(), (int) event.getY())) {

            int action = MotionEventCompat.getActionMasked(event);
            // End of gesture: drop helper state and leave the event to the children.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                dragHelper.cancel();
                return false;
            }

            rawX = event.getX();
            rawY = event.getY();

            // Uses screen coordinates because isPointInView compares against a global visible
            // rectangle.
            if (!isPointInView(rootView, (int) event.getRawX(), (int) event.getRawY())) {
                dragHelper.cancel();
                return false;
            }

            boolean captured = false;
            switch (action) {
                // A move past the helper's touch slop that is more horizontal than vertical is
                // left to the children.
                case MotionEvent.ACTION_MOVE: {
                    float xDiff = Math.abs(rawX - downX);
                    float yDiff = Math.abs(rawY - downY);
                    if (xDiff > dragHelper.getTouchSlop() && xDiff > yDiff) {
                        dragHelper.cancel();
                        return false;
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    downX = rawX;
                    downY = rawY;
                    // Intercepting from the down event whenever the point lies over the video lets
                    // the drag helper see the whole gesture.
                    captured = dragHelper.isViewCapturable(rootView, (int) rawX, (int) rawY);
                    break;
                }
            }

            // The helper must see every event, down included, to track its own state.
            boolean interceptDrag = dragHelper.shouldInterceptTouchEvent(event);

            return interceptDrag || captured;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // With gestures on in state 1, a touch outside the video that is not part of a drag is
        // forwarded to the parent window and not processed further.
        if (gesturesEnabled && state == 1 && !dragging && !isPointInView(rootView, (int) event.getRawX(), (int) event.getRawY())) {
            parentWindow.superDispatchTouchEvent(event);
            return true;
        }

        // Fed before the switch so the helper can capture and move the video on this event.
        dragHelper.processTouchEvent(event);

        final int action = event.getAction();
        rawX = event.getRawX();
        rawY = event.getRawY();

        boolean isRootCapturable = dragHelper.isViewCapturable(rootView, (int) rawX, (int) rawY);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = rawX;
                downY = rawY;
                // Only down and up or cancel events reach the gesture detector, and up only when
                // the finger stayed within tap slop over the video; moves never do.
                gestureDetector.onTouchEvent(event);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A short touch on the video counts toward a tap or double tap; anything else ends
                // a drag.
                if (isRootCapturable && isWithinTapSlop(rawX, rawY)) {
                    return gestureDetector.onTouchEvent(event);
                }
                onDragReleased();
                return true;
            default: {
                return true;
            }
        }
    }

    /**
     * During an animation the release is ignored and dragging stays true. In state 1 the video
     * snaps to an anchor; in state 0 only dragging is cleared, and onLayout places the video back
     * at its offsets.
     */
    private void onDragReleased() {
        if (state == 2) {
            // Animating
            return;
        }
        if (state == 1) {
            snapToNearestAnchor();
        }
        dragging = false;
    }

    /**
     * Hides the buttons, then picks the first anchor in list order whose capture radius contains
     * the current offset: dismiss for type 3, minimize for type 4, otherwise a slide there keeping
     * the current scale. If none contains it, slides to the nearest type 1 anchor, which is found
     * whenever anchors exist because any distance is below Integer.MAX_VALUE. Example:
     * snapDistance 385 gives a center radius of 308, so offset (100, 50), about 111.8 away,
     * returns to state 0.
     */
    private void snapToNearestAnchor() {
        removeCallbacks(showControlsRunnable);
        dismissButton.hide();
        maximizeButton.hide();
        float currentMinDist = Integer.MAX_VALUE;
        Anchor nearestCollapsed = null;
        for (Anchor anchor : anchors) {
            float distance = distance(offsetX, offsetY, anchor.anchorX, anchor.anchorY);
            if (distance < snapDistance * anchor.scale) {
                if (anchor.type == 3) {
                    dismiss();
                } else if (anchor.type == 4) {
                    minimize();
                } else {
                    animateTo(anchor.anchorX, anchor.anchorY, currentScale, 0,1, 250);
                }
                return;
            } else if (distance < currentMinDist && anchor.type == 1) {
                currentMinDist = distance;
                nearestCollapsed = anchor;
            }
        }
        if (nearestCollapsed != null) {
            animateTo(nearestCollapsed.anchorX, nearestCollapsed.anchorY, currentScale, 0,1, 250);
        }
    }

    /**
     * Euclidean distance between two points.
     */
    private float distance(final float x, final float y, final float x2, final float y2) {
        return (float) Math.sqrt(Math.pow(x - x2, 2) + Math.pow(y - y2, 2));
    }

    /**
     * True when the point lies closer than the platform's scaled touch slop to the stored down
     * point.
     */
    private boolean isWithinTapSlop(final float rawX, final float rawY) {
        return distance(downX, downY, rawX, rawY) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Hit test against the view's visible area in screen coordinates.
     */
    private boolean isPointInView(final View targetView, final int touchedX, final int touchedY) {
        Rect r = new Rect();
        targetView.getGlobalVisibleRect(r);
        return r.contains(touchedX, touchedY);
    }

    /**
     * Worked example, 1280 by 2000 at 16:9 with smallWidth 320 and controls 96: video 1280 by 720,
     * pivot (640, 360), minScale 0.25, maxOffsetX 960/2 + 1 = 481, maxOffsetY 1724/2 + 1 = 863,
     * snapDistance round(384.8) = 385, smallOffsetY 48, topOffset 640 - 48 = 592.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int wrapContent = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        float oldMaxOffsetX = maxOffsetX;
        float oldMaxOffsetY = maxOffsetY;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        verticalOffset = 0;
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        rootView.measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.round(width / aspectRatio), MeasureSpec.EXACTLY));
        rootView.setPivotX(width / 2);
        rootView.setPivotY(Math.round(width / aspectRatio) / 2);

        smallOffsetY = controlsButtonSize / 2;
        // Matches, up to integer rounding, the top onLayout gives the video when offsetY is 0.
        topOffset = (height - rootView.getMeasuredHeight()) / 2 - (controlsButtonSize - verticalOffset) / 2;

        backgroundView.measure(widthSpec, heightMeasureSpec);

        minScale = (float) smallWidth / rootView.getMeasuredWidth();
        maxOffsetX = Math.round(width - rootView.getMeasuredWidth() * minScale) / 2 + 1;
        maxOffsetY = Math.round(height - rootView.getMeasuredHeight() * minScale - controlsButtonSize - verticalOffset) / 2 + 1;
        snapDistance = Math.round(Math.min(maxOffsetX, maxOffsetY) * 0.8f);

        // In state 0 the vertical offset is pinned; in state 1 after a size change the offsets are
        // rescaled to the new limits, so offsetX 481 with old limit 481 and new limit 600 becomes
        // 600.
        if (state == 0) {
            offsetY = smallOffsetY;
        } else if (state == 1 && maxOffsetX != oldMaxOffsetX) {
            offsetX = Math.round((offsetX / oldMaxOffsetX) * maxOffsetX);
            offsetY = Math.round((offsetY / oldMaxOffsetY) * maxOffsetY);
            currentScale = minScale;
        }

        // Measure the controls
        maximizeButton.measure(wrapContent, wrapContent);
        dismissButton.measure(wrapContent, wrapContent);

        setMeasuredDimension(width, height);
        // Must follow setMeasuredDimension, since buildAnchors reads getMeasuredHeight.
        buildAnchors();
    }

    /**
     * The center anchor (type 4) and dismiss anchor (type 3) capture within 0.8 of snapDistance;
     * the seven type 1 anchors sit at the corners and edge middles of the offset limits. In the
     * 2000 px example the dismiss anchor lies at y 1000 minus margin.
     */
    private void buildAnchors() {
        anchors.clear();
        int dismissAnchorY = getMeasuredHeight() / 2 - margin;
        centerAnchor = new Anchor(0, 0, 0.8f, 4);
        anchors.add(centerAnchor);
        dismissAnchor = new Anchor(0, dismissAnchorY, 0.8f, 3);
        anchors.add(dismissAnchor);
        anchors.add(new Anchor(-maxOffsetX, -maxOffsetY)); // Top-left
        anchors.add(new Anchor(-maxOffsetX, maxOffsetY)); // Bottom-left
        anchors.add(new Anchor(maxOffsetX, -maxOffsetY)); // Top-right
        anchors.add(new Anchor(maxOffsetX, maxOffsetY)); // Bottom-right
        anchors.add(new Anchor(0, -maxOffsetY)); // Top-center
        anchors.add(new Anchor(-maxOffsetX, 0)); // Center-left
        anchors.add(new Anchor(maxOffsetX, 0)); // Center-right
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

        // Only animate when we're not in a weird state
        if (dragging && state != 2 && state != 3) {

            // Alpha stays 0.5 within the dismiss radius and rises linearly to 1 at 1.55 times that
            // radius; with radius 308 that is about 477 px from the dismiss anchor.
            float dismissDiameter = snapDistance * dismissAnchor.scale;
            float thresholdTop = dismissDiameter;
            float dismissDistance = distance(offsetX, offsetY, dismissAnchor.anchorX, dismissAnchor.anchorY);
            float centerDistance = distance(offsetX, offsetY, centerAnchor.anchorX, centerAnchor.anchorY);
            float thresholdBottom = 1.1f * dismissDiameter;
            float dismissDiff = Math.max(0, (dismissDistance - thresholdTop) / thresholdBottom);

            rootView.setAlpha(Math.min(1, dismissDiff + 0.5f));

            float centerDiameter = snapDistance * centerAnchor.scale;

            // Full size in state 0. Nearer the center, scale grows from minScale to minScale + 0.2
            // at the center; nearer the dismiss anchor it shrinks to minScale - 0.15 there;
            // outside either radius it is minScale. With minScale 0.25 and radius 308, 154 px from
            // center gives 0.25 + 0.2 * 154 / 308 = 0.35.
            if (state == 0) {
                currentScale = 1f;
            } else if (centerDistance < dismissDistance) {
                float minThresholdTop = centerDiameter;
                float currentScaleDistance = minThresholdTop - centerDistance;
                float minBottomDistance = 0.2f * currentScaleDistance;
                currentScale = Math.max(minScale, minScale + (minBottomDistance / minThresholdTop));
            } else {
                float minThresholdTop = dismissDiameter;
                float currentScaleDistance = minThresholdTop - dismissDistance;
                float minBottomDistance = 0.15f * currentScaleDistance;
                currentScale = Math.min(minScale, minScale - (minBottomDistance / minThresholdTop));
            }

        } else {
            rootView.setAlpha(1.0f);
        }

        rootView.setScaleX(currentScale);
        rootView.setScaleY(currentScale);

        // With the video as wide as the layout, rootX equals offsetX and rootY equals topOffset +
        // offsetY up to rounding; state 0 in the example gives 592 + 48 = 640.
        int rootX = getMeasuredWidth() / 2 + offsetX - rootView.getMeasuredWidth() / 2;
        int rootY = getMeasuredHeight() / 2 + offsetY - rootView.getMeasuredHeight() / 2 - (controlsButtonSize - verticalOffset) / 2;

        rootView.layout(rootX, rootY, rootView.getMeasuredWidth() + rootX, rootView.getMeasuredHeight() + rootY);

        // touchRegion is the top strip of height safeAreaTop plus the right strip of width
        // skipButtonWidth, over the root view's scaled bounds. onInterceptTouchEvent leaves touches
        // inside it to the children.
        Rect rootRect = new Rect();
        // getHitRect includes the scale, so the strips follow the shrunk video, and their sizes
        // are scaled to match.
        rootView.getHitRect(rootRect);
        tempRect.set(rootRect.left, rootRect.top, rootRect.right, rootRect.top + Math.round(safeAreaTop * currentScale));
        touchRegion.set(tempRect);
        tempRect.set(rootRect.right - Math.round(skipButtonWidth * currentScale), rootRect.top, rootRect.right, rootRect.bottom);
        touchRegion.union(tempRect);

        backgroundView.setAlpha(backgroundAlpha);
        // Background spans the full layout, faded by backgroundAlpha.
        backgroundView.layout(l, 0, r, b);

        int cx = (r - l) / 2;
        int cy = (b - 0) / 2;
        // Both buttons take their horizontal extent from the maximize button's size; that button
        // is centered and the dismiss button sits margin above the bottom.
        int halfFabLeft = (maximizeButton.getMeasuredWidth() / 2);
        int halfFabTop = (maximizeButton.getMeasuredHeight() / 2);
        maximizeButton.layout(cx - halfFabLeft, cy - halfFabTop, cx + halfFabLeft, cy + halfFabTop);
        dismissButton.layout(cx - halfFabLeft, b - dismissButton.getMeasuredHeight() - margin, cx + halfFabLeft, b - margin);

        // Outside a drag, every layout pass in state 0 or 1 repeats the matching callback, so
        // listeners can receive it more than once; states 2 and 3 send nothing here.
        if (!dragging) {
            if (state == 0) {
                notifyCollapsed();
            } else if (state == 1) {
                notifyExpanded();
            }
        }

    }

    /**
     * Both the hiding and the callback happen only when a listener is registered.
     */
    private void hideAndNotifyDismissed() {
        if (dragListener != null) {
            setVisibility(View.GONE);
            dragListener.onDismissed();
        }
    }

    private void notifyDragStarted() {
        if (dragListener != null) {
            dragListener.onDragStarted();
        }
    }

    private void notifyExpanded() {
        if (dragListener != null) {
            dragListener.onExpanded();
        }
    }

    private void notifyCollapsed() {
        if (dragListener != null) {
            dragListener.onCollapsed();
        }
    }

    private void notifyTapped() {
        if (dragListener != null) {
            dragListener.onTapped();
        }
    }

    /**
     * Overlay of anchor points and capture circles, green for type 1 and red otherwise, plus a
     * blue rectangle spanning the offset limits.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2 + verticalOffset;

        for (Anchor anchor : anchors) {
            debugPaint.setColor(anchor.type == 1 ? 0xFF00FF00 : 0xFFFF0000);
            canvas.drawCircle(anchor.anchorX + cx, anchor.anchorY + cy, 2.0f, debugPaint);
            canvas.drawCircle(anchor.anchorX + cx, anchor.anchorY + cy, snapDistance * anchor.scale, debugPaint);
        }

        debugPaint.setColor(0xFF0000FF);
        canvas.drawRect(getMeasuredWidth() / 2, verticalOffset + getMeasuredHeight() / 2, maxOffsetX + getMeasuredWidth() / 2, maxOffsetY + getMeasuredHeight() / 2 + verticalOffset, debugPaint);

    }

    public void setParentActivityWindow(final Window activityWindow) {
        this.parentWindow = activityWindow;
    }

    public void setDragLayoutListener(final DragListener dragLayoutListener) {
        this.dragListener = dragLayoutListener;
    }

    /**
     * Zero is ignored because onMeasure divides the width by this ratio; a new ratio triggers a
     * fresh measure and layout.
     */
    public void setAspectRatio(final float aspectRatio) {
        if (aspectRatio == this.aspectRatio || aspectRatio == 0) {
            return;
        }
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Interpolates offsets, scale and background alpha from their current values toward the
     * targets, relaying out and sending onDragStarted on each frame. The overshoot interpolator
     * drives the fraction past 1 before settling, so the video briefly passes the target. State is
     * 2 while running and endState afterwards; the real duration is twice the argument.
     */
    private void animateTo(final int x, final int y, final float scale, final float animateAlpha, int endState, final int duration) {

        final int startX = offsetX;
        final int startY = offsetY;
        final float startScale = currentScale;
        final float startAlpha = backgroundAlpha;

        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener((ValueAnimator animation) -> {
            float frac = animation.getAnimatedFraction();
            offsetX = (int) (startX + (x - startX) * frac);
            offsetY = (int) (startY + (y - startY) * frac);
            currentScale = startScale + (scale - startScale) * frac;
            backgroundAlpha = startAlpha + (animateAlpha - startAlpha) * frac;
            requestLayout();
            notifyDragStarted();
        });
        valueAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                state = 2;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                state = endState;
            }
        });
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.setDuration(duration * 2);
        valueAnimator.start();
    }

    /**
     * When false, dispatch and interception use the defaults, maximize, minimize and double tap do
     * nothing, and no drag is captured.
     */
    public void setGesturesEnabled(final boolean gesturesEnabled) {
        this.gesturesEnabled = gesturesEnabled;
    }

    /**
     * onDragStarted is sent on each animation frame and position change, not only once per drag.
     */
    public interface DragListener {
        void onDismissed();

        void onDragStarted();

        void onCollapsed();

        void onExpanded();

        void onTapped();
    }

    /**
     * Only in state 1: fades the background to finalAlpha over 250 ms and schedules the buttons to
     * appear after the same delay.
     */
    private void animateBackgroundAlpha(final float finalAlpha) {

        if (state != 1) {
            return;
        }

        postDelayed(showControlsRunnable, 250);

        final float startAlpha = backgroundAlpha;
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener((ValueAnimator animation) -> {
            float frac = animation.getAnimatedFraction();
            backgroundAlpha = startAlpha + (finalAlpha - startAlpha) * frac;
            requestLayout();
        });
        valueAnimator.setDuration(250);
        valueAnimator.start();
    }

    private void showControls() {
        dismissButton.show();
        maximizeButton.show();
    }

    @Override
    public void setBackgroundColor(final int color) {
        backgroundView.setBackgroundColor(color);
    }

    /**
     * Snap target in offset coordinates; type 1 is an ordinary position, 3 dismisses, 4 returns to
     * state 0, and scale multiplies snapDistance to give the capture radius.
     */
    class Anchor {
        int anchorX;
        int anchorY;
        int type;
        float scale;

        Anchor(final int anchorX, final int anchorY) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.scale = 1;
            this.type = 1;
        }

        public Anchor(final int anchorX, final int anchorY, final float scale, final int type) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.scale = scale;
            this.type = type;
        }
    }

    /**
     * Turns ViewDragHelper callbacks into offset changes; outside state 1 the ranges and clamps
     * are 0, so the video stays put.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(final View child, final int pointerId) {
            dragging = child == rootView &&
                    !isWithinTapSlop(rawX, rawY)
                    && gesturesEnabled;
            if (dragging) {
                animateBackgroundAlpha(0.4f);
                notifyDragStarted();
            }
            return dragging;
        }

        @Override
        public void onViewPositionChanged(final View changedView, final int leftOffset, final int topOffset, final int dx, final int dy) {
            // Helper tops are parent coordinates, so subtracting topOffset gives offsetY, which is
            // never below -maxOffsetY; a top of 400 with topOffset 592 gives -192.
            int top = Math.max(-maxOffsetY, topOffset - VideoDragLayout.this.topOffset); // Offset since we start translation at y=0
            Timber.d("Top:  %s  left:  %s", top, leftOffset);
            // Reset first, so outside state 1 the video returns to horizontal center on the next
            // layout.
            offsetX = 0;
            if (state != 1) {
                // collapsed, do not pan
                requestLayout();
                return;
            }
            notifyDragStarted();
            offsetY = top;
            offsetX = leftOffset;
            requestLayout();
        }

        @Override
        public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
            onDragReleased();
        }

        /**
         * ViewDragHelper uses these ranges in its touch slop checks; 0 outside state 1 keeps it
         * from detecting a drag.
         */
        @Override
        public int getViewVerticalDragRange(final View child) {
            return state == 1 ? 200 : 0;
        }

        @Override
        public int getViewHorizontalDragRange(final View child) {
            return state == 1 ? 200 : 0;
        }

        @Override
        public int clampViewPositionVertical(final View child, final int top, final int dy) {
            return state != 1 ? 0 : top;
        }

        @Override
        public int clampViewPositionHorizontal(final View child, final int left, final int dx) {
            return state != 1 ? 0 : left;
        }
    }

    /**
     * Created in a field initializer after the super constructor, so getContext() is available.
     */
    GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(final MotionEvent e) {
                    dragHelper.cancel();
                    notifyTapped();
                    return true;
                }

                @Override
                public boolean onDoubleTap(final MotionEvent e) {
                    if (gesturesEnabled) {
                        if (state == 1) {
                            notifyDragStarted();
                            postDelayed(VideoDragLayout.this::minimize, 100);
                            return true;
                        } else if (state == 0) {
                            notifyDragStarted();
                            postDelayed(VideoDragLayout.this::maximize, 100);
                            return true;
                        }
                    }
                    return super.onDoubleTap(e);
                }
            });

    /**
     * Thin wrapper over ViewDragHelper used by this layout's touch methods.
     */
    static class DragHelper {
        private ViewDragHelper helper;

        public DragHelper(final ViewGroup container, final float sensitivity, final DragCallback cb) {
            this.helper = ViewDragHelper.create(container, sensitivity, cb);
        }

        public static com.lanrezo.online.modules.videoplayer.view.VideoDragLayout.DragHelper create(final ViewGroup forParent,
                                                                                                     final float sensitivity,
                                                                                                     final DragCallback callback) {
            return new com.lanrezo.online.modules.videoplayer.view.VideoDragLayout.DragHelper(forParent, sensitivity, callback);
        }

        public void cancel() {
            helper.cancel();
        }

        /**
         * Bounds test for whether a point in parent coordinates lies over the child; the second
         * and third parameters are that point's x and y.
         */
        public boolean isViewCapturable(final View child, final int pointerId, int pointerY) {
            return helper.isViewUnder(child, pointerId, pointerY);
        }

        /**
         * IllegalArgumentException from ViewDragHelper is logged and dropped, so a rejected event
         * does not leave onTouchEvent as an exception.
         */
        public void processTouchEvent(final MotionEvent event) {
            try {
                helper.processTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Caught dragHelper exception");
            }
        }

        public boolean shouldInterceptTouchEvent(final MotionEvent event) {
            return helper.shouldInterceptTouchEvent(event);
        }

        public int getTouchSlop() {
            return helper.getTouchSlop();
        }

        public boolean continueSettling(final boolean deferCallbacks) {
            return helper.continueSettling(deferCallbacks);
        }

    }
}
