/*
 * Holds the share panel's header row: a container that can get a promo view inflated at its top, a
 * row of suggested-app views built once from a HeaderAdapter, and a progress bar. setNumColumns
 * must be called before setAdapter, because the spacer added in setAdapter reads the column count
 * stored at that moment; with the default of 0, no spacer is ever added. Whenever the first
 * suggested app is laid out, the promo's arrow is moved to sit over it.
 */
package com.lanrezo.online.presentation.share.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.share.adapters.HeaderAdapter;

/**
 * A collection of views that sit inside the share panel
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout mContainer;
    private final LinearLayout mAppsContainer;
    private final ProgressBar mProgressBar;
    private HeaderAdapter mAdapter;
    private int mNumCols;
    private PromoViewHolder mPromoViewHolder;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.suggested_container);
        mAppsContainer = itemView.findViewById(R.id.apps_container);
        mProgressBar = itemView.findViewById(R.id.progress_bar);
    }

    /**
     * Only the first call with a nonzero layout inflates anything; later calls are ignored, and 0
     * means no promo. The view is inflated without attaching and is then added at index 0, so it
     * sits above the container's other children.
     */
    public void setPromoLayout(@LayoutRes int viewResId) {
        if(mPromoViewHolder == null && viewResId != 0) {
            View promoView = LayoutInflater.from(itemView.getContext()).inflate(viewResId, mContainer, false);
            mContainer.addView(promoView,0);
            mPromoViewHolder = new PromoViewHolder(promoView);
        }
    }

    /**
     * Only the first adapter is kept, so later calls never add duplicate views. Each item is
     * requested with a null convert view, so every item gets a new view.
     */
    public void setAdapter(HeaderAdapter adapter) {
        if (mAdapter == null) {
            mAdapter = adapter;
            final int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                final View view = mAdapter.getView(i, null, mAppsContainer);
                if (i == 0) {
                    // Only the first item gets this listener. It runs on every layout pass, so the
                    // arrow follows that item when it moves or resizes. right / 2 is the item's
                    // center when its left edge is at 0.
                    view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                        positionArrow(view, right / 2);
                    });
                }
                mAppsContainer.addView(view);
            }
            addSpacer(count);
        }
    }

    /**
     * Fills the unused columns with an empty view weighted by the missing count. For example, 4
     * columns and 2 apps give a spacer of weight 2.
     */
    private void addSpacer(int count) {
        if (count < mNumCols) {
            LinearLayout view = new LinearLayout(mAppsContainer.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, mNumCols - count);
            view.setLayoutParams(layoutParams);
            mAppsContainer.addView(view);
        }
    }

    public HeaderAdapter getAdapter() {
        return mAdapter;
    }

    public PromoViewHolder getPromoViewHolder() {
        return mPromoViewHolder;
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Subtracting half the arrow's measured width centers the arrow on viewCenterX. For example, a
     * center of 60 and an arrow 20 wide give x = 50. Nothing happens when no promo was set.
     */
    protected void positionArrow(View targetView, int viewCenterX) {
        if(mPromoViewHolder != null) {
            final View view = mPromoViewHolder.getArrow();
            view.setX(viewCenterX - view.getMeasuredWidth()/2);
        }
    }

    public void setNumColumns(int numCols) {
        mNumCols = numCols;
    }

    /**
     * Looks up the promo's arrow view once, so positionArrow can move it without searching again.
     */
    public static class PromoViewHolder {
        private final View mArrow;
        private final View viewItem;

        public PromoViewHolder(View view) {
            viewItem = view;
            mArrow = view.findViewById(R.id.share_promo_arrow);
        }

        public View getArrow() {
            return mArrow;
        }
    }
}
