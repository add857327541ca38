/*
 * Shows tips-and-features screens in whichever container the layout provides: a RecyclerView grid
 * or a ViewPager with a dot indicator. Each container is wrapped by an AdapterManager subclass
 * that creates the adapter, takes the data, saves and restores the position, and releases the link
 * callback. The presenter survives configuration changes through the non-configuration instance
 * and pushes screen lists to setDataProvider, which forwards them to the manager. Links tapped
 * inside a tip reach parseComponentCallback, which can open search, login or display options. In
 * onCreate, bindViews must run before createAdapterManager, and the manager must exist before the
 * presenter is attached.
 */
package com.lanrezo.online.presentation.tips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.account.MolLoginActivity;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.search.SearchActivity;
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper;
import com.lanrezo.online.presentation.tips.adapters.PagingAdapter;
import com.lanrezo.online.presentation.tips.adapters.TipsRecyclerViewAdapter;
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.widget.DotPageIndicator;
import com.lanrezo.online.repository.api.pojo.tipsAndFeatures.TipScreen;

import java.util.List;

public class TipsAndFeaturesActivity extends BaseActivity implements TipsAndFeaturesPresenter.ViewContract {

    /**
     * Bundle key for the pager's page index; only the pager manager writes and reads it.
     */
    private static final String KEY_PAGER_CURRENT_POSITION = "CURRENT_POSITION";
    /**
     * Bundle key for the staggered grid's saved layout-manager state; only the recycler manager
     * uses it.
     */
    private static final String KEY_LAYOUT_MANAGER = "LAYOUT_MANAGER";
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;
    private DotPageIndicator mViewPagerDots;
    private AdapterManager mAdapterManager;
    private TipsAndFeaturesPresenter mPresenter;

    public static Intent createIntent(final Context context) {
        return new Intent(context, TipsAndFeaturesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_and_features);
        int toolbarColor = ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme());

        configToolbar();
        bindViews();
        mAdapterManager = createAdapterManager();
        // The saved bundle is passed on so the manager can pick up its stored page or scroll
        // state; it is null on a first launch.
        mAdapterManager.createAdapter(savedInstanceState);
        subscribeToolbarObserver();

        // Tips and features presenter
        mPresenter = (TipsAndFeaturesPresenter) getLastCustomNonConfigurationInstance();
        // Noted before the null check replaces the presenter, because the check below must still
        // know whether this presenter was just created.
        boolean freshPresenter = mPresenter == null;
        if (mPresenter == null) {
            mPresenter = TipsAndFeaturesPresenter.newInstance(DependencyResolverImpl.getInstance());
        }
        // The view must be attached before observeActions, since the subscription captures the
        // current view as its receiver.
        mPresenter.attachView(this);
        // No fetch is started for a retained presenter; the view then gets only what the
        // presenter's relay already holds.
        if (freshPresenter) {
            mPresenter.fetchData();
        }
        mPresenter.observeActions();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the presenter to the next activity instance, which reads it back in onCreate, so
        // the data relay and any running fetch carry over a rotation.
        return mPresenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAdapterManager.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        // Detaching first disposes the presenter's subscriptions, so no data reaches this instance
        // while its adapter is being released.
        mPresenter.detachView();
        // Clears the link callback held by the adapter so it no longer points at this activity.
        mAdapterManager.destroyAdapter();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private AdapterManager createAdapterManager() {
        InterceptHyperlink.Callbacks parseComponentCallback = new InterceptHyperlink.Callbacks() {
            @Override public void openComponent(String componentName) {
                parseComponentCallback(componentName);
            }

            @Override public boolean openInBrowser(String requestedURL, String linkType) {
                return false;
            }
        };
        // The choice rests on which view the inflated layout contains; if the layout has no
        // recycler view, the pager and dot indicator are used.
        return mRecyclerView != null ? new RecyclerViewAdapterManager(mRecyclerView, parseComponentCallback) :
                new PagerAdapterManager(mViewPager, mViewPagerDots, parseComponentCallback);
    }

