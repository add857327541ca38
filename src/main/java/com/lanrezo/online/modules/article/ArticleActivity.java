/*
 * Hosts a pager of a channel's articles with interstitial pages mixed in, and a channel list
 * beside it that is shown only in landscape. onCreate reads the channel, subchannel and article id
 * from the intent or from saved state, then asks articleView to load the channel. The loaded list
 * comes back through setDataProvider, which builds the pager items and binds the adapter. The
 * pager then jumps to articleId and, on each page change, tracks the article and highlights it in
 * the side list. Picking an item in the side list goes to onChannelAction, which either moves the
 * pager or switches channel and reloads.
 */
package com.lanrezo.online.modules.article;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.share.CommentStatusContent;
import com.lanrezo.online.base.BaseView;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.model.ArticleModels;
import com.lanrezo.online.model.ArticleSelectionCallback;
import com.lanrezo.online.modules.article.adapter.ArticleAdapter;
import com.lanrezo.online.modules.article.interstitial.Interstitial;
import com.lanrezo.online.modules.article.model.ArticleData;
import com.lanrezo.online.modules.article.presenter.ArticlePresenter;
import com.lanrezo.online.modules.article.view.ArticleClickListeners;
import com.lanrezo.online.modules.home.ChannelNavigatorRichView;
import com.lanrezo.online.modules.home.SingleChannelActivity;
import com.lanrezo.online.modules.home.adapters.ChannelAdapter;
import com.lanrezo.online.modules.home.adapters.list.item.ChannelItem;
import com.lanrezo.online.modules.home.data.HomeRepository;
import com.lanrezo.online.modules.home.pojo.ArticleRequest;
import com.lanrezo.online.modules.home.pojo.ChannelAction;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.modules.home.views.ChannelView;
import com.lanrezo.online.query.ArticleQueries;
import com.lanrezo.online.stores.iap.CountryStore;
import com.lanrezo.online.stores.iap.MembershipState;
import com.lanrezo.online.stores.prefs.ChannelStore;
import com.lanrezo.online.stores.prefs.channel.ArticleStore;
import com.lanrezo.online.stores.prefs.channel.ChannelSubchannel;
import com.lanrezo.online.tracking.breadcrumb.trackers.ArticleDataTracker;
import com.lanrezo.online.ui.ActivityHelper;
import com.lanrezo.online.views.MolChannelToolbarView;
import com.lanrezo.online.widget.SwipeOutViewPager;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Shows a channel's articles in a swipeable pager, with a channel list beside it in landscape.
 */
public class ArticleActivity extends ArticleScreen implements ArticleAdapter.DataProvider, ArticleView.Host {
    /**
     * No-op display used until setupChannelDisplay replaces it, so channelDisplay is never null;
     * its channelRefreshes completes at once without emitting.
     */
    private static final ChannelDisplay EMPTY_DISPLAY = new ChannelDisplay() {
        @Override
        public void attachView(FrameLayout channelListContainer, String channelCode, Intent intent) {
        }

        @Override
        public void selectArticle(ArticleStore channel, ChannelItemData item) {
        }

        @Override
        public void setInitialChannel(String channelCode) {
        }

        @Override
        public Observable<String> channelRefreshes() {
            return Observable.empty();
        }

        @Override
        public void subscribeChannels(Action1<ChannelAction> toAction) {
        }
    };
    /**
     * Id of the article to show or last shown; bindAdapter uses it through restoreScrollPosition
     * to place the pager, and 0 means none.
     */
    private long articleId;
    private long injectedArticleId;
    private ChannelStore channelStore;

    private SwipeOutViewPager viewPager;

    private ArticleStore channel;

    /**
     * Pager contents: articles plus Interstitial pages, so pager positions index this list, not
     * channels; clearItems can set it to null.
     */
    private List<Object> items = new LinkedList<>();
    /**
     * Loaded articles without interstitials; getItemAt and getItemAtSafe index this list.
     */
    private List<ChannelItemData> channels = new LinkedList<>();
    /**
     * Set only when onCreate starts without saved state; bindAdapter then resumes the postponed
     * enter transition.
     */
    private boolean firstLaunch = false;

