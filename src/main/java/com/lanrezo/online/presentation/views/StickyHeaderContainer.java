/*
 * Keeps a copy of a RecyclerView header row pinned at the top of the list, with a shadow drawn
 * under it. On attach the container takes its first child as the RecyclerView, installs its own
 * StickyLinearLayoutManager, and listens to the adapter and to a status bar height source. After
 * each layout pass and each vertical scroll, the manager calls recomputeScroll, which fetches the
 * header row from the recycler, adds it as an overlay child and measures it. recomputeTranslation
 * then shows the overlay only once the list's own copy of that row has moved up under the top
 * edge. The adapter must implement HeaderProvider, because onLayout casts it.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.viewmodels.StatusBarSizeViewModel;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.ContextUtil;

import java.util.TreeSet;

public class StickyHeaderContainer extends FrameLayout {

    /**
     * Adapter position of the pinned header, or -1 when none is pinned; recomputeScroll compares
     * it with the first header position to decide whether a new view must be fetched.
     */
    int mTopHeaderPosition = -1;
    /**
     * Overlay view taken from the recycler and added as a child of this container while pinned;
     * null when nothing is pinned.
     */
    View mTopHeader;
    /**
     * The RecyclerView layout params the header view had before it got FrameLayout params;
     * removeView puts them back before the view is recycled.
     */
    RecyclerView.LayoutParams mTopHeaderLayoutParams;

    /**
     * Recycler last passed through scrollVerticallyBy; recomputeScroll and the adapter observer
     * fetch and return the header view through it.
     */
    private RecyclerView.Recycler mRecycler;
    /**
     * Vertical offset of the pinned header; taken from the RecyclerView top padding on attach and
     * replaceable through setTopOffset.
     */
    private int mTopOffset = -1;
    /**
     * Sorted header adapter positions from the HeaderProvider; only the smallest one is pinned.
     */
    private TreeSet<Integer> mHeaders;
    private final StickyLinearLayoutManager mLayoutManager;
    /**
     * Extra pixels the layout manager lays out beyond the visible area, returned from
     * getExtraLayoutSpace.
     */
    private int mExtraLayoutSpace = 500;
    private RecyclerView mRecyclerView;
    //Status bar height
    private StatusBarSizeViewModel mStatusBarSizeViewModel;
    /**
     * Held in one field so that detach can remove the same observer instance that attach added.
     */
    private final Observer<Integer> mStatusBarObserver = this::invalidateForNotch;
    /**
     * Latest status bar height, added to the visibility threshold in recomputeTranslation.
     */
    private int mStatusBarMargin;

    //Shadow to bottom of the sticky header
    private final int mSides;
    /**
     * Canvas y where the shadow starts: the top offset plus the header's bottom, set in
     * recomputeTranslation.
     */
    private int mTopShadowY;
    private Drawable mShadowDrawable;

    public StickyHeaderContainer(@NonNull Context context) {
        this(context, null);
    }

    public StickyHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // FrameLayout skips its own drawing by default; clearing the flag lets draw run so the
        // shadow gets painted.
        this.setWillNotDraw(false);
        mSides = 0;
        // Created once, so the same manager is installed on the RecyclerView at every attach and
        // can call back into this container.
        mLayoutManager = new StickyLinearLayoutManager(context, StickyHeaderContainer.this);


    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        mExtraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Resources.Theme theme = getContext().getTheme();
        // Shadow drawable resolved from a theme attribute on each attach; draw uses it without a
        // null check.
        mShadowDrawable = ResourcesCompat.getDrawable(getResources(),
                ColorUtil.getAttrDrawableResource(theme, R.attr.articleShareBarShadow),
                theme);

        // getChildAt is overridden to return a GONE placeholder when the container is empty, so
        // with no child the instanceof check fails instead of meeting null.
        View top = getChildAt(0);
        if (top instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) top;
            mRecyclerView.setLayoutManager(mLayoutManager);
            // By default the pinned header sits at the list's top padding.
            mTopOffset = mRecyclerView.getPaddingTop();
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null) {
                // Registered on the adapter present at attach time.
                adapter.registerAdapterDataObserver(mObserver);
            }
        }
        this.configStatusBarViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRecyclerView != null) {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(mObserver);
            }
        }
        if (mStatusBarSizeViewModel != null) {
            mStatusBarSizeViewModel.observeStatusBarSize().removeObserver(mStatusBarObserver);
        }

        super.onDetachedFromWindow();
    }

    private void configStatusBarViewModel() {
        // Runs on every attach; the observer removed at detach is added again here.
        FragmentActivity activity = ContextUtil.getActivity(getContext());
        mStatusBarSizeViewModel = new ViewModelProvider(activity)
                .get(StatusBarSizeViewModel.class);
        mStatusBarSizeViewModel
                .observeStatusBarSize()
                .observe(activity, mStatusBarObserver);
    }


    /**
     * Only stores the height and requests layout; the new margin takes effect the next time
     * recomputeTranslation runs.
     */
    private void invalidateForNotch(int height) {
        this.mStatusBarMargin = height;
        requestLayout();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        // Drawn after the children, just under the pinned header, and only while that header is
        // visible; the shadow's height is the drawable's intrinsic height.
        if (mTopHeader != null && mTopHeader.getVisibility() == VISIBLE) {
            mShadowDrawable.setBounds(mSides, mTopShadowY, canvas.getWidth() - mSides,
                    mTopShadowY + mShadowDrawable.getIntrinsicHeight());
            mShadowDrawable.draw(canvas);
        }
    }
