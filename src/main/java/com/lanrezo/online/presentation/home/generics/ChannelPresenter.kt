/*
 * Drives one channel list: it turns fetch configs into a data subscription, filters out disabled
 * ad slots and pushes the result to the attached view. A BehaviorRelay holds the current config,
 * and each new config restarts the data and paging subscriptions. Refreshes come from three paths:
 * a reload when the channel becomes visible with no data, a timer while resumed and visible, and
 * pull to refresh. The view must be attached before configs take effect, and it is replaced by an
 * empty contract on detach so later callbacks do nothing. The `loading` flag and the
 * pull-to-refresh disposable together gate overlapping refreshes.
 */
package com.lanrezo.online.presentation.home.generics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.domain.channel.FetchChannelMemory
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.StateModel
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.home.adapters.LayoutAdapter
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.interfaces.VisibilityChangedListener
import com.lanrezo.online.presentation.home.observables.ChannelRefreshObservable
import com.lanrezo.online.presentation.home.pojo.AdvertModule
import com.lanrezo.online.presentation.home.pojo.ArticleGroup
import com.lanrezo.online.presentation.home.pojo.ArticleRow
import com.lanrezo.online.presentation.home.pojo.ChannelAd
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.ArticleSelectionCallback
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.interfaces.DataRecipient
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Flattens channel items into the articles they contain, expanding article rows and groups.
 */
private inline fun List<ChannelItemInterface>.articles() : List<ChannelItemData> {
    // Keeps the original order. Plain articles are added as they are, ARTICLE_ROW items are
    // expanded through ArticleRow and ARTICLE_GROUP items through ArticleGroup. Any other layout is dropped.
    return mutableListOf<ChannelItemData>().apply {
        for (cii in this@articles) {
            if (cii.layout.isArticle) {
                add(cii as ChannelItemData)
            } else if (cii.layout == ChannelItemData.ChannelItemLayout.ARTICLE_ROW) {
                addAll((cii as ArticleRow).articles)
            } else if (cii.layout == ChannelItemData.ChannelItemLayout.ARTICLE_GROUP) {
                addAll((cii as ArticleGroup).articles)
            }
        }
    }
}

