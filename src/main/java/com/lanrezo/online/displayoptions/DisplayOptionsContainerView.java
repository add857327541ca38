/*
 * A vertical container that caps its height with android:maxHeight and hosts the display-options
 * pager. On inflation it builds a pager adapter with a DisplayOptionsPresenter page, creates a
 * ComfortOptionsPresenter and links the tabs with page icons. A DisplayOptionsBinder made in each
 * constructor is attached and detached with the window. The DisplayOptionsView methods delegate to
 * the presenters, so they rely on setupViewPager having run.
 */
package com.lanrezo.online.displayoptions;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.displayoptions.adapter.DisplayOptionsPagerAdapter;
import com.lanrezo.online.displayoptions.model.DisplayOptionsState;

import rx.Observable;

public class DisplayOptionsContainerView extends LinearLayout implements DisplayOptionsBinder.DisplayOptionsView {
    /**
     * A single-element array, so index 0 in readAttributes is maxHeight.
     */
    private static final int[] MAX_HEIGHT_ATTRS = { android.R.attr.maxHeight };
    private DisplayOptionsPresenter presenter;
    private ComfortOptionsPresenter comfortPresenter;
    private DisplayOptionsBinder binder;
    /**
     * Integer.MAX_VALUE means uncapped; the one-argument constructor never reads attributes, so it
     * keeps this value.
     */
    private int maxHeight = Integer.MAX_VALUE;

    public DisplayOptionsContainerView(Context context) {
        super(context);
        initBinder();
    }

    public DisplayOptionsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        initBinder();
    }

    public DisplayOptionsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initBinder();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, MAX_HEIGHT_ATTRS, defStyleAttr, 0);
        // Falls back to no cap when the attribute is absent.
        maxHeight = attributes.getDimensionPixelSize(0, Integer.MAX_VALUE);
        attributes.recycle();
    }

    private void initBinder() {
        // Created in every constructor, so the binder exists before any attach or detach.
        binder = DisplayOptionsBinder.create(AppDependencies.getInstance(), this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        binder.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach runs before super, mirroring onAttachedToWindow, which attaches after super.
        binder.detach();
        super.onDetachedFromWindow();
    }

    @Override
    public void setDisplayOptionsStates(DisplayOptionsState state) {
        presenter.setStates(state);
    }

    @Override
    public Observable<DisplayOptionsState> getDisplayOptionsObservable() {
        return presenter.getStatesObservable();
    }

    @Override
    public Observable<Void> getResetButtonObservable() {
        return presenter.getResetButtonObservable();
    }

    @Override
    public Observable<DisplayOptionsState> getComfortOptionsObservable() {
        return comfortPresenter.getOptionsObservable();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupTabs();
    }

    // Children are stacked vertically; the total height is capped at maxHeight.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSizeMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightAvailable = View.MeasureSpec.getSize(heightMeasureSpec);

        // Example: maxHeight 600 and 800 available in EXACTLY mode give each child a 600 EXACTLY
        // spec. heightUsed then shrinks what later children may take.
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(maxHeight, heightAvailable), heightSizeMode);
        int heightUsed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child must be a ViewGroup, or the cast throws.
            ViewGroup child = (ViewGroup) getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, childHeightMeasureSpec, heightUsed);
            heightUsed += child.getMeasuredHeight();
        }

        // Width is the spec size whatever its mode. Height is the children's sum, clamped:
        // children of 300 and 400 with a 600 cap measure 600.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), Math.min(maxHeight, heightUsed));
    }

    private void setupTabs() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Without a view_pager child, no presenters are created.
        if (viewPager != null) {
            setupViewPager(viewPager);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // setupWithViewPager rebuilds the tabs from the adapter, so icons are set after it.
            tabLayout.setupWithViewPager(viewPager);

            DisplayOptionsPagerAdapter adapter = (DisplayOptionsPagerAdapter) viewPager.getAdapter();
            for (int index = 0; index < adapter.getCount(); index++) {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                // getTabAt returns null for an index with no tab.
                if (tab != null) {
                    tab.setIcon(adapter.getPageIcon(index));
                }
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        DisplayOptionsPagerAdapter adapter = new DisplayOptionsPagerAdapter();
        presenter = new DisplayOptionsPresenter(getContext());
        comfortPresenter = new ComfortOptionsPresenter(getContext());
        // Only the display presenter becomes a page; comfortPresenter serves just its observable.
        adapter.addPage(presenter, null, R.drawable.do_ic_display_options);
        viewPager.setAdapter(adapter);
    }
}
