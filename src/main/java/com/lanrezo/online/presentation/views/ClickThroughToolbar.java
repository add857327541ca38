/*
 * A toolbar whose own background does not consume touches, so they reach the views beneath, while
 * its child views still receive theirs. It pads its content below the status bar and can show a
 * pulsing alert in its overflow icon. The status-bar height is shared through a
 * StatusBarSizeViewModel scoped to the hosting activity: construction applies the last stored
 * size, and each window-insets pass stores and applies the new one. Drawing is clipped below the
 * top padding, adjusted for translation, and animations invalidate on every frame so the clip
 * follows the movement.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.view.WindowInsets;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.drawables.ActionOverflowIcon;
import com.lanrezo.online.presentation.home.viewmodels.StatusBarSizeViewModel;
import com.lanrezo.online.presentation.utils.ContextUtil;

public class ClickThroughToolbar extends Toolbar {

    private StatusBarSizeViewModel mStatusBarSizeViewModel;
    private ActionOverflowIcon mAlertOverflowIcon;

    public ClickThroughToolbar(Context context) {
        super(context);
        initialize();
    }

    public ClickThroughToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ClickThroughToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ab_overflow_icon, getContext().getTheme());
        setOverflowIcon(icon);

        configStatusBarViewModel();
    }

    private void configStatusBarViewModel() {
        // The view must sit in a FragmentActivity context, because the ViewModelProvider is built
        // from it.
        FragmentActivity activity = ContextUtil.getActivity(getContext());
        mStatusBarSizeViewModel = new ViewModelProvider(activity).get(StatusBarSizeViewModel.class);
        bindStatusBarSize(mStatusBarSizeViewModel.getStatusBarSize());
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.save();
        // The clip is shifted against translationY. For example, with top padding 72 and
        // translationY -20, the clip runs from y = 92 to measuredHeight + 20, so content that
        // slides up under the status bar is cut off.
        canvas.clipRect(0, getPaddingTop() - getTranslationY(), getMeasuredWidth(), getMeasuredHeight() - getTranslationY());
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child views such as the menu buttons still get their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Returns false so touches on the toolbar's own background fall through to the views
        // behind it.
        return false;
    }

    @Override
    public ViewPropertyAnimator animate() {
        // Redraws on every animation frame, because the clip in draw depends on the current
        // translation.
        return super.animate().setUpdateListener((a) -> postInvalidateOnAnimation());
    }

    public void showOverflowAlert(final int pulses) {
        // The alert layer is set up lazily on the first call, then reused.
        if (mAlertOverflowIcon == null) {
            configAlertOverflow();
        }

        mAlertOverflowIcon.setPulse(pulses);
    }

    private void configAlertOverflow() {

        // Resets the overflow icon to a fresh copy of the resource. The cast below requires that
        // resource to be a LayerDrawable.
        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ab_overflow_icon, getContext().getTheme());
        setOverflowIcon(icon);

        LayerDrawable overflowIcon = (LayerDrawable) getOverflowIcon();

        Drawable alertDrawable = overflowIcon.findDrawableByLayerId(R.id.ic_alert_layer);
        // Reuses the layer's drawable if it is already an ActionOverflowIcon; otherwise a new one
        // takes its place.
        if (alertDrawable == null || !(alertDrawable instanceof ActionOverflowIcon)) {
            mAlertOverflowIcon = new ActionOverflowIcon();
        } else {
            mAlertOverflowIcon = (ActionOverflowIcon) alertDrawable;
        }

        // Mutated first, so replacing the layer does not change other drawables loaded from the
        // same resource.
        overflowIcon.mutate();
        overflowIcon.setDrawableByLayerId(R.id.ic_alert_layer, mAlertOverflowIcon);
    }

    @Override
    public WindowInsets onApplyWindowInsets(final WindowInsets insets) {
        // Stores the inset so toolbars created later in the same activity start with the right
        // padding.
        mStatusBarSizeViewModel.setStatusBarSize(insets.getSystemWindowInsetTop());
        bindStatusBarSize(insets.getSystemWindowInsetTop());
        return super.onApplyWindowInsets(insets);
    }

    private void bindStatusBarSize(final int sytemWindowInsetTop) {
        // Push the content below the status bar
        setPadding(0, sytemWindowInsetTop, 0, 0);
    }

}
