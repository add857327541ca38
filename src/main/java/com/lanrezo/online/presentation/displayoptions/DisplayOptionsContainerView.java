/*
 * Lays out the display-options tabs, limits its own height, and connects its pages to a presenter.
 * The constructors read an optional android:maxHeight and create the presenter, and inflation
 * builds the pager and its pages. Attaching to the window makes the presenter push stored settings
 * into the page and subscribe to its observables. Detaching saves any pending state and
 * unsubscribes. The ViewContract methods delegate to the two page views, which exist only if the
 * pager was found during inflation.
 */
package com.lanrezo.online.presentation.displayoptions;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.displayoptions.adapters.PagingAdapter;
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;

public class DisplayOptionsContainerView extends LinearLayout implements
		DisplayOptionsContainerPresenter.ViewContract {

	private static final int[] LAYOUT_ATTRS = {
			android.R.attr.maxHeight
	};

	private DisplayOptionsContainerPresenter mPresenter;

	private DisplayOptionsView mDisplayOptionsView;
	private ComfortOptionsView mComfortOptionsView;

	/**
	 * Integer.MAX_VALUE means no limit when the attribute is absent.
	 */
	private int mMaxHeight = Integer.MAX_VALUE;

	public DisplayOptionsContainerView(Context ctx) {
		super(ctx);
		initialize();
	}

	public DisplayOptionsContainerView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		obtainAttributes(ctx, attrs, 0);
		initialize();
	}

	public DisplayOptionsContainerView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		obtainAttributes(ctx, attrs, defStyle);
		initialize();
	}

	private void obtainAttributes(Context ctx, AttributeSet attrs, int defStyle) {
		TypedArray arr = ctx.obtainStyledAttributes(attrs, LAYOUT_ATTRS, defStyle, 0);
		// Index 0 matches the only entry in LAYOUT_ATTRS.
		mMaxHeight = arr.getDimensionPixelSize(0, Integer.MAX_VALUE);
		arr.recycle();
	}

	private void initialize() {
		mPresenter = DisplayOptionsContainerPresenter.newInstance(
				DependencyResolverImpl.getInstance(),
				this
		);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mPresenter.attachView(this);
	}

	@Override protected void onDetachedFromWindow() {
		mPresenter.detachView();
		super.onDetachedFromWindow();
	}

	@Override
	public void setDisplayOptionsStates(DisplayOptionsState vo) {
		mDisplayOptionsView.setStates(vo);
	}

	@Override
	public Observable<DisplayOptionsState> getDisplayOptionsObservable() {
		return mDisplayOptionsView.asObservable();
	}

	@Override
	public Observable<Object> getResetButtonObservable() {
		return mDisplayOptionsView.getResetButtonObservable();
	}

	@Override
	public Observable<DisplayOptionsState> getComfortOptionsObservable() {
		return mComfortOptionsView.asObservable();
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * Limits the measured height to the maxHeight attribute.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the parent's mode but lowers the size to the max height, so children are measured
		// against the smaller bound.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Math.min(mMaxHeight, MeasureSpec.getSize(heightMeasureSpec)),
				MeasureSpec.getMode(heightMeasureSpec)
		);
		int totalHeight = 0;
		for (int idx = 0; idx < getChildCount(); idx++) {
			// Every child is expected to be a ViewGroup; the cast fails otherwise.
			ViewGroup widget = (ViewGroup) getChildAt(idx);
			// Children are stacked vertically: heightUsed grows by each child's height, leaving
			// the next child only the remaining space. Example with maxHeight 400 and a 600
			// AT_MOST spec, ignoring padding and margins: the spec becomes 400 AT_MOST, a child
			// wanting 150 measures 150, a wrap-content child wanting 300 is held to 250, and the
			// total is 400.
			measureChildWithMargins(widget, widthMeasureSpec, 0, heightMeasureSpec, totalHeight);
			totalHeight += widget.getMeasuredHeight();
		}
		// The measured width is the parent's spec size whatever its mode.
		widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		totalHeight = Math.min(mMaxHeight, totalHeight);
		setMeasuredDimension(widthMeasureSpec, totalHeight);
	}

	private void bindViews() {
		final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		if (viewPager != null) {
			setupViewPager(viewPager);
			TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
			tabLayout.setupWithViewPager(viewPager);
			PagingAdapter adapter = (PagingAdapter) viewPager.getAdapter();
			// setupWithViewPager builds tabs from page titles, which are null here, so each tab
			// gets its icon from the adapter page by page.
			for (int i = 0; i < adapter.getCount(); i++) {
				TabLayout.Tab tab = tabLayout.getTabAt(i);
				if (tab != null) {
					tab.setIcon(adapter.getPageIcon(i));
				}
			}
		}
	}

	private void setupViewPager(ViewPager viewPager) {
		PagingAdapter adapter = new PagingAdapter();
		mDisplayOptionsView = new DisplayOptionsView(getContext());
		mComfortOptionsView = new ComfortOptionsView(getContext());
		// Both views are created, but only the display page goes into the adapter, so the comfort
		// view is not shown though it still backs getComfortOptionsObservable.
		adapter.addPage(mDisplayOptionsView, null, R.drawable.do_ic_display_options);
		viewPager.setAdapter(adapter);
	}
}