    private void bindViews() {
        mViewPager = (ViewPager) findViewById(R.id.tips_pager);
        mViewPagerDots = (DotPageIndicator) findViewById(R.id.tips_dot_indicator);
        mRecyclerView = (RecyclerView) findViewById(R.id.tips_recyclerView);
    }

    /**
     * Names other than the three listed are ignored without any action.
     */
    private void parseComponentCallback(String componentName) {
        if (componentName.equals("openDisplayOptions")) {
            showDisplayOptions();
        } else if (componentName.equals("showSearch")) {
            showSearchActivity();
        } else if (componentName.equals("showLogin")) {
            showLoginActivity();
        }
    }

    private void configToolbar() {
        Toolbar toolbar = getToolbar();
        toolbar.setTitleTextColor(ColorUtil.getAttrColor(getTheme(), R.attr.settingsPrefTitle));
        configStatusBarColor(ColorUtil.getAttrColor(getTheme(), R.attr.settingsToolbarColor));
        SettingsToolbarHelper.configToolbar(getTheme(), toolbar, R.string.title_activity_tips_and_features, null);
        setSupportActionBar(toolbar);
    }

    @Override
    public void setDataProvider(List<TipScreen> dataProvider) {
        mAdapterManager.setDataProvider(dataProvider);
    }

    private void showSearchActivity() {
        Intent searchIntent = SearchActivity.createIntent(this, "home", Bundle.EMPTY);
        startActivity(searchIntent);
    }

    private void showLoginActivity() {
        // The login screen is started only when the user is not already logged in; otherwise the
        // link does nothing.
        if (!DependencyResolverImpl.getInstance().getSettingStore().isLoggedIn()) {
            Intent loginIntent = MolLoginActivity.createIntent(getApplicationContext(), null, null, null);
            startActivity(loginIntent);
        }
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }

    /**
     * Fires an "onTipsViewed" event carrying the given id as content_type. The pager calls it with
     * each page's tracking id, and the grid calls it with "alltips".
     */
    private static void trackTipsPage(Context context, String contentId) {
        TrackEvent.create("onTipsViewed")
                .local("content_type", contentId)
                .build()
                .fire(context.getApplicationContext());
    }

    /**
     * Common lifecycle for both containers. createAdapter must run before setDataProvider or
     * onSaveInstanceState, because both subclasses use the adapter or layout manager it builds.
     */
    static abstract class AdapterManager {
        protected final InterceptHyperlink.Callbacks parseComponentCallback;

        public AdapterManager(View adapterView, InterceptHyperlink.Callbacks parseComponentCallback) {
            this.parseComponentCallback = parseComponentCallback;
        }

        abstract void createAdapter(Bundle savedInstanceState);

        abstract void setDataProvider(List<TipScreen> dataProvider);

        abstract void destroyAdapter();

        abstract void onSaveInstanceState(Bundle savedInstanceState);
    }

    static class PagerAdapterManager extends AdapterManager {

