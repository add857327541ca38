/*
 * Search screen that shows a query box and search results, and passes user input to a retained
 * SearchPresenter while drawing whatever the presenter pushes back through the SearchScreen
 * callbacks. onCreate finds views, builds the lists and adapters, then attaches the presenter and
 * seeds it with parameters read from the launching Intent. Item clicks, query edits and page
 * requests leave as Observables; results, loading state and navigation come back as calls such as
 * showResults, setLoading and openArticle. On landscape tablets a ResultsSource splits each result
 * set between the main list and a side list, and tracking events fire on each result update and
 * again when the screen resumes after an article.
 */
package com.lanrezo.online.modules.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.adapter.AdapterEvents;
import com.lanrezo.online.adapter.BaseRecyclerAdapter;
import com.lanrezo.online.api.pojo.search.PageItem;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.article.SingleArticleActivity;
import com.lanrezo.online.modules.search.adapter.ResultsAdapter;
import com.lanrezo.online.modules.search.model.SearchItem;
import com.lanrezo.online.modules.search.model.SearchSection;
import com.lanrezo.online.modules.search.params.SearchParams;
import com.lanrezo.online.modules.search.events.SearchQueryEvent;
import com.lanrezo.online.modules.search.events.SearchQueryEvents;
import com.lanrezo.online.modules.search.views.DividerDecoration;
import com.lanrezo.online.modules.home.scroll.EndlessScrollListener;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.stores.channel.ChannelStore;
import com.lanrezo.online.util.ConnectivityChecker;
import com.lanrezo.online.util.KeyboardUtils;
import com.lanrezo.online.util.ViewUtils;
import com.lanrezo.online.tracking.util.TrackingUtil;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;

public class SearchActivity extends BaseActivity implements SearchPresenter.SearchScreen {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected SearchPresenter presenter;
    private View background;
    private SearchView searchView;
    private ResultsAdapter primaryAdapter;
    private ResultsAdapter secondaryAdapter;
    private RecyclerView resultsView;
    private RecyclerView puffView;
    private EndlessScrollListener scrollListener;
    /**
     * Receives the page number from each endless-scroll load request, and scrollPositions hands it
     * to the presenter as its page stream.
     */
    private com.c.b.a_2<Integer> clickSubject = com.c.b.a_2.a();
    private FrameLayout searchToolbarContainer;
    private FrameLayout searchBackContainer;
    private ImageView backButton;
    /**
     * Kept together with query so onResume can reapply the last search-box and toolbar state
     * through updateSearchState.
     */
    private boolean searchVisible;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressSpinner;
    private RecyclerView.LayoutManager primaryLayoutManager;
    private RecyclerView.LayoutManager secondaryLayoutManager;
    private View backgroundGraphic;
    private ResultsSource resultsHolder;
    /**
     * Set when an article is opened and cleared by trackSearchView, so returning from the article
     * fires the search tracking event once more in onResume.
     */
    private boolean pendingTrack = false;
    private LinearLayout resultsContainer;
    private String query;
    private ChannelStore channelStore;

