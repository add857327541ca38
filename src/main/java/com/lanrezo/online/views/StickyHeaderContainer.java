/*
 * Wraps a RecyclerView, its first child, and pins a copy of the list's first header item over it,
 * with a shadow drawn beneath. On attach it installs StickyLinearLayoutManager on that
 * RecyclerView. After each layout and each scroll, the manager pulls header positions from the
 * adapter, which must implement StickyHeaderProvider. It hands those positions and the current
 * recycler to the container and calls updateStickyHeader. That method takes a view for the first
 * header position from the recycler and adds it as a child. positionStickyHeader then shows or
 * hides it, depending on where the in-list copy sits, and translates it to topOffset. draw paints
 * the shadow at stickyTop.
 */
package com.lanrezo.online.views;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.home.viewmodels.StatusBarSizeViewModel;
import com.lanrezo.online.ui.ActivityHelper;
import com.lanrezo.online.ui.ThemeUtils;

import java.util.TreeSet;

public class StickyHeaderContainer extends FrameLayout {

    /**
     * Read once from StatusBarSizeViewModel on attach. Later changes in the view model are not
     * observed.
     */
    private int statusBarHeight;

    public interface StickyHeaderProvider {
        TreeSet<Integer> getHeaders();
    }

    private RecyclerView recyclerView;
    private StickyLinearLayoutManager layoutManager;
    /**
     * Only first(), the lowest position, is ever used.
     */
    private TreeSet<Integer> headers;
    private RecyclerView.Recycler recycler;
    private Drawable shadowDrawable;
    /**
     * Y at which the shadow starts: topOffset plus the header's bottom.
     */
    private int stickyTop;
    private StatusBarSizeViewModel statusBarViewModel;

    // Vertical offset of the sticky header from the top of the container
    private int topOffset = -1;
    /**
     * Pixels returned from getExtraLayoutSpace, so LinearLayoutManager lays out this much beyond
     * the visible area.
     */
    private int extraLayoutSpace = 500;

    Rect visibleRect = new Rect();
    RecyclerView.LayoutParams stickyParams;
    /**
     * The header view belongs to the container while shown and goes back to the recycler when
     * replaced. stickyPosition -1 means no header is shown.
     */
    View stickyHeader;
    int stickyPosition = -1;

    private final int horizontalInset;

    public void setExtraLayoutSpace(int space) {
        extraLayoutSpace = space;
    }

    public StickyHeaderContainer(Context context) {
        this(context, null);
    }

    public StickyHeaderContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeaderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        // With a zero inset, the shadow spans the full width.
        horizontalInset = 0;
        // Created in the constructor, so getLayoutManager works before attach.
        this.layoutManager = new StickyLinearLayoutManager(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Resources.Theme theme = getContext().getTheme();
        shadowDrawable = ResourcesCompat.getDrawable(getResources(), ThemeUtils.resolveAttribute(theme, R.attr.articleShareBarShadow), theme);
        View childAt = getChildAt(0);

        if (childAt instanceof RecyclerView) {
            recyclerView = (RecyclerView) childAt;
            recyclerView.setLayoutManager(layoutManager);
            // The header starts below the list's top padding until setTopOffset changes it.
            topOffset = recyclerView.getPaddingTop();
        }

        setupViewModel();
    }

    private void setupViewModel() {
        statusBarViewModel = ViewModelProviders.of(ActivityHelper.getActivity(getContext())).get(StatusBarSizeViewModel.class);
        setStatusBarHeight(statusBarViewModel.getStatusBarHeight());
    }

