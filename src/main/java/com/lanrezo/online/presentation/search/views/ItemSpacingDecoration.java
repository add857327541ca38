/*
 * Adds space of one fixed size around RecyclerView items, deciding for each item whether its
 * leading edge, trailing edge or both get it. The orientation picks the axes. VERTICAL sets top
 * and bottom, HORIZONTAL sets left and right, and GRID sets all four.
 */
package com.lanrezo.online.presentation.search.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <h1>{@link ItemSpacingDecoration}</h1>
 * <p>
 *     A recycler item decorator to add margin spaces between the items.
 * </p>
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    // Orientation
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    public static final int GRID = 2;

    @IntDef({VERTICAL, HORIZONTAL, GRID})
    public @interface ListOrientation {}

    // Placements
    public static final int START = 0;
    public static final int MIDDLE = 1;
    public static final int END = 2;
    public static final int ALL = 3;

    @IntDef({START, MIDDLE, END, ALL})
    public @interface ListPlacement {}

    private final int mSpacing;
    private final int mListOrientation;
    private final int mPlacement;


    /**
     * Defaults to a vertical list with space after every item.
     */
    public ItemSpacingDecoration(int spacing) {
        this.mSpacing = spacing;
        this.mListOrientation = VERTICAL;
        this.mPlacement = END;

    }

    public ItemSpacingDecoration(int spacing, int listOrientation) {
        this.mSpacing = spacing;
        this.mListOrientation = listOrientation;
        this.mPlacement = END;
    }

    public ItemSpacingDecoration(int spacing, int listOrientation, @ListPlacement int placement) {
        this.mSpacing = spacing;
        this.mListOrientation = listOrientation;
        this.mPlacement = placement;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        int itemCount = state.getItemCount();

        // START spaces only the leading edge, on every item, and ALL adds a leading space to item
        // 0 alone. MIDDLE spaces the trailing edge of all items but the last, while END and ALL
        // space it on every item. With MIDDLE, 8 px and 3 items, positions 0 and 1 get 8 below and
        // position 2 gets 0.
        boolean hasPaddingStart = mPlacement == START || (position == 0 && mPlacement == ALL);
        boolean hasPaddingEnd = mPlacement != START && (position < itemCount - 1 || mPlacement == ALL || mPlacement == END);

        if (mListOrientation == VERTICAL || mListOrientation == GRID) {
            outRect.top = hasPaddingStart ? mSpacing : 0;
            outRect.bottom = hasPaddingEnd ? mSpacing : 0;
        }

        if (mListOrientation == HORIZONTAL || mListOrientation == GRID) {
            outRect.left = hasPaddingStart ? mSpacing : 0;
            outRect.right = hasPaddingEnd ? mSpacing : 0;
        }
    }
}
