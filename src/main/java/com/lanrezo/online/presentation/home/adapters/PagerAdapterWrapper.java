/*
 * Adapts LayoutAdapter to a ViewPager's PagerAdapter, using each page's RecyclerView.ViewHolder as
 * its key object. instantiateItem creates the holder, binds it, adds its view and reports
 * attachment, in that order. destroyItem removes the view, reports detachment so its state is
 * cached, and forgets the holder. getItemPosition isn't overridden, so the pager keeps existing
 * pages on a data change; the wrapper therefore rebinds every live holder itself when
 * LayoutAdapter signals a full change.
 */
package com.lanrezo.online.presentation.home.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lanrezo.online.presentation.home.interfaces.VisibilityChangedListener;

import java.util.HashMap;

/**
 * To wrap the {@link LayoutAdapter} to ensure {@link PagerAdapter} honor the unique identity of the channel views
 */
public class PagerAdapterWrapper extends PagerAdapter {
    private final LayoutAdapter mLayoutAdapter;
    private VisibilityChangedListener mLastVisibleItemView;
    private View mPrimaryView;
    /**
     * Live holders and the position each was created for; positions are not updated when channels
     * move.
     */
    private final HashMap<Object, Integer> mViewHolderPositionMap = new HashMap<>();

    public PagerAdapterWrapper(LayoutAdapter adapter) {
        mLayoutAdapter = adapter;

        // Only full data-set changes are handled here: each live holder has its cached state
        // dropped and is rebound at its recorded position, and then the pager is notified.
        mLayoutAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Rebind all instantiated holders
                for (Object key : mViewHolderPositionMap.keySet()) {
                    int position = mViewHolderPositionMap.get(key);
                    // Skip holders whose position is past the new item count
                    if (position >= mLayoutAdapter.getItemCount()) continue;
                    // Clear cache
                    mLayoutAdapter.clearState(position);
                    // Force bind each holder
                    mLayoutAdapter.onBindViewHolder((RecyclerView.ViewHolder) key, position);
                }

                // Propagate the change to the pager
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return mLayoutAdapter.getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RecyclerView.ViewHolder) object).itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container is passed as parent, so LayoutAdapter.applyLayoutParams gives the page
        // wrap-content width and full height.
        RecyclerView.ViewHolder holder = mLayoutAdapter.onCreateViewHolder(container, mLayoutAdapter.getItemViewType(position));
        mLayoutAdapter.onBindViewHolder(holder, position);
        mViewHolderPositionMap.put(holder, position);
        container.addView(holder.itemView);
        // Called by hand because no RecyclerView drives this holder; it registers the view in
        // LayoutAdapter's attached map.
        mLayoutAdapter.onViewAttachedToWindow(holder);
        return holder;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Visibility is toggled only when the primary page actually changes: the previous page is
        // told false and the new one true.
        if (object != null) {
            mPrimaryView = ((RecyclerView.ViewHolder) object).itemView;

            if (mPrimaryView instanceof VisibilityChangedListener) {
                if (mPrimaryView != mLastVisibleItemView) {
                    if (mLastVisibleItemView != null)
                        mLastVisibleItemView.viewVisibilityChanged(false);
                    ((VisibilityChangedListener) mPrimaryView).viewVisibilityChanged(true);
                    mLastVisibleItemView = (VisibilityChangedListener) mPrimaryView;
                }
            }
        }
    }

    public View getPrimaryView() {
        return mPrimaryView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) object;
        container.removeView(holder.itemView);
        // Called after removal so that LayoutAdapter caches the page's state and drops it from its
        // attached map.
        mLayoutAdapter.onViewDetachedFromWindow(holder);
        mViewHolderPositionMap.remove(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mLayoutAdapter.getItem(position).getTitle();
    }
}
