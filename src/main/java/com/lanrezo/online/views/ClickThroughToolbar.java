/*
 * A toolbar that never handles touches itself, so taps fall through to whatever lies beneath it,
 * with an overflow icon whose alert layer can show a count. At construction it sets the overflow
 * drawable and a top padding equal to the status bar height kept in an activity-scoped
 * StatusBarSizeViewModel; window insets later update both. draw clips away the padded strip,
 * adjusted for translation, and animate() invalidates on each frame so the clip follows the moving
 * view.
 */
package com.lanrezo.online.views;

import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.view.WindowInsets;

import com.lanrezo.online.R;
import com.lanrezo.online.drawables.AlertIconDrawable;
import com.lanrezo.online.modules.home.viewmodels.StatusBarSizeViewModel;
import com.lanrezo.online.ui.ActivityHelper;

/**
 * This is a toolbar that lets touches through, providing a
 * special drawable for the overflow menu
 * items that contains a counter.
 */
public class ClickThroughToolbar extends Toolbar {
    private AlertIconDrawable alertIcon;
    /**
     * Activity-scoped model that shares the last known status bar height among views of the same
     * activity.
     */
    private StatusBarSizeViewModel statusBarSizeViewModel;

    public ClickThroughToolbar(Context context) {
        super(context);
        initOverflowIcon();
    }

    public ClickThroughToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverflowIcon();
    }

    public ClickThroughToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOverflowIcon();
    }

    private void initOverflowIcon() {
        setOverflowIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ab_overflow_icon, getContext().getTheme()));
        initStatusBarSize();
    }

    private void initStatusBarSize() {
        statusBarSizeViewModel = ViewModelProviders.of(ActivityHelper.getActivity(getContext())).get(StatusBarSizeViewModel.class);

        // Uses the stored height so the padding is right before this view receives its own insets.
        setTopPadding(statusBarSizeViewModel.getStatusBarSize());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The clip top is the padding line shifted by the translation. With paddingTop 60 and
        // translationY -30, the clip starts at local y 90, which on screen sits 60 px below the
        // view's laid-out top. Content moved upward is therefore cut off at the status bar edge.
        canvas.clipRect(0, getPaddingTop() - getTranslationY(), getMeasuredWidth(), getMeasuredHeight() - getTranslationY());
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Invalidates the Toolbar content on animations.
     */
    private void onAnimatorUpdate(ValueAnimator animation) {
        postInvalidateOnAnimation();
    }

    @Override
    public ViewPropertyAnimator animate() {
        // Invalidating on every animation frame makes draw run again, so the clip is recomputed
        // for each new translationY.
        return super.animate().setUpdateListener(animation -> onAnimatorUpdate(animation));
    }

    /**
     * Sets the amount of <b>unread</b> items to be shown in the drawable.
     */
    public void setAlertCount(int count) {
        // The alert layer is set up lazily, on the first count.
        if (alertIcon == null) {
            initAlertIcon();
        }

        alertIcon.setCount(count);
    }

    private void initAlertIcon() {
        setOverflowIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ab_overflow_icon, getContext().getTheme()));
        // The overflow drawable must be a LayerDrawable, or this cast fails.
        LayerDrawable overflowIcon = (LayerDrawable) getOverflowIcon();

        Drawable alertIconLayer = overflowIcon.findDrawableByLayerId(R.id.ic_alert_layer);
        // Reuses the alert layer from the resource when it is already an AlertIconDrawable;
        // otherwise a fresh one is put in.
        if (alertIconLayer != null && alertIconLayer instanceof AlertIconDrawable) {
            alertIcon = (AlertIconDrawable) alertIconLayer;
        } else {
            alertIcon = new AlertIconDrawable();
        }
        // Mutating before the layer is replaced keeps the change out of the drawable state shared
        // with other uses of the same resource.
        overflowIcon.mutate();
        overflowIcon.setDrawableByLayerId(R.id.ic_alert_layer, alertIcon);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Stored so toolbars created later in this activity start with the right padding.
        statusBarSizeViewModel.setStatusBarSize(insets.getSystemWindowInsetTop());

        setTopPadding(insets.getSystemWindowInsetTop());

        return super.onApplyWindowInsets(insets);
    }

    private void setTopPadding(int top) {
        // Left, right and bottom padding are reset to zero each time.
        setPadding(0, top, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children still receive their touch events.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch unconsumed, so it passes on to views behind the
        // toolbar.
        return false;
    }
}
