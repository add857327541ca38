/*
 * Supplies the comment tab pages to a ViewPager: four sort tabs, or one when the props bundle sets
 * arg_one_tab_layout. Each page is a CommentsPageRichView created on first request, configured
 * from the shared props bundle and cached in mPages for the adapter's lifetime, so destroyItem
 * only detaches the view. Page state leaves through saveState and onRetainNonConfigurationInstance
 * and comes back through restoreState and onRestoreNonConfigurationInstance. Both restore paths
 * affect only pages built afterwards. The page that becomes primary is published on a relay.
 */
package com.lanrezo.online.presentation.comment.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.comment.constants.CommentConstants;
import com.lanrezo.online.presentation.comment.interfaces.CommentCallbacks;
import com.lanrezo.online.presentation.comment.richviews.CommentsPageRichView;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

public class CommentsPagerAdapter extends PagerAdapter {
    private static final String KEY_STATES = "KEY_DATA";
    private static final String KEY_SUPER_INSTANCE = "KEY_SUPER_INSTANCE";

    /**
     * Titles are indexed by pager position, and with a one-tab layout only the first is used.
     */
    private final String[] mTitle = {"Newest", "Oldest", "Best", "Worst"};

    private final CommentCallbacks mCommentCallbacks;

    private final Bundle mPageProps;
    private final CommentsPageRichView[] mPages;
    private Object[] mNonConfigStates = null;
    private Parcelable[] mSavedStates;
    private CommentsPageRichView mCurrentView;

    /**
     * A BehaviorRelay keeps the latest primary page, so a new subscriber receives the current one
     * at once.
     */
    private final BehaviorRelay<CommentsPageRichView> mPrimaryItemRelay = BehaviorRelay.create();

    /**
     * Both arrays are sized from getCount here, and every later loop and lookup indexes them by
     * position, so the one-tab flag in the bundle has to stay the same afterwards.
     */
    public CommentsPagerAdapter(Bundle bundle, CommentCallbacks callbacks) {
        this.mCommentCallbacks = callbacks;
        this.mPageProps = bundle;
        mPages = new CommentsPageRichView[getCount()];
        mSavedStates = new Parcelable[getCount()];
    }

    @Override
    public int getCount() {
        return mPageProps.getBoolean("arg_one_tab_layout", false) ? 1 : mTitle.length;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return mTitle[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        CommentsPageRichView richView = getItem(container, position);
        container.addView(richView);
        return richView;
    }

    public CommentsPageRichView getCurrentView() {
        return mCurrentView;
    }

    /**
     * Returns the cached page when one exists. A new page is configured before its saved state is
     * applied, so restoreState already sees the page type and properties. Retained
     * non-configuration state is applied last, and only when an entry exists for this position.
     */
    @NonNull
    public CommentsPageRichView getItem(@NonNull final ViewGroup container, final int position) {
        CommentsPageRichView pageRichView = mPages[position];

        if (pageRichView != null) {
            //get from cache
            return pageRichView;
        }

        pageRichView = new CommentsPageRichView(container.getContext());

        bindView(pageRichView, position);
        pageRichView.restoreState(mSavedStates[position]);

        if (mNonConfigStates != null && mNonConfigStates.length > position) {
            pageRichView.onRestoreCustomNonConfigurationInstance(mNonConfigStates[position]);
        }

        //Put to cache
        mPages[position] = pageRichView;

        return pageRichView;
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        // Emits only when the primary page actually changes, because the pager calls this
        // repeatedly for the same page.
        if (mCurrentView == null || object != mCurrentView) {
            mCurrentView = (CommentsPageRichView) object;
            mPrimaryItemRelay.accept(mCurrentView);
        }

    }

    /**
     * Only detaches the view. The instance stays in mPages and is reused by getItem.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public Observable<CommentsPageRichView> getPrimaryItemObservable() {
        return mPrimaryItemRelay;
    }

    /**
     * Pages that were never created leave null slots in the saved array.
     */
    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER_INSTANCE, super.saveState());

        Parcelable[] states = new Parcelable[getCount()];

        for (int i = 0; i < getCount(); i++) {
            CommentsPageRichView pageRichView = mPages[i];
            if (pageRichView != null) {
                states[i] = pageRichView.saveState();
            }
        }
        bundle.putParcelableArray(KEY_STATES, states);
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Bundle bundle = (Bundle) state;
        if (state != null) {
            mSavedStates = bundle.getParcelableArray(KEY_STATES);
            super.restoreState(bundle.getParcelable(KEY_SUPER_INSTANCE), loader);
        }
    }

    /**
     * Collects each existing page's retained object by position, to be handed to
     * onRestoreNonConfigurationInstance on the next adapter.
     */
    public Object onRetainNonConfigurationInstance() {
        Object[] states = new Object[getCount()];
        for (int i = 0; i < getCount(); i++) {
            CommentsPageRichView pageRichView = mPages[i];
            if (pageRichView != null) {
                states[i] = pageRichView.onRetainCustomNonConfigurationInstance();
            }
        }
        return states;
    }

    public void onRestoreNonConfigurationInstance(Object nonConfigurationInstance) {
        mNonConfigStates = (Object[]) nonConfigurationInstance;
    }

    private void bindView(CommentsPageRichView view, int position) {
        // The page type is derived from the pager position, so in a one-tab layout the single page
        // gets the type for position 0.
        view.setPageType(CommentConstants.getPageTypeWithPagerPosition(position));
        view.setProperties(mPageProps);
        view.setMaxVisibleReplies(view.getResources().getInteger(R.integer.max_visible_replies));
        view.setCommentCallbacks(mCommentCallbacks);
    }
}