        /**
         * Keeps the dots in step with the page and records a view event for each page that becomes
         * selected.
         */
        protected ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pagerPosition) {
                mViewPagerDots.setCurrentItem(pagerPosition);
                trackTipsPage(mViewPager.getContext(), mAdapter.getTrackingId(pagerPosition));
            }
        };
        private final ViewPager mViewPager;
        private PagingAdapter mAdapter;
        private final DotPageIndicator mViewPagerDots;
        /**
         * Page to show when data arrives. It is set only in createAdapter, from the saved bundle
         * or 0.
         */
        private int mViewPagerPosition;

        public PagerAdapterManager(View adapterView, DotPageIndicator viewPagerDots, InterceptHyperlink.Callbacks parseComponentCallback) {
            super(adapterView, parseComponentCallback);
            this.mViewPager = (ViewPager) adapterView;
            this.mViewPagerDots = viewPagerDots;
        }

        @Override
        void setDataProvider(List<TipScreen> dataProvider) {
            mAdapter.setDataProvider(dataProvider);
            // The dot count is taken from the adapter after the new list is set, so it matches the
            // number of pages.
            mViewPagerDots.setTotal(mAdapter.getCount());
            mViewPager.setCurrentItem(mViewPagerPosition, false);
            // ViewPager reports a page selection only when the item changes, so the listener is
            // called directly. Without this, the first page (for example position 0, already
            // current) would get no dot update and no tracking.
            mPageChangeListener.onPageSelected(mViewPagerPosition);
        }

        @Override
        void createAdapter(Bundle savedInstanceState) {
            // The listener is registered before the adapter is set, so page changes from then on
            // reach the dots.
            mViewPager.addOnPageChangeListener(mPageChangeListener);
            mAdapter = new PagingAdapter();
            mViewPager.setAdapter(mAdapter);
            mAdapter.setInterceptCallback(parseComponentCallback);
            // Falls back to page 0 when there is no saved bundle or it has no stored position.
            mViewPagerPosition = savedInstanceState != null ? savedInstanceState.getInt(KEY_PAGER_CURRENT_POSITION, 0) : 0;
        }

        @Override
        void onSaveInstanceState(Bundle savedInstanceState) {
            // Saves the pager's live current page, not the restored value, so the page the user
            // was on comes back after recreation.
            savedInstanceState.putInt(KEY_PAGER_CURRENT_POSITION, mViewPager.getCurrentItem());
        }

        @Override
        void destroyAdapter() {
            mAdapter.setInterceptCallback(null);
        }
    }

    static class RecyclerViewAdapterManager extends AdapterManager {
        private final RecyclerView mRecyclerView;
        private TipsRecyclerViewAdapter mTipsRecyclerViewAdapter;
        private StaggeredGridLayoutManager mLayoutManager;
        /**
         * Scroll state waiting to be applied; it is kept until data arrives, since the grid has no
         * items to position before then.
         */
        private Parcelable mLayoutManagerState;

        public RecyclerViewAdapterManager(View adapterView, InterceptHyperlink.Callbacks parseComponentCallback) {
            super(adapterView, parseComponentCallback);
            this.mRecyclerView = (RecyclerView) adapterView;
        }

        @Override
        void setDataProvider(List<TipScreen> dataProvider) {
            mTipsRecyclerViewAdapter.setDataProvider(dataProvider);
            if (mLayoutManagerState != null) {
                mLayoutManager.onRestoreInstanceState(mLayoutManagerState);
                // Cleared after one use so that later data pushes do not jump back to the old
                // scroll position.
                mLayoutManagerState = null;
            }
            // Each call to setDataProvider fires another tracking event.
            trackTipsPage(mRecyclerView.getContext(), "alltips");
        }

        @Override
        void createAdapter(Bundle savedInstanceState) {
            mLayoutManagerState = savedInstanceState != null ? savedInstanceState.getParcelable(KEY_LAYOUT_MANAGER) : null;
            // The column count comes from resources, so it can differ by configuration and is read
            // again whenever the activity is recreated.
            int columnCount = mRecyclerView.getResources().getInteger(R.integer.tips_columns);
            mLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            mTipsRecyclerViewAdapter = new TipsRecyclerViewAdapter();
            mTipsRecyclerViewAdapter.setInterceptCallback(parseComponentCallback);
            mRecyclerView.setAdapter(mTipsRecyclerViewAdapter);
        }

        @Override
        void onSaveInstanceState(Bundle savedInstanceState) {
            // Stored under the key that createAdapter reads back on the next creation.
            savedInstanceState.putParcelable(KEY_LAYOUT_MANAGER, mLayoutManager.onSaveInstanceState());
        }

        @Override
        void destroyAdapter() {
            mTipsRecyclerViewAdapter.setInterceptCallback(null);
        }
    }
}
