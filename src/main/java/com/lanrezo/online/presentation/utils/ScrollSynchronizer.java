/*
 * Scrolls a group of RecyclerViews together: the view last touched leads, and each of its scroll
 * steps is copied to the others, with the vertical distance scaled by the leader's ratio over the
 * follower's. Touch events only record the leader; onScrolled ignores every other view, so the
 * followers' programmatic scrolls do not echo back. attach installs the listeners and detach
 * removes them.
 */
package com.lanrezo.online.presentation.utils;

import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class that keeps several recycler views scrolling in sync with
 * the one being touched, scaling the vertical scroll by per-view ratios.
 */
public class ScrollSynchronizer extends RecyclerView.OnScrollListener implements View.OnTouchListener {
    final private RecyclerView[] syncViews;
    private int scrollingViewId = -1;
    private int touchedViewId;
    /**
     * Ratios keyed by view id, so views need distinct ids; an id not present reads as 0.
     */
    private final SparseIntArray ratiosArray = new SparseIntArray();

    public ScrollSynchronizer(int[] ratios, RecyclerView... views) {
        syncViews = views;
        if(ratios.length != views.length)
            throw new IllegalArgumentException("Ratios should be same length as recyclerViews if provided.");

        for(int i = 0; i < ratios.length; i++){
            int ratio = ratios[i];
            ratiosArray.put(views[i].getId(), ratio);
        }
    }

    public void attach() {
        for (RecyclerView syncView : syncViews) {
            syncView.addOnScrollListener(this);
            // Replaces any touch listener already on the view; detach clears it to null.
            syncView.setOnTouchListener(this);
        }
    }

    public void detach() {
        for (RecyclerView syncView : syncViews) {
            syncView.removeOnScrollListener(this);
            syncView.setOnTouchListener(null);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Idle from any view clears the leader marker; the touched view sets it again on its
            // next scroll.
            scrollingViewId = -1;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (touchedViewId == recyclerView.getId()) {
            scrollingViewId = recyclerView.getId();
        } else {
            return;
        }

        if (scrollingViewId == recyclerView.getId()) {
            int ratioFactor = ratiosArray.get(scrollingViewId);
            for (RecyclerView syncView : syncViews) {
                if (syncView.getId() != scrollingViewId) {
                    syncView.stopScroll();
                    // Integer maths, multiply first: dy 30 with leader ratio 2 and follower ratio
                    // 3 moves the follower 30*2/3 = 20 px, and fractions are dropped each step;
                    // stopScroll first halts any fling the follower had.
                    syncView.scrollBy(dx, dy * ratioFactor / ratiosArray.get(syncView.getId()));
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        touchedViewId = view.getId();
        // Returning false leaves the touch to the RecyclerView, so it still scrolls.
        return false;
    }
}
