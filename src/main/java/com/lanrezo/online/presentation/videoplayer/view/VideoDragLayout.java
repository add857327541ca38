/*
 * Hosts a floating video player that switches between a full-size state and a scaled-down state
 * parked at snap points, from which a drag can also dismiss or enlarge it. onMeasure sizes the
 * video from the aspect ratio and derives the small scale, the corner offsets and the snap points.
 * onLayout places the video from the mLeft/mTop offsets and mScale, and fades or resizes it while
 * it is dragged. Touches pass through onInterceptTouchEvent and onTouchEvent into a ViewDragHelper
 * and a gesture detector, whose callbacks update the offsets; a release then snaps or animates
 * through animateToPosition. mMovement holds the state that gates these paths, and a listener
 * hears about resize, settle, click and dismiss.
 */
package com.lanrezo.online.presentation.videoplayer.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.SimpleAnimatorListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A drag and zoom layout.
 * <p>
 * Child view is dragged and zoomed.
 */
public class VideoDragLayout extends ViewGroup {
    private static final boolean DEBUG_PAINT = false;

    /**
     * Width-to-height ratio that onMeasure uses for the video height until setAspectRatio changes
     * it; a 1920 px width gives 1080 px.
     */
    private static final float DEFAULT_ASPECT_RATIO = 16f / 9;

    private static final long DISMISS_ANIMATION_DELAY = 250;

    /**
     * Background alpha that the dimming animation targets once a drag of the small video is
     * captured; snapping or resizing animates it back to 0 or 1.
     */
    private static final float BACKGROUND_DRAG_ALPHA = 0.4f;

    /**
     * Base duration for minimize and maximize; animateToPosition doubles it, so these run for 1000
     * ms.
     */
    private static final int RESIZE_ANIMATION_DURATION = 500;

    /**
     * Used for the dismiss animation, the button reveal delay and the background dim; snaps double
     * it to 500 ms.
     */
    private static final int SNAP_ANIMATION_DURATION = 250;

    /**
     * Scales the smaller corner offset into mCornerSnapDistance, and is also the radius fraction
     * of the maximize and dismiss points.
     */
    private static final float CORNER_SNAP_FRACTION = 0.8f;

    /**
     * Lowest video alpha during a drag, reached inside the dismiss radius.
     */
    private static final float DISMISS_ALPHA = 0.5f;

    /**
     * Largest scale added to the small scale as the video nears the centre maximize point.
     */
    private static final float MAXIMIZE_SCALE_ADDITION = 0.2f;

    /**
     * Largest scale taken off the small scale as the video nears the dismiss point.
     */
    private static final float DISMISS_SCALE_SUBTRACTION = 0.15f;

    /**
     * Full-size rest state; onMeasure pins mTop to mMaximizedPosition and dispatchTouchEvent
     * forwards nothing to the activity window.
     */
    private static final int IDLE_BIG = 0;

    /**
     * Scaled-down rest state; only here do the drag helper callbacks let the video move, and only
     * here does a release snap.
     */
    private static final int IDLE_SMALL = 1;

    /**
     * Held while animateToPosition runs; it blocks minimize, maximize, release handling and the
     * drag-time fading in onLayout.
     */
    private static final int ANIMATING = 2;

    private static final int DISMISS = 3;

    /**
     * Tags the centre snap point, whose hit calls maximize.
     */
    private static final int MAXIMIZE = 4;

    /**
     * Rebuilt on every measure pass; snap tests the points in insertion order, so the maximize and
     * dismiss points win over corner points that overlap them.
     */
    private final List<SnapPoint> mSnapPoints = new ArrayList<>();

    private final Paint mDebugPaint = new Paint();

    /**
     * Gap between the bottom edge and the dismiss button, and the distance of the dismiss snap
     * point above that edge.
     */
    private final int mDismissPadding;

    protected View mVideoView;

    protected View mBackground;

    private float mAspectRatio = DEFAULT_ASPECT_RATIO;

    private boolean mGesturesEnabled = true;

    private FloatingActionButton mMaximize;

    private FloatingActionButton mDismiss;

    private DragLayoutListener mListener;

    /**
     * Receives touches the player does not consume outside the full-size state; it must be set
     * before such touches arrive.
     */
    private Window mParentActivityWindow;

