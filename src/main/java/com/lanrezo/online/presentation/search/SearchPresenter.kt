/*
 * Drives a search screen's presenter. It builds a start screen from three sources: recent
 * searches, trends for the device country, and trending topics. Submitted queries become paged,
 * geo-filtered result screens. Each shown screen is kept in a stack of History entries, newest
 * first. Every list to show goes through one relay, and its subscriber reads the top entry for the
 * title, footer and paging settings. Call attachView first, then setSearchConfig to start the
 * subscriptions; detachView clears them, while the history stack is kept for a later attach.
 */
package com.lanrezo.online.presentation.search

import android.content.Context
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.browse.ChannelToOpen
import com.lanrezo.online.presentation.interfaces.IView
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.search.model.Group
import com.lanrezo.online.presentation.search.model.RecentSearches
import com.lanrezo.online.presentation.search.model.SearchItem
import com.lanrezo.online.presentation.search.pojo.RecentSearchVO
import com.lanrezo.online.presentation.search.pojo.SearchConfig
import com.lanrezo.online.presentation.search.util.RecentSearchesUtil
import com.lanrezo.online.presentation.search.views.TopicsView
import com.lanrezo.online.presentation.search.widget.SearchViewQueryTextEvent
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics.TopicPartialState
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics.TopicsState
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ChannelItemResponseType
import com.lanrezo.online.repository.api.dto.ItemTypeResponseType
import com.lanrezo.online.repository.api.dto.VideoItemDto
import com.lanrezo.online.repository.api.pojo.search.SearchResponse
import com.lanrezo.online.repository.api.pojo.search.TrendsResponse
import com.lanrezo.online.repository.api.pojo.settings.TopicsData
import com.lanrezo.online.repository.api.pojo.settings.UserTopic
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.net.UnknownHostException
import java.text.NumberFormat
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import timber.log.Timber

/**
 * Built only through newInstance. Presenter state such as the history stack, query and offset
 * lives here and is kept across detach and attach.
 */