    private Subscription channelRefreshSubscription = Subscriptions.empty();
    private Subscription pageChangeSubscription = Subscriptions.empty();
    private ChannelDisplay channelDisplay = EMPTY_DISPLAY;

    protected ArticleAdapter adapter;

    private FrameLayout channelListContainer;

    /**
     * Makes the first isSwipeAllowed call return true whatever the config says.
     */
    private boolean firstScrollPending = true;

    /**
     * Set while restoreScrollPosition moves the pager, so onPageSelected leaves pending page loads
     * alone; cleared once an article page is selected.
     */
    private boolean restoringPosition = false;

    @Override
    public void setDataProvider(Object dataProvider) {
        // Unchecked cast: the provider is taken to be a List<ChannelItemData>.
        setChannels((List<ChannelItemData>) dataProvider);
    }

    public static Intent createIntent(Context context, ArticleStore channel, String subchannel,
                                      long articleId, String articleSource) {
        // -1 as the injected id means none, because onCreate only uses an injected id above 0.
        return createIntent(context, channel, subchannel, articleId, -1, articleSource);
    }

    public static Intent createIntent(Context context, ArticleStore channel, String subchannel,
                                      long articleId, String articleSource, ArticleStore sideChannel) {
        return createIntent(context, channel, subchannel, articleId, -1, articleSource, sideChannel);
    }

    public static Intent createIntent(Context context, ArticleStore channel, String subchannel,
                                      long articleId, long injectedArticleId, String articleSource) {
        // A null side channel makes setupChannelDisplay use the channel navigator instead of a
        // single-channel list.
        return createIntent(context, channel, subchannel, articleId, injectedArticleId, articleSource, null);
    }