    /**
     * mTop for the full-size state; onLayout subtracts the same half spacing, so the full-size
     * video ends up vertically centred.
     */
    private int mMaximizedPosition;

    private SnapPoint mMaximizePoint;

    private SnapPoint mDismissSnapPoint;

    /**
     * Base catch radius in pixels; each snap point's radiusFraction scales it.
     */
    private int mCornerSnapDistance;

    /**
     * Scale at which the video is mFinalWidth wide, e.g. 360 / 1080 = 1/3.
     */
    private float mFinalScale;

    /**
     * offset of the video from the centre of the layout
     */
    private int mLeft;

    private int mTop;

    /**
     * position of bottom right corner when small
     */
    private int mBottomRightX;

    private int mBottomRightY;

    private float mScale;

    private float mBackgroundAlpha;

    /**
     * Down point of the gesture; onTouchEvent stores raw screen coordinates here, while
     * onInterceptTouchEvent stores view-local ones.
     */
    private float mInitialMotionX;

    private float mInitialMotionY;

    /**
     * Latest pointer position; tryCaptureView compares it with the down point to tell a tap from a
     * drag.
     */
    private float mX;

    private float mY;

    private final Rect mTempRect = new Rect();

    /**
     * Gap between the video's layout top and mTop; the drag callback subtracts it so that mTop
     * stays an offset from the centre.
     */
    private int mDragOffsetY;

    /**
     * Reset to 0 on each measure and subtracted wherever the controls spacing shifts the video.
     */
    private int mTopBound;

    private final int mFinalWidth;

    private final SafeViewDragHelper mDragHelper;

    /**
     * Rebuilt on each layout; touches inside it go to super.onInterceptTouchEvent, so this layout
     * does not grab them for dragging.
     */
    private final Region mAdSafeArea = new Region();

    private final int mAdsOpenSafeArea;

    private final int mAdsSkipButtonSafeArea;

    /**
     * Height reserved for the controls; it shifts the video up by half its value.
     */
    private final int mControlsSpacing;

    public VideoDragLayout(Context context) {
        this(context, null);
    }

    public VideoDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDragLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        // Inflating into this layout adds the video, background and buttons as children;
        // onFinishInflate is called at once so the child fields are set before they are used.
        inflate(context, R.layout.view_floating_video, this);
        onFinishInflate();

        // Sensitivity 1 keeps ViewDragHelper's default touch slop.
        mDragHelper = SafeViewDragHelper.create(this, 1, new DragHelperCallback());
        mFinalWidth = getResources().getDimensionPixelSize(R.dimen.video_small_width);
        mDismissPadding = getResources().getDimensionPixelSize(R.dimen.grid_10);
        mAdsOpenSafeArea = getResources().getDimensionPixelSize(R.dimen.video_ad_safe_area);
        mAdsSkipButtonSafeArea = getResources().getDimensionPixelSize(R.dimen.video_ad_safe_area_skip_button_width);
        mControlsSpacing = getResources().getDimensionPixelSize(R.dimen.video_controls_button_size);

        // Starts full size with an opaque background, matching the IDLE_BIG start of mMovement.
        mScale = 1;
        mBackgroundAlpha = 1;

