/*
 * LinearLayoutManager whose smoothScrollToPosition starts a scroller that overrides
 * calculateSpeedPerPixel, then targets the requested position.
 */
package com.lanrezo.online.navigation;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.au;
import android.util.DisplayMetrics;

@Keep
public class MenuLayoutManager extends LinearLayoutManager {

	public MenuLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.u state, int position) {
		au smoothScroller = new au(recyclerView.getContext()) {
			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// Returns 100 divided by the density in dpi. For example, at 480 dpi it returns
				// about 0.208, so the speed per physical inch stays the same on every density.
				return 100.0F / displayMetrics.densityDpi;
			}
		};
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}
}