    private void setStatusBarHeight(int height) {
        statusBarHeight = height;
        requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Drawn after super.draw, so the shadow lies over both the list and the pinned header.
        if (stickyHeader != null && (stickyHeader.getVisibility() == VISIBLE)) {
            shadowDrawable.setBounds(
                    horizontalInset,
                    stickyTop,
                    canvas.getWidth() - horizontalInset,
                    stickyTop + shadowDrawable.getIntrinsicHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The provider is re-read on every layout, so a swapped adapter is picked up. An adapter
        // that does not implement StickyHeaderProvider throws ClassCastException here.
        layoutManager.setHeaderProvider((StickyHeaderProvider)recyclerView.getAdapter());
        super.onLayout(changed, l, t, r, b);
    }


    protected void setHeaders(TreeSet<Integer> headers) {
        this.headers = headers;
    }

    public void setRecycler(RecyclerView.Recycler recycler) {
        this.recycler = recycler;
    }

    public StickyLinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    private void updateStickyHeader() {
        // With no headers, any current header view is returned to the recycler and the state is
        // cleared.
        if (headers == null || headers.isEmpty()) {
            recycleHeaderView(recycler, stickyHeader, stickyParams);
            stickyHeader = null;
            stickyPosition = -1;
            invalidate();
            return;
        }

        Integer first = headers.first();
        int firstPosition = first == null ? -1 : first;

        // A new view is fetched only when the first header position changes. If it stays the same,
        // the existing view is only repositioned.
        if (firstPosition != stickyPosition) {
            stickyHeader = obtainHeaderView(recycler, firstPosition, stickyHeader, stickyParams);
            stickyPosition = firstPosition;

            // The parent check keeps the view from being added twice. The RecyclerView params are
            // saved in stickyParams for restoring on recycle, and FrameLayout params that keep the
            // height and horizontal margins take their place.
            if (stickyHeader != null
                    && stickyHeader.getParent() == null
                    && stickyHeader.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                stickyParams = (RecyclerView.LayoutParams) stickyHeader.getLayoutParams();
                // Replaces any delegate the view carries with a default one.
                stickyHeader.setAccessibilityDelegate(new View.AccessibilityDelegate());
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stickyParams.height);
                flp.leftMargin = stickyParams.leftMargin;
                flp.rightMargin = stickyParams.rightMargin;
                stickyHeader.setLayoutParams(flp);

                addView(stickyHeader);
            }
        }

        positionStickyHeader();
        invalidate();
    }

    private void positionStickyHeader() {
        int offset = topOffset;

        if(stickyHeader != null) {
            View next = layoutManager.findViewByPosition(stickyPosition);

            // The check uses the copy's visible bottom in screen coordinates. Example: offset 0,
            // statusBarHeight 24 and a header 48 tall show the pinned header once that bottom is
            // at or above 72. In the else branch the copy is off screen, and the header shows only
            // if the list has scrolled past its position.
            if(next != null && next.getGlobalVisibleRect(visibleRect)) {
                final int stickyViewTop = visibleRect.bottom;
                stickyHeader.setVisibility(
                        stickyViewTop <= offset + statusBarHeight + stickyHeader.getMeasuredHeight() ? VISIBLE : INVISIBLE);
            } else {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                stickyHeader.setVisibility(firstVisiblePosition > stickyPosition ? VISIBLE : INVISIBLE);
            }

            stickyHeader.setTranslationY(offset);
            // Translation is not part of getBottom, so the offset is added for the shadow's top.
            stickyTop = offset + stickyHeader.getBottom();
            invalidate();
        }
    }

    /**
     * A non-negative position takes a view from the recycler, bound to that position. An existing
     * view is made visible and handed back to the recycler first.
     */
    private View obtainHeaderView(RecyclerView.Recycler recycler, int position, View headerView, RecyclerView.LayoutParams params) {
        // The old view is hidden first. For a negative position it comes back unchanged, still
        // hidden.
        if (headerView != null) {
            headerView.setVisibility(View.INVISIBLE);
        }

        if (position < 0) {
            return headerView;
        }

        if (headerView != null) {
            // Made visible again before recycling, so the list does not reuse an invisible item
            // view.
            headerView.setVisibility(View.VISIBLE);
            recycleHeaderView(recycler, headerView, params);
        }

        View header = recycler.getViewForPosition(position);

        // Exact container width and unspecified height give the header its natural height.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
        measureChild(header, widthSpec, heightSpec);

        return header;
    }

    /**
     * Restores the RecyclerView params and zero translation before recycling, so the view can
     * serve again as a plain list item.
     */
    private void recycleHeaderView(RecyclerView.Recycler recycler, View headerView, RecyclerView.LayoutParams params) {
        if (headerView != null) {
            removeView(headerView);
            headerView.setLayoutParams(params);
            headerView.setTranslationY(0);
            recycler.recycleView(headerView);
        }
    }

    /**
     * Never returns null: an empty index yields a fresh GONE view. That placeholder is not a
     * RecyclerView, so onAttachedToWindow leaves the list unset when there is no child.
     */
    @Override
    public View getChildAt(int index) {
        View view = super.getChildAt(index);

        if (view == null) {
            view = new View(getContext());
            view.setVisibility(GONE);
        }

        return view;
    }

    /**
     * Setting the same offset does nothing. A different offset repositions the header at once.
     */
    public void setTopOffset(int topOffset) {
        if (this.topOffset == topOffset) {
            return;
        }

        this.topOffset = topOffset;
        updateStickyHeader();
    }

    public static class StickyLinearLayoutManager extends LinearLayoutManager {

        private StickyHeaderProvider headerProvider;
        private StickyHeaderContainer container;

        public StickyLinearLayoutManager(Context context, StickyHeaderContainer container) {
            super(context);
            this.container = container;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // After the normal layout, headers are refreshed and a zero-distance scroll runs, so
            // the sticky header updates without moving the list.
            super.onLayoutChildren(recycler, state);
            container.setHeaders(headerProvider.getHeaders());
            scrollVerticallyBy(0, recycler, state);
        }

        public void setHeaderProvider(StickyHeaderProvider headerProvider) {
            this.headerProvider = headerProvider;
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Every scroll stores the recycler the manager was given, because the container
            // fetches and returns header views through it.
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            container.setRecycler(recycler);
            container.updateStickyHeader();
            return scrolled;
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            return container.extraLayoutSpace;
        }
    }
}
