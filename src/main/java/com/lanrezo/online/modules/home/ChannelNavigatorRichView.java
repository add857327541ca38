/*
 * A view that shows channels either as a swipeable pager with one channel per page or as a
 * horizontally scrolling list, kept in step with a horizontal navigation menu. The constructor
 * reads styled flags, then setUp inflates the layout that matches the paging flag, builds one
 * ChannelAdapter for whichever container is in use, and attaches a HomePresenter that calls back
 * with channels, navigation data and selection requests. Page changes and list scrolling push
 * positions into scrollPositionSubject, which moves the menu selection only while userScrolling is
 * true. The presenter and toolbar subscriptions are set up on window attach and released on
 * detach, and instance state keeps the layout position and the adapter state.
 */
package com.lanrezo.online.modules.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.ResourceIds;
import com.lanrezo.online.ads.gdpr.AdViewBuilder;
import com.lanrezo.online.ads.gdpr.BaseAdView;
import com.lanrezo.online.base.BaseView;
import com.lanrezo.online.config.display.ChannelModes;
import com.lanrezo.online.decoration.ChannelItemDecoration;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.interfaces.ArticleSelectionCallback;
import com.lanrezo.online.interfaces.ToolbarHost;
import com.lanrezo.online.modules.home.adapters.ChannelAdapter;
import com.lanrezo.online.modules.home.adapters.PagerChannelAdapter;
import com.lanrezo.online.modules.home.channel.ChannelView;
import com.lanrezo.online.modules.home.pojo.ChannelAction;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.navigation.HorizontalMenuChannel;
import com.lanrezo.online.navigation.NavigationView;
import com.lanrezo.online.provider.NavigationDataProvider;
import com.lanrezo.online.stores.channels.model.ArticleStore;
import com.lanrezo.online.stores.channels.model.ChannelSubchannel;
import com.lanrezo.online.stores.settings.AnalyticsHelper;
import com.lanrezo.online.tracking.data.ChannelTrackingEvent;
import com.lanrezo.online.util.MenuAnimator;
import com.lanrezo.online.util.ViewUtils;
import com.google.android.gms.ads.AdSize;
import com.jakewharton.rxrelay.BehaviorRelay;
import com.jakewharton.rxrelay.PublishRelay;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Serves two roles: as the adapter's listener it supplies the article selection callback, the
 * update relay and the scroll-to-top stream, and as the presenter's callback it receives channels,
 * navigation data and selection requests.
 */
