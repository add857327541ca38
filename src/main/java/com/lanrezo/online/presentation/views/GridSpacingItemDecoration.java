/*
 * Adds item offsets to a RecyclerView grid so gaps between columns and rows equal a fixed spacing.
 * Each column gets a share of the horizontal spacing, based on its index, so every gap adds up to
 * the full amount. A bit mask decides whether column gaps, row gaps or both are applied. The
 * layout manager is read from the RecyclerView on the first offset call and kept.
 */
package com.lanrezo.online.presentation.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Bit flags for mDirection; both set means spacing on both axes.
     */
    private static final int VERTICAL = 0x1;
    private static final int HORIZONTAL = 0x2;

    private int mDirection = HORIZONTAL | VERTICAL;
    /**
     * Cached on first use, so the parent must use a GridLayoutManager, and swapping managers later
     * goes unnoticed.
     */
    private GridLayoutManager mLayoutManager;

    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
    }

    public static RecyclerView.ItemDecoration gridSpacing(int spacing) {
        return new GridSpacingItemDecoration(spacing, false);
    }

    /**
     * Note {@param includeEdge} as in the constructor it means the left edge of the
     * left column and the right edge of the right column.
     */
    public static RecyclerView.ItemDecoration columnSpacing(int spacing, boolean includeEdge) {
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spacing, includeEdge);
        // Column gaps only, with the edge option as given.
        decoration.mDirection = HORIZONTAL;
        return decoration;
    }

    public static RecyclerView.ItemDecoration rowSpacing(int spacing) {
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spacing, false);
        // Row gaps only; includeEdge is false, so only items after the first row get a top gap.
        decoration.mDirection = VERTICAL;
        return decoration;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mLayoutManager == null) {
            mLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        }

        int spanCount = mLayoutManager.getSpanCount();
        int position = parent.getChildAdapterPosition(view); // item position
        // Assumes every item takes a single span.
        int column = position % spanCount; // item column

        if (mIncludeEdge) {
            if ((mDirection & HORIZONTAL) == HORIZONTAL) {
                // spacing - column * ((1f / spanCount) * spacing)
                outRect.left = mSpacing - column * mSpacing / spanCount;
                // (column + 1) * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * mSpacing / spanCount;
            }
            if ((mDirection & VERTICAL) == VERTICAL) {
                // Only the first row gets top spacing; every row gets bottom spacing, so rows are
                // spaced evenly including both ends.
                if (position < spanCount) { // top edge
                    outRect.top = mSpacing;
                }
                outRect.bottom = mSpacing; // item bottom
            }
        } else {
            if ((mDirection & HORIZONTAL) == HORIZONTAL) {
                // column * ((1f / spanCount) * spacing)
                outRect.left = column * mSpacing / spanCount;
                // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
            }
            if ((mDirection & VERTICAL) == VERTICAL) {
                // Rows after the first get a top gap; the first row sits flush.
                if (position >= spanCount) {
                    outRect.top = mSpacing; // item top
                }
            }
        }
    }
}