@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The adapter is handed to the manager before the children are laid out, so
        // onLayoutChildren has a provider; an adapter that does not implement HeaderProvider fails
        // this cast.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        mLayoutManager.setHeaderProvider((HeaderProvider) adapter);
        super.onLayout(changed, l, t, r, b);
    }

    protected void setHeaders(TreeSet<Integer> headers) {
        mHeaders = headers;
    }

    public void setRecycler(RecyclerView.Recycler recycler) {
        this.mRecycler = recycler;
    }

    public StickyLinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Linear layout manager that hands the container the recycler and triggers a header recompute
     * after every layout pass and scroll.
     */
    public static class StickyLinearLayoutManager extends LinearLayoutManager {

        private final StickyHeaderContainer mStickyHeaderContainer;
        private HeaderProvider mHeaderProvider;
        /**
         * Time in milliseconds of the last layout pass, used to ignore focus requests for one
         * second afterwards.
         */
        private long lastScroll = 0;

        public StickyLinearLayoutManager(Context context, StickyHeaderContainer stickyHeaderContainer) {
            super(context);
            this.mStickyHeaderContainer = stickyHeaderContainer;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            // Header positions are refreshed from the new layout; the zero-distance scroll then
            // reuses the scroll path to recompute the pinned header.
            mStickyHeaderContainer.setHeaders(mHeaderProvider.getHeaderPositions());
            scrollVerticallyBy(0, recycler, state);
            lastScroll = System.currentTimeMillis();
            mStickyHeaderContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        public void setHeaderProvider(HeaderProvider headerProvider) {
            mHeaderProvider = headerProvider;
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int y = super.scrollVerticallyBy(dy, recycler, state);
            // The recycler is handed over before recomputeScroll, which fetches and recycles
            // header views through it.
            mStickyHeaderContainer.setRecycler(recycler);
            mStickyHeaderContainer.recomputeScroll();
            return y;
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            return mStickyHeaderContainer.mExtraLayoutSpace;
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
            // Ignore focus requests shortly after a layout pass
            if (System.currentTimeMillis() - lastScroll < 1000) {
                // Reporting the request as handled keeps the list from scrolling to the focused
                // child within 1000 ms of a layout.
                return true;
            } else {
                return super.onRequestChildFocus(parent, state, child, focused);
            }
        }
    }

    /**
     * Fetches a new header view only when the first header position changes, but updates
     * visibility and position on every call.
     */
    private void recomputeScroll() {
        // Remove the sticky header when there are no header positions.
        if (mHeaders == null || mHeaders.isEmpty()) {
            removeView(mRecycler, mTopHeader, mTopHeaderLayoutParams);
            mTopHeader = null;
            mTopHeaderPosition = -1;
            invalidate();
            return;
        }
        // Only the smallest position is ever pinned: with headers {3, 10, 25}, row 3 is pinned at
        // any scroll position.
        Integer topHeader = mHeaders.first();
        if (topHeader == null) topHeader = -1;
        // Integer against int unboxes, so positions are compared by value; the same position keeps
        // the current view.
        if (topHeader != mTopHeaderPosition) {
            mTopHeader = prepareChild(mRecycler, topHeader, mTopHeader, mTopHeaderLayoutParams);
            mTopHeaderPosition = topHeader;
            // Only a detached view with RecyclerView params is adopted; its params are saved for
            // recycling and replaced by full-width FrameLayout params that keep the row's height
            // and side margins.
            if (mTopHeader != null && mTopHeader.getParent() == null && mTopHeader.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                mTopHeaderLayoutParams = (RecyclerView.LayoutParams) mTopHeader.getLayoutParams();
                mTopHeader.setAccessibilityDelegate(new AccessibilityDelegate());

                FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopHeaderLayoutParams.height);
                lp.leftMargin = mTopHeaderLayoutParams.leftMargin;
                lp.rightMargin = mTopHeaderLayoutParams.rightMargin;
                mTopHeader.setLayoutParams(lp);
                addView(mTopHeader);

                // Measured right away at the container width with unbounded height, so
                // recomputeTranslation can read its measured height before the next layout.
                int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
                measureChild(mTopHeader, widthSpec, heightSpec);
            }
        }
        recomputeTranslation();
        invalidate();
    }

    // Shows the sticky header only while the original header row has scrolled past the top,
    // and positions the header and its shadow at the top offset.
    Rect mTempRect = new Rect();
    private void recomputeTranslation() {
        int scrollBy = mTopOffset;
        if (mTopHeader != null) {
            View view = mLayoutManager.findViewByPosition(mTopHeaderPosition);
            if (view != null && view.getGlobalVisibleRect(mTempRect)) {
                // Example: with offset 0, header height 120 and status margin 60, a list row
                // bottom at 300 keeps the overlay hidden; once it rises to 180 or less, the
                // overlay shows.
                if (mTempRect.bottom > scrollBy + mTopHeader.getMeasuredHeight() + mStatusBarMargin) {
                    mTopHeader.setVisibility(INVISIBLE);
                } else {
                    mTopHeader.setVisibility(VISIBLE);
                }
            } else {
                // When the row is not laid out or not on screen, the first visible position
                // decides: at or before the header row, the header is still below; after it, the
                // header has scrolled off the top.
                if (mLayoutManager.findFirstVisibleItemPosition() <= mTopHeaderPosition) {
                    mTopHeader.setVisibility(INVISIBLE);
                } else {
                    mTopHeader.setVisibility(VISIBLE);
                }
            }
            // Placed by translation rather than layout position, and the shadow y is computed from
            // the same offset.
            mTopHeader.setTranslationY(scrollBy);
            mTopShadowY = scrollBy + mTopHeader.getBottom();
            invalidate();
        }

    }

    /**
     * Returns the view for position, recycling current if there is one.
     */
    private View prepareChild(RecyclerView.Recycler recycler, int position, View current, RecyclerView.LayoutParams lp) {
        // current is hidden first; a negative position returns it hidden and still attached.
        if (current != null) current.setVisibility(INVISIBLE);
        if (position < 0) { // removes child
            return current;
        } else if (current != null) { //updates child
            // Visible again before it goes back to the recycler, which may bind it as a list row.
            current.setVisibility(VISIBLE);
            removeView(recycler, current, lp);
            // The replacement comes from the recycler, bound by the adapter for the new position.
            return recycler.getViewForPosition(position);
        } else { // adds child
            return recycler.getViewForPosition(position);
        }
    }

    /**
     * Convenience method that combines removeView, restoring the layout params, and recycler.recycleView.
     */
    private void removeView(RecyclerView.Recycler recycler, View view, RecyclerView.LayoutParams lp) {
        if (view != null) {
            removeView(view);
            // Params are restored and translation is reset so the recycled view carries no overlay
            // state into a list row.
            view.setLayoutParams(lp);
            view.setTranslationY(0);
            recycler.recycleView(view);
        }
    }


    @NonNull
    @Override
    public View getChildAt(int index) {
        View v = super.getChildAt(index);
        if (v == null) { // Never returns null; substitutes a hidden placeholder view.
            v = new View(getContext());
            v.setVisibility(GONE);
        }
        return v;
    }

    public void setTopOffset(int topOffset) {
        // An unchanged offset returns early and skips the recompute.
        if (mTopOffset == topOffset) return;
        mTopOffset = topOffset;
        recomputeScroll();
    }

    public interface HeaderProvider {

        /**
         * The set is sorted ascending, so first() gives the position that gets pinned.
         */
        TreeSet<Integer> getHeaderPositions();
    }

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // On a full data change the overlay goes back to the recycler and the position resets,
            // so the next recompute fetches a freshly bound header.
            removeView(mRecycler, mTopHeader, mTopHeaderLayoutParams);
            mTopHeader = null;
            mTopHeaderPosition = -1;
        }
    };
}