public class ChannelNavigatorRichView extends BaseView
        implements ChannelAdapter.ChannelAdapterListener, HomePresenter.ChannelNavigatorCallback {

    /**
     * Only one of these two is non-null at a time: findViews looks up the pager when paging and
     * the list otherwise, and resetViews clears both before a rebuild.
     */
    RecyclerView recyclerView;
    ViewPager viewPager;
    /**
     * Shared by the ViewPager and the RecyclerView layouts.
     */
    private ChannelAdapter channelAdapter;

    /**
     * Exists only in paging mode, where it wraps channelAdapter so the pager shows one channel per
     * page.
     */
    private PagerChannelAdapter pagerAdapter;

    private static final int[] attributeIds = new int[] {
            R.attr.pagingDisabled,
            R.attr.darkToolbar,
            R.attr.singleChoiceModeEnabled,
            R.attr.forceSingleColumn,
            R.attr.intervalChannelUpdate
    };

    private LinearLayoutManager layoutManager;
    private HomePresenter presenter;
    private NavigationView navigationView;
    /**
     * Position applied when channel or navigation data arrives; a negative value skips the jump,
     * as set after restoring list state.
     */
    private int initialPosition;
    /**
     * Obtained from the ToolbarHost context on attach and nulled on detach, so emitToolbarState
     * does nothing while detached.
     */
    private BehaviorRelay<Boolean> toolbarSubject;
    /**
     * Created only in list mode and null when paging; it is handed to the adapter, so it must
     * exist before createChannelAdapter runs.
     */
    private BaseAdView columnAdView;

    /**
     * paging is true unless the styled attribute disables it; darkToolbar and singleChoiceMode are
     * copied into every adapter that createChannelAdapter builds.
     */
    private boolean paging, darkToolbar, singleChoiceMode;

    private static final String recyclerViewStateKey = ChannelNavigatorRichView.class.getName() + ".RecyclerView";
    private static final String pagerPositionKey = ChannelNavigatorRichView.class.getName() + ".RecyclerView";
    private static final String adapterStateKey = ChannelNavigatorRichView.class.getName() + ".LayoutAdapter";
    /**
     * Key for BaseView's own saved state, which is restored before the list, pager and adapter
     * parts.
     */
    private static final String superStateKey = ChannelNavigatorRichView.class.getName();

    /**
     * Emits the channel position reached by scrolling or paging; the navigation menu selection follows it
     * while the user is scrolling.
     */
    private BehaviorRelay<Integer> scrollPositionSubject = BehaviorRelay.create(0);
    /**
     * Replaced by subscribeToNavigation and released on detach; it starts empty so the first
     * unsubscribe is harmless.
     */
    private Subscription navigationSubscription = Subscriptions.empty();
    /**
     * Gate for menu following: set by page selection and touches, cleared by programmatic
     * selectChannel.
     */
    private boolean userScrolling = false;
    /**
     * Null until the first setDisplayMode, so the first call always rebuilds even when the paging
     * flag would stay the same.
     */
    private ChannelModes.DisplayMode displayMode;
    private ChannelChangeListener channelChangeListener = null;

    /** Subscription to the host's toolbar state, used to animate the horizontal menu */
    private Subscription toolbarSubscription = Subscriptions.empty();

    /**
     * In paging mode this ends up true on any non-tablet device; in list mode the adapter is
     * forced to single column whatever this says.
     */
    private boolean forceSingleColumn = false;
    /**
     * The same relay goes to the adapter through getChannelUpdateSubscriber and out through
     * getChannelRefreshObservable, so values pushed on one side reach subscribers on the other.
     */
    private PublishRelay<String> channelUpdateSubject = PublishRelay.create();
    /**
     * Emits the selected position when selectChannel is asked to scroll to the top.
     */
    private PublishRelay<Integer> scrollToTopSubject = PublishRelay.create();
    private boolean intervalChannelUpdate;

    public ChannelNavigatorRichView(Context context) {
        this(context, null);
    }

    public ChannelNavigatorRichView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The flags are read by index from the styleable array before setUp, because setUp picks the
     * layout from paging; intervalChannelUpdate defaults to true when the attribute is absent.
     */
    public ChannelNavigatorRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ChannelNavigatorRichView);
        paging = !ta.getBoolean(3, false);
        darkToolbar = ta.getBoolean(0, false);
        singleChoiceMode = ta.getBoolean(4, false);
        forceSingleColumn = ta.getBoolean(1, false);
        intervalChannelUpdate = ta.getBoolean(2, true);
        ta.recycle();
        setUp(context);
    }

    @Override
    protected void setUp(Context context) {
        // A paging layout holds a ViewPager, the other a RecyclerView; both hold the navigation
        // menu.
        inflate(context, paging ? R.layout.richview_channel_list_paging : R.layout.richview_channel_list_non_paging, this);
        // The ad is built before findViews and the adapter, because createChannelAdapter passes it
        // to the adapter's constructor.
        columnAdView = paging ? null : createColumnAdView();
        findViews();
        if (paging) {
            setupPagingViews();
        } else {
            setupRecyclerView();
        }
        // After resetViews the presenter is null, so a rebuild creates and attaches a fresh one.
        ensurePresenter();
        presenter.attach(this);
        onFinishInflate();
    }

    private BaseAdView createColumnAdView() {
        // The ad unit key depends on whether the configured country code is exactly "US"; the ad
        // has a fixed 320 by 718 size.
        boolean isUS = "US".equals(AppDependencies.getComponent().settings().getCountryCode());
        return AdViewBuilder.create(getContext())
                .size(new AdSize(320, 718))
                .key(getResources().getString(isUS ? R.string.dfp_key_us : R.string.dfp_key));
    }

    /**
     * Creates a presenter lazily, because onDetachedFromWindow and resetViews null it and setUp or
     * the next attach needs it again.
     */
    private void ensurePresenter() {
        if (presenter == null) {
            presenter = HomePresenter.create(AppDependencies.getComponent());
        }
    }

    /**
     * MULTI_CHANNEL selects the list layout and any other mode selects the pager; an unchanged
     * mode returns before the costly rebuild.
     */
    public void setDisplayMode(ChannelModes.DisplayMode mode) {
        if (displayMode == mode) return;
        displayMode = mode;
        paging = mode != ChannelModes.DisplayMode.MULTI_CHANNEL;
        resetViews();
    }

    /**
     * Children are removed and the old presenter is detached before setUp inflates the new layout
     * and builds a new adapter and presenter.
     */
    private void resetViews() {
        removeAllViews();
        recyclerView = null;
        viewPager = null;
        pagerAdapter = null;
        if (presenter != null) presenter.detach();
        presenter = null;
        setUp(getContext());
    }

    @Override
    protected void findViews() {
        if (paging) {
            viewPager = (ViewPager) findViewById(R.id.pager);
        } else {
            recyclerView = (RecyclerView) findViewById(android.R.id.list);
        }
        // The menu is looked up in both layouts; setNavigationContainer can replace it later, and
        // a missing menu makes setNavigationItemsDataProvider return early.
        navigationView = (NavigationView) findViewById(R.id.horizontal_menu_channel);
    }

    /**
     * userScrolling starts true, so swiping pages drives the menu from the first page change.
     */
    private void setupPagingViews() {
        userScrolling = true;
        // On a phone this becomes true whatever the attribute says; on a tablet the attribute
        // value is kept.
        forceSingleColumn = forceSingleColumn || !getResources().getBoolean(R.bool.isTablet);
        channelAdapter = createChannelAdapter();
        pagerAdapter = new PagerChannelAdapter(channelAdapter);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        AnalyticsHelper.trackChannelSelected();
                        emitToolbarState(true);
                        userScrolling = true;
                        scrollPositionSubject.call(position);
                        navigationView.selectChannel(position);
                        notifyChannelChanged(position);
                    }
                });
    }

    private void emitToolbarState(boolean state) {
        if (toolbarSubject != null) toolbarSubject.call(state);
    }

    /**
     * A negative index yields ArticleStore.EMPTY; setPagerAdapterData passes -1 in list mode,
     * where no single channel is current.
     */
    private void notifyChannelChanged(int toolbarShowing) {
        ArticleStore channel = toolbarShowing >= 0
                ? channelAdapter.getChannel(toolbarShowing)
                : ArticleStore.EMPTY;
        if (channelChangeListener != null) {
            channelChangeListener.channelChanged(channel);
        }
    }

    /**
     * Assigns the field as well as returning it, and copies the flags as they stand, so later
     * setter calls must also reach the adapter directly.
     */
    private ChannelAdapter createChannelAdapter() {
        channelAdapter = new ChannelAdapter(this, columnAdView);
        channelAdapter.setDarkToolbar(darkToolbar);
        channelAdapter.setSingleChoiceMode(singleChoiceMode);
        channelAdapter.setForceSingleColumn(forceSingleColumn);
        return channelAdapter;
    }

    /**
     * List mode overrides the single-column flag with true and turns on list mode in the adapter
     * after createChannelAdapter has applied the stored flags.
     */
    private void setupRecyclerView() {
        // Lays out two channel widths beyond the visible area, e.g. a 300 px channel width gives
        // 600 px of extra layout space.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                int w = getResources().getDimensionPixelSize(R.dimen.channel_width);
                return w * 2;
            }
        };
        channelAdapter = createChannelAdapter();
        channelAdapter.setForceSingleColumn(true);
        channelAdapter.setListMode(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(channelAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        // A one-pixel touch slop makes a drag count as a scroll almost at once.
        recyclerView.setScrollingTouchSlop(1);

        recyclerView.addItemDecoration(new ChannelItemDecoration(getContext(), 0, ViewUtils.getItemSpacing(getContext())));

        // Any intercepted touch reopens the userScrolling gate that selectChannel closed;
        // returning super's value leaves touches to the list.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                userScrolling = true;
                return super.onInterceptTouchEvent(rv, e);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The adapter position of the first visible item is mapped to its child index by
                // subtracting the adapter position of child 0.
                int firstItemAdapter = layoutManager.findFirstVisibleItemPosition();

                if (recyclerView.getChildCount() == 0) return;
                View firstChild = recyclerView.getChildAt(0);
                if (firstChild == null) return;
                int firstItemRecycler = recyclerView.getChildAdapterPosition(firstChild);

                View currentChild = recyclerView.getChildAt(firstItemAdapter - firstItemRecycler);
                if (currentChild == null) return;

                // Share of the first visible item scrolled off to the left, since its left edge is
                // zero or negative.
                float firstVisiblePercent = Math.abs((float) (currentChild.getLeft() / (float) currentChild.getMeasuredWidth()));
                float firstVisible = (firstItemAdapter + firstVisiblePercent);
                int lastItemAdapter = layoutManager.findLastVisibleItemPosition();
                float lastVisible = (lastItemAdapter - firstVisible);
                // Maps scrolling to a menu position that moves from the first visible item toward
                // the last as the list nears its end. With 10 items, first visible 2 with left
                // -150 of width 300 gives 2.5, last visible 4 gives 1.5, base 2.5 / 8.5 ≈ 0.29,
                // scrolled ≈ 2.94, which rounds to 3. At the end, first 7 and last 9 give 7 + 2 ×
                // 0.875 = 8.75, which rounds to 9, so the last item is reached.
                float basePositionScrolling = (firstVisible / (layoutManager.getItemCount() - lastVisible));
                float scrolled = firstVisible + (lastVisible * basePositionScrolling);
                // The result is capped at itemCount - 1.
                scrollPositionSubject.call(Math.min(Math.round(scrolled), layoutManager.getItemCount() - 1));
            }
        });
    }

    /**
     * The presenter is rebuilt here because detach nulls it, and the toolbar subscription is made
     * fresh on each attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensurePresenter();
        presenter.attach(this);
        subscribeToToolbar();
    }

    /**
     * The presenter is detached and nulled, so presenter-backed methods such as openChannel and
     * setInitialChannel need the view attached or freshly built.
     */
    @Override
    protected void onDetachedFromWindow() {
        presenter.detach();
        toolbarSubscription.unsubscribe();
        toolbarSubject = null;
        navigationSubscription.unsubscribe();
        presenter = null;
        super.onDetachedFromWindow();
    }

    public View getHorizontalMenu() {
        return (View) navigationView;
    }

    /**
     * The context must implement ToolbarHost, otherwise a ClassCastException is thrown; the
     * previous subscription is dropped first so repeated attaches do not stack.
     */
    protected void subscribeToToolbar() {
        try {
            toolbarSubscription.unsubscribe();
            toolbarSubject = ((ToolbarHost) getContext()).getToolbarSubject();
            toolbarSubscription = ((ToolbarHost) getContext()).subscribeToolbar(this::animateHorizontalMenu);
        } catch (ClassCastException e) {
            throw new ClassCastException(getContext().toString() + " must implement IsToolbarObserver");
        }
    }

    /**
     * Only a HorizontalMenuChannel menu is animated; for any other menu type the toolbar state is
     * ignored.
     */
    protected void animateHorizontalMenu(boolean state) {
        if (getHorizontalMenu() instanceof HorizontalMenuChannel) {
            MenuAnimator.animate(getHorizontalMenu(), state).start();
        }
    }

    /**
     * Clears userScrolling so that in list mode the positions passed during the smooth scroll do
     * not drive the menu until the next touch; in paging mode onPageSelected reopens the gate.
     */
    @Override
    public void selectChannel(int position, boolean scrollToTop) {
        userScrolling = false;
        if (paging) {
            viewPager.setCurrentItem(position, true);
        } else {
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position);
        }
        // The adapter marks the position as selected, and the position is emitted on the
        // scroll-to-top stream.
        if (scrollToTop) {
            channelAdapter.selectPosition(position);
            scrollToTopSubject.call(position);
        }
    }

    /**
     * Saves the list layout manager state or the pager index, whichever container exists, plus the
     * base view state and the adapter state in one Bundle.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        if (recyclerView != null) {
            Parcelable recyclerState = recyclerView.getLayoutManager().onSaveInstanceState();
            bundle.putParcelable(recyclerViewStateKey, recyclerState);
        } else if (viewPager != null) {
            int currentPage = viewPager.getCurrentItem();
            bundle.putInt(pagerPositionKey, currentPage);
        }

        bundle.putParcelable(superStateKey, super.onSaveInstanceState());
        bundle.putBundle(adapterStateKey, channelAdapter.saveState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(superStateKey));
        if (recyclerView != null) {
            Parcelable recyclerState = bundle.getParcelable(recyclerViewStateKey);
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
            // The layout manager restores its own scroll position, so -1 stops setPagerAdapterData
            // from jumping again.
            initialPosition = -1;
        } else if (viewPager != null) {
            int pagerPosition = bundle.getInt(pagerPositionKey, 0);
            // The page is only recorded here; it is applied when setPagerAdapterData or
            // setNavigationItemsDataProvider runs.
            initialPosition = pagerPosition;
        }
        channelAdapter.restoreState(bundle.getBundle(adapterStateKey));
    }

    /**
     * Wires the menu to the presenter, subscribes it to scroll positions and marks the initial
     * channel in the menu.
     */
    @Override
    public void setNavigationItemsDataProvider(NavigationDataProvider dataProvider) {
        if (navigationView == null) return;
        navigationView.initialize(getContext());
        navigationView.setNavigationListener(new NavigationView.NavigationListener() {
            @Override
            public void onChannelSelected(String channelName) {
                // not used
            }

            @Override
            public void onChannelSelected(String channel, String subchannel) {
                openChannel(channel, subchannel);
            }
        });

        navigationView.setDataProvider(dataProvider);
        subscribeToNavigation(navigationView);
        // An out-of-range position falls back to 0, e.g. 5 with 3 pages selects the first page; a
        // negative position or an empty page list selects nothing.
        if (initialPosition >= dataProvider.getPages().size()) initialPosition = 0;
        if (initialPosition >= 0 && dataProvider.getPages().size() > 0) {
            ArticleStore articleStore = dataProvider.getPages().get(initialPosition);
            navigationView.selectChannel(articleStore.getName(), false);
        }
    }

    /**
     * Returns null in paging mode with no channels; in list mode the channel is EMPTY and the
     * subchannel null, while paging reads the subchannel from the current page when it is a
     * ChannelView.
     */
    public ChannelTrackingEvent getCurrentChannelTrackingEvent() {
        if (paging && channelAdapter.getItemCount() <= 0) return null;

        ArticleStore channelItem = paging ? channelAdapter.getChannel(viewPager.getCurrentItem()) : ArticleStore.EMPTY;
        ChannelSubchannel subchannel = null;
        if (paging) {
            View view = pagerAdapter.getCurrentView();
            if (view instanceof ChannelView) {
                ChannelView channelView = (ChannelView) view;
                subchannel = channelView.getCurrentSubchannel();
            }
        }

        return new ChannelTrackingEvent(channelItem, subchannel);
    }

    /**
     * The BehaviorRelay replays its latest position to the new subscriber, and
     * distinctUntilChanged stops repeated positions from reselecting the same menu item; errors
     * are only logged.
     */
    private void subscribeToNavigation(NavigationView navigationContainer) {
        navigationSubscription.unsubscribe();
        navigationSubscription = scrollPositionSubject.filter(this::isUserScrolling)
                .distinctUntilChanged()
                .subscribe(
                        navigationContainer::selectChannel,
                        ChannelNavigatorRichView::logError);
    }

    /**
     * The emitted value is ignored; the filter depends only on the flag at the moment of emission.
     */
    private Boolean isUserScrolling(Integer i) {
        return userScrolling;
    }

    private static void logError(Throwable throwable) {
        Timber.e(throwable, "subscribeToNavigation - onError ");
    }

    /**
     * A first load only notifies the pager, while later loads also set the adapter again so the
     * ViewPager rebuilds its pages for the new list.
     */
    @Override
    public void setPagerAdapterData(List<ArticleStore> itemList) {
        boolean initialLoading = channelAdapter.getItemCount() == 0;
        channelAdapter.setChannels(itemList);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            if (!initialLoading) viewPager.setAdapter(pagerAdapter);
        }
        // initialPosition is not reset here, so each call applies it again: the pager jumps
        // without animation and the list scrolls directly.
        if (initialPosition >= 0) {
            if (paging) {
                viewPager.setCurrentItem(initialPosition, false);
            } else {
                layoutManager.scrollToPosition(initialPosition);
            }
        }

        // Reports the current page in paging mode and ArticleStore.EMPTY in list mode.
        notifyChannelChanged(paging ? viewPager.getCurrentItem() : -1);
    }

    @Override
    public void setCountrySpelling(String countrySpelling) {
        // no-op
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        // no-op
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Relies on presenter being set, which holds from construction until detach.
     */
    public void openChannel(String moduleName, String subModuleName) {
        presenter.openChannel(moduleName, subModuleName);
    }

    /**
     * Read by setPagerAdapterData and setNavigationItemsDataProvider; a negative value disables
     * the jump.
     */
    @Override
    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    @Override
    public BaseAdView getColumnAdView() {
        return this.columnAdView;
    }

    @Override
    public void setAutoPlayVideos(boolean playButtonVisible) {
        channelAdapter.setAutoPlayVideos(playButtonVisible);
    }

    public void subscribeArticleSelection(Action1<ChannelAction> articleSelected) {
        presenter.subscribeArticleSelection(articleSelected);
    }

    public void bindChannelData(ArticleStore channel, ChannelItemData data) {
        channelAdapter.bindChannelData(channel, data);
    }

    public void restoreChannelState(String channelName, Parcelable stateForChannel) {
        channelAdapter.restoreChannelState(channelName, stateForChannel);
    }

    public void setNavigationContainer(NavigationView navigationContainer) {
        this.navigationView = navigationContainer;
    }

    @Override
    public ArticleSelectionCallback getArticleSelectionCallback() {
        return presenter.getArticleSelectionCallback();
    }

    @Override
    public PublishRelay<String> getChannelUpdateSubscriber() {
        return channelUpdateSubject;
    }

    @Override
    public Observable<Integer> getScrollToTopObservable() {
        return scrollToTopSubject.asObservable();
    }

    @Override
    public boolean isIntervalChannelUpdate() {
        return intervalChannelUpdate;
    }

    /**
     * The stored value is handed to the presenter through isIntervalChannelUpdate.
     */
    public void setIntervalChannelUpdate(boolean intervalChannelUpdate) {
        this.intervalChannelUpdate = intervalChannelUpdate;
    }

    /**
     * Each setter updates both the field and the current adapter, and the stored value is reused
     * when setUp builds a new adapter.
     */
    public void setDarkToolbar(boolean darkToolbar) {
        this.darkToolbar = darkToolbar;
        channelAdapter.setDarkToolbar(darkToolbar);
    }

    public void setSingleChoiceMode(boolean singleChoiceMode) {
        this.singleChoiceMode = singleChoiceMode;
        channelAdapter.setSingleChoiceMode(singleChoiceMode);
    }

    /**
     * A rebuild in list mode overrides this with true, and in paging mode a non-tablet forces it
     * on.
     */
    public void setForceSingleColumn(boolean forceSingleColumn) {
        this.forceSingleColumn = forceSingleColumn;
        channelAdapter.setForceSingleColumn(forceSingleColumn);
    }

    public void setChannelChangeListener(ChannelChangeListener channelChangeListener) {
        this.channelChangeListener = channelChangeListener;
    }

    public interface ChannelChangeListener {
        void channelChanged(ArticleStore channel);
    }

    /**
     * Emits what the adapter pushes into the relay it got from getChannelUpdateSubscriber.
     */
    public Observable<String> getChannelRefreshObservable() {
        return channelUpdateSubject.asObservable();
    }

    public void setInitialChannel(String version) {
        presenter.setInitialChannel(version);
    }
}
