/*
 * Builds the rows of a screen where the user arranges channels and picks topics, and writes the
 * chosen order back to the settings store. loadChannels merges channel settings, grouped by `state
 * and 3`, with trending topics into one map. prepareListForCompose then lays that map out as
 * favourites, a spacer, other channels and leftover trending rows. loadAllTopicsForSearch combines
 * state-5 favourites with topic data into a search list and a trending-only list, and records
 * favourite topics in favUserTopicsToSave. saveChanges must run before
 * searchTopicItemStateUpdated, because that path rebuilds from lastSavedList; clearDisposable ends
 * both subscriptions and empties the pending topics.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.TopicsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ArrangeChannelSpacer
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelUserData
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.TitlePOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics.TopicPartialState
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics.TopicsState
import com.lanrezo.online.repository.api.pojo.settings.UserTopic
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The defaults take the stores from the resolver singleton; a caller can pass its own stores
 * instead.
 */
class ArrangeChannelsViewModel(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val settingStore: SettingsStore = dependencyResolver.settingStore,
    private val topicsStore: TopicsStore = dependencyResolver.topicsStore,
) : ViewModel() {

    /**
     * Every section header row built here carries this tag.
     */
    val TITLE_MENU_TAG = "title-menu"
    private val listOfArrangeChannelsState: MutableStateFlow<ArrangeChannelsUiState> =
        MutableStateFlow(ArrangeChannelsUiState())
    val uiStateArrangeChannels: StateFlow<ArrangeChannelsUiState> = listOfArrangeChannelsState.asStateFlow()

    private val listOfSearchTopicsState: MutableStateFlow<SearchTopicsUiState> =
        MutableStateFlow(SearchTopicsUiState())
    val uiStateSearchTopics: StateFlow<SearchTopicsUiState> = listOfSearchTopicsState.asStateFlow()

    /**
     * Ids of expanded cards; each change assigns a new list rather than mutating the current one.
     */
    private val revealedCardIdsList = MutableStateFlow<List<String>>(emptyList())
    val revealedCardIdsListState: StateFlow<List<String>>
        get() = revealedCardIdsList

    /**
     * Titles of channels whose sub-channels are shown.
     */
    private val expandedSubChannels = MutableStateFlow<List<String>>(emptyList())
    val expandedChannelsState: StateFlow<List<String>>
        get() = expandedSubChannels

    private val channelsDisposable = CompositeDisposable()
    private val searchTopicsDisposable = CompositeDisposable()

    /**
     * Latest channel settings snapshot. Both loaders write it, and isChannelOrderChanged compares
     * against it.
     */
    private var allChannelCodes: List<ChannelSettings> = emptyList()
    /**
     * Favourite topic rows waiting to be merged into the arranged list by saveTopicsFromSearch.
     */
    private val favUserTopicsToSave = ArrayList<ChannelPOJO>()
    private val applicationContext = dependencyResolver.applicationContext
    /**
     * Top-level channel title to its sub-channels. It is rebuilt on every channel emission in
     * toSingleHashMap.
     */
    val channelSubChannelMapping: HashMap<String, List<ChannelPOJO>> = HashMap()
    /**
     * Set only by saveChanges; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var lastSavedList: List<MenuRow>
    /**
     * Once true it stays true for the life of this view model.
     */
    private var favOrderEdited = false

    fun loadChannels() {
        listOfArrangeChannelsState.update { it.copy(isLoading = true, channels = emptyList()) }
        // toSingleHashMap always seeds an empty key 4, and that entry is removed here. Otherwise
        // it would overwrite the trending rows in the scan. scan emits its empty seed map first.
        channelsDisposable.add(
            Observable.merge<Map<Int, List<MenuRow>>>(
                settingStore.channelListSubject
                    .map { settingStore.channelData.allChannels }
                    .doOnNext { allChannelCodes = it }
                    .flatMap { toSingleHashMap(it).map { map -> map.apply { remove(4) } }.toObservable() },
                loadTrendingTopics(),
            )
                .scan(HashMap<Int, List<MenuRow>>()) { acc, item ->
                    acc.putAll(item)
                    // The same map instance is mutated and re-emitted each time. A newer map's
                    // keys replace older ones, so channel groups and trending rows from the two
                    // sources accumulate side by side.
                    acc
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { channels ->
                        val prevData = uiStateArrangeChannels.value.channels
                        val prevFirstChannel = prevData?.filterIsInstance<ChannelPOJO>()?.firstOrNull()
                        val list = prepareListForCompose(channels)
                        val newFirstChannel = list.filterIsInstance<ChannelPOJO>().firstOrNull()
                        when {
                            // The list is rebuilt when the first channel's shortName changes, or when
                            // the composed rows change while they hold a channel. Other emissions just
                            // clear isLoading. Because loadChannels resets channels to empty, the first
                            // emission that contains any channel always rebuilds.
                            prevFirstChannel?.shortName != newFirstChannel?.shortName ||
                                (newFirstChannel != null && prevData != list) -> {
                                // The positional copy arguments are: loading off, the trending
                                // rows under key 4, then the composed list.
                                listOfArrangeChannelsState.update {
                                    it.copy(
                                        false,
                                        channels[4] ?: emptyList(),
                                        list,
                                    )
                                }
                            }

                            // Reached when nothing shown changes, for example on the empty seed
                            // from scan, which holds no ChannelPOJO; loading is still switched
                            // off.
                            uiStateArrangeChannels.value.isLoading -> {
                                listOfArrangeChannelsState.update {
                                    it.copy(isLoading = false)
                                }
                            }
                        }
                    },
                    { Timber.e(it) },
                )
        )
    }

    /**
     * Maps each topics state to a single-key map under 4, one state-4 ChannelPOJO per trending
     * topic.
     */
    private fun loadTrendingTopics(): Observable<HashMap<Int, List<MenuRow>>> {
        return loadTopicsState()
            .map { topicsState ->
                val hashMap = HashMap<Int, List<MenuRow>>()
                val trendingTopics = mutableListOf<MenuRow>()
                // A null displayedData gives an empty list under key 4, which still replaces older
                // trending rows in loadChannels' accumulated map.
                topicsState.displayedData?.trending?.forEach { trending ->
                    trendingTopics +=
                        ChannelPOJO.Builder()
                            .setTitle(trending.title)
                            .setShortName(trending.channelCode)
                            .setState(4)
                            .build()
                }
                // trending topics are keyed by state 4
                hashMap[4] = trendingTopics
                hashMap
            }
    }

    /**
     * Only the first user-topics emission is used. Topic data keeps flowing, and each partial
     * state is reduced onto the previous one. scan emits TopicsState.EMPTY first.
     */
    private fun loadTopicsState(): Observable<TopicsState> =
        topicsStore
            .data
            .map { TopicPartialState.topicsLoaded(it) }
            .mergeWith(settingStore.getUserTopics().take(1).map { TopicPartialState.userTopicsLoaded(it) })
            .scan(TopicsState.EMPTY) { previousState, partialState -> partialState.reduce(previousState) }

    /**
     * Builds two lists for topic search: all topics grouped under titles, and the trending topics
     * alone.
     */
    fun loadAllTopicsForSearch() {
        listOfSearchTopicsState.update { it.copy(isLoading = true, topicsSearchList = emptyList()) }
        // The coroutine only sets up the subscription; the Rx schedulers decide which threads do
        // the work.
        viewModelScope.launch {
            searchTopicsDisposable.add(
                settingStore.channelListSubject
                    .map { settingStore.channelData.allChannels }
                    .doOnNext { allChannelCodes = it }
                    .flatMap { this@ArrangeChannelsViewModel.toSingleTopicFavourite(it).toObservable() }
                    .run {
                        // Emits nothing until both the favourites and the topics state have
                        // emitted once, then re-emits whenever either changes.
                        Observable.combineLatest(
                            this,
                            loadTopicsState(),
                            BiFunction<List<MenuRow>, TopicsState, HashMap<String, ArrayList<MenuRow>>> { allFavourites, topicsState ->
                                val newChannelMap = HashMap<String, ArrayList<MenuRow>>()
                                val allDataList = mutableListOf<MenuRow>()
                                val trendingList = mutableListOf<MenuRow>()
                                // If displayedData is null, both lists are empty but still
                                // published.
                                topicsState.displayedData?.also { topicsData ->
                                    if (topicsData.trending.isNotEmpty()) {
                                        allDataList +=
                                            TitlePOJO(
                                                TITLE_MENU_TAG,
                                                applicationContext.getString(R.string.trending_topics),
                                            )
                                    }
                                    // Trending topics are converted twice, once per list. The
                                    // second pass adds no duplicate pending favourites, because
                                    // topicsToMenuRowItem skips titles already in
                                    // favUserTopicsToSave.
                                    allDataList += topicsToMenuRowItem(allFavourites, topicsData.trending)
                                    trendingList +=
                                        topicsToMenuRowItem(
                                            allFavourites = allFavourites,
                                            trending = topicsData.trending,
                                        )
                                    topicsData.other.forEach { (name, topics) ->
                                        allDataList += TitlePOJO(TITLE_MENU_TAG, name ?: "")
                                        allDataList += topicsToMenuRowItem(allFavourites, topics)
                                    }
                                }
                                // These two keys are read back by the subscriber below.
                                newChannelMap["allData"] = ArrayList<MenuRow>(allDataList)
                                newChannelMap["trendingOnly"] = ArrayList<MenuRow>(trendingList)
                                newChannelMap
                            },
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { channels ->
                            listOfSearchTopicsState.update {
                                it.copy(
                                    isLoading = false,
                                    topicsSearchList = channels["allData"]?.toMutableList(),
                                    topicsTrendingOnly = channels["trendingOnly"]?.toMutableList(),
                                )
                            }
                        },
                        { Timber.e(it) },
                    )
            )
        }
    }

    /**
     * Turns topics into rows, with state 5 when a favourite ChannelPOJO has the same title and 4
     * otherwise. Each favourite row also goes into favUserTopicsToSave.
     */
    private fun topicsToMenuRowItem(
        allFavourites: List<MenuRow?>,
        trending: List<UserTopic>,
    ): Collection<MenuRow> {
        val menuRowList = mutableListOf<MenuRow>()
        trending.forEach topics@{ trendingItem ->
            var hasFav = false
            allFavourites.forEach {
                if (it is ChannelPOJO) {
                    // Matching is by title only; the channel code plays no part.
                    if (it.title == trendingItem.title) hasFav = true
                }
            }
            ChannelPOJO.Builder()
                .setTitle(trendingItem.title)
                .setShortName(trendingItem.channelCode)
                .setState(if (hasFav) 5 else 4)
                .build()
                .let {
                    menuRowList += it
                    if (hasFav) {
                        // The label jumps to the next topic and skips only the pending add. The
                        // row was already appended to menuRowList.
                        favUserTopicsToSave.forEach { fav ->
                            if (fav.title == it.title) return@topics
                        }
                        favUserTopicsToSave.add(it)
                    }
                }
        }
        return menuRowList
    }

    /**
     * Keeps favUserTopicsToSave in step with a toggle in search, then rebuilds and saves the
     * arranged list.
     */
    fun searchTopicItemStateUpdated(updatedItem: MenuRow) {
        if (updatedItem is ChannelPOJO) {
            if (updatedItem.isFavourite) {
                // The row is added without a title check, unlike in topicsToMenuRowItem.
                favUserTopicsToSave.add(updatedItem)
            } else if (updatedItem.isUserTopic) {
                // Only the first entry with the same title is removed.
                for (topic in favUserTopicsToSave) {
                    if (updatedItem.title == topic.title) {
                        favUserTopicsToSave.remove(topic)
                        break
                    }
                }
            }
            // Requires lastSavedList, so saveChanges must have run at least once before this call.
            saveTopicsFromSearch()
        }
    }

    /**
     * Remembers the rows as lastSavedList and persists their order. callback runs on the main
     * thread after the store writes succeed.
     */
    fun saveChanges(
        items: List<MenuRow>,
        callback: () -> Unit = {},
    ) {
        lastSavedList = items
        viewModelScope.launch {
            // getChannelOrderChanges runs on the calling thread while the Observable is built, and
            // that updates favOrderEdited. Only the store writes in doOnNext run on io.
            Observable.just(getChannelOrderChanges(items))
                .doOnNext {
                    settingStore.saveCustomChannelOrder(it)
                    if (isChannelOrderChanged(it)) settingStore.saveFavouriteChannelOrderChanged(true)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback() }, { Timber.e(it) })
        }
    }

    /**
     * clear, not dispose, so loadChannels and loadAllTopicsForSearch can subscribe again
     * afterwards.
     */
    fun clearDisposable() {
        channelsDisposable.clear()
        searchTopicsDisposable.clear()
        favUserTopicsToSave.clear()
    }

    fun favUserTopicsCount() = favUserTopicsToSave.size

    /**
     * Rebuilds lastSavedList using the pending favourites. For example, with rows [title, A, B,
     * spacer, …] (A and B favourite topics) and pending [A, C], A is kept and consumed, B is
     * dropped, and C is inserted before the spacer, giving [title, A, C, spacer, …].
     */
    private fun saveTopicsFromSearch(callback: () -> Unit = {}) {
        val newList = mutableListOf<MenuRow>()
        lastSavedList.toMutableList().forEach { row ->
            if (row is ChannelPOJO && row.isFavourite && row.isUserTopic) {
                var doesExist = false
                val favIterator = favUserTopicsToSave.iterator()
                while (favIterator.hasNext()) {
                    // There is no break, so every pending entry with this title is consumed.
                    if (favIterator.next().title == row.title) {
                        favIterator.remove()
                        doesExist = true
                    }
                }
                if (doesExist) {
                    newList.add(row)
                }
            } else {
                // The favourite rows come before the spacer, so the pending list has already lost
                // its matched entries when the leftovers are inserted here.
                if (row is ArrangeChannelSpacer) {
                    newList.addAll(favUserTopicsToSave)
                }
                newList += row
            }
        }
        // saveChanges sets lastSavedList to newList, so the next rebuild starts from this result.
        saveChanges(newList) {
            listOfArrangeChannelsState.update {
                it.copy(
                    isLoading = false,
                    channels = newList,
                )
            }
            callback()
        }
    }

    fun isFavOrderEdited(): Boolean = favOrderEdited

    /**
     * Once the item is expanded, its id is added to the revealed card ids.
     */
    fun onItemExpanded(cardId: String) {
        // The check keeps ids unique. A fresh list is then assigned, because StateFlow emits only
        // when the new value is not equal to the current one.
        if (revealedCardIdsList.value.contains(cardId)) return
        val updatedList = revealedCardIdsList.value.toMutableList()
        updatedList.add(cardId)
        revealedCardIdsList.value = updatedList
    }

    /**
     * Once the item is collapsed, its id is removed from the revealed card ids.
     */
    fun onItemCollapsed(cardId: String) {
        if (!revealedCardIdsList.value.contains(cardId)) return
        val updatedList = revealedCardIdsList.value.toMutableList()
        updatedList.remove(cardId)
        revealedCardIdsList.value = updatedList
    }

    /**
     * That will be used to keep track of SubChannels's expansion/collapse status.
     */
    fun onChannelExpandCollapse(channelTitle: String) {
        // Toggles the title: removed if present, added otherwise, each time through a new list.
        if (expandedSubChannels.value.contains(channelTitle)) {
            val updatedList = expandedSubChannels.value.toMutableList()
            updatedList.remove(channelTitle)
            expandedSubChannels.value = updatedList
        } else {
            val updatedList = expandedSubChannels.value.toMutableList()
            updatedList.add(channelTitle)
            expandedSubChannels.value = updatedList
        }
    }

    /**
     * Emits only channels with state 5 as rows; the result is an empty list when there are none.
     */
    private fun toSingleTopicFavourite(
        currentChannels: List<ChannelSettings>,
    ): Single<List<MenuRow>> {
        return Observable.fromIterable(currentChannels)
            .filter { it.state == 5 }
            .map {
                // Sub-channels use their path as the short name and take the parent's icon colour.
                ChannelPOJO.Builder()
                    .setTitle(it.title)
                    .setShortName(it.channelCode)
                    .setColorFilter(it.iconColour)
                    .setSubChannels(
                        it.subChannels.map { pojo ->
                            ChannelPOJO.Builder()
                                .setTitle(pojo.title)
                                .setShortName(pojo.path)
                                .setColorFilter(it.iconColour)
                                .isSubChannel(true)
                                .build()
                        }
                    )
                    .isSubChannel(it.isSubChannel)
                    .setState(it.state)
                    .build()
            }
            .flatMap { Observable.just<MenuRow>(it) }
            .toList()
    }

    /**
     * Groups all channels by `state and 3` into lists of rows, and records each top-level
     * channel's sub-channels in channelSubChannelMapping.
     */
    private fun toSingleHashMap(
        currentChannels: List<ChannelSettings>,
    ): Single<HashMap<Int, ArrayList<MenuRow>>> {
        // The mapping is cleared first so that titles from an older channel list do not remain.
        channelSubChannelMapping.clear()
        val hashMap = HashMap<Int, ArrayList<MenuRow>>()
        // Keys 1, 0 and 4 start empty, so a group with no channels still yields an empty list.
        // `state and 3` is never 4, so key 4 stays empty.
        hashMap[1] = ArrayList()
        hashMap[0] = ArrayList()
        hashMap[4] = ArrayList()
        // Each state maps to `state and 3`, for example 5 to 1, 4 to 0 and 2 to 2. Keys 2 and 3
        // can appear, but prepareListForCompose reads only 1, 0 and 4.
        return Observable.fromIterable(currentChannels)
            .map {
                ChannelPOJO.Builder()
                    .setTitle(it.title)
                    .setShortName(it.channelCode)
                    .setColorFilter(it.iconColour)
                    .setSubChannels(
                        it.subChannels.map { pojo ->
                            ChannelPOJO.Builder()
                                .setTitle(pojo.title)
                                .setShortName(pojo.path)
                                .setColorFilter(it.iconColour)
                                .isSubChannel(true)
                                .build()
                        }
                    )
                    .isSubChannel(it.isSubChannel)
                    .setState(it.state)
                    .build().also { channel ->
                        if (!channel.isSubChannel && channel.subChannels != null && channel.subChannels.isNotEmpty()) {
                            // A copy of the sub-channel list is stored under the channel's title.
                            channelSubChannelMapping[channel.title] = channel.subChannels.toMutableList()
                        }
                    }
            }
            .groupBy { it.state and 3 }
            .flatMap { groupedChannel ->
                groupedChannel.toList().map { Pair(groupedChannel.key ?: 0, it) }.toObservable()
            }
            .collect(
                { hashMap },
                { t, u ->
                    val list = ArrayList<MenuRow>(u.second)
                    // A group's list replaces the seeded empty list for its key.
                    t[u.first] = list
                },
            )
    }

    /**
     * Lays out rows as "My favorites" header, favourites, spacer, "Channels" header, other
     * channels, and then, only if any remain, the "Trending topics" header with its rows.
     */
    private fun prepareListForCompose(channels: HashMap<Int, List<MenuRow>>): MutableList<MenuRow> {
        val list = mutableListOf<MenuRow>()
        val favSubChannels = ArrayList<String>()
        list +=
            TitlePOJO(
                TITLE_MENU_TAG,
                applicationContext.getString(R.string.my_favorites),
            )
        // state 1: favourites, state 0: other channels, state 4: trending topics
        val fav = channels[1] ?: emptyList()
        fav.forEach {
            // Rows under keys 1, 0 and 4 must all be ChannelPOJO, or the casts here throw.
            if ((it as ChannelPOJO).isSubChannel) {
                favSubChannels.add(it.title)
            }
        }
        // Sub-channels that are themselves favourites are removed from their parents' lists, so
        // they are not shown twice.
        filterOutFavouriteFromSubChannels(fav, favSubChannels)
        list += fav
        list += ArrangeChannelSpacer()
        val trending = channels[4] ?: emptyList()
        val trendingUpdated = trending.toMutableList()
        val none = channels[0] ?: emptyList()
        // Drops trending rows whose title matches another channel or a favourite. For example,
        // trending [X, Y] with X among the channels leaves [Y].
        val iterator = trendingUpdated.iterator()
        while (iterator.hasNext()) {
            val user = iterator.next() as ChannelPOJO
            for (it in none) {
                if (user.title == (it as ChannelPOJO).title) {
                    iterator.remove()
                    break
                }
            }
            for (it in fav) {
                if (user.title == (it as ChannelPOJO).title) {
                    iterator.remove()
                    break
                }
            }
        }
        list +=
            TitlePOJO(
                TITLE_MENU_TAG,
                applicationContext.getString(R.string.channels),
            ).apply {
                subTitle = applicationContext.getString(R.string.add_more_channels)
            }

        filterOutFavouriteFromSubChannels(none, favSubChannels)
        list += none
        // If every trending row matched a channel, the trending header is left out as well.
        if (trendingUpdated.isNotEmpty()) {
            list +=
                TitlePOJO(
                    TITLE_MENU_TAG,
                    applicationContext.getString(R.string.trending_topics),
                )
            list += trendingUpdated
        }
        return list
    }

    /**
     * Removes, in place, every sub-channel whose title is in favSubChannels from each top-level
     * row in list.
     */
    private fun filterOutFavouriteFromSubChannels(
        list: List<MenuRow?>,
        favSubChannels: java.util.ArrayList<String>,
    ) {
        list.forEach {
            if ((it as ChannelPOJO).isSubChannel.not()) {
                if (it.subChannels.isNotEmpty()) {
                    val subChannelIterator = it.subChannels.iterator()
                    while (subChannelIterator.hasNext()) {
                        val subChannel = subChannelIterator.next()
                        if (favSubChannels.contains(subChannel.title)) {
                            // This mutates the parent ChannelPOJO's own subChannels list, which is
                            // also the list shown in the UI.
                            subChannelIterator.remove()
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the arranged rows into ChannelUserData in display order, and sets favOrderEdited if
     * the order differs from settingStore.userChannels.
     */
    private fun getChannelOrderChanges(channelsList: List<MenuRow>): ArrayList<ChannelUserData> {
        val currentChannelOrder = ArrayList<ChannelUserData>()
        var position = 0
        val allData = settingStore.userChannels
        for (it in channelsList) {
            // Topics are kept only when they are favourites. All non-topic channels are kept.
            if (it is ChannelPOJO && (it.isUserTopic.not() || it.isFavourite)) {
                ChannelUserData().apply {
                    channelName = it.shortName
                    channelTitle = it.title
                    channelPosition = position
                    state = (it).state
                    // Each entry carries the device country code as its locale.
                    locale = DependencyResolverImpl.getInstance().deviceCountry.code
                    currentChannelOrder += this
                    // Compares by position. For example, with stored codes [a, b] and kept rows a,
                    // c, position 1 has c instead of b, so the flag turns true. Running past the
                    // stored list also counts as edited.
                    if (!favOrderEdited) {
                        favOrderEdited =
                            position >= allData.size || (it.shortName != allData[position].channelCode)
                    }
                    // Positions count only the rows that were kept, so headers, the spacer and
                    // non-favourite topics leave no gaps.
                    position++
                }
            }
        }
        return currentChannelOrder
    }

    /**
     * Compares position by position against allChannelCodes. An order longer than that list
     * counts as changed.
     */
    private fun isChannelOrderChanged(currentChannelOrder: ArrayList<ChannelUserData>): Boolean {
        // An order that matches only the start of a longer allChannelCodes list returns false.
        val size = currentChannelOrder.size
        for (i in 0 until size) {
            if (i >= allChannelCodes.size) return true
            // Both the channel code and the state must match at each position.
            if (currentChannelOrder[i].channelName != allChannelCodes[i].channelCode || currentChannelOrder[i]
                    .state != allChannelCodes[i].state
            ) {
                return true
            }
        }
        return false
    }

    companion object {
        const val LATEST_DEFAULT_INDEX = 1
    }
}
