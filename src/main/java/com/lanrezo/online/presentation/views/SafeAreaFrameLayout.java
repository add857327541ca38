package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;

/**
 * FrameLayout component that automatically adjusts it's paddings to keep the content inside
 * the system window insets.
 * Additionally, you can provide inset attributes to specify what sides to adjust.
 * Also, if applyToScrollables attribute is enabled, paddings will be applied to all ScrollViews
 * (RecyclerViews and ListViews, too) inside the safe area layout
 */
public class SafeAreaFrameLayout extends FrameLayout {

    /**
     * The last insets read or received; only the applyToScrollables path reuses this cached value.
     */
    private WindowInsets systemInsets;

    private boolean safeTop, safeBottom, safeLeft, safeRight;

    /* When 'applyToScrollables' enabled, instead of adding padding to this layout, we add padding to all children list views, recycler views and ScrollViews.
     * This is needed for ListViews and RecyclerViews to make scrolling be applied to insets */
    private boolean applyToScrollables;


    public SafeAreaFrameLayout(Context context) {
        this(context, null);
    }

    public SafeAreaFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeAreaFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainAttributes(context, attrs);
        // This layout applies the insets itself instead of the framework's default padding
        // handling.
        setFitsSystemWindows(false);
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SafeAreaFrameLayout);
        // Every side, and applyToScrollables, defaults to true when the attribute is absent.
        safeLeft = ta.getBoolean(R.styleable.SafeAreaFrameLayout_safeLeft, true);
        safeTop = ta.getBoolean(R.styleable.SafeAreaFrameLayout_safeTop, true);
        safeBottom = ta.getBoolean(R.styleable.SafeAreaFrameLayout_safeBottom, true);
        safeRight = ta.getBoolean(R.styleable.SafeAreaFrameLayout_safeRight, true);
        applyToScrollables = ta.getBoolean(R.styleable.SafeAreaFrameLayout_applyToScrollables, true);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // In this mode this layout's own padding is left untouched.
        if (applyToScrollables) {
            applyPaddingToScrollChildren(this);
        } else {
            // The root insets are read again on every measure; before they exist the padding stays
            // as it was.
            systemInsets = getRootWindowInsets();
            if (systemInsets != null) {
                // Sides that are not marked safe get 0, replacing any padding from XML.
                setPadding(
                        safeLeft ? systemInsets.getSystemWindowInsetLeft() : 0,
                        safeTop ? systemInsets.getSystemWindowInsetTop() : 0,
                        safeRight ? systemInsets.getSystemWindowInsetRight() : 0,
                        safeBottom ? systemInsets.getSystemWindowInsetBottom() : 0);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyPaddingToScrollChildren(ViewGroup root) {
        // Once insets are cached they are reused and the root insets are not read again.
        if (systemInsets == null) systemInsets = getRootWindowInsets();
        // Insets are not available yet
        if (systemInsets == null) return;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Recursion stops at the first scrollable, so scrollables nested inside it are not
            // padded.
            if (child instanceof ScrollView || child instanceof RecyclerView || child instanceof ListView) {
                //Padding is applied to the scrollable itself rather than to this layout
                child.setPadding(
                        safeLeft ? systemInsets.getSystemWindowInsetLeft() : child.getPaddingLeft(),
                        safeTop ? systemInsets.getSystemWindowInsetTop() : child.getPaddingTop(),
                        safeRight ? systemInsets.getSystemWindowInsetRight() : child.getPaddingRight(),
                        safeBottom ? systemInsets.getSystemWindowInsetBottom() : child.getPaddingBottom()
                );
            } else if (child instanceof ViewGroup) {
                // Non-scrollable ViewGroups are searched; other leaf views are ignored.
                applyPaddingToScrollChildren((ViewGroup) child);
            }
        }
    }

    /**
     * The layout is adapted manually when system insets are changed.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Only applyPaddingToScrollChildren reads the saved insets; the other branch reads the
        // root insets again.
        systemInsets = insets; //Save system insets
        requestLayout(); //This will enforce onMeasure()
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Left and right keep their current values.
     */
    public void setSafeArea(boolean top, boolean bottom) {
        safeTop = top;
        safeBottom = bottom;
        requestLayout();//To enforce onMeasure
    }

    public void setSafeArea(boolean left, boolean top, boolean bottom, boolean right) {
        safeTop = top;
        safeBottom = bottom;
        safeLeft = left;
        safeRight = right;
        requestLayout();//To enforce onMeasure
    }

    public void setApplyToScrollables(boolean apply) {
        applyToScrollables = apply;
        requestLayout();//To enforce onMeasure
    }


}