        // Outline paint for onDraw; setWillNotDraw(true) tells the framework to skip onDraw.
        mDebugPaint.setStyle(Paint.Style.STROKE);
        mDebugPaint.setColor(Color.GREEN);
        setWillNotDraw(true);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IDLE_BIG, IDLE_SMALL, ANIMATING, DISMISS, MAXIMIZE})
    public @interface Movement {
    }

    /**
     * Looks up the four children by id; it runs from the constructor and, if this layout is itself
     * inflated from XML, again by the framework.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mVideoView = findViewById(R.id.root);
        mBackground = findViewById(R.id.background);
        mMaximize = findViewById(R.id.fab_maximize);
        mDismiss = findViewById(R.id.fab_dismiss);
    }

    /**
     * Acts only in the full-size state with gestures enabled: it animates to the bottom-right
     * corner offset at the small scale, fades the background to 0 and ends in IDLE_SMALL.
     */
    public void minimize() {
        if (mGesturesEnabled && mMovement == IDLE_BIG) {
            animateToPosition(
                    mBottomRightX,
                    mBottomRightY,
                    mFinalScale,
                    0,
                    IDLE_SMALL,
                    RESIZE_ANIMATION_DURATION
            );
        }
    }

    /**
     * Acts only in the small state with gestures enabled: it returns to the centre at scale 1 with
     * an opaque background and ends in IDLE_BIG.
     */
    public void maximize() {
        if (mGesturesEnabled && mMovement == IDLE_SMALL) {
            animateToPosition(
                    0,
                    mMaximizedPosition,
                    1,
                    1,
                    IDLE_BIG,
                    RESIZE_ANIMATION_DURATION
            );
        }
    }

    /**
     * Shrinks and fades the video while moving it to the bottom centre through view translation
     * rather than mLeft/mTop, so the offsets keep their values from before the dismiss.
     */
    private void dismiss() {
        if (mMovement == DISMISS) {
            return;
        }

        postResizeStart();

        // The translations cancel the current offset: x returns to the centre and y ends
        // mBottomRightY below the centre.
        int leftDismiss = -mLeft;
        int topDismiss = mBottomRightY - mTop;
        mVideoView.animate()
                .alpha(0)
                .translationX(leftDismiss)
                .translationY(topDismiss)
                .scaleX(0)
                .scaleY(0)
                .setDuration(SNAP_ANIMATION_DURATION)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mMovement = DISMISS;
                        // With mScale at 0, any layout pass during the animation applies a scale
                        // of 0 instead of restoring the old one.
                        mScale = 0;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Timber.d("Dismiss animation end:  %s", animation);
                        postDismiss();
                    }
                })
                .start();
    }

    @Override
    public void computeScroll() {
        // Keeps posting animation frames while ViewDragHelper reports that a settle is still
        // running.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With gestures enabled, the event is always reported as handled.
        if (!mGesturesEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        // Events the children don't handle go on to the activity window unless fullscreen.
        if (!super.dispatchTouchEvent(ev)) {
            if (mMovement != IDLE_BIG) {
                mParentActivityWindow.superDispatchTouchEvent(ev);
            }
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The ad strip and the skip column are never intercepted, so the player's own controls
        // there receive their touches.
        if (!mGesturesEnabled || mAdSafeArea.contains((int) ev.getX(), (int) ev.getY())) {
            return super.onInterceptTouchEvent(ev);
        }

        final int action = MotionEventCompat.getActionMasked(ev);


        // Pass event further, we are not interested
        if (action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }

        // View-local coordinates, unlike the raw ones that onTouchEvent stores.
        mX = ev.getX();
        mY = ev.getY();

        // Touches outside the video's on-screen bounds are left alone, and the helper is cancelled
        // so that no stale drag continues.
        if (!isViewHit(mVideoView, (int) ev.getRawX(), (int) ev.getRawY())) {
            mDragHelper.cancel();
            return false;
        }

        boolean interceptTap = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mInitialMotionX = mX;
                mInitialMotionY = mY;
                // Intercepting a down over the video sends the rest of the gesture to
                // onTouchEvent, where taps and double taps are detected.
                interceptTap = mDragHelper.isViewUnder(mVideoView, (int) mInitialMotionX, (int) mInitialMotionY);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float adx = Math.abs(mX - mInitialMotionX);
                float ady = Math.abs(mY - mInitialMotionY);

                // A mainly sideways move past slop goes to the children: 30 px across and 5 px
                // down with an 8 px slop is released.
                if (adx > mDragHelper.getTouchSlop() && adx > ady) {
                    mDragHelper.cancel();
                    return false;
                }
                break;
            }
        }

        return (mDragHelper.shouldInterceptTouchEvent(ev) || interceptTap);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the small state, a touch outside the video that is not part of a drag belongs to the
        // screen behind, so it is forwarded and reported handled.
        if (mGesturesEnabled && mMovement == IDLE_SMALL && !mIsDragging && !isViewHit(mVideoView, (int) event.getRawX(), (int) event.getRawY())) {
            mParentActivityWindow.superDispatchTouchEvent(event);
            return true;
        }
        // The helper sees every event first, so it can capture the video through tryCaptureView
        // and track its motion.
        mDragHelper.processTouchEvent(event);

        final int action = event.getAction();

        // Raw coordinates, matching the screen-space check in isViewHit.
        mX = event.getRawX();
        mY = event.getRawY();

        boolean underView = mDragHelper.isViewUnder(mVideoView, (int) mX, (int) mY);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mInitialMotionX = mX;
                mInitialMotionY = mY;
                // Only down and release events reach the gesture detector; moves never do.
                mGestureDetector.onTouchEvent(event);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A release that stayed within click slop over the video is a tap; anything else
                // ends a drag.
                if (underView && checkClickedTouchSlop(mX, mY)) {
                    return mGestureDetector.onTouchEvent(event);
                } else {
                    finishDragging();
                }
            }
            break;
        }
        return true;
    }

    int mMovement = IDLE_BIG;

    private boolean mIsDragging = false;

    /**
     * During an animation it returns without clearing mIsDragging; in the small state it snaps,
     * and in the full-size state it only clears the flag.
     */
    private void finishDragging() {
        if (mMovement == ANIMATING) {
            return;
        }

        if (mMovement == IDLE_SMALL) {
            snap();
        }

        mIsDragging = false;
    }

    private void snap() {
        // A release cancels the pending button reveal and hides both buttons before a destination
        // is chosen.
        removeCallbacks(mShowCircularButtons);

        mDismiss.hide();
        mMaximize.hide();

        float closestDistance = Integer.MAX_VALUE;
        SnapPoint closestSnapPoint = null;

        // The first point whose radius contains the offset decides: dismiss, maximize or a snap.
        // With mCornerSnapDistance 289, the maximize point catches within 231.2 px of the centre.
        for (SnapPoint snapPoint : mSnapPoints) {
            float distance = distance(mLeft, mTop, snapPoint.x, snapPoint.y);
            if (distance < mCornerSnapDistance * snapPoint.radiusFraction) {
                if (snapPoint.movement == DISMISS) {
                    dismiss();
                } else if (snapPoint.movement == MAXIMIZE) {
                    maximize();
                } else {
                    // Outside both catch radii, onLayout has already brought mScale back to
                    // mFinalScale, so passing it keeps the small size.
                    animateToPosition(
                            snapPoint.x,
                            snapPoint.y,
                            mScale,
                            0,
                            IDLE_SMALL,
                            SNAP_ANIMATION_DURATION
                    );
                }

                return;
            } else if (distance < closestDistance && snapPoint.movement == IDLE_SMALL) {
                closestDistance = distance;
                closestSnapPoint = snapPoint;
            }
        }

        // No point was close enough: go to the nearest small-state point
        if (closestSnapPoint != null) {
            animateToPosition(
                    closestSnapPoint.x,
                    closestSnapPoint.y,
                    mScale,
                    0,
                    IDLE_SMALL,
                    SNAP_ANIMATION_DURATION
            );
        }
    }

    private float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * True when the pointer stayed closer to the down point than the system touch slop, that is, a
     * tap rather than a drag.
     */
    private boolean checkClickedTouchSlop(float currentX, float currentY) {
        return distance(mInitialMotionX, mInitialMotionY, currentX, currentY) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Compares against the visible rectangle in screen coordinates, so callers pass raw event
     * coordinates.
     */
    private boolean isViewHit(View view, int x, int y) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The video always takes the full width, with its height from the aspect ratio; the small
        // state comes from scaling, not from measuring it smaller.
        int wrapContentSpec = MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
        );

        // Kept as floats so that the proportional rescale below divides without integer
        // truncation.
        float oldBottomRightX = mBottomRightX;
        float oldBottomRightY = mBottomRightY;

        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        mTopBound = 0;
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(
                Math.round(desiredWidth / mAspectRatio),
                MeasureSpec.EXACTLY
        );
        mVideoView.measure(widthSpec, heightSpec);
        // A centred pivot makes the video shrink around its layout centre, which is the point
        // mLeft and mTop place.
        mVideoView.setPivotX(desiredWidth / 2);
        mVideoView.setPivotY(Math.round(desiredWidth / mAspectRatio) / 2);

        mMaximizedPosition = mControlsSpacing / 2;
        // Together with posT in onLayout, the video's layout top becomes mTop plus this value,
        // which the drag callback subtracts.
        mDragOffsetY = (desiredHeight - mVideoView.getMeasuredHeight()) / 2 - (mControlsSpacing - mTopBound) / 2;

        mBackground.measure(widthSpec, heightMeasureSpec);

        mFinalScale = (float) mFinalWidth / mVideoView.getMeasuredWidth();

        // Math.round applies before the division by 2. Example: a 1080 px width and a 360 px small
        // width give a scale of 1/3, and (1080 - 360) / 2 + 1 = 361.
        mBottomRightX = 1 + Math.round(
                desiredWidth - mVideoView.getMeasuredWidth() * mFinalScale) / 2;
        // For the bottom, controls spacing is also reserved: height 1920, a 600 px tall video at
        // 1/3 and 144 px spacing give (1920 - 200 - 144) / 2 + 1 = 789.
        mBottomRightY = 1 + Math.round(desiredHeight
                - mVideoView.getMeasuredHeight() * mFinalScale
                - mControlsSpacing
                - mTopBound) / 2;

        // With the numbers above, min(361, 789) * 0.8 = 288.8, which rounds to 289.
        mCornerSnapDistance = Math.round(Math.min(mBottomRightX, mBottomRightY) * CORNER_SNAP_FRACTION);


        if (mMovement == IDLE_BIG) {
            mTop = mMaximizedPosition;
        } else if (mMovement == IDLE_SMALL) {
            // When the corner offset changes, small-state offsets are rescaled so the video keeps
            // its relative place: mLeft 361 with the corner moving from 361 to 600 becomes 600.
            if (mBottomRightX != oldBottomRightX) {
                mLeft = Math.round(mLeft / oldBottomRightX * mBottomRightX);
                mTop = Math.round(mTop / oldBottomRightY * mBottomRightY);

                mScale = mFinalScale;
            }
        }

        mMaximize.measure(wrapContentSpec, wrapContentSpec);
        mDismiss.measure(wrapContentSpec, wrapContentSpec);

        setMeasuredDimension(desiredWidth, desiredHeight);

        // Snap points use the measured height and the corner offsets, so they are built only after
        // both are set.
        prepareSnapPoints();
    }

    /**
     * Builds nine offsets from the centre: maximize at the centre and dismiss near the bottom,
     * both at the 0.8 radius fraction, plus the four corners and three edge midpoints as
     * full-radius small-state points.
     */
    private void prepareSnapPoints() {
        mSnapPoints.clear();

        mMaximizePoint = new SnapPoint(0, 0, CORNER_SNAP_FRACTION, MAXIMIZE);
        mSnapPoints.add(mMaximizePoint);

        mDismissSnapPoint = new SnapPoint(0, getMeasuredHeight() / 2 - mDismissPadding, CORNER_SNAP_FRACTION, DISMISS);
        mSnapPoints.add(mDismissSnapPoint);

        mSnapPoints.add(new SnapPoint(-mBottomRightX, -mBottomRightY));
        mSnapPoints.add(new SnapPoint(-mBottomRightX, mBottomRightY));
        mSnapPoints.add(new SnapPoint(mBottomRightX, -mBottomRightY));
        mSnapPoints.add(new SnapPoint(mBottomRightX, mBottomRightY));

        // Middle top
        mSnapPoints.add(new SnapPoint(0, -mBottomRightY));

        // Middle left, right
        mSnapPoints.add(new SnapPoint(-mBottomRightX, 0));
        mSnapPoints.add(new SnapPoint(mBottomRightX, 0));
    }

    /**
     * Positions the video from the offsets and scale, rebuilds the ad area, places the background
     * and buttons, and reports settling. During a drag it first derives alpha and scale from the
     * distances to the maximize and dismiss points.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (mIsDragging && mMovement != ANIMATING && mMovement != DISMISS) {
            float dismissSnapDistance = mCornerSnapDistance * mDismissSnapPoint.radiusFraction;
            float distanceToDismiss = distance(mLeft, mTop, mDismissSnapPoint.x, mDismissSnapPoint.y);
            float distanceToMaximize = distance(mLeft, mTop, mMaximizePoint.x, mMaximizePoint.y);

            // With a 231.2 px radius, progress stays 0, and alpha 0.5, up to 231.2 px from the
            // dismiss point, and reaches 0.5, giving alpha 1, at about 358.4 px.
            float dismissProgress = (distanceToDismiss - dismissSnapDistance) / (dismissSnapDistance * 1.1f);
            dismissProgress = Math.max(0, dismissProgress);

            mVideoView.setAlpha(Math.min(1, dismissProgress + DISMISS_ALPHA));

            float maximizeSnapDistance = mCornerSnapDistance * mMaximizePoint.radiusFraction;
            if (mMovement == IDLE_BIG) {
                mScale = 1;
            } else if (distanceToMaximize < distanceToDismiss) {
                mScale = Math.max(
                        mFinalScale,
                        mFinalScale + MAXIMIZE_SCALE_ADDITION * (maximizeSnapDistance - distanceToMaximize) / maximizeSnapDistance
                );
            } else {
                mScale = Math.min(
                        mFinalScale,
                        mFinalScale - DISMISS_SCALE_SUBTRACTION * (dismissSnapDistance - distanceToDismiss) / dismissSnapDistance
                );
            }
        } else {
            mVideoView.setAlpha(1);
        }

        mVideoView.setScaleX(mScale);
        mVideoView.setScaleY(mScale);

        // The video is full width, so posL equals mLeft; posT centres the video vertically, then
        // shifts it by mTop and up by half the controls spacing.
        int posL = getMeasuredWidth() / 2 + mLeft - mVideoView.getMeasuredWidth() / 2;
        int posT = getMeasuredHeight() / 2 + mTop - mVideoView.getMeasuredHeight() / 2 - (mControlsSpacing - mTopBound) / 2;

        mVideoView.layout(
                posL,
                posT,
                posL + mVideoView.getMeasuredWidth(),
                posT + mVideoView.getMeasuredHeight()
        );

        // Ad touch region, in layout coordinates over the video's scaled bounds: a full-width
        // strip along the top plus a full-height column on the right for the skip button.
        Rect videoRect = new Rect();
        // getHitRect includes the scale, so the ad area follows the shrunken video, and its
        // margins are scaled as well.
        mVideoView.getHitRect(videoRect);
        mTempRect.set(videoRect.left, videoRect.top, videoRect.right, videoRect.top + Math.round(mAdsOpenSafeArea * mScale));
        mAdSafeArea.set(mTempRect);
        mTempRect.set(videoRect.right - Math.round(mAdsSkipButtonSafeArea * mScale), videoRect.top, videoRect.right, videoRect.bottom);
        mAdSafeArea.union(mTempRect);
        mBackground.setAlpha(mBackgroundAlpha);
        mBackground.layout(l, 0, r, b);

        int xCenter = (r - l) / 2; // width / 2
        int yCenter = b / 2;

        int wSpread = mMaximize.getMeasuredWidth() / 2;
        int hSpread = mMaximize.getMeasuredHeight() / 2;

        int left = xCenter - wSpread;
        int right = xCenter + wSpread;

        int top = yCenter - hSpread;
        int bottom = yCenter + hSpread;

        mMaximize.layout(left, top, right, bottom);
        // Maximize sits at the centre over its snap point; dismiss is centred horizontally,
        // mDismissPadding above the bottom.
        mDismiss.layout(left, b - mDismiss.getMeasuredHeight() - mDismissPadding, right, b - mDismissPadding);

        // The settle callbacks fire on every layout pass outside a drag, so a listener can receive
        // repeats.
        if (!mIsDragging) {
            if (mMovement == IDLE_BIG) {
                postSettledFullscreen();
            } else if (mMovement == IDLE_SMALL) {
                postSettledSmall();
            }
        }
    }

    private void postDismiss() {
        if (mListener != null) {
            // Hiding and notifying happen only when a listener is set.
            setVisibility(GONE);
            mListener.onDismiss();
        }
    }

    private void postResizeStart() {
        if (mListener != null) {
            // Called on every animation frame and on every small-state drag move, so it fires many
            // times per gesture.
            mListener.onResizeStart();
        }
    }

    private void postSettledSmall() {
        if (mListener != null) {
            mListener.onSettledSmall();
        }
    }

    private void postSettledFullscreen() {
        if (mListener != null) {
            mListener.onSettledFullscreen();
        }
    }

    private void postVideoClicked() {
        if (mListener != null) {
            mListener.videoClicked();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2 + mTopBound;

        final List<SnapPoint> snapPoints = mSnapPoints;
        for (SnapPoint point : snapPoints) {
            mDebugPaint.setColor(point.movement == IDLE_SMALL ? Color.GREEN : Color.RED);
            canvas.drawCircle(
                    point.x + centerX,
                    point.y + centerY,
                    2,
                    mDebugPaint
            );
            canvas.drawCircle(
                    point.x + centerX,
                    point.y + centerY,
                    mCornerSnapDistance * point.radiusFraction,
                    mDebugPaint
            );
        }
        mDebugPaint.setColor(Color.BLUE);
        canvas.drawRect(
                getMeasuredWidth() / 2,
                getMeasuredHeight() / 2 + mTopBound,
                mBottomRightX + getMeasuredWidth() / 2,
                mBottomRightY + getMeasuredHeight() / 2 + mTopBound,
                mDebugPaint
        );
    }

    public void setParentActivityWindow(Window activityWindow) {
        mParentActivityWindow = activityWindow;
    }

    public void setDragLayoutListener(DragLayoutListener listener) {
        mListener = listener;
    }

    public void setAspectRatio(float aspectRatio) {
        // Ignores unchanged values and zero, since onMeasure divides the width by the ratio; any
        // other value triggers a new measure.
        if (aspectRatio == mAspectRatio || aspectRatio == 0) {
            return;
        }

        mAspectRatio = aspectRatio;

        requestLayout();
    }

    public void setGesturesEnabled(boolean gesturesEnabled) {
        mGesturesEnabled = gesturesEnabled;
    }

    private void animateToPosition(
            int destLeft,
            int destTop,
            float destScale,
            float destBackgroundAlpha,
            @Movement int finalAction,
            int duration
    ) {
        // Interpolation starts from the current values, so a resize that begins mid-drag or
        // mid-snap continues smoothly.
        final int startLeft = mLeft;
        final int startTop = mTop;
        final float startScale = mScale;
        final float startBackgroundAlpha = mBackgroundAlpha;

        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> {
                    final float fraction = animation.getAnimatedFraction();

                    // The casts truncate, and the overshoot interpolator carries values slightly
                    // past the target before they settle.
                    mLeft = (int) (startLeft + (destLeft - startLeft) * fraction);
                    mTop = (int) (startTop + (destTop - startTop) * fraction);
                    mScale = startScale + (destScale - startScale) * fraction;
                    mBackgroundAlpha = startBackgroundAlpha + (destBackgroundAlpha - startBackgroundAlpha) * fraction;

                    requestLayout();
                    postResizeStart();
                }
        );
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // mMovement stays ANIMATING for the whole animation and takes finalAction only at
                // the end.
                mMovement = ANIMATING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mMovement = finalAction;
            }
        });
        animator.setInterpolator(new OvershootInterpolator());
        // Doubled, so a 250 ms snap takes 500 ms.
        animator.setDuration(duration * 2);
        animator.start();
    }

    private void dimBackgroundAndShowButtons(float destBackgroundAlpha) {
        // Acts only in the small state: the buttons appear after 250 ms while the background fades
        // toward the target alpha over the same time.
        if (mMovement != IDLE_SMALL) {
            return;
        }
        postDelayed(mShowCircularButtons, SNAP_ANIMATION_DURATION);

        final float startBackgroundAlpha = mBackgroundAlpha;

        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> {
                    final float fraction = animation.getAnimatedFraction();
                    mBackgroundAlpha = startBackgroundAlpha + (destBackgroundAlpha - startBackgroundAlpha) * fraction;

                    requestLayout();
                }
        );
        animator.setDuration(SNAP_ANIMATION_DURATION);
        animator.start();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        mBackground.setBackgroundColor(color);
    }

    public interface DragLayoutListener {
        void onDismiss();

        void onResizeStart();

        void onSettledSmall();

        void onSettledFullscreen();

        void videoClicked();
    }

    /**
     * Posted by dimBackgroundAndShowButtons and removed in snap, so a quick release never shows
     * the buttons.
     */
    Runnable mShowCircularButtons = () -> {
        mDismiss.show();
        mMaximize.show();
    };

    /**
     * An offset from the layout centre, in the same terms as mLeft/mTop, with a catch radius given
     * as a fraction of mCornerSnapDistance and the action a hit triggers.
     */
    class SnapPoint {
        int x;
        int y;
        float radiusFraction;
        int movement;

        /**
         * A full-radius point that parks the small video.
         */
        SnapPoint(int x, int y) {
            this.x = x;
            this.y = y;
            this.radiusFraction = 1;
            this.movement = IDLE_SMALL;
        }

        public SnapPoint(int x, int y, float radiusFraction, int movement) {
            this.x = x;
            this.y = y;
            this.radiusFraction = radiusFraction;
            this.movement = movement;
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only the video, and only once the pointer has left click slop, so taps stay
            // taps.
            mIsDragging = (child == mVideoView
                    && !checkClickedTouchSlop(mX, mY)
                    && mGesturesEnabled);

            if (mIsDragging) {
                dimBackgroundAndShowButtons(BACKGROUND_DRAG_ALPHA);
                postResizeStart();
            }

            return mIsDragging;
        }

        @Override
        public void onViewPositionChanged(
                View changedView, int left, int top, int dx, int dy
        ) {
            // Subtracting mDragOffsetY turns the layout top into a centre offset, and clamping at
            // -mBottomRightY keeps the video from going above the top row of points.
            top = Math.max(-mBottomRightY, top - mDragOffsetY);

            Timber.d("Top:  %s  left:  %s", top, left);
            mLeft = 0;

            // Outside the small state, the offsets are not taken from the drag; only a relayout is
            // requested.
            if (mMovement != IDLE_SMALL) {
                requestLayout();
                return;
            }

            postResizeStart();
            mTop = top;
            mLeft = left;
            requestLayout();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            finishDragging();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive range is what lets the helper pass touch slop on that axis.
            if (mMovement == IDLE_SMALL) {
                return 200;
            }

            return 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            if (mMovement == IDLE_SMALL) {
                return 200;
            }

            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning 0 outside the small state pins a captured video in place.
            if (mMovement == IDLE_SMALL) {
                return top;
            }

            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mMovement == IDLE_SMALL) {
                return left;
            }

            return 0;
        }
    }

    /**
     * Forwards to ViewDragHelper; processTouchEvent logs an IllegalArgumentException from the
     * helper instead of letting it propagate out of onTouchEvent.
     */
    static class SafeViewDragHelper {
        private final ViewDragHelper mViewDragHelper;

        public SafeViewDragHelper(ViewGroup viewGroup, float sensitivity, DragHelperCallback dragHelperCallback) {
            mViewDragHelper = ViewDragHelper.create(viewGroup, sensitivity, dragHelperCallback);
        }

        public static SafeViewDragHelper create(
                ViewGroup viewGroup, float sensitivity, DragHelperCallback dragHelperCallback) {
            return new SafeViewDragHelper(viewGroup, sensitivity, dragHelperCallback);
        }

        public void cancel() {
            mViewDragHelper.cancel();
        }

        public boolean isViewUnder(View view, int x, int y) {
            return mViewDragHelper.isViewUnder(view, x, y);
        }

        public void processTouchEvent(MotionEvent ev) {
            try {
                mViewDragHelper.processTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Caught dragHelper exception");
            }
        }

        public boolean shouldInterceptTouchEvent(MotionEvent ev) {
            return mViewDragHelper.shouldInterceptTouchEvent(ev);
        }

        public int getTouchSlop() {
            return mViewDragHelper.getTouchSlop();
        }

        public boolean continueSettling(boolean defferCallbacks) {
            return mViewDragHelper.continueSettling(defferCallbacks);
        }
    }

    @SuppressWarnings("PMD.SingularField")
    GestureDetectorCompat mGestureDetector = new GestureDetectorCompat(
            getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Cancelling ends any capture left over from the tap before the click is
                    // reported.
                    mDragHelper.cancel();
                    postVideoClicked();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    if (mGesturesEnabled) {
                        if (mMovement == IDLE_SMALL) {
                            postResizeStart();
                            // The resize is announced now, and minimize or maximize runs 100 ms
                            // later; each re-checks the state at that point.
                            postDelayed(() -> maximize(), 100);
                            return true;
                        } else if (mMovement == IDLE_BIG) {
                            postResizeStart();
                            postDelayed(() -> minimize(), 100);
                            return true;
                        }
                    }
                    return super.onDoubleTap(event);
                }
            }
    );
}
