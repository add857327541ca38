/*
 * Watches RecyclerView scrolling to drive three things: a stream of first-visible positions, a
 * load-more trigger near the list end, and a shown/hidden toolbar flag. The load-more trigger and
 * the position stream only run with a LinearLayoutManager. onLoadMore sets a loading flag that
 * blocks further triggers until onLoaded clears it. The toolbar flag flips when scrolling in one
 * direction adds up past a pixel threshold, or when the list returns to its top.
 */
package com.lanrezo.online.presentation.home.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{
    /**
     * More is loaded once fewer than this many items lie after the last visible position.
     */
    private static final int ENDLESS_SCROLL_TRIGGER = 3;

    private static final int ENDLESS_SCROLL_ROUNDING = 5;
    public static final int SCROLLED_TO_TOP = -1;
    /**
     * Pixel distance, read from resources, that accumulated scrolling must pass to hide or show
     * the toolbars.
     */
    private final int TOOLBAR_THRESHOLD;
    private boolean mLoading;
    private int cumulatedDy = 0;
    private boolean mLastToolbarMove = true;

    /**
     * Holds only the latest subscriber's emitter; it is set on subscribe and cleared on dispose.
     */
    private ObservableEmitter<Integer> mSubscriber = null;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * First visible position from the previous scroll, used to detect a return to the top.
     */
    private int mFirstVisibleItem;

    public EndlessRecyclerOnScrollListener(Context context, @NonNull RecyclerView.LayoutManager layoutManager)
    {
        super();
        mLoading = false;
        mLayoutManager = layoutManager;

        final Resources res = context.getResources();
        TOOLBAR_THRESHOLD = res.getDimensionPixelSize(R.dimen.threshold_scroll_toggle_toolbars);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        //noinspection ChainOfInstanceofChecks
        if (mLayoutManager instanceof LinearLayoutManager)
        {
            LinearLayoutManager lm = (LinearLayoutManager) mLayoutManager;

            final int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItem = lm.findFirstVisibleItemPosition();
            int lastVisibleItem = lm.findLastVisibleItemPosition();

            if (mSubscriber != null)
            {
                // Only a move from a position above 0 to position 0 emits SCROLLED_TO_TOP and
                // shows the toolbars. Staying at 0 emits 0, which distinctUntilChanged then drops.
                if (firstVisibleItem == 0 && mFirstVisibleItem > 0)
                {
                    mSubscriber.onNext(SCROLLED_TO_TOP);
                    toggleToolbars(true);
                }
                else
                {
                    mSubscriber.onNext(firstVisibleItem);
                }
            }

            // With 20 items and last visible position 18, 20 - 18 = 2 is below 3, so
            // onLoadMore(20) runs once; further scrolls are ignored until onLoaded().
            // lastVisibleItem > 0 skips the empty and single-row cases.
            if (!mLoading
                    && lastVisibleItem > 0
                    && totalItemCount - lastVisibleItem < ENDLESS_SCROLL_TRIGGER)
            {
                onLoadMore(totalItemCount);
            }

            // Stored after emitting, so the next scroll compares against this one.
            mFirstVisibleItem = firstVisibleItem;
        }

        checkToolbarsHiding(dy);
    }

    /**
     * With a threshold of 100, scrolls of 60 then 50 reach 110, which hides the toolbars and
     * resets the sum to 0. Reaching -100 or lower shows them instead. The final clamp keeps the
     * sum within plus or minus the threshold.
     */
    private void checkToolbarsHiding(int dy)
    {
        cumulatedDy += dy;

        if (cumulatedDy > TOOLBAR_THRESHOLD)
        {
            toggleToolbars(false);
            cumulatedDy = 0;
        }
        else if (cumulatedDy <= -TOOLBAR_THRESHOLD)
        {
            toggleToolbars(true);
            cumulatedDy = 0;
        }

        cumulatedDy = Math.max(-TOOLBAR_THRESHOLD, Math.min(TOOLBAR_THRESHOLD, cumulatedDy));
    }

    public void toggleToolbars(boolean shown)
    {
        mLastToolbarMove = shown;
    }

    /**
     * Marks loading so onScrolled stops triggering until onLoaded() is called.
     */
    public void onLoadMore(int totalItemsCount)
    {
        mLoading = true;
    }

    public void onLoaded()
    {
        mLoading = false;
    }

    /**
     * Each subscription replaces the stored emitter, and disposal clears it. distinctUntilChanged
     * drops repeated positions from consecutive scroll events.
     */
    public Observable<Integer> getPageObservable()
    {
        return Observable.<Integer>create(observableEmitter ->
                mSubscriber = observableEmitter)
                .doOnDispose(() ->
                        mSubscriber = null)
                .distinctUntilChanged();
    }

    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager)
    {
        this.mLayoutManager = layoutManager;
    }
}