class SearchPresenter private constructor(
    private val mDependencyResolver: DependencyResolver,
    private val resourceProvider: ResourceProvider
) : Presenter<SearchPresenter.ViewContract>() {


    private val mSettingsStore = mDependencyResolver.settingStore
    private val topicsStore = mDependencyResolver.topicsStore


    /**
     * Cleared rather than disposed on detach, so later setSearchConfig calls can still add to it.
     * A disposed CompositeDisposable would dispose anything added after.
     */
    private val mSubscriptions = CompositeDisposable()
    /**
     * Held apart from mSubscriptions so that each newly shown screen can drop the old paging
     * stream and start its own.
     */
    private var mPaginationSubscription: Disposable = Disposables.empty()
    /**
     * The one channel for whole screens of groups. The start-screen stream, the search stream and
     * the screen re-emits from onBackPressed and setSearchConfig all push here. observeData is the
     * only consumer.
     */
    private val mRelay = PublishRelay.create<List<Group>>()

    private var mView: ViewContract? = null

    /**
     * Index 0 is the screen on view. The last entry is the start screen, which observeCombined
     * replaces in place. A submitted search pushes a new entry at index 0.
     */
    private val mHistory = LinkedList<History>()
    /**
     * The latest trend groups from getTrendsResponse. In the wide layout they are appended to each
     * results screen.
     */
    private var mTrending = LinkedList<Group>()
    /**
     * The trimmed query of the screen on view. When this is empty, pagination events are ignored.
     */
    private var mQuery = ""
    /**
     * The position of the next page to request. applyGeoblock advances it on each response, and
     * onBackPressed restores it from the shown entry.
     */
    private var mOffset = 0

    interface ViewContract : IView {
        fun setToolbarColor(color: Int)
        fun useWideLayout(): Boolean
        fun populateSearch(query: String)
        fun setDataProvider(data: List<Group>)
        fun appendSearchResults(data: List<SearchItem>)
        fun showArticle(data: ArticleData?, articleSource: String?)
        fun showVideo(videoChannelData: VideoChannelData?)
        fun showTopic(topic: ChannelToOpen?)
        fun showLoading(show: Boolean)
        fun showFooterProgress(showProgress: Boolean)
        fun hideErrorMessage()

        fun displayErrorMessage(isNetworkConnectionError: Boolean)
        fun showTitle(isEditable: Boolean, title: String?)
        fun useFooter(useFooter: Boolean)
        fun dismiss()
        fun getSearchObservable(): Observable<SearchViewQueryTextEvent>
        fun getSearchListObservable(): Observable<SearchItem>
        fun getPaginationObserver(): Observable<Int>
        fun startHomeComposeActivity(
            channel: String,
            referringSource: ReferringSource,
            id: String
        )

    }

    override fun attachView(view: ViewContract) {
        mView = view
    }

    /**
     * Pagination is disposed on its own because it is held outside mSubscriptions.
     */
    override fun detachView() {
        mSubscriptions.clear()
        mPaginationSubscription.dispose()
        mView = null
    }

    /**
     * The view must already be attached; without one, none of the three view streams is
     * subscribed. A non-empty query is handed to the view's search box instead of loading the
     * start screen. An empty query subscribes the combined recents, trends and topics stream.
     */
    fun setSearchConfig(config: SearchConfig) {
        val view = mView
        if (view != null) {
            mSubscriptions.add(observeData(view))
            mSubscriptions.add(observeSearch(view))
            mSubscriptions.add(observeListItemClicks(view))
        }

        if (!TextUtils.isEmpty(config.query)) {
            if (view != null) {
                view.populateSearch(config.query)
            }
        } else {
            mSubscriptions.add(observeCombined())
        }
        // Replays the screen on top of a history kept from an earlier attach, so observeData
        // redraws it.
        if (!mHistory.isEmpty()) {
            mRelay.accept(mHistory[0].items)
        }
    }

    /**
     * With two or more entries, the top search screen is dropped and the one below is shown again.
     * With a single entry (the start screen) or none, the view is dismissed.
     */
    fun onBackPressed() {
        if (mHistory.size > 1) {
            mPaginationSubscription.dispose()
            mHistory.removeAt(0)
            val history = mHistory[0]
            // The shown screen's own query and next-page offset, so its pagination continues its
            // own results rather than the dropped search's.
            mQuery = history.title
            mOffset = history.offset
            mRelay.accept(history.items)
        } else {
            val v = mView
            if (v != null) v.dismiss()
        }
    }

    /**
     * Merges the three start-screen sources. Each source emits a Groups with only its own category
     * set. The scan keeps the latest value per category, and the map flattens them in the order
     * recents, topics, trends. For example, if recents arrive first, the screen shows only
     * recents. When trends arrive later, it shows recents followed by trends, while topics stay as
     * the empty seed list.
     */
    private fun observeCombined(): Disposable {
        val recentsSearch: Observable<Groups> = observeRecents()
        val trendsSearch: Observable<Groups> = observeTrends()
        val topicsSearch: Observable<Groups> = observeTopics()
        return Observable.merge(recentsSearch, trendsSearch, topicsSearch)
            .scan(Groups(LinkedList(), LinkedList(), LinkedList()),
                BiFunction { previousGroups: Groups, groups: Groups ->
                    if (groups.trends != null) {
                        // A null category means no change from this source, so the accumulator
                        // keeps its previous value.
                        previousGroups.trends = groups.trends
                    }
                    if (groups.recents != null) {
                        previousGroups.recents = groups.recents
                    }
                    if (groups.topics != null) {
                        previousGroups.topics = groups.topics
                    }
                    // The seed accumulator is changed in place and returned, so one Groups object
                    // carries the state across all emissions.
                    previousGroups
                })
            .map { groups: Groups ->
                val data: MutableList<Group> = LinkedList()
                if (groups.recents != null) {
                    data.addAll(groups.recents!!)
                }
                if (groups.topics != null) {
                    data.addAll(groups.topics!!)
                }
                if (groups.trends != null) {
                    data.addAll(groups.trends!!)
                }
                data
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable: Disposable? ->
                val currentView = mView
                if (currentView != null) {
                    currentView.showLoading(true)
                }
            }
            .doOnNext { data: List<Group> ->
                if (mHistory.size > 0) {
                    val item = History(
                        data, History.TRENDING, mQuery,
                        paginated = false, searchView = true
                    )
                    mHistory[mHistory.size - 1] = item
                } else {
                    // First arrival, with an empty stack. The start entry uses an empty title and
                    // searchView false. Later replacements use the current query and searchView
                    // true.
                    mHistory.add(0, History(data, History.TRENDING))
                }
            }
            .filter { ignored: List<Group> -> mHistory.size <= 1 }
            .subscribe(mRelay) { t -> Timber.e(t) }
    }

    /**
     * Each emitted screen replaces the previous paging stream. A new one is started only when the
     * top entry is marked paginated. The footer is used only below the first level. Loading is
     * hidden after the data is set.
     */
    private fun observeData(view: ViewContract): Disposable {
        return mRelay.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                mPaginationSubscription.dispose()
                val history = mHistory[0]
                if (history.paginated) {
                    mPaginationSubscription = observePagination(view)
                }
                view.showTitle(history.searchView, history.title)
                view.useFooter(mHistory.size > 1)
                view.setDataProvider(data)
                view.showLoading(false)
            }) { t: Throwable -> Timber.e(t) }
    }

    /**
     * Each page event from the view asks for RESULT_SIZE more results at mOffset. applyGeoblock
     * moves mOffset forward for the next request. The results are appended as flat type-9 items,
     * not as groups. The footer spinner is shown before the request and hidden when the page
     * arrives, including an empty page from a failure.
     */
    private fun observePagination(view: ViewContract): Disposable {
        mPaginationSubscription.dispose()
        return view.getPaginationObserver()
            .filter { page -> !TextUtils.isEmpty(mQuery) }
            .doOnNext { page -> view.showFooterProgress(true) }
            .observeOn(Schedulers.io())
            .flatMap { page ->
                mDependencyResolver.apiManager.almeLiaApi.search(
                    mQuery, RESULT_SIZE,
                    mOffset
                )
                    .map { data -> applyGeoblock(data) }
                    .flatMap { data -> mapSearchResponseToPageItems(data) }
                    .onErrorReturn { t ->
                        Timber.w(t, "Error fetching search")
                        // A failed page request emits this empty page, and later pagination
                        // events are still handled.
                        LinkedList()
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { data -> view.showFooterProgress(false) }
            .subscribe({ data -> view.appendSearchResults(data) }) { t: Throwable? ->
                Timber.e(
                    t
                )
            }
    }

    /* Load recent searches. */
    private fun observeRecents(): Observable<Groups> {
        // Emits the stored recents once, then follows store changes for the recent-searches key.
        // Each value is mapped into at most one recents group. On error it emits an empty recents
        // group, and the stream then completes, so no further store changes are seen.
        return Observable.fromCallable { mSettingsStore.getRecentSearch() }
            .concatWith(mSettingsStore.settingsStoreObservable
                .filter { pair -> "com.lanrezo.online.accounts.key.RECENT_SEARCHES" == pair.first }
                .map { pair -> RecentSearchesUtil.fromJson(pair.second as String) })
            .map { recentSearches -> getRecentSearches(recentSearches) }
            .onErrorReturn { t ->
                Timber.w(t, "Error fetching search")
                Groups.recents(emptyList())
            }
    }

    /* Load trends based on device country. */
    private fun observeTrends(): Observable<Groups> {
        // Country code is lowercased with the default locale before the request. The result is
        // mapped through getTrendsResponse, which also refreshes the mTrending cache.
        return mDependencyResolver.apiManager.almeLiaApi
            .trends(
                mDependencyResolver.deviceCountry.code.lowercase(
                    Locale.getDefault()
                )
            )
            .map { trends -> getTrendsResponse(trends) }
            .observeOn(mDependencyResolver.mainScheduler)
            .onErrorReturn { t ->
                Timber.w(t)
                // Runs on the main scheduler, where the view can be reached. An
                // UnknownHostException counts as a network error; any other failure shows the
                // generic error. Either way an empty trends group is emitted so the combined
                // screen can still draw.
                val view = mView
                if (view != null) {
                    view.displayErrorMessage(t is UnknownHostException)
                }
                Groups.trends(emptyList())
            }
    }


    /**
     * Merges the topics store data with the first user-topics value. These are folded into a
     * TopicsState through the partial states' reduce, starting from EMPTY. Each state becomes at
     * most one topics group built from the titles of the trending topics shown.
     */
    private fun observeTopics(): Observable<Groups> {

        return Observable.merge(
            topicsStore.data.map { topicsData: TopicsData? ->
                TopicPartialState.topicsLoaded(
                    topicsData
                )
            },
            mSettingsStore.getUserTopics().take(1).map { topics: List<UserTopic> ->
                TopicPartialState.userTopicsLoaded(
                    topics
                )
            }
        )
            .scan(TopicsState.EMPTY, { state: TopicsState, partialState: TopicPartialState? ->
                partialState!!.reduce(
                    state
                )
            })
            .map { topicsState: TopicsState ->
                val displayedItems: MutableList<String> = ArrayList()
                val groups: MutableList<Group> = ArrayList()

                // If displayedData is null, an empty list is emitted. That still replaces earlier
                // topics in observeCombined, which clears them.
                if (topicsState.displayedData != null) {
                    topicsState.displayedData.trending.forEach { userTopic: UserTopic ->
                        val title = userTopic.title
                        // Topics without a title are skipped. Titles "A", null, "B" give the list
                        // "A", "B".
                        if (title != null) {
                            displayedItems.add(title)
                        }
                    }
                    // Uses item type 7 here, while search results use type 14 for their topics
                    // group.
                    setTopics(
                        displayedItems, groups, 7, resourceProvider.getString(R.string.topics_trending)
                    )
                }
                Groups.topics(
                    groups
                )
            }
    }

    /* Search changed. */
    private fun observeSearch(view: ViewContract): Disposable {
        // Only submitted queries are handled, at most one per 200 ms pause in events. Typing
        // without submitting starts no request.
        return (view.getSearchObservable()
            .debounce(200, TimeUnit.MILLISECONDS)
            .filter { e: SearchViewQueryTextEvent -> e.isSubmitted }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val currentView = mView
                if (currentView != null) {
                    currentView.hideErrorMessage()
                }
                if (currentView != null) {
                    currentView.showLoading(true)
                }
            }
            .observeOn(Schedulers.io())
            .flatMap { queryTextEvent ->
                mOffset = 0
                // Trimming removes leading and trailing characters up to space, which covers
                // whitespace and control characters. The offset is reset first so the search
                // starts at the first result.
                mQuery = queryTextEvent.queryText().toString().trim { it <= ' ' }
                val currentView = mView
                // The wide layout refreshes the trends cache alongside the search. The emitted
                // value is discarded; only the mTrending side effect matters.
                if (currentView != null && currentView.useWideLayout()) {
                    mSubscriptions.add(observeTrends().subscribe())
                }
                mDependencyResolver.apiManager.almeLiaApi.search(
                    mQuery, RESULT_SIZE,
                    mOffset
                )
                    .map { data -> applyGeoblock(data) }
                    .onErrorReturn { e ->
                        Timber.w(e, "Error fetching search")
                        // Failures become marker responses, so the stream continues past a failed
                        // search. The next step tells a no-network marker apart from an API-error
                        // marker.
                        if (e is UnknownHostException) {
                            SearchResponse.NoNetworkSearchResponse()
                        } else {
                            SearchResponse.ApiErrorSearchResponse()
                        }
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { data ->
                if (data is SearchResponse.NoNetworkSearchResponse) {
                    mView?.displayErrorMessage(true)
                } else if (data is SearchResponse.ApiErrorSearchResponse) {
                    mView?.displayErrorMessage(false)
                }
            }
            .observeOn(Schedulers.io())
            .map { data -> mapSearchResponseToSearchItems(data) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { data ->

                mHistory.add(
                    0,
                    History(data, History.RESULTS, mQuery, paginated = true, searchView = true, offset = mOffset)
                )

                // Save recent searches
                val recentsDataJson = RecentSearchesUtil.addRecent(mSettingsStore.getRecentSearch(), mQuery)
                mSettingsStore.saveRecentSearchChanged(recentsDataJson)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mRelay) { t ->
                Timber.w(t)
                val loadingView = mView
                if (loadingView != null) {
                    loadingView.showLoading(false)
                }
                val errorView = mView
                if (errorView != null) {
                    errorView.displayErrorMessage(t is UnknownHostException)
                }
            })
    }

    /**
     * Filters the response in place. Article items that the geoblock filter marks unavailable are
     * removed, and the total drops by one for each. Items that are not articles are always kept.
     * For example, a total of 120 with 3 of 50 articles hidden leaves 47 results and a total of
     * 117. If no results remain, the topics are cleared as well.
     */
    private fun applyGeoblock(response: SearchResponse): SearchResponse {

        val feedFilters = mDependencyResolver.geoblockFilter
        // The next page starts after the last result received, hidden ones included. For example,
        // offset 0 with 50 results makes the next request start at 50.
        mOffset = response.offset + response.results.size
        val items = response.results.filter { item: ChannelItemResponseType ->
            when (val dto = item.channelItemDto) {
                is ArticleItemDto -> {
                    val geoblock = dto.geoblock.toEntity()
                    val available = feedFilters.isResourceAvailable(geoblock)
                    if (!available) {
                        response.total--
                    }
                    available
                }
                else -> true
            }
        }
        response.results = items.toMutableList()

        if (response.results.isEmpty()) {
            response.topics = mutableListOf()
        }
        return response
    }

    /** Click on search item (recent, trending, or article). */
    private fun observeListItemClicks(view: ViewContract): Disposable {
        // The compose setting is read once, when the subscription starts. A later change takes
        // effect only after the streams are subscribed again.
        val composEnabled = DependencyResolverImpl.getInstance()
            .settingStore.getUserDataSettingBoolean("compose_articles", false)

        // Each click is dispatched by the item's numeric type. The article types open either the
        // compose activity or the article view, tagged with a source name. Any exception in a
        // branch, such as a failed cast of item data, is logged and ends the subscription.
        return view.getSearchListObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                // What was clicked? Now we handle each of these.
                when (data.type) {

                    // CLEAR ALL RECENT SEARCHES
                    1 -> clearAllSearches()

                    // RECENT SEARCH / "Did You Mean"
                    2, 8 -> {
                        // Recent searches and the did-you-mean suggestion both refill the search
                        // box with the item label.
                        mView?.populateSearch(data.label)
                    }

                    // SEARCH RESULT PUFF
                    13 -> {
                        val puffArticleData = data.data as ArticleData
                        if (composEnabled) {
                            mView?.startHomeComposeActivity(
                                puffArticleData.channel,
                                ReferringSource.shortcut,
                                puffArticleData.articleId.toString()
                            )
                        } else {
                            mView?.showArticle(puffArticleData, "search_result_puff")
                        }
                    }

                    // TRENDING ARTICLES
                    4 -> {
                        val articleData = data.data as ArticleData
                        if (composEnabled) {
                            mView?.startHomeComposeActivity(
                                articleData.channel,
                                ReferringSource.shortcut,
                                articleData.articleId.toString()
                            )
                        } else {
                            mView?.showArticle(articleData, "search_home")
                        }
                    }

                    // TRENDING VIDEOS
                    5 -> {
                        mView?.showVideo(data.data as VideoChannelData)
                    }

                    // SEARCH RESULT ARTICLES
                    6, 9 -> {
                        val relatedArticleData = data.data as ArticleData
                        if (composEnabled) {
                            mView?.startHomeComposeActivity(
                                relatedArticleData.channel,
                                ReferringSource.shortcut,
                                relatedArticleData.articleId.toString()
                            )
                        } else {
                            // Uses the source "topic" when the top history entry's data type is
                            // TOPIC, and "search_result" otherwise.
                            mView?.showArticle(
                                relatedArticleData,
                                if (displayedDataType == History.TOPIC) "topic" else "search_result"
                            )
                        }
                    }

                    // TOPIC
                    7 -> {
                        // Each space in the label becomes an underscore. A label "New York" gives
                        // the code "/topic/New_York", used both for tracking and for opening the
                        // topic.
                        val urlCode = "/topic/" + data.label.replace(" ".toRegex(), "_")
                        trackTopicTap(ChannelSettings.Builder().setChannelCode(urlCode).setTitle(data.label).build())
                        view.showTopic(
                            ChannelToOpen(
                                urlCode,
                                data.label
                            )
                        )
                    }
                    else -> {
                    }
                }
            }) { t -> Timber.w(t) }
    }



    /**
     * Builds a content-view tracking event for the topic channel with referring source "search",
     * then fires it at once with the app context.
     */
    private fun trackTopicTap(channelSettings: ChannelSettings) {

        val context: Context = DependencyResolverImpl.getInstance().appContext
        val campaignBuilder = ChannelTracker.getInstance(context).trackContentView(
            0,
            ChannelTrackingEvent(channelSettings),
            ReferringSource("search")
        )

        campaignBuilder.fire(context)
    }

    /**
     * Called on the io scheduler. It builds one results screen with a did-you-mean group (if any),
     * a topics group (if any), the results header group, and the cached trends in the wide layout.
     */
    private fun mapSearchResponseToSearchItems(response: SearchResponse): List<Group> {
        val currentView = mView
        if (currentView != null) {
            currentView.useFooter(true)
        }
        val items = LinkedList<Group>()
        setDidYouMean(response, items)
        // The title carries the number of topics found, after applyGeoblock may have cleared them.
        setTopics(
            response.topics,
            items,
            14,
            resourceProvider.getString(R.string.topics_found, response.topics.size)
        )
        setArticles(response, items)
        if (currentView != null && currentView.useWideLayout()) {
            // In the wide layout the trending groups are shown next to the search results
            items.addAll(mTrending)
        }
        return items
    }

    private fun mapSearchResponseToPageItems(response: SearchResponse): Observable<List<SearchItem>> {
        // Every result becomes a type-9 item. Only article items get data, channel and date. Items
        // that are not articles keep just their headline, unlike setArticles, which adds articles
        // only.
        return Observable.fromIterable(response.results)
            .map { responseType ->
                val type = responseType.channelItemDto
                val label = type.headline
                val item = SearchItem(label, 9)
                if (type is ArticleItemDto) {
                    val data = type.toEntity(null)
                    item.data = data
                    item.channel = data.channel
                    item.setOriginalChanelLabel(data.originalChannelLabel)
                    if (data.createdContent != null) {
                        item.createdContent = data.createdContent.updated
                    }
                }
                item
            }.toList().toObservable()
    }

    /**
     * A null items list yields an empty trends group. It returns early, so mTrending keeps its
     * previous value in that case.
     */
    private fun getTrendsResponse(trendsResponse: TrendsResponse): Groups {
        val trendingGroups = LinkedList<Group>()
        val componentTypes =
            trendsResponse.items ?: return Groups.trends(trendingGroups)
        for (componentType in componentTypes) {
            val trendingItems = componentType.trendingItemContent.items
            val searchItems: MutableList<SearchItem> = ArrayList()
            if (trendingItems != null) {
                for (i in trendingItems.indices) {
                    val responseType = trendingItems[i]
                    val label = responseType.channelItemDto.headline
                    // The item type comes from the response type: 4 for articles and 5 for
                    // anything else. The attached data is chosen by the DTO class, so these two
                    // can differ.
                    val itemType = if (responseType.type === ItemTypeResponseType.Article) {
                        4
                    } else {
                        5
                    }
                    val item = SearchItem(label, itemType)
                    if (responseType.channelItemDto is ArticleItemDto) {
                        val articleData = responseType.channelItemDto.toEntity(null)
                        item.data = articleData
                        item.channel = articleData.channel
                        item.setOriginalChanelLabel(articleData.originalChannelLabel)
                        if (articleData.createdContent != null) {
                            item.createdContent = articleData.createdContent.updated
                        }
                    } else if (responseType.channelItemDto is VideoItemDto) {
                        val video = responseType.channelItemDto.toEntity()
                        item.data = video
                        item.channel = "video"
                        item.createdContent = video.createdDate
                    }
                    searchItems.add(item)
                }
            }
            // Groups with no items are dropped. maxItems takes the component's minimized count.
            val group = Group(1, 0)
            group.setTitle(componentType.trendingItemContent.caption)
            group.items = searchItems
            group.maxItems = componentType.trendingItemContent.minimizedCount
            group.isExpandable = true
            if (group.items.isNotEmpty()) {
                trendingGroups.add(group)
            }
        }
        // Cached for the wide layout, where each results screen appends these trend groups.
        mTrending = trendingGroups
        return Groups.trends(trendingGroups)
    }

    private fun getRecentSearches(recentSearches: RecentSearches): Groups {
        val recentGroups = LinkedList<Group>()
        val searchItems: MutableList<SearchItem> = ArrayList()
        // Caps the list at MAX_RECENT_ITEMS_SAVED. For example, 12 stored recents give 10 items,
        // and 4 stored give 4.
        val num = min(
            recentSearches.recents.size.toDouble(), MAX_RECENT_ITEMS_SAVED.toDouble()
        ).toInt()
        for (i in 0 until num) {
            // Each stored recent is cast to RecentSearchVO. The items are editable so they can be
            // removed one by one through removeRecentSearch.
            val vo = recentSearches.recents[i] as RecentSearchVO
            val item = SearchItem(vo.recent, 2)
            item.isEditable = true
            searchItems.add(item)
        }
        val group = Group(0, 1)
        group.setTitle(resourceProvider.getString(R.string.recent_searches))
        group.actionLabel = resourceProvider.getString(R.string.search_delete_all)
        group.items = searchItems
        // The group shows MAX_RECENT_ITEMS items when collapsed and carries a delete-all action.
        // With no recents, no group is returned.
        group.maxItems = MAX_RECENT_ITEMS
        group.isExpandable = true
        if (group.items.isNotEmpty()) {
            recentGroups.add(group)
        }
        return Groups.recents(recentGroups)
    }

    /**
     * Returns a non-expandable group with a fresh mutable item list, which callers then fill with
     * items.
     */
    private fun createExpandableGroup(type: Int, title: String?): Group {
        val group = Group(type, 0)
        group.setTitle(title)
        group.isExpandable = false
        group.items = ArrayList()
        return group
    }

    private fun setArticles(response: SearchResponse, groups: MutableList<Group>) {
        // The header shows "1000+" above 1000. Otherwise it shows the total in the default
        // locale's number format, so 950 shows as "950". The total already reflects geoblock
        // removals.
        val group = createExpandableGroup(
            4,
            resourceProvider.getString(
                R.string.search_header_results,
                if (response.total > 1000) "1000+" else NumberFormat.getInstance()
                    .format(response.total.toLong())
            )
        )
        // The header group is added even when no article results remain, so the count still
        // appears.
        groups.add(group)
        for (type in response.results) {
            val responseType = type.channelItemDto
            val label = responseType.headline
            val item = SearchItem(label, 9)
            if (responseType is ArticleItemDto) {
                val data = responseType.toEntity(null)
                item.data = data
                item.channel = data.channel
                item.setOriginalChanelLabel(data.originalChannelLabel)
                if (data.createdContent != null) {
                    item.createdContent = data.createdContent.updated
                }
                group.items.add(item)
            }
        }
    }

    /**
     * An empty list adds nothing. Otherwise one group holds a single item of the given type, and
     * that item carries all topics as TopicsView state.
     */
    private fun setTopics(
        topics: List<String>, groups: MutableList<Group>, @SearchItem.ItemTypes type: Int,
        title: String
    ) {
        if (topics.isNotEmpty()) {
            val expandableGroup = createExpandableGroup(0, title)
            val item = SearchItem(type)
            item.data = TopicsView.State(topics)
            expandableGroup.items.add(item)
            groups.add(expandableGroup)
        }
    }

    private fun setDidYouMean(response: SearchResponse, groups: MutableList<Group>) {
        // Takes only the first suggestion with score at least 0.5 and frequency at least 100. For
        // example, with (0.4, 500) then (0.7, 150), the second is shown, and only that one.
        if (response.didYouMean.isNotEmpty()) {
            for (didYouMean in response.didYouMean) {
                if (didYouMean.score >= 0.5 && didYouMean.freq >= 100) {
                    val group = createExpandableGroup(5, null)
                    groups.add(group)
                    val item = SearchItem(didYouMean.text, 8)
                    group.items.add(item)
                    break
                }
            }
        }
    }


    /**
     * If the item's data is a Group, every label in that group is removed from the stored recents;
     * otherwise only this item's label is removed. The updated list is then saved back to the
     * settings store.
     */
    fun removeRecentSearch(item: SearchItem) {
        val updated: RecentSearches
        if (item.data is Group) {
            var recents = mSettingsStore.getRecentSearch()
            val group = item.data as Group
            for (i in group.items) {
                recents = RecentSearchesUtil.removeRecent(recents, i.label)
            }
            updated = recents
        } else {
            updated = RecentSearchesUtil.removeRecent(
                mSettingsStore.getRecentSearch(), item.label
            )
        }
        mSettingsStore.saveRecentSearchChanged(updated)
    }

    fun clearAllSearches() {
        mSettingsStore.clearRecentSearches()
        // There is an observable on changes so we should be good with the rest
    }


    /**
     * Returns the depth of the history stack. 1 means only the start screen; 0 means nothing has
     * been shown yet.
     */
    fun historyLevel(): Int {
        return mHistory.size
    }

    /**
     * Gives the data type of the screen on view, or TRENDING before any screen has been stored.
     */
    val displayedDataType: Int
        get() = if (mHistory.size > 0) mHistory[0].dataType else History.TRENDING
    /**
     * A partial update for the scan in observeCombined. A null category means no change and a
     * non-null one replaces the stored value, so each factory sets exactly one category.
     */
    class Groups(var recents: List<Group>?, var trends: List<Group>?, var topics: List<Group>?) {
        companion object {
            fun recents(groups: List<Group>): Groups {
                // don't modify other data just recents
                return Groups(groups, null, null)
            }

            fun trends(groups: List<Group>): Groups {
                // don't modify other data just trends
                return Groups(null, groups, null)
            }

            fun topics(groups: List<Group>): Groups {
                // don't modify other data just topics
                return Groups(null, null, groups)
            }
        }

    }

    /**
     * A single screen in the history stack. title is the query of a results screen. paginated
     * makes observeData start pagination. searchView is passed to showTitle as isEditable. offset
     * is where the next page starts.
     */
    class History(
        val items: List<Group>,
        val dataType: Int,
        val title: String = "",
        val paginated: Boolean = false,
        val searchView: Boolean = false,
        val offset: Int = 0
    ) : Serializable {

        companion object {
            const val TRENDING = 0
            const val RESULTS = 1
            const val TOPIC = 2
        }
    }

    companion object {

        /**
         * The page size for both the first search request and each pagination request.
         */
        const val RESULT_SIZE = 50
        /**
         * The number of recent searches shown while the recents group is collapsed.
         */
        const val MAX_RECENT_ITEMS = 3
        /**
         * The most recent searches put into the recents group.
         */
        const val MAX_RECENT_ITEMS_SAVED = 10

        @JvmStatic
        fun newInstance(
            dependencyResolver: DependencyResolver,
            resourceProvider: ResourceProvider
        ): SearchPresenter {
            return SearchPresenter(dependencyResolver, resourceProvider)
        }
    }
}