    /**
     * The channel extra is read back in buildSearchParams and resolved through ChannelStore; the
     * transition bundle is stored under its own extra key.
     */
    public static Intent createIntent(Context context, String channel, Bundle transitionBundle) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.transitionBundle", transitionBundle);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView install the
        // content, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        configTaskTab(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()),
                getString(R.string.title_search));
        // Views must be found first because the results source, list setup and search view setup
        // below all use these fields.
        findViews();
        puffView.setVisibility(isLandscapeTablet() ? View.VISIBLE : View.GONE);
        resultsHolder = createResultsSource(isLandscapeTablet());
        setupViews();
        setupSecondaryList();
        setupSearchView();

        AppDependencies appDependencies = AppDependencies.getInstance();
        // channelStore has to be assigned before buildSearchParams, which looks the channel up in
        // it.
        channelStore = appDependencies.getChannelStore();
        // A presenter returned by onRetainCustomNonConfigurationInstance survives a configuration
        // change such as rotation, so any request in progress and its state carry over instead of
        // starting again.
        Object presenterHandle = getLastCustomNonConfigurationInstance();
        if (presenterHandle == null) {
            //create new
            presenter = SearchPresenter.create(
                    appDependencies,
                    ConnectivityChecker.create(this)
            );
        } else {
            //restore
            presenter = (SearchPresenter) presenterHandle;
        }
        presenter.attach(this);
        SearchParams params = buildSearchParams();
        presenter.setParams(params);
        // Passing the channel name with submit set to true in setQuery fills the search box and
        // submits it, which starts the first search.
        setQuery(params.getChannel().getName());
    }

    private boolean isLandscapeTablet() {
        return isTablet() && isLandscape();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }

    private ResultsSource createResultsSource(boolean tablet) {
        // Tablet here means landscape tablet, as onCreate passes isLandscapeTablet; only then are
        // results split between two lists.
        return tablet ? new FilteredResults() : new PlainResults();
    }

    private void setupViews() {
        primaryLayoutManager = createLayoutManager();
        primaryAdapter = createAdapter();
        setupPrimaryList();
        setupScrollListener();
    }

    private void setupSecondaryList() {
        secondaryLayoutManager = createLayoutManager();
        secondaryAdapter = createAdapter();
        puffView.setLayoutManager(secondaryLayoutManager);
        puffView.setAdapter(secondaryAdapter);
        puffView.addItemDecoration(new DividerDecoration(getResources().getDimensionPixelSize(R.dimen.search_item_divider_spacing)));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one posted as a fallback in finishWithTransition,
        // passing zero for both transition resources.
        forceOverridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Detaches before destruction so the retained presenter holds no reference to this
        // activity while a new instance is being created.
        presenter.detach();
        super.onDestroy();
    }

    private void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        resultsContainer = (LinearLayout) findViewById(R.id.results_container);
        searchToolbarContainer = (FrameLayout) findViewById(R.id.search_toolbar);
        searchBackContainer = (FrameLayout) findViewById(R.id.searchback_container);
        progressSpinner = (ProgressBar) findViewById(R.id.progress_spinner);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        background = findViewById(R.id.search_background);
        backgroundGraphic = findViewById(R.id.search_background_graphic);
        searchView = (SearchView) findViewById(R.id.search_view);
        backButton = (ImageView) findViewById(R.id.searchback);
        resultsView = (RecyclerView) findViewById(R.id.search_results);
        puffView = (RecyclerView)findViewById(R.id.puff);
        // The on-screen back arrow takes the same presenter path as the hardware back key in
        // onBackPressed.
        backButton.setOnClickListener(v -> onBackClicked(v));
        backgroundGraphic.setVisibility(isLandscapeTablet() ? View.VISIBLE : View.GONE);
        setInsetListeners();
    }

    private void onBackClicked(View v) {
        presenter.goBack();
    }

    /**
     * Each listener pushes its view down by the status bar height so the toolbar, search box, back
     * button and results start below it.
     */
    private void setInsetListeners() {
        searchView.setOnApplyWindowInsetsListener(
                (v, insets) -> onSearchViewInsets(v, insets));
        mToolbar.setOnApplyWindowInsetsListener(
                (v, insets) -> onToolbarInsets(v, insets));
        searchBackContainer.setOnApplyWindowInsetsListener(
                (v, insets) -> onBackContainerInsets(v, insets));
        resultsContainer.setOnApplyWindowInsetsListener(
                (v, insets) -> onResultsInsets(v, insets));
    }

    private WindowInsets onSearchViewInsets(View v, WindowInsets insets) {
        int topInset = insets.getSystemWindowInsetTop();
        applyTopInset(v, topInset);
        // Returning the insets unchanged leaves them unconsumed, so the other views with listeners
        // still receive them.
        return insets;
    }

    private WindowInsets onToolbarInsets(View v, WindowInsets insets) {
        int topInset = insets.getSystemWindowInsetTop();
        applyTopInset(v, topInset);
        return insets;
    }

    private WindowInsets onBackContainerInsets(View v, WindowInsets insets) {
        int topInset = insets.getSystemWindowInsetTop();
        applyTopInset(v, topInset);
        return insets;
    }

    private WindowInsets onResultsInsets(View v, WindowInsets insets) {
        int topInset = insets.getSystemWindowInsetTop();
        applyTopInset(v, topInset);
        return insets;
    }

    private void applyTopInset(View v, int topInset) {
        // Only the top margin changes; left, right and bottom keep their layout values.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        params.setMargins(params.leftMargin, topInset, params.rightMargin, params.bottomMargin);
    }

    protected ResultsAdapter createAdapter() {
        ResultsAdapter adapter = new ResultsAdapter();
        // Both lists use this listener, so a click in either the main or the side list reaches
        // presenter.onItemClicked; long clicks are ignored here.
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                presenter.onItemClicked((SearchItem) item);
            }

            @Override
            public void onItemLongClick(Object item) {
            }
        });
        return adapter;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Larger preload buffer while scrolling
                return 300;
            }
        };
    }

    protected void setupPrimaryList() {
        resultsView.setLayoutManager(primaryLayoutManager);
        resultsView.setAdapter(primaryAdapter);
        resultsView.addItemDecoration(new DividerDecoration(getResources().getDimensionPixelSize(R.dimen.search_item_divider_spacing)));
        // The refresh indicator is offset by the status bar height; for example with a 40 px
        // circle and a 24 px bar it starts at -16, just hidden above the content, and comes to
        // rest at spacing_medium plus 24.
        int topInset = ViewUtils.getStatusBarHeight(this);
        swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()));
        swipeRefresh.setProgressViewOffset(
                false,
                -swipeRefresh.getProgressCircleDiameter() + topInset,
                (int) getResources().getDimension(R.dimen.spacing_medium) + topInset
        );
        // Pull-to-refresh is turned off as a gesture; the layout is still used to show the refresh
        // spinner through setRefreshing in updateLoading.
        swipeRefresh.setEnabled(false);
    }

    private void setupSearchView() {
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Flags are ORed into the existing options so none already set are lost; the extract and
        // fullscreen flags keep the keyboard from covering the screen in landscape.
        searchView.setImeOptions(searchView.getImeOptions()
                        | EditorInfo.IME_ACTION_SEARCH
                        | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        | EditorInfo.IME_FLAG_NO_FULLSCREEN
        );
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryRefinementEnabled(true);
    }

    private void setupScrollListener() {
        scrollListener = new EndlessScrollListener(this, primaryLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Page numbering is left to EndlessScrollListener; this override only forwards the
                // page it was given to clickSubject.
                super.onLoadMore(page);
                clickSubject.call(page);
            }
        };
        scrollListener.setLayoutManager(primaryLayoutManager);
        resultsView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls, such as buildSearchParams, see this Intent rather
        // than the one that first started the activity.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        // Only ACTION_SEARCH intents are handled; any other action is ignored.
        if (android.content.Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY).trim();
            // State is updated first so the search box is visible; setQuery with submit true then
            // runs the search through the query listener.
            updateSearchState(true, query);
            searchView.setQuery(query, true);
        }
    }

    public void showBackgroundColor(int backgroundColor) {
        background.setBackgroundColor(backgroundColor);
    }

    @Override
    public Observable<SearchItem> itemClicks() {
        // Events from both adapters are merged into one stream; only pairs tagged "CLICK" pass,
        // and their second element is cast to a SearchItem.
        return Observable.merge(
                AdapterEvents.itemEvents(primaryAdapter),
                AdapterEvents.itemEvents(secondaryAdapter)
        ).filter(pair -> isClickEvent(pair))
        .map(o -> extractSearchItem(o));
    }

    private static Boolean isClickEvent(Pair item) {
        return ((String) item.first).equals("CLICK");
    }

    private static SearchItem extractSearchItem(Pair item) {
        return (SearchItem) item.second;
    }

    @Override
    public Observable<Integer> scrollPositions() {
        return clickSubject;
    }

    @Override
    public Observable<SearchQueryEvent> queryChanges() {
        // Each query event passes through unchanged; doOnNext only hides the keyboard when the
        // event is a submit, not on each typed character.
        return SearchQueryEvents.queryEvents(searchView).doOnNext(v -> hideKeyboardOnSearch(v));
    }

    private void hideKeyboardOnSearch(SearchQueryEvent v) {
        if (v.isSubmitted()) {
            KeyboardUtils.hideKeyboard(searchView);
        }
    }

    @Override
    public void showResults(List<SearchSection> results) {
        // The background graphic is shown only on a landscape tablet and only while the presenter
        // reports results mode 1.
        backgroundGraphic.setVisibility(isLandscapeTablet() && (presenter.getResultsMode() == 1) ? View.VISIBLE : View.GONE);
        // The holder must be given the new results before either list is filled, as both getters
        // read its stored list.
        resultsHolder.setResults(results);
        primaryAdapter.setItems(resultsHolder.getVisibleResults());
        secondaryAdapter.setItems(resultsHolder.getHiddenResults());
        // A new result set always starts at the top, and the scroll listener is reset so page
        // counting starts over for the new query.
        resultsView.getLayoutManager().scrollToPosition(0);
        scrollListener.reset();
        trackSearchView();
    }

    private void trackSearchView() {
        String eventName;
        String subchannel = null;
        // Search type 1 fires trackSearchResults, type 2 fires trackTopic with the current query
        // as subchannel, and any other value fires trackSearch with a null subchannel.
        switch (presenter.getSearchType()) {
            case 1:
                eventName = "trackSearchResults";
                break;
            case 2:
                eventName = "trackTopic";
                subchannel = query;
                break;
            default:
                eventName = "trackSearch";
        }
        TrackingUtil.unsetExit(this, "search");
        TrackEvent.create(eventName)
                .context(getApplicationContext(), "subchannel", subchannel)
                .build().fire(this);
        pendingTrack = false;
    }

    @Override
    public void showMoreResults(List<SearchItem> results) {
        // Further pages only ever go to the main list; the side list keeps what showResults gave
        // it.
        primaryAdapter.addItems(results);
        scrollListener.reset();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        primaryAdapter.setLoadingVisible(visible);
    }

    @Override
    public void setRefreshEnabled(boolean fullScreen) {
        primaryAdapter.setRefreshEnabled(fullScreen);
    }

    @Override
    public void openArticle(PageItem item, String pageNumber) {
        // Marks that tracking should fire again when this screen resumes after the article closes.
        pendingTrack = true;
        startActivity(SingleArticleActivity.createIntent(
            this,
            item.getChannel(),
            item.getChannel(),
            item.getItemId(),
            pageNumber)
        );
    }

    @Override
    public void openVideoChannel(VideoChannelData data) {
        AppDependencies.getInstance().getVideoNavigator().openVideoChannel(this, "home", data, "video_channel_page", null);
    }

    @Override
    public void setQuery(String query) {
        searchView.setQuery(query, true);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Posting to the spinner runs the update later from its message queue, which also makes it
        // safe to call from a non-UI thread.
        progressSpinner.post(() -> updateLoading(isLoading));
    }

    private void updateLoading(boolean isLoading) {
        // With results on screen the small swipe indicator is used; with an empty list the full
        // progress spinner is used instead. For example, loading a next page shows the swipe
        // indicator, while a first search shows the spinner.
        if (primaryAdapter.getItemCount() > 0) {
            swipeRefresh.setRefreshing(isLoading);
        } else {
            progressSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        // On stop, both indicators are cleared whatever was shown, in case the item count changed
        // between start and stop.
        if (!isLoading) {
            swipeRefresh.setRefreshing(false);
            progressSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the presenter, which decides whether to go back or close the
        // screen.
        presenter.goBack();
    }

    @Override
    public void finishWithTransition() {
        backButton.setBackground(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finishAfterTransition waits for the exit transition; the posted finish one second
            // later closes the screen even if that transition does not end it.
            finishAfterTransition();
            new Handler().postDelayed(() -> SearchActivity.this.finish(), 1000);
        } else {
            finish();
            // On older platforms, phones also call forceOverridePendingTransition with zeros, on
            // top of the call already made inside finish.
            if (!isTablet()) {
                forceOverridePendingTransition(0, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved search state; on the first resume searchVisible is still false, so
        // the toolbar is shown.
        updateSearchState(searchVisible, query);
        if (pendingTrack) {
            trackSearchView();
        }
    }

    @Override
    public void updateSearchState(boolean isSearchVisible, String query) {
        searchVisible = isSearchVisible;
        this.query = query;
        Toolbar toolbar = getToolbar();
        toolbar.setTitle(query);
        // Submit is false here so restoring the text does not start a new search.
        searchView.setQuery(query, false);
        // INVISIBLE rather than GONE keeps both views' space, so the swap between toolbar and
        // search box does not move the layout.
        searchView.setVisibility(isSearchVisible ? View.VISIBLE : View.INVISIBLE);
        toolbar.setVisibility(isSearchVisible ? View.INVISIBLE : View.VISIBLE);
    }

    public SearchParams buildSearchParams() {
        Bundle bundle = getIntent().getExtras();
        // The query and channel keys are read from the current Intent extras; the channel name is
        // turned into a channel object by ChannelStore.
        return new SearchParams.SearchParamsBuilder()
                .setQuery(bundle.getString("com.lanrezo.online.accounts.extra.query"))
                .setChannel(channelStore.getChannel(bundle.getString("com.lanrezo.online.accounts.extra.KEY_CHANNEL")))
                .build();
    }

    @Override
    public int getThemeStyle() {
        return 2;
    }

    // Splits results between the main list and the side list shown on landscape tablets
    abstract class ResultsSource {

        /**
         * Holds the last list given to setResults; the getters read it, so setResults must run
         * before them.
         */
        protected List<SearchSection> items;

        final void setResults(List<SearchSection> results) {
            items = results;
        }

        abstract List<SearchSection> getVisibleResults();

        abstract List<SearchSection> getHiddenResults();
    }

    class PlainResults extends ResultsSource {

        /**
         * Never added to, so a plain source always returns an empty side list and every section
         * stays in the main list.
         */
        private final List<SearchSection> results = new LinkedList<>();

        @Override
        List<SearchSection> getVisibleResults() {
            // Returns the stored list itself, not a copy.
            return items;
        }

        @Override
        List<SearchSection> getHiddenResults() {
            return results;
        }
    }

    class FilteredResults extends ResultsSource {

        /**
         * Section types that stay in the main list; any other type goes to the side list.
         */
        private List<Integer> allowedTypes = new LinkedList<>();

        FilteredResults() {
            super();
            allowedTypes.add(0);
            allowedTypes.add(3);
            allowedTypes.add(4);
            allowedTypes.add(5);
        }

        @Override
        List<SearchSection> getVisibleResults() {
            // Builds a new list on each call, keeping the original section order; for example
            // types 0, 2, 3 give 0 and 3 here and 2 in getHiddenResults.
            LinkedList<SearchSection> results = new LinkedList<>();
            for (SearchSection section : items) {
                if (allowedTypes.contains(section.getType())) {
                    results.add(section);
                }
            }
            return results;
        }

        @Override
        List<SearchSection> getHiddenResults() {
            // The exact complement of getVisibleResults, so each section lands in exactly one of
            // the two lists.
            List<SearchSection> results = new LinkedList<>();
            for (SearchSection section : items) {
                if (!allowedTypes.contains(section.getType())) {
                    results.add(section);
                }
            }
            return results;
        }
    }
}
