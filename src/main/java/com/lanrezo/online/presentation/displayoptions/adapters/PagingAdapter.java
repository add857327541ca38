/*
 * Backs a ViewPager with a fixed set of ready-made views that callers add through addPage, keeping
 * each page's view, title and icon in three parallel lists indexed by position. instantiateItem
 * attaches the stored view itself to the container and returns it as the page key, so
 * isViewFromObject is an identity check and destroyItem detaches that same view. setPrimaryItem
 * records the view currently in front.
 */
package com.lanrezo.online.presentation.displayoptions.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagingAdapter extends PagerAdapter {
    private final List<View> mPages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<Integer> mIcons = new ArrayList<>();
    private View mCurrentView;

    public View getItem(int position) {
        return mPages.get(position);
    }

    /**
     * Appends to all three lists together, keeping them the same length so one position addresses
     * the matching page, title and icon.
     */
    public void addPage(View view, String title, int icon) {
        mPages.add(view);
        mTitles.add(title);
        mIcons.add(icon);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItem(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Only the view leaves the pager; the page, its title and icon stay for when it comes back.
        // Clears the primary-view reference when that view is the one being destroyed.
        if (mCurrentView != null && mCurrentView.equals(object)) {
            mCurrentView = null;
        }
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * Unboxes the stored Integer; a position outside the list throws as the list's get does.
     */
    public int getPageIcon(int position) {
        return mIcons.get(position);
    }
}