    public static Intent createIntent(Context context, ArticleStore channel, String subchannel,
                                      long articleId, long injectedArticleId, String articleSource, ArticleStore sideChannel) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channel);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_SUBCHANNEL", subchannel);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", articleId);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_INJECTED_ARTICLE_ID", injectedArticleId);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE", articleSource);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_SIDE_CHANNEL", sideChannel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();

        // With no saved state the extras are read here; otherwise restoreState reads the same keys
        // from the bundle. In both cases this happens before super.onCreate, so the fields are set
        // when it runs.
        if (savedInstanceState == null) {
            firstLaunch = true;
            channel = (ArticleStore) intent.getSerializableExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL");
            subchannel = intent.getStringExtra("com.lanrezo.online.accounts.extra.KEY_SUBCHANNEL");
            channelCode = channel.getCode();

            ArticleDataTracker.getInstance(null).setChannelCode(channelCode);

            articleId = intent.getLongExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", 0);
            injectedArticleId = intent.getLongExtra("com.lanrezo.online.accounts.extra.KEY_INJECTED_ARTICLE_ID", 0);

            // When no article id was given but an injected one was, the pager opens on the
            // injected article.
            if (articleId == 0 && injectedArticleId > 0) {
                articleId = injectedArticleId;
            }

            articleSource = intent.getStringExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_SOURCE");
        } else {
            restoreState(savedInstanceState);
        }

        super.onCreate(savedInstanceState);

        setupToolbar();
        subscribeToolbarObserver();
        initViews();

        channelStore = AppDependencies.getInstance().getChannelStore();

        articleView.setRepository(new HomeRepository());
        articleView.setHost(this);
        // The load result arrives later through setDataProvider, which binds the pager.
        articleView.loadChannel(buildChannelRequest(channel, subchannel, injectedArticleId));
        applyOrientation(getResources().getConfiguration());
    }

    private void initViews() {
        viewPager = (SwipeOutViewPager) findViewById(R.id.view_pager);
        channelListContainer = (FrameLayout) findViewById(R.id.channel_list_container);

        // The "ads_art_swipe" config flag turns pager swiping on or off.
        boolean articleSwipingEnabled = AppDependencies.getInstance().getConfigStore().getConfig().getBoolean("ads_art_swipe");
        viewPager.setPagingEnabled(articleSwipingEnabled);
        setupChannelDisplay(channelListContainer);
    }

    private void setupChannelDisplay(FrameLayout channelListContainer) {
        // The side channel extra picks the display: none gives the channel navigator, one gives a
        // single-channel list for that channel.
        ArticleStore sideChannel = (ArticleStore) getIntent().getSerializableExtra("com.lanrezo.online.accounts.extra.KEY_SIDE_CHANNEL");
        if (sideChannel == null) {
            channelDisplay = new ChannelNavigatorDisplay();
        } else {
            channelDisplay = new SingleChannelDisplay(sideChannel);
        }
        channelDisplay.attachView(channelListContainer, channelCode, getIntent());
        // Only refreshes of the current channel code count, and the first such one is skipped, so
        // only later ones reload articleView.
        channelRefreshSubscription = channelDisplay.channelRefreshes()
                .filter(this::isCurrentChannel)
                .skip(1)
                .doOnNext(ArticleActivity::logChannelRefresh)
                .subscribe(this::refreshChannel, ArticleActivity::logRefreshError);
        channelDisplay.subscribeChannels(this::onChannelAction);
    }

    private Boolean isCurrentChannel(String channelCode) {
        return channelCode.equals(this.channelCode);
    }

    private static void logChannelRefresh(String channelCode) {
        Timber.d("ChannelRefreshSubscription:  %s", channelCode);
    }

    private void refreshChannel(String channelCode) {
        articleView.refresh();
    }

    private static void logRefreshError(Throwable error) {
        Timber.e(error, "ChannelRefreshSubscription.onError()");
    }

    public void onChannelAction(ChannelAction action) {
        // Channel item clicked, which implies that they want to view another article

        articleSource = "sidebar";
        adapter.setArticleSource("sidebar");

        final String actionChannelCode = action.getChannelCode();
        final String actionSubcode = action.getSubchannel();
        final ChannelItemData chosenItem = action.getItem();
        final ArticleStore actionChannel = channelStore.getChannel(actionChannelCode);

        // Same channel and same non-null subchannel means the chosen article is already in the
        // pager, so it only moves to it. A null subchannel always takes the reload path.
        if (channelCode.equals(actionChannelCode)
                && subchannel != null && subchannel.equals(actionSubcode)) {
            final int nextIndex = items.indexOf(chosenItem);
            viewPager.setCurrentItem(nextIndex);
        } else {
            // Switching channel: articleId is set to the chosen item so that, when the new list
            // arrives, bindAdapter's restoreScrollPosition lands on it.
            channel = actionChannel;
            channelCode = channel.getCode();
            subchannel = actionSubcode;
            updateChannel(channel);
            articleId = chosenItem.getId();

            ArticleDataTracker.getInstance(null).setChannelCode(channelCode);
            articleView.loadChannel(buildChannelRequest(channel, subchannel, injectedArticleId));
        }
    }

    /**
     * Built from the channel's code and stored settings, with a query that depends on whether the
     * device is a tablet.
     */
    private ArticleRequest buildChannelRequest(ArticleStore channel, String subchannel, long injectedId) {
        return new ArticleRequest.ArticleRequestBuilder()
                .setChannelCode(channel.getCode())
                .setSubchannel(subchannel)
                .setChannelSettings(channelStore.getChannelSettings(channel.getCode()))
                .setQuery(ArticleQueries.forTablet(isTablet()))
                .setInjectedArticleId(injectedId)
                .build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    /**
     * The container is null when the layout has none; otherwise the side list is visible in
     * landscape and gone in portrait.
     */
    private void applyOrientation(Configuration newConfig) {
        if (channelListContainer != null) {
            int ori = newConfig.orientation;
            channelListContainer.setVisibility(ori == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected ArticleClickListeners getArticleFragment() {
        // Null when the current page is not an article fragment, for example an interstitial.
        final BaseView fragment = adapter.getCurrentFragment();

        return fragment instanceof ArticleClickListeners ? (ArticleClickListeners) fragment : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_display_options) {
            showDisplayOptions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ArticlePresenter getCurrentPresenter() {
        // Null until the first list is bound, or while the current page is not an article.
        if (adapter == null) {
            return null;
        }

        if (!(adapter.getCurrentFragment() instanceof ArticleClickListeners)) {
            return null;
        }

        ArticleClickListeners listener = (ArticleClickListeners) adapter.getCurrentFragment();

        return listener.getPresenter();
    }

    @Override
    protected ArticleView getArticleView() {
        return articleView;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // On an interstitial page articleId becomes 0, so a later restore doesn't point at a stale
        // article.
        final int position = viewPager.getCurrentItem();
        if (items != null && items.size() > 0 && items.get(position) instanceof ChannelItemData) {
            articleId = ((ChannelItemData) items.get(position)).getId();
        } else {
            articleId = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are released here so refresh and page events no longer reach this activity
        // after it is destroyed.
        articleView.destroy();
        viewPager = null;
        channelRefreshSubscription.unsubscribe();
        pageChangeSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channel);
        outState.putString("com.lanrezo.online.accounts.extra.KEY_SUBCHANNEL", subchannel);

        // Channel and subchannel are always saved; the article id only when the current page is an
        // article, so restoreState's getLong yields 0 otherwise.
        if (items == null || items.isEmpty()) return;

        final Object item = items.get(viewPager.getCurrentItem());
        if (item instanceof ChannelItemData) {
            outState.putLong("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", ((ChannelItemData) item).getId());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);

        // This runs after onCreate, so it re-reads the bundle, then repositions the pager over any
        // items already bound and tells the side list which channel to start from.
        restoreState(outState);
        restoreScrollPosition();
        channelDisplay.setInitialChannel(channelCode);
    }

    private void restoreScrollPosition() {
        if (items == null) {
            return;
        }

        restoringPosition = true;

        // The probe carries only the id, so indexOf finds the article only if ChannelItemData
        // equality matches on the id. Otherwise index is -1 and notifyArticleSelected ignores it.
        final ChannelItemData target = new ChannelItemData.Builder()
                .setId(articleId).build();

        final int index = items.indexOf(target);

        viewPager.setCurrentPage(index, false);
        notifyArticleSelected(index);
    }

    private void restoreState(Bundle outState) {
        // getLong gives 0 when no article id was saved, as after saving on an interstitial.
        articleId = outState.getLong("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID");
        channel = (ArticleStore) outState.getSerializable("com.lanrezo.online.accounts.extra.KEY_CHANNEL");
        channelCode = channel == null ? null : channel.getCode();
        subchannel = outState.getString("com.lanrezo.online.accounts.extra.KEY_SUBCHANNEL");
    }

    @Override
    protected MolChannelToolbarView.ScrollToTopListener getToolbarCallback() {
        return this::refreshCurrentArticle;
    }

    private void refreshCurrentArticle() {
        // Reached from the toolbar's scroll-to-top callback; it does nothing until an adapter
        // exists and an article page is current.
        ArticleClickListeners currentFragment = adapter == null ? null : getArticleFragment();
        if (currentFragment != null) currentFragment.scrollToTop();
    }

    @Override
    public void closeToRight() {
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right);
    }

    @Override
    public void closeToLeft() {
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_left);
    }

    @Override
    public boolean isCurrentFragment(BaseView baseView) {
        return adapter != null && adapter.getCurrentFragment() == baseView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Unlike getItemAtSafe this doesn't reject negative indexes; both return null when channels is
     * null or the index is past the end.
     */
    public ChannelItemData getItemAt(int i) {
        if (getChannels() == null || i >= getChannels().size()) {
            return null;
        }
        return getChannels().get(i);
    }

    public ChannelItemData getItemAtSafe(int i) {
        if (getChannels() == null || i < 0 || i >= getChannels().size()) {
            return null;
        }
        return getChannels().get(i);
    }

    public List<ChannelItemData> getChannels() {
        return channels;
    }

    /**
     * Interstitials are computed before the fields change, and binding follows, so the adapter
     * always receives the list that includes them.
     */
    public void setChannels(List<ChannelItemData> channels) {
        this.items = insertInterstitials(channels);
        this.channels = channels;
        bindAdapter(this.items);
    }

    private void bindAdapter(List<Object> channels) {
        // The adapter is reused only while it belongs to the current channel code; after a channel
        // switch a new one is made with the stored source.
        if (adapter != null && channelCode.equals(adapter.getChannelCode())) {
            adapter.setItems(channels);
        } else {
            adapter = new ArticleAdapter(channelCode, fragmentManager, channels, this);
            adapter.setArticleSource(articleSource);
            viewPager.setOffscreenPageLimit(2);
        }

        if (viewPager instanceof SwipeOutViewPager) {
            viewPager.setOnSwipeOutListener(adapter);
        }
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The old page subscription ends before restoreScrollPosition moves the pager, and the new
        // one is made after. onPageSelected only sees changes after the restore, and
        // distinctUntilChanged drops repeated positions.
        pageChangeSubscription.unsubscribe();
        restoreScrollPosition();
        pageChangeSubscription = com.c.a.b.a.a.a_2.a(viewPager)
                .distinctUntilChanged()
                .subscribe(this::onPageSelected, ArticleActivity::logPageError);

        adapter.onAttached();

        if (firstLaunch) {
            supportStartPostponedEnterTransition();
        }
    }

    private void onPageSelected(Integer position) {
        // Cancels pending page loads unless the change comes from restoreScrollPosition.
        lastSelectedTime = Long.MIN_VALUE;

        if (!restoringPosition && pageLoader != null && pageLoader.getPendingCount() > 0) pageLoader.cancelPending();

        final Object item = items.get(position);
        updateToolbarState();

        // Article pages update articleId, show the toolbar and highlight the item in the side
        // list; interstitial pages hide the toolbar.
        if (item instanceof ChannelItemData) {
            articleId = ((ChannelItemData) item).getId(); // Keep track of where we are
            postToggleToolbarEvent(true);
            updateToolbarState();
            notifyArticleSelected(position);
            restoringPosition = false;
        } else {
            postToggleToolbarEvent(false);
        }
    }

    private static void logPageError(Throwable error) {
        Timber.e(error, "RxViewPager#onError");
    }

    /**
     * Returns a new list; the caller's list is never changed.
     */
    private List<Object> insertInterstitials(List<ChannelItemData> channelItemDatas) {
        CountryStore iabCountryStore = AppDependencies.getInstance().getCountryStore();
        List<Object> newList = new LinkedList<>(channelItemDatas);

        // With unlimited access active, or on tablets, or with an interval below 2, the articles
        // come back with no interstitials.
        boolean noAdsPurchased = iabCountryStore.getUnlimitedAccessState() == MembershipState.UnlimitedAccessState.ACTIVE;
        if (noAdsPurchased) {
            return newList;
        }

        int pageBreakInterval = channel.getPageBreakInterval();
        if (pageBreakInterval < 2 || isTablet()) { // No interstitials on tablets
            return newList;
        }

        int pageIndex = 0;
        // Inserting at i shifts later articles right and the size grows, so every interval-th slot
        // becomes an interstitial. With interval 3 and articles A,B,C,D: at i=2 it gives
        // A,B,I1,C,D, size 5, and the loop ends before i=5. Page indexes count up from 1.
        for (int i = 0; i < newList.size(); i++) {
            if (i % pageBreakInterval == pageBreakInterval - 1) {
                pageIndex++;
                newList.add(i, new Interstitial(pageIndex, "interstitial_page_break", 0, channelCode, this::handleInterstitial));
            }
        }
        return newList;
    }

    private void handleInterstitial(Interstitial interstitial) {
    }

    private void notifyArticleSelected(int index) {
        // Out-of-range indexes are ignored, including -1 from a failed lookup in
        // restoreScrollPosition; interstitials are not sent to the side list.
        if (index < 0 || index >= items.size()) return;
        final Object item = items.get(index);
        if (item instanceof ChannelItemData) {
            channelDisplay.selectArticle(channel, (ChannelItemData) item);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    public void clearItems() {
        // After this, items is null: onSaveInstanceState and restoreScrollPosition skip their item
        // handling until setChannels supplies a new list.
        items = null;
    }

    @Override
    public long getArticleId() {
        return articleId;
    }

    /**
     * @return article name or {@code null}, if not available
     */
    @Override
    public String getCurrentArticleName() {
        ArticleData article = getCurrentArticle();
        return article == null ? null : article.getName();
    }

    @Override
    public CommentStatusContent getCurrentCommentStatus() {
        ArticleData article = getCurrentArticle();
        return article == null ? null : article.getCommentStatus();
    }

    @Override
    public ArticleData getCurrentArticle() {
        if (adapter == null) {
            return null;
        }

        ArticleClickListeners currentFragment = getArticleFragment();
        // Null when there is no adapter, the current page is not an article fragment, or that
        // fragment has no article yet.
        if (currentFragment == null || currentFragment.getCurrentArticle() == null) {
            return null;
        }

        return currentFragment.getCurrentArticle();
    }

    @Override
    public boolean isSwipeAllowed() {
        // The first call allows swiping; after that, the "ads_art_scroll_swipe_req" flag being
        // true forbids it.
        if (firstScrollPending) {
            firstScrollPending = false;
            return true;
        }

        boolean articleScrollSwipeRequired = AppDependencies.getInstance().getConfigStore().getConfig().getBoolean("ads_art_scroll_swipe_req");
        return !articleScrollSwipeRequired;
    }

    @Override
    public void onContentChanged(int contentType, Object contentValue, String source) {
        // Only article content is forwarded. The stored source, set from the intent or "sidebar",
        // replaces the given one once and is then cleared, so later articles report their own
        // source.
        if (contentValue instanceof ArticleData) {
            super.onContentChanged(contentType, contentValue, articleSource != null ? articleSource : source);
            articleSource = null;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Side list shown in the channel list container: it is attached once, can be told the current
     * channel and article, and reports refreshes and article picks back to the activity.
     */
    interface ChannelDisplay {

        void attachView(FrameLayout channelListContainer, String channelCode, Intent intent);

        void setInitialChannel(String channelCode);

        void selectArticle(ArticleStore store, ChannelItemData item);

        Observable<String> channelRefreshes();

        void subscribeChannels(Action1<ChannelAction> actionAction);
    }

    /**
     * Side list showing all channels; when the layout has no container nothing is attached and
     * every method does nothing.
     */
    static class ChannelNavigatorDisplay implements ChannelDisplay {

        private ChannelNavigatorRichView channelNavigator;

        @Override
        public void attachView(FrameLayout channelListContainer, String channelCode, Intent intent) {
            if (channelListContainer == null) {
                return;
            }

            channelNavigator = new ChannelNavigatorRichView(channelListContainer.getContext());
            channelNavigator.setDarkToolbar(true);
            channelNavigator.setForceSingleColumn(true);
            channelNavigator.setSingleChoiceMode(true);
            channelNavigator.setIntervalChannelUpdate(false);
            channelListContainer.addView(channelNavigator);

            // The navigator's saved state is read from the launching intent under
            // ChannelView.KEY_STATE, after the initial channel is set.
            setInitialChannel(channelCode);
            final Bundle savedState = intent.getBundleExtra(ChannelView.KEY_STATE);
            channelNavigator.restoreChannelState(channelCode, savedState);
        }

        @Override
        public void setInitialChannel(String channelCode) {
            if (channelNavigator == null) {
                return;
            }

            channelNavigator.setInitialChannel(channelCode);
        }


        @Override
        public void selectArticle(ArticleStore store, ChannelItemData item) {
            if (channelNavigator == null) {
                return;
            }

            channelNavigator.bindChannelData(store, item);
        }

        @Override
        public Observable<String> channelRefreshes() {
            if (channelNavigator == null) {
                return Observable.empty();
            }

            return channelNavigator.getChannelRefreshObservable();
        }

        @Override
        public void subscribeChannels(Action1<ChannelAction> actionAction) {
            if (channelNavigator == null) {
                return;
            }

            channelNavigator.subscribeArticleSelection(actionAction);
        }
    }

    /**
     * Side list for one fixed channel; it never reports refreshes, and setInitialChannel is
     * ignored.
     */
    static class SingleChannelDisplay implements ChannelDisplay {
        private final ArticleStore channel;
        private ChannelView<ChannelItem> channelView;

        SingleChannelDisplay(ArticleStore channel) {
            this.channel = channel;
        }

        @Override
        public void attachView(FrameLayout channelListContainer, String channelCode, Intent intent) {
            if (channelListContainer == null) {
                return;
            }

            channelView = SingleChannelActivity.createChannelView(AppDependencies.getInstance(),
                    ActivityHelper.getActivity(channelListContainer.getContext()),
                    callbackHolder);

            final String subCode = intent.getStringExtra("com.lanrezo.online.accounts.extra.KEY_SUBCHANNEL");
            ChannelSubchannel subchannel = channel.getSubchannel(subCode);
            // Opens on the subchannel named in the intent, or position 0 when that subchannel is
            // not found.
            final int position = subchannel == null ? 0 : channel.getSubchannels().indexOf(subchannel);
            configureChannelView(channelView, channel, position);
            channelListContainer.addView(channelView);
        }

        private void configureChannelView(ChannelView<ChannelItem> channelView, ArticleStore channel, int position) {
            final Bundle properties = new Bundle();
            properties.putSerializable("channel", channel);
            properties.putInt("index", 0);
            properties.putBoolean("compactLayout", true);
            properties.putBoolean("singleColumn", true);
            properties.putBoolean("singleChoice", true);

            properties.putInt("position", position);

            properties.putBoolean("forceEditorial", false);

            channelView.setProperties(properties);
            channelView.initialize();
        }

        @Override
        public void selectArticle(ArticleStore channel, ChannelItemData item) {
            if (channelView == null) {
                return;
            }

            channelView.setSelectedArticle(item);
        }


        @Override
        public Observable<String> channelRefreshes() {
            return Observable.empty();
        }

        @Override
        public void setInitialChannel(String channelCode) {
        }

        /**
         * Article picks made in channelView are built into ChannelAction values and handed to
         * selectionSubject, which subscribeChannels connects to the activity's handler.
         */
        private com.c.b.c<ChannelAction> selectionSubject = com.c.b.c.a();
        private ChannelAdapter.Listener callbackHolder = new ChannelAdapter.Listener() {
            @Override
            public Observable<Integer> getScrollToTopObservable() {
                return com.c.b.c.a();
            }

            @Override
            public boolean isIntervalChannelUpdate() {
                return false;
            }

            @Override
            public ArticleSelectionCallback getArticleSelectionCallback() {
                return (channelCode, subchannel, item, articleModel) -> onArticleSelected(channelCode, subchannel, item, articleModel);
            }

            private boolean onArticleSelected(String channelCode, String subchannel, ChannelItemData channelItemData, ArticleModels.ArticleModel articleModel) {
                // Returning true reports the pick as handled once it has been passed on as an
                // article-selection action.
                selectionSubject.call(ChannelAction.ArticleSelection.of(channelItemData).build(channelCode, subchannel));
                return true;
            }

            @Override
            public com.c.b.c<String> getChannelUpdateSubscriber() {
                return com.c.b.c.a();
            }
        };

        @Override
        public void subscribeChannels(Action1<ChannelAction> actionAction) {
            // Errors on this path are logged with Timber rather than passed to the handler.
            selectionSubject.subscribe(actionAction, Timber::e);
        }
    }
}
