/*
 * Extends the support Toolbar so the status-bar or notch strip above its content is filled with
 * the toolbar's own color. Incoming window insets become the top padding, setBackgroundColor
 * copies the color into a Paint, and draw paints the padding strip after the normal toolbar
 * drawing. A navigation icon and its click action can also be added, and the action is kept in a
 * field so it can be set before or after the icon.
 */
package com.lanrezo.cmplib.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.presentation.utils.ColorUtil;
import com.lanrezo.cmplib.presentation.utils.ViewUtils;

/**
 * Custom Toolbar view that also paints its top padding (the status bar / notch area) with its background color.
 */

public class CMPToolbarView extends Toolbar {

    /**
     * Color for the top padding strip; it only follows the background after setBackgroundColor has
     * been called.
     */
    private final Paint mPaint = new Paint();
    private View.OnClickListener mClosePanelCallback;

    public CMPToolbarView(Context context) {
        this(context, null);
    }

    public CMPToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CMPToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        obtainAttributes(context, attrs);

        // Clears the will-not-draw flag so the framework calls the overridden draw for this
        // ViewGroup instead of skipping straight to its children.
        setWillNotDraw(false);

        setElevation(getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CMPToolbarView);
        a.recycle();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
        mPaint.setColor(color);
    }

    /**
     * Returns the color unchanged when darken is false, otherwise the result of
     * ColorUtil.darkenColor with factor 0.8.
     */
    public static @ColorInt
    int createToolbarColor(@ColorInt int color, boolean darken) {
        int colorTuned = color;
        if (darken) {
            colorTuned = ColorUtil.darkenColor(colorTuned, 0.8f);
        }
        return colorTuned;
    }

    public void setHomeButtonEnabled(boolean isHomeButtonEnabled) {
        // Passing false changes nothing, and an icon set earlier stays. The listener attached is
        // whatever setCloseControlAction stored, which may still be null.
        if (isHomeButtonEnabled) {
            final Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_ab_back_mtrl, getContext().getTheme());
            ViewUtils.colorizeToolbarIconAndText(this, upArrow);
            setNavigationIcon(upArrow);
            setNavigationOnClickListener(mClosePanelCallback);
        }
    }

    public void setCloseControlAction(OnClickListener action) {
        mClosePanelCallback = action;
        setNavigationOnClickListener(mClosePanelCallback);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        invalidateForNotch(insets.getSystemWindowInsetTop());
        return super.onApplyWindowInsets(insets);
    }

    private void invalidateForNotch(int insets) {
        // Replaces all padding: left, right and bottom become 0 and top becomes the system inset.
        setPadding(0, insets, 0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        // The strip is drawn after super so it sits on top of the standard background. Its rect is
        // offset by -translationY so it stays at the parent's top edge: with translationY -40 and
        // paddingTop 24 it spans local y 40 to 64, which is 0 to 24 in the parent.
        super.draw(canvas);

        //paint background with set color
        canvas.drawRect(0f, -getTranslationY(), getMeasuredWidth(), getPaddingTop() - getTranslationY(), mPaint);
    }
}