class ChannelPresenter(
        private val dependencyResolver: DependencyResolver,
        private val contextProvider: ContextProvider,
        private val screenRouter: ScreenRouter,
        private val dataObservable: DataObservable<ChannelFetchConfig, List<ChannelItemInterface>>,
        private val callbacks: LayoutAdapter.Callback?,
        private val resourceProvider: ResourceProvider
) : Presenter<ChannelPresenter.ViewContract>(), DataRecipient<List<ChannelItemInterface>>, ChannelItemDataAdapter.JustPicsClickListener, VisibilityChangedListener, ChannelRefreshObservable.RefreshContract<ChannelItemInterface>, DefaultLifecycleObserver, ChannelItemDataAdapter.VideoChannelClickListener {

    private val settingsStore = dependencyResolver.settingStore
    /**
     * A BehaviorRelay keeps the latest config, so a subscriber that attaches after
     * `updateChannelFetchConfig` still receives the current channel at once.
     */
    private val channelFetchConfig: BehaviorRelay<ChannelFetchConfig> = BehaviorRelay.create()

    /**
     * Never null. While detached this is `ViewContract.Empty`, whose methods do nothing, and
     * `reload` compares against it to skip network work.
     */
    private var view: ViewContract = ViewContract.Empty
    private val dataSubscription = CompositeDisposable()

    private var networkDisposable: Disposable = Disposables.empty()
    private var settingsStoreDisposable: Disposable = Disposables.empty()
    /**
     * Stays undisposed for as long as a pull to refresh runs. `isLoading`, the data filter and
     * `shouldUpdateImmediately` all read it as the "refresh in progress" signal.
     */
    private var pullToRefreshDisposable: Disposable = Disposables.empty()
    private var intervalDisposable: Disposable = Disposables.empty()
    private var scrollDisposable: Disposable = Disposables.empty()
    private var fetchConfigDisposable: Disposable = Disposables.empty()

    private var articleSelectionCallback: ArticleSelectionCallback? = null

    private var channelSettings: ChannelSettings? = null

    private var visible = false

    // Update bubble is only shown for channels sorted by latest.
    private var featureChannelUpdatesBubble = false

    // Keeps up with the last position in the data list from the
    // page observable provided by the view.
    private var lastPosition = 0

    // Indicates that an update is currently in progress.
    private var loading = false

    // Indicates that ChannelPresenter should take hold of the data
    // and display it immediately. (i.e. no update bubble/snack from top)
    private var updateImmediately = false

    /**
     * Unset until the first data arrives. Every reader checks `::data.isInitialized` first, and
     * `clearDataProvider` sets it to an empty list rather than leaving it unset.
     */
    private lateinit var data: List<ChannelItemInterface>

    private val channelRefeshObs = ChannelRefreshObservable(this)

    init {
        callbacks?.let {
            articleSelectionCallback = it.articleSelectionCallback
        }
        pullToRefreshDisposable.dispose()
        intervalDisposable.dispose()
    }

    /**
     * Order matters: the config subscription must exist before settings events can call
     * `view.updateFetchConfig`, so that any config pushed in response reaches the data pipeline.
     */
    override fun attachView(view: ViewContract) {
        this.view = view
        initializeShareDelegates()

        // Subscribe to fetch config before all data
        subscribeFetchConfig()
        subscribeToSettingsStore()
        subscribeScrollToTop()
    }

    /**
     * The update timer runs only between resume and pause.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        subscribeToInterval()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        intervalDisposable.dispose()
    }

    private fun subscribeFetchConfig() {
        // Each config also decides whether the update bubble is allowed, because only LATEST
        // sorting enables it. That flag is read later by `showUpdateBubble` and
        // `subscribeToInterval`.
        fetchConfigDisposable = channelFetchConfig.subscribe({ fetchConfig ->
            featureChannelUpdatesBubble = (fetchConfig.sortType == ChannelFetcher.SortType.LATEST)
            subscribeToDataObservable(fetchConfig)
        }, { e ->
            Timber.d(e)
        })
    }

    /**
     * `clearDataProvider` runs before the view is swapped for `Empty`, so the real view is the one
     * that gets cleared.
     */
    override fun detachView() {
        dataSubscription.clear()
        fetchConfigDisposable.dispose()
        networkDisposable.dispose()
        settingsStoreDisposable.dispose()
        pullToRefreshDisposable.dispose()
        intervalDisposable.dispose()
        scrollDisposable.dispose()
        clearDataProvider()
        view = ViewContract.Empty
    }

    private fun initializeShareDelegates() {
        ShareInteractor.create(contextProvider, "article_share", "photochannel")
    }

    /**
     * Only scroll requests whose channel equals this view's position reach it, so other pages in
     * the same host ignore them.
     */
    private fun subscribeScrollToTop() {
        callbacks?.let {
            scrollDisposable = it.scrollToTopObservable
                    .filter { channel -> channel == view.position }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view.scrollTo(0)
                    }, { e ->
                        Timber.e(e, "ScrollToTop")
                    })
        }
    }

    /**
     * Reacts only to layout, sort and more-article setting keys. Any of them asks the view for a
     * new fetch config, and a sort change also jumps back to the top.
     */
    private fun subscribeToSettingsStore() {
        val keys = setOf(
                "com.lanrezo.online.accounts.key.LAYOUT",
                "com.lanrezo.online.accounts.key.SORT",
                "com.lanrezo.online.accounts.key.MORE_ARTICLE_CONF"
        )
        // Disposed first so a repeated attach doesn't leave two listeners running.
        settingsStoreDisposable.dispose()
        settingsStoreDisposable = settingsStore.settingsStoreObservable
                .filter { keys.contains(it.first) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.updateFetchConfig()
                    if (it.first == "com.lanrezo.online.accounts.key.SORT") {
                        view.scrollTo(0)
                    }
                }, { e ->
                    Timber.e(e, "Error loading channel data")
                })
    }

    /**
     * Clearing first drops the paging and data streams of the previous config, so only one channel
     * feeds the view at a time.
     */
    private fun subscribeToDataObservable(fetchConfig: ChannelFetchConfig) {
        dataSubscription.clear()
        dataSubscription.add(subscribeToPagination(view.observePagingIntent()))
        dataSubscription.add(subscribeToData(fetchConfig))
    }

    /**
     * Stores the latest paging position the view reports; errors are only logged.
     */
    private fun subscribeToPagination(listObservable: Observable<Int>): Disposable {
        return listObservable.subscribe({
            this.lastPosition = it
        }, { e ->
            Timber.e(e, "PagingObservable(.onError()")
        })
    }

    /**
     * For each emission: the first filter may drop it, the refresh contract may hold it back, then
     * it is re-emitted whenever the subscription state changes, ads are filtered and the result is
     * committed on the main thread.
     */
    private fun subscribeToData(fetchConfig: ChannelFetchConfig): Disposable {
        return dataObservable.fetchData(fetchConfig)
                .filter {
                    // Without interval updates, existing data is only replaced during a pull to refresh
                    if (callbacks != null && !callbacks.isIntervalChannelUpdate) {
                        // With `callbacks` null, every emission passes this filter.
                        if (::data.isInitialized && data.isNotEmpty() && pullToRefreshDisposable.isDisposed) {
                            return@filter false
                        }
                    }
                    return@filter true
                }
                .flatMap {
                    val sortType = settingsStore.getChannelSortType(fetchConfig.channel)
                    // Hands the list to the refresh helper with this channel's sort type; what it
                    // forwards is what reaches the view.
                    channelRefeshObs.handleUpdatedContentAvailable(sortType, it).subscribeOn(dependencyResolver.mainScheduler)
                }
                .switchMap { data ->
                    dependencyResolver.iapStore.subscriptionStateObservable.map { data }
                }
                .map {
                    // Because of the `switchMap` above, a change in subscription state re-runs
                    // this filter on the same list, so ad slots can appear or vanish without a new
                    // fetch.
                    filterDisabledAdSlots(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Committing data also hides any pending update bubble and reports the channel
                    // to the host's update subscriber.
                    setDataProvider(it)
                    view.hideUpdateBubble()
                    callbacks?.channelUpdateSubscriber?.accept(fetchConfig.channel)
                }, { e ->
                    Timber.e(e, "Error loading channel data")
                })
    }

    /**
     * Drops ad items whose slot is disabled, then gives each remaining `ChannelAd` the number of
     * articles before it. Articles are counted through the first matching branch of the `when`.
     * Example: two plain articles and then an ad give the ad `articlePosition` 2. A disabled ad is
     * removed before counting, so it never gets a position.
     */
    private fun filterDisabledAdSlots(list: List<ChannelItemInterface>): List<ChannelItemInterface> {
        var articleCount = 0
        return list
                .filterNot {
                    it is ChannelAd && !checkAdEnabled(it.pos)
                }
                .filterNot {
                    it is AdvertModule && !checkAdEnabled(it.pos)
                }
                .onEach {
                    when {
                        it.layout.isArticle -> {
                            articleCount++
                        }
                        it is ArticleRow -> {
                            articleCount += it.articles.size
                        }
                        it is ArticleGroup -> {
                            articleCount += it.articles.size
                        }
                        it is ChannelAd -> {
                            it.articlePosition = articleCount
                        }
                    }
                }
    }

    private fun checkAdEnabled(pos: String): Boolean {
        val adsSettings = dependencyResolver.adsSettings
        // With no config yet, every ad slot counts as disabled and is removed.
        val channel = channelFetchConfig.value?.channel ?: return false
        return adsSettings.getAdsConfig(channel, Placement.Channel, pos).enabled
    }

    /**
     * Tapping the bubble scrolls to the reported index only when it is below 60; higher indexes
     * pass through without scrolling.
     */
    override fun observeBubbleIntent(): Observable<Int> {
        return view.observeBubbleIntent()
                .doOnNext { if (it < 60) view.scrollTo(it) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext { Timber.d(" Click update! %s", channelSettings?.channelCode) }
    }

    /**
     * Suppressed unless the current config sorts by LATEST.
     */
    override fun showUpdateBubble(firstNewItem: Int) {
        if (!featureChannelUpdatesBubble) {
            return
        }
        view.showUpdateBubble(firstNewItem)
    }

    /**
     * Example: the first load (data unset or empty) returns true, while a later emission during
     * normal browsing returns false unless a pull to refresh is still running.
     */
    override fun shouldUpdateImmediately(data: List<ChannelItemInterface>): Boolean {
        // Offline channels always get their data immediately. Otherwise data is committed
        // immediately only when there is no data yet or a pull to refresh is in progress.
        return isOfflineChannel() ||
                !this::data.isInitialized ||
                !this.data.isNotEmpty() ||
                !pullToRefreshDisposable.isDisposed
    }

    /**
     * Compares article ids after flattening both lists, so the index counts articles, not list
     * rows. Example: current ids [a, b] and new ids [c, a, b] give 0, and new ids [a, b] give -1.
     * With no current data the answer is 0.
     */
    override fun firstNewItem(data: List<ChannelItemInterface>): Int {
        if (!this::data.isInitialized) {
            return 0
        }
        if (!this.data.isNotEmpty()) {
            return 0
        }
        val dataIds = this.data.articles().map { it.articleId }
        data.articles().forEachIndexed { index, article ->
            if (!dataIds.contains(article.articleId)) {
                return index
            }
        }
        return -1
    }

    /**
     * Falls back to the "home" channel code when no channel settings are loaded.
     */
    fun onArticleClick(channelItemData: ChannelItemData?, articlePosition: Int = -1, source: ReferringSource, transitionOptions: ScreenRouter.Transitionable?) {
        screenRouter.showArticle(channelSettings?.channelCode ?: "home", channelItemData, articlePosition, source, articleSelectionCallback, transitionOptions, channelSettings)
    }

    /**
     * The channel code of the screen is preferred. Without settings, the article's own channel
     * code is used for both arguments.
     */
    fun onArticleCommentsClick(channelItemData: ChannelItemData) {
        screenRouter.showCommentsWithArticle(
            channelSettings?.channelCode ?: channelItemData.channelCode,
            channelItemData.channelCode,
            channelItemData.articleId,
            channelItemData.articleUrl,
            CommentClickSource.ChannelGroup
        )
    }

    /**
     * `articleData` must not be null here. The gallery opens at picture 0, while `onThumbClick`
     * opens it at the tapped thumbnail.
     */
    override fun onPreviewClick(articleData: ChannelItemData?) {
        val channelItemData = articleData!!
        screenRouter.showJustPics(channelSettings?.channelCode ?: channelItemData.channelCode, channelItemData.articleId, channelItemData.channelCode, channelItemData.createShareableData()?.shareFullUrl, 0, channelItemData.isPaywall, channelItemData.wasPaywalled, channelItemData.dfp)
    }

    override fun onThumbClick(articleData: ChannelItemData?, thumbPosition: Int) {
        val channelItemData = articleData!!
        screenRouter.showJustPics(channelSettings?.channelCode
                ?: channelItemData.channelCode, channelItemData.articleId, channelItemData.channelCode,
                channelItemData.createShareableData()?.shareFullUrl, thumbPosition, channelItemData.isPaywall, channelItemData.wasPaywalled, channelItemData.dfp)
    }

    override fun onPreviewClick(videoChannelData: VideoChannelData) {
        dependencyResolver.videoProvider.playVideo(
            contextProvider.activity,
            channelSettings?.channelCode ?: "home",
            videoChannelData,
            VIDEO_CHANNEL_PAGE,
            "videoTab",
            null)
    }

    /**
     * The list is kept for the update checks before it goes to the view.
     */
    override fun setDataProvider(data: List<ChannelItemInterface>) {
        this.data = data
        view.setDataProvider(data)
    }

    /**
     * Offline channels skip ads and refresh checks. Otherwise ads follow visibility, hiding stops
     * the countdown, and becoming visible may trigger `checkForUpdate` if the view allows it.
     */
    override fun viewVisibilityChanged(visible: Boolean) {
        this.visible = visible

        if (isOfflineChannel()) {
            // Nothing additional needs to be loaded for offline channels
            return
        }

        view.loadAds(this.visible)
        if (!visible) {
            view.stopCountdown()
            return
        }

        if (view.shouldUpdateOnVisibilityChange()) {
            checkForUpdate()
        }
    }

    override fun clearDataProvider() {
        data = mutableListOf()
        view.clearDataProvider()
    }

    /**
     * Does nothing while detached, already loading or offline. Any earlier network request is
     * disposed before a new one starts.
     */
    private fun reload() {
        if (view == ViewContract.Empty || isLoading() || isOfflineChannel()) {
            return
        }
        channelFetchConfig.value?.let { value ->
            networkDisposable.dispose()
            setLoading(true)
            networkDisposable = dependencyResolver.articleRepository
                    .refreshChannel(value)
                    .doOnSuccess {
                        // Image sync is only started on phones in this path; pull to refresh
                        // starts it on all devices.
                        if (!resourceProvider.getBoolean(R.bool.isTablet)) {
                            dependencyResolver.imageSyncWorker.channelFocused(value.channel, true)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose { setLoading(false) }
                    .subscribe({
                        setLoading(false)
                    }, {
                        setLoading(false)
                    })
        }
    }

    /**
     * The "readlater" code is the only one treated as offline; it also picks the empty-view text
     * below.
     */
    fun isOfflineChannel(): Boolean {
        return "readlater" == channelSettings?.channelCode
    }

    fun getEmptyViewText(): String? {
        if ("readlater" == channelSettings?.channelCode) {
            return resourceProvider.getString(R.string.empty_read_later)
        }
        return null
    }

    /**
     * True during a reload or while a pull to refresh is still running.
     */
    fun isLoading(): Boolean = loading || !pullToRefreshDisposable.isDisposed

    private fun setLoading(loading: Boolean) {
        this.loading = loading
        view.showLoading(loading)
    }

    /**
     * Stops the timer when hidden or offline. With data already present, or with no connection, it
     * only starts the timer. Only a visible, connected, empty channel shows the countdown and
     * reloads at once.
     */
    private fun checkForUpdate() {
        if (!visible || isOfflineChannel()) {
            intervalDisposable.dispose()
            return
        }
        if ((::data.isInitialized && data.isNotEmpty()) ||
                !dependencyResolver.connectivity.isConnected()) {
            subscribeToInterval()
            return
        }
        view.showCountdown()
        reload()
    }

    private fun subscribeToInterval() {
        // Reads as `!bubble || (callbacks != null && !interval)`: the timer runs only for
        // LATEST-sorted channels, and with callbacks present only when interval updates are on.
        if (!featureChannelUpdatesBubble || callbacks != null && !callbacks.isIntervalChannelUpdate) {
            return
        }

        val channel = channelFetchConfig.value?.resolveChannelCode() ?: return
        // The channel code and navigation rule are captured once here, so later ticks use these
        // values until the timer is restarted.
        val rule = StateModel.getInstance().navigationMethod

        intervalDisposable.dispose()
        // The first tick comes after 2000 ms, then one every `MIN_UPDATE_INTERVAL` ms. Ticks are
        // dropped while offline, hidden, loading, or when the rule manager refuses the channel.
        intervalDisposable = Observable.interval(2000L, FetchChannelMemory.MIN_UPDATE_INTERVAL, TimeUnit.MILLISECONDS)
                .filter {
                    dependencyResolver.connectivity.isConnected()
                }
                .filter {
                    visible
                }
                .doOnNext {
                    Timber.d("Interval channel reload - before checks $channel")
                }
                .filter {
                    !loading && RuleManager.canChannelBeUpdated(rule, channel, settingsStore.getChannelSortType(channel))
                }
                .doOnSubscribe {
                    Timber.d("Starting interval update timer")
                }
                .doOnDispose {
                    Timber.d("Stopping interval update timer")
                }
                .subscribe({
                    Timber.d("Interval channel reload")
                    reload()
                }, { e ->
                    Timber.e(e, "IntervalSubscription.onError()")
                })
    }

    /**
     * Ignored while any refresh runs or for offline channels. While its disposable is live,
     * `isLoading` is true and new data is committed immediately.
     */
    fun pullToRefresh() {
        if (isLoading() || isOfflineChannel()) {
            return
        }
        channelFetchConfig.value?.let { value ->
            if (settingsStore.getUserDataSettingBoolean("developer_mode_cache_bust", false)) {
                FetchChannelMemory.get().resetChannel(value.resolveChannelCode(), value.sortType)
            }
            pullToRefreshDisposable = dependencyResolver.articleRepository
                    .refreshChannel(value)
                    .doOnSuccess { dependencyResolver.imageSyncWorker.channelFocused(value.channel, true) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Disposing on success marks the refresh as finished for `isLoading` and
                        // the data filter.
                        pullToRefreshDisposable.dispose()
                        view.setShowTopProgress(false)
                    }, {
                        view.setShowTopProgress(false)
                    })
        }
    }

    fun setUpdateImmediately(updateImmediately: Boolean) {
        this.updateImmediately = updateImmediately
    }

    /**
     * Settings are looked up before the relay emits, so `isOfflineChannel` and the channel code
     * already match the new channel when the subscriber runs.
     */
    fun updateChannelFetchConfig(config: ChannelFetchConfig) {
        channelSettings = settingsStore.getChannelSettings(config.channel)
        channelFetchConfig.accept(config)
    }

    /**
     * Every member except the `DataRecipient` ones has a do-nothing or neutral default, so a view
     * overrides only what it needs and `Empty` needs just the two data methods.
     */
    interface ViewContract : DataRecipient<List<ChannelItemInterface>> {
        fun loadAds(shouldLoad: Boolean) {}

        fun scrollTo(index: Int) {}

        fun showUpdateBubble(firstNewItem: Int) {}

        fun hideUpdateBubble() {}

        fun showCountdown() {}

        fun stopCountdown() {}

        val position: Int get() = 0

        val firstVisibleItemPosition: Int get() = 0

        /**
         * The default empty stream means no paging positions are ever recorded.
         */
        fun observePagingIntent(): Observable<Int> {
            return Observable.empty()
        }

        fun observeBubbleIntent(): Observable<Int> {
            return Observable.empty()
        }

        fun setShowTopProgress(show: Boolean) {}

        fun showLoading(show: Boolean) {}

        /**
         * The default true lets every visibility gain run an update check.
         */
        fun shouldUpdateOnVisibilityChange(): Boolean {
            return true
        }

        fun updateFetchConfig() {}

        companion object {

            /**
             * Used whenever no view is attached, so presenter code can call the view without null
             * checks.
             */
            val Empty: ViewContract = object : ViewContract {

                override fun setDataProvider(data: List<ChannelItemInterface>) {

                }

                override fun clearDataProvider() {

                }

            }
        }
    }

    companion object {
        private const val VIDEO_CHANNEL_PAGE = "video_channel_page"
    }

}
