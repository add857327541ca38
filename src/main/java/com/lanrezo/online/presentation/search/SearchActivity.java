/*
 * Runs the search screen as a view for a presenter. It sets up a main results list and a trending
 * list, and the trending list is shown only on a tablet in landscape. It also configures a
 * SearchView. The presenter gets streams of item clicks, page requests and query text, and it
 * calls back through the ViewContract methods to show data, loading, errors and navigation. The
 * presenter is kept across configuration changes: it is attached in onCreate and detached in
 * onDestroy. A ColumnsManager splits each data set between the two adapters, and tracking events
 * fire when data is shown and on resume after an article was opened.
 */
package com.lanrezo.online.presentation.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.application.tracking.CommentClickSource;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.article.pojo.ArticleData;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.browse.ChannelToOpen;
import com.lanrezo.online.presentation.deeplink.ArticleDeeplink;
import com.lanrezo.online.presentation.home.SingleChannelComposeActivity;
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity;
import com.lanrezo.online.presentation.home.utils.EndlessRecyclerOnScrollListener;
import com.lanrezo.online.presentation.interfaces.ScreenRouter;
import com.lanrezo.online.presentation.rx.RxAdapterClick;
import com.lanrezo.online.presentation.rx.RxObservedAdapter;
import com.lanrezo.online.presentation.search.adapters.TrendingAdapter;
import com.lanrezo.online.presentation.search.model.Group;
import com.lanrezo.online.presentation.search.model.SearchItem;
import com.lanrezo.online.presentation.search.pojo.SearchConfig;
import com.lanrezo.online.presentation.search.views.ItemSpacingDecoration;
import com.lanrezo.online.presentation.search.widget.RxSearchView;
import com.lanrezo.online.presentation.search.widget.SearchViewQueryTextEvent;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.ImeUtils;
import com.lanrezo.online.presentation.utils.ResourceProviderImpl;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;
import com.lanrezo.online.presentation.utils.ViewUtils;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchPresenter.ViewContract {

    static {
        // Runs once when the class loads, so vector drawables from resources are enabled before
        // any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Extra key for the initial query, written by the first createIntent and read back in
     * getSearchConfig.
     */
    public static final String QUERY = "com.lanrezo.online.accounts.extra.query";
    /**
     * Pixels returned by each list's getExtraLayoutSpace, so rows beyond the visible area are laid
     * out ahead of scrolling.
     */
    private static final int EXTRA_LAYOUT_SPACE = 300;
    /**
     * Extra key under which the second createIntent stores the transition bundle.
     */
    private static final String TRANSITION_BUNDLE = "com.lanrezo.online.accounts.extra.transitionBundle";
    /**
     * Tag cleared through TrackingUtil.unsetExit just before each tracked search event fires.
     */
    private static final String TRACKING_TAG = "search";
    private static final String VIDEO_CHANNEL_PAGE = "video_channel_page";

    /**
     * Receives page numbers from the endless scroll listener and is handed to the presenter as its
     * pagination stream. Being a BehaviorRelay, it replays the latest page number to a subscriber
     * that arrives late.
     */
    private final BehaviorRelay<Integer> mPaginationObserver = BehaviorRelay.create();
    private RecyclerView.LayoutManager mTrendingLayoutManager;
    private RecyclerView.LayoutManager mLayoutManager;
    private EndlessRecyclerOnScrollListener mEndlessScrollListener;
    private TrendingAdapter mTrendingAdapter;
    private TrendingAdapter mAdapter;
    private SearchView mSearchView;
    private RecyclerView mTrendingRecyclerView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mSearchbackContainer;
    private ImageView mSearchback;
    private View mSearchBackground;
    /**
     * Picked once in onCreate from useWideLayout, and it decides how setDataProvider splits groups
     * between the two lists.
     */
    private ColumnsManager mColumnsManager;
    private View mToolbar;
    private LinearLayout mResultsContainer;
    /**
     * Name of the last event fired by trackSearchView; it stops the generic search event from
     * firing twice in a row.
     */
    private String lastEvent;
    private TextView noNetworkTextView;
    private SettingsStore mSettingsStore;
    /**
     * Title and editability saved by showTitle and reapplied in onResume, so returning to the
     * screen restores the toolbar state.
     */
    private String mTitle;
    private boolean mToolbarEditable;
    private ProgressBar mSpinner;

    /**
     * Set when an article is opened and cleared when an event fires, so coming back from the
     * article fires the tracking event again.
     */
    private boolean mNeedsOnResumeTracking = false;
    private final ScreenRouter screenRouter = ScreenRouterImpl.newInstance(this);
    protected SearchPresenter mPresenter;

    /**
     * Builds a launch intent carrying a channel name and a query, which getSearchConfig later
     * reads from the extras.
     */
    public static Intent createIntent(final Context context, final String channelName, final String query) {
        final Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channelName);
        intent.putExtra(QUERY, query);
        return intent;
    }

    /**
     * Builds a launch intent without a query extra, so getSearchConfig receives null for the query
     * from Bundle.getString.
     */
    public static Intent createIntent(final Context context, final String channelName, final Bundle transitionBundle) {
        final Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(TRANSITION_BUNDLE, transitionBundle);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channelName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be bound first because every config method below reads the view fields.
        bindViews();
        mTrendingRecyclerView.setVisibility(useWideLayout() ? View.VISIBLE : View.GONE);
        mColumnsManager = createColumnManager(useWideLayout());
        // The main list is configured first, because configEndlessScrolling needs mLayoutManager
        // to exist.
        configMainRecyclerView();
        configTrendingRecyclerView();
        configSearchView();
        final DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();

        // Must be assigned before getSearchConfig runs, because that method reads channel settings
        // from this store.
        mSettingsStore = dependencyResolver.getSettingStore();
        // Holds the presenter returned by onRetainCustomNonConfigurationInstance in the previous
        // instance. It is null on a first launch, which is when a new presenter is built.
        final Object lastPresenter = getLastCustomNonConfigurationInstance();
        if (lastPresenter == null) {
            mPresenter = SearchPresenter.newInstance(dependencyResolver, ResourceProviderImpl.newInstance(this));
        } else {
            mPresenter = (SearchPresenter) lastPresenter;
        }
        mPresenter.attachView(this);
        final SearchConfig searchConfig = getSearchConfig();
        mPresenter.setSearchConfig(searchConfig);

        setToolbarColor(ColorUtil.getAttrColor(this.getTheme(), R.attr.colorBackgroundNeutralGreyDark));
    }

    @Override
    public boolean useWideLayout() {
        // True only for a tablet in landscape; a tablet in portrait or any phone gets the
        // single-column layout.
        return isTablet() && isLandscape();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the presenter to the next instance after a configuration change, and onCreate
        // picks it up there.
        return mPresenter;
    }

    private ColumnsManager createColumnManager(final boolean wide) {
        return wide ? new MultiColumnsManager() : new SingleColumnManager();
    }

    /**
     * The layout manager and adapter are created before configRecyclerView attaches them and
     * before the scroll listener binds to the same layout manager.
     */
    private void configMainRecyclerView() {
        mLayoutManager = configLayoutManager();
        mAdapter = configAdapter();
        configRecyclerView();
        configEndlessScrolling();
    }

    /**
     * The trending list gets its own layout manager and adapter instance, because a RecyclerView
     * cannot share a LayoutManager with another list.
     */
    private void configTrendingRecyclerView() {
        mTrendingLayoutManager = configLayoutManager();
        mTrendingAdapter = configAdapter();
        mTrendingRecyclerView.setLayoutManager(mTrendingLayoutManager);
        mTrendingRecyclerView.setAdapter(mTrendingAdapter);
        mTrendingRecyclerView.addItemDecoration(new ItemSpacingDecoration(this.getResources().getDimensionPixelSize(R.dimen.search_item_divider_spacing)));
    }

    @Override
    public void finish() {

        super.finish();
        // Zero animation resources suppress the exit transition for every finish call, including
        // the delayed one in dismiss.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in onCreate; a retained presenter is reattached to the next
        // instance.
        mPresenter.detachView();
        super.onDestroy();
    }

    private void bindViews() {
        mToolbar = findViewById(R.id.toolbar);
        mResultsContainer = (LinearLayout) findViewById(R.id.results_container);
        mSearchbackContainer = (FrameLayout) findViewById(R.id.searchback_container);
        mSpinner = (ProgressBar) findViewById(R.id.progress_spinner);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSearchBackground = findViewById(R.id.search_background);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mSearchback = (ImageView) findViewById(R.id.searchback);
        mRecyclerView = (RecyclerView) findViewById(R.id.search_results);
        mTrendingRecyclerView = (RecyclerView) findViewById(R.id.puff);
        noNetworkTextView = (TextView) findViewById(R.id.no_network_textview);
        // The back arrow in the search bar goes through the presenter, the same as the system back
        // button.
        mSearchback.setOnClickListener((v) -> mPresenter.onBackPressed());
        adjustForNotch();

    }

    /**
     * Each of the four views gets a top margin equal to the top system window inset. For example,
     * an 80 px status bar or cutout gives each view an 80 px top margin.
     */
    private void adjustForNotch() {

        mSearchView.setOnApplyWindowInsetsListener((v, insets) -> {
            setMarginTopOnView(v, insets.getSystemWindowInsetTop());
            return insets;
        });

        mToolbar.setOnApplyWindowInsetsListener((v, insets) -> {
            setMarginTopOnView(v, insets.getSystemWindowInsetTop());
            return insets;
        });

        mSearchbackContainer.setOnApplyWindowInsetsListener((v, insets) -> {
            setMarginTopOnView(v, insets.getSystemWindowInsetTop());
            return insets;
        });

        mResultsContainer.setOnApplyWindowInsetsListener((v, insets) -> {
            setMarginTopOnView(v, insets.getSystemWindowInsetTop());
            return insets;
        });

    }

    /**
     * Replaces only the top margin and keeps left, right and bottom. The cast requires the view's
     * parent to give it MarginLayoutParams.
     */
    private void setMarginTopOnView(View view, int marginTop) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, marginTop, layoutParams.rightMargin, layoutParams.bottomMargin);

    }

    /**
     * Called once per list, so both adapters get the same remove and comments behaviour. Plain
     * item clicks are read through RxObservedAdapter in getSearchListObservable.
     */
    protected TrendingAdapter configAdapter() {
        final TrendingAdapter adapter = new TrendingAdapter();
        adapter.setItemRemoveClickListener(new RxAdapterClick.OnItemClickCallback() {
            @Override
            public void onClick(Object data) {

            }

            @Override
            public void onRemoveClick(Object data) {
                // Removing a recent search is handed to the presenter, and the click payload is
                // cast to SearchItem.
                mPresenter.removeRecentSearch((SearchItem) data);
            }

        });

        // Opens the comments screen for the clicked article with Search as the click source.
        adapter.setOnCommentsClickListener(articleData -> ScreenRouterImpl.newInstance(SearchActivity.this).showCommentsWithArticle
                (articleData.getChannelCode(), articleData.getChannelCode(), articleData.getArticleId(), articleData.getArticleUrl(), CommentClickSource.Search));

        return adapter;
    }

    private RecyclerView.LayoutManager configLayoutManager() {
        // Vertical, non-reversed linear layout whose only change is the fixed extra layout space.
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return EXTRA_LAYOUT_SPACE;
            }
        };
    }

    protected void configRecyclerView() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(this.getResources().getDimensionPixelSize(R.dimen.search_item_divider_spacing)));
        final int actionBarSize = ViewUtils.getActionBarSize(this);
        mSwipeRefreshLayout.setColorSchemeColors(ResourcesCompat.getColor(this.getResources(), R.color.brand_accent, this.getTheme()));
        // The circle starts at actionBarSize minus its diameter, so it sits hidden just under the
        // action bar, and it ends a medium spacing below the bar. For example, with a 168 px bar
        // and a 120 px circle it moves from 48 px to 168 px plus the spacing.
        mSwipeRefreshLayout.setProgressViewOffset(false, -mSwipeRefreshLayout.getProgressCircleDiameter() + actionBarSize,
                actionBarSize + (int) getResources().getDimension(R.dimen.spacing_medium));
        // Pull-to-refresh gesture is turned off; showLoading still shows the indicator through
        // setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void configSearchView() {
        final SearchManager searchManager =
                (SearchManager) getSystemService(SEARCH_SERVICE);
        mSearchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setQueryHint(getString(R.string.search_hint));
        mSearchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Flags are ORed onto the existing IME options, adding the search action key and keeping
        // the keyboard out of fullscreen and extract mode.
        mSearchView.setImeOptions(mSearchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_FLAG_NO_FULLSCREEN);


        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        // Shows the refine button on suggestions, which copies a suggestion into the query field.
        mSearchView.setQueryRefinementEnabled(true);
    }

    private void configEndlessScrolling() {
        mEndlessScrollListener = new EndlessRecyclerOnScrollListener(this, mLayoutManager) {
            @Override
            public void onLoadMore(final int current) {
                // The page number goes into the relay after the base handling runs.
                // setDataProvider and appendSearchResults later call onLoaded once the data
                // arrives.
                super.onLoadMore(current);
                mPaginationObserver.accept(current);
            }
        };
        mEndlessScrollListener.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(mEndlessScrollListener);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, such as in getSearchConfig, see the
        // new extras.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only ACTION_SEARCH intents are handled. The trimmed query is shown as an editable title and
     * then submitted, which sends a submitted event down the query stream.
     */
    private void handleIntent(final Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY).trim();
            showTitle(true, query);
            mSearchView.setQuery(query, true);
        }
    }

    @Override
    public void setToolbarColor(final int color) {
        mSearchBackground.setBackgroundColor(color);
    }

    @Override
    public Observable<SearchItem> getSearchListObservable() {
        // Clicks from both adapters are merged. Only "CLICK" events pass, so remove clicks never
        // reach the presenter as selections.
        return Observable.merge(RxObservedAdapter.clicks(mAdapter), RxObservedAdapter.clicks(mTrendingAdapter))
                .filter(clickPair -> clickPair.first.equals("CLICK"))
                .map(objectPair -> (SearchItem) objectPair.second);
    }

    @Override
    public Observable<Integer> getPaginationObserver() {
        return mPaginationObserver;
    }

    @Override
    public Observable<SearchViewQueryTextEvent> getSearchObservable() {
        // Each query text event is passed through unchanged. Submitted events also hide the
        // keyboard, and this runs separately for every subscriber.
        return RxSearchView.queryTextChangeEvents(mSearchView).doOnNext(searchViewQueryTextEvent ->
        {
            if (searchViewQueryTextEvent.isSubmitted()) {
                ImeUtils.hideIme(mSearchView);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setDataProvider(final List<? extends Group> searchItemsData) {
        // The manager must hold the new list before the two getters below split it. The main list
        // then scrolls back to the top, the scroll listener is told loading finished, and the view
        // is tracked.
        mColumnsManager.setDataProvider((List<Group>) searchItemsData);
        mAdapter.setDataProvider(mColumnsManager.getMainData());
        mTrendingAdapter.setDataProvider(mColumnsManager.getTrendingData());
        mRecyclerView.getLayoutManager().scrollToPosition(0);
        mEndlessScrollListener.onLoaded();
        trackSearchView();

    }

    /**
     * Maps the presenter's displayed data type to an event: 1 gives results, 2 gives topic, and
     * anything else gives the generic search event. The generic event returns early if it was the
     * last one fired, so two type-0 updates in a row fire once. That early return also leaves
     * mNeedsOnResumeTracking set.
     */
    private void trackSearchView() {
        String event;
        final int searchResultsType = mPresenter.getDisplayedDataType();
        switch (searchResultsType) {
            case 1:
                event = "trackSearchResults";
                break;
            case 2:
                event = "trackTopic";
                break;
            default:
                event = "trackSearch";
                // the generic search event is not fired twice in a row
                if (event.equals(lastEvent)) {
                    return;
                }
                break;
        }

        TrackingUtil.unsetExit(this, TRACKING_TAG);
        // Concatenating with an empty string turns the CharSequence query into a String for the
        // event.
        TrackEvent.create(event)
                .local("searchTerm", mSearchView.getQuery() + "")
                .build().fire(this);
        // Cleared here so onResume does not fire again until another article is opened.
        mNeedsOnResumeTracking = false;

        lastEvent = event;

    }

    @Override
    public void appendSearchResults(final List<? extends SearchItem> searchItems) {
        mAdapter.appendSearchResults(searchItems);
        // Tells the scroll listener the requested page has arrived, so it can ask for the next
        // one.
        mEndlessScrollListener.onLoaded();
    }

    @Override
    public void useFooter(final boolean useFooter) {
        mAdapter.useFooter(useFooter);
    }

    @Override
    public void showFooterProgress(final boolean show) {
        mAdapter.setShowProgress(show);
    }

    @Override
    public void startHomeComposeActivity(String channelCode, ReferringSource referringSource, String articleId) {
        // Wraps the channel, referring source and article id in an article deeplink for the home
        // navigation screen.
        final Intent intent = HomeComposeNavigationActivity.Companion
                .createIntent(
                        this,
                        new ArticleDeeplink.Article(
                                channelCode,
                                referringSource,
                                articleId
                        )
                );
        startActivity(intent);
    }

    @Override
    public void showArticle(final ArticleData articleData, final String siteName) {

        // Makes onResume fire the tracking event again when the user comes back from the article.
        mNeedsOnResumeTracking = true;
        final ReferringSource referringSource = new ReferringSource(siteName, null, null);
        // Chat-type articles open in the comments screen with the article's full details; every
        // other article opens as a single article.
        if (articleData.isArticleChat()) {
            screenRouter.showMolComments(articleData.getChannel(),
                    articleData.getArticleId(),
                    articleData.getArticleUrl(),
                    articleData.getCommentStatusContent(),
                    articleData.isPaywall(),
                    articleData.getWasPaywalled(),
                    articleData.getDfp(),
                    articleData.getImageThumbnail().getUrl(),
                    articleData.getHeadline(),
                    articleData.createShareableData(),
                    CommentClickSource.Search,
                    articleData.getTags(),
                    0,
                    0L,
                    referringSource,
                    (ArrayList) articleData.getAuthors(),
                    articleData.getCreatedContent().getPublished(),
                    articleData.getCreatedContent().getUpdated(),
                    articleData.getSponsored());
        } else {
            screenRouter.showSingleArticle(articleData.getChannel(), articleData.getArticleId(), referringSource);
        }

    }

    @Override
    public void showVideo(final VideoChannelData videoChannelData) {
        DependencyResolverImpl.getInstance().getVideoProvider()
                .playVideo(this, "home", videoChannelData, VIDEO_CHANNEL_PAGE, "videoTab", null);

    }

    @Override
    public void populateSearch(final String query) {
        // Passing true submits the query, so the presenter receives it as a submitted search
        // event.
        mSearchView.setQuery(query, true);
    }

    @Override
    public void showLoading(final boolean show) {

        // A list with items uses the refresh indicator, and an empty list uses the central
        // spinner. Hiding clears both, because the item count may change between show and hide.
        // For example, show on an empty list starts the spinner, and if ten results arrive before
        // the hide, only the block below turns that spinner off.
        if (mAdapter.getItemCount() > 0) {
            mSwipeRefreshLayout.setRefreshing(show);
        } else {
            mSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (!show) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSpinner.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }

    @Override
    public void dismiss() {
        // finishAfterTransition runs the exit transition. The posted finish still ends the
        // activity after 1000 ms if the transition has not, and finish turns off its animation.
        mSearchback.setBackground(null);
        this.finishAfterTransition();
        new Handler().postDelayed(this::finish, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved title state. Before any showTitle call the title is null and the
        // flag is false, so the plain toolbar is shown.
        showTitle(mToolbarEditable, mTitle);
        if (mNeedsOnResumeTracking) {
            trackSearchView();
        }
    }

    @Override
    public void showTitle(boolean isSearchViewEditable, String title) {

        // Saved so onResume can restore the same state after the screen returns.
        mToolbarEditable = isSearchViewEditable;
        mTitle = title;

        final Toolbar toolbar = getToolbar();
        toolbar.setTitle(title);
        // Passing false fills the field without submitting, so no search event is sent.
        mSearchView.setQuery(title, false);

        // Exactly one of the search field and the toolbar is visible; INVISIBLE keeps the hidden
        // one's layout space.
        mSearchView.setVisibility(isSearchViewEditable ? View.VISIBLE : View.INVISIBLE);
        toolbar.setVisibility(isSearchViewEditable ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void displayErrorMessage(final boolean networkError) {
        // The same text view shows either the no-connection message or the server error message,
        // chosen by the flag.
        noNetworkTextView.setVisibility(View.VISIBLE);
        if (networkError) {
            noNetworkTextView.setText(R.string.no_internet_connection);
        } else {
            noNetworkTextView.setText(R.string.server_error);
        }
    }

    @Override
    public void hideErrorMessage() {
        noNetworkTextView.setVisibility(View.GONE);
    }

    /**
     * Builds the presenter's config from the launch intent's query and channel extras. It needs
     * mSettingsStore to be set first.
     */
    public SearchConfig getSearchConfig() {
        final Bundle extras = getIntent().getExtras();
        return new SearchConfig.Builder()
                .setQuery(extras.getString(QUERY))
                .setChannelSettings(mSettingsStore.getChannelSettings(extras.getString("com.lanrezo.online.accounts.extra.KEY_CHANNEL")))
                .build();
    }

    @Override
    public void showTopic(final ChannelToOpen channelToOpen) {
        // Marks the channel open as coming from browse before starting the single channel screen.
        ChannelTracker.getInstance(this).setOverrideSource("browse");
        final Intent intent = SingleChannelComposeActivity.createIntent(this, channelToOpen.getPath(), channelToOpen.getTitle());
        startActivity(intent);
    }

    @Override
    public int getThemeStyle() {
        return 2;
    }

    abstract class ColumnsManager {
        /**
         * Holds the list it was given rather than a copy, and the getters read it each time they
         * are called.
         */
        protected List<Group> mData;

        final void setDataProvider(final List<Group> data) {
            mData = data;
        }

        abstract List<Group> getMainData();

        abstract List<Group> getTrendingData();
    }

    class SingleColumnManager extends ColumnsManager {
        /**
         * Single column: the main list gets the full data set, and trending gets one shared empty
         * list that is never filled.
         */
        private final List<Group> EMPTY = new LinkedList<>();

        @Override
        List<Group> getMainData() {
            return mData;
        }

        @Override
        List<Group> getTrendingData() {
            return EMPTY;
        }
    }

    /**
     * Sends groups of types 0, 3, 4 and 5 to the main list and all other types to trending,
     * keeping their order. For example, groups typed [0, 1, 3, 2] give main [0, 3] and trending
     * [1, 2], so each group lands in exactly one list.
     */
    class MultiColumnsManager extends ColumnsManager {
        private final List<Integer> mainTypes;

        MultiColumnsManager() {
            mainTypes = new LinkedList<>();
            mainTypes.add(0);
            mainTypes.add(3);
            mainTypes.add(4);
            mainTypes.add(5);
        }

        @Override
        List<Group> getMainData() {
            // A new list is built on every call, so the adapter's list does not change when the
            // manager later receives other data.
            final List<Group> result = new LinkedList<>();
            for (final Group group : mData) {
                if (mainTypes.contains(group.getType())) {
                    result.add(group);
                }
            }
            return result;
        }

        @Override
        List<Group> getTrendingData() {
            final List<Group> result = new LinkedList<>();
            for (final Group group : mData) {
                if (!mainTypes.contains(group.getType())) {
                    result.add(group);
                }
            }
            return result;
        }
    }

}
