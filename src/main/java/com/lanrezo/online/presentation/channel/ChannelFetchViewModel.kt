/*
 * Loads a channel's content and turns it into the flat row list a Compose screen renders, exposing
 * progress and rows through uiState. The view model reads the channel layout from settings at
 * construction and keeps it current through a settings subscription held for its lifetime. Each
 * load call builds a config from that layout and the device type, sets loading, cancels the
 * previous load, starts a repository refresh and subscribes to the channel data source. Every list
 * the source emits is flattened by flattenDataForCompose into banner, module rows and footer, then
 * written into state with loading cleared. onCleared disposes all subscriptions.
 */
package com.lanrezo.online.presentation.channel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.games.GameData
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.AdvertModule
import com.lanrezo.online.presentation.home.pojo.ArticleListInterface
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.ChannelItemModule
import com.lanrezo.online.presentation.home.pojo.ChannelListModule
import com.lanrezo.online.presentation.home.pojo.CollectionsModule
import com.lanrezo.online.presentation.home.pojo.ContinueListeningPodcastModule
import com.lanrezo.online.presentation.home.pojo.GamesItemModule
import com.lanrezo.online.presentation.home.pojo.HubsHeaderModule
import com.lanrezo.online.presentation.home.pojo.ImageLinkModule
import com.lanrezo.online.presentation.home.pojo.MediaItemsModule
import com.lanrezo.online.presentation.home.pojo.PodcastChannelComponentModule
import com.lanrezo.online.presentation.home.pojo.PodcastHubModule
import com.lanrezo.online.presentation.home.pojo.PodcastShowsModule
import com.lanrezo.online.presentation.home.pojo.SectionModule
import com.lanrezo.online.presentation.home.pojo.ThemedGroupModule
import com.lanrezo.online.presentation.home.pojo.VideoHubModule
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.home.pojo.VideoShowsModule
import com.lanrezo.online.presentation.home.pojo.WebStoriesLargeModule
import com.lanrezo.online.presentation.home.pojo.WebStoriesModule
import com.lanrezo.online.presentation.home.pojo.toSectionModule
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.home.viewmodels.ChannelState
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.mediahub.models.MediaHubData
import com.lanrezo.online.repository.ArticleRepository
import com.lanrezo.online.repository.api.pojo.article.NewsletterContent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

class ChannelFetchViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
) : ViewModel() {
    private val store: ArticleRepository = dependencyResolver.articleRepository
    private val observable: DataObservable<ChannelFetchConfig, List<ChannelItemInterface>> =
        store.channelObservable
    /**
     * Holds the settings subscription for the whole life of the view model, unlike
     * fetchDisposables, which only ever holds the subscriptions of the latest load.
     */
    private val compositeDisposables = CompositeDisposable()
    private val fetchDisposables = CompositeDisposable()
    /**
     * Only this class writes state; callers see it through the read-only uiState.
     */
    private val state: MutableStateFlow<ChannelState> = MutableStateFlow(ChannelState())
    val uiState: StateFlow<ChannelState> = state

    private val settingsStore = dependencyResolver.settingStore

    /**
     * Read only when load builds a config, so a layout change in settings affects the next load,
     * not rows already shown.
     */
    private var _layoutType by mutableStateOf(settingsStore.channelLayout)

    /**
     * Keeps only changes to the layout key and parses the new value as a String; errors from the
     * stream, or thrown while handling a value, are logged at warning level and end this
     * subscription.
     */
    init {
        compositeDisposables.add(
            settingsStore.settingsStoreObservable
                .filter { it.first == "com.lanrezo.online.accounts.key.LAYOUT" }
                .subscribe(
                    { _layoutType = Profile.DisplayOptions.ChannelLayout.fromPref(it.second as String) },
                    Timber::w
                )
        )
    }

    fun load(fetchConfig: ChannelFetchConfig) {
        // The mostread channel always gets isTablet false; every other channel asks the resolver.
        // For example, mostread on a tablet still sends isTablet false.
        val config = fetchConfig.copy(
            isTablet = if (fetchConfig.channel != "mostread")
                dependencyResolver.isTablet()
            else
                false,
            layoutPreference = _layoutType
        )
        // Loading stays true until the data source emits a list or fails; both paths set it back
        // to false.
        state.update { it.copy(loading = true) }
        // Disposes the earlier refresh and fetch, so results from an earlier config stop reaching state.
        fetchDisposables.clear()
        // The refresh result is not observed here; keeping its disposable lets the next load or
        // onCleared cancel it.
        fetchDisposables.add(
            dependencyResolver.articleRepository
                .refreshChannel(config)
                .subscribe()
        )
        // Subscription starts on the io scheduler and no observeOn is applied, so flattening runs
        // on the thread that delivers the data; MutableStateFlow.update is atomic, so writing
        // state from there is allowed.
        fetchDisposables.add(
            observable.fetchData(config)
                .subscribeOn(dependencyResolver.ioScheduler)
                .subscribe(
                    { data ->
                        val flattenedList = flattenDataForCompose(data, config.channel)
                        state.update { it.copy(items = flattenedList, false) }
                    },
                    { error ->
                        Timber.e(error)
                        state.update { it.copy(loading = false) }
                    }
                )
        )
    }

    /**
     * Converts channel modules into render rows in a fixed order: an optional banner, then each
     * item's rows in input order, then a footer and spacer after the last item. Branches are
     * tested top to bottom, so an item matching several types takes the first match, and an item
     * matching none adds no row. Example, phone, not subscribed, not themed, input [article list
     * with 2 articles, advert module]: [AdvertBanner, ArticleData, ArticleData, AdvertData,
     * ChannelFooter, Spacer]. An empty input yields only the banner, or nothing when subscribed or
     * themed.
     */
    fun flattenDataForCompose(
        channelItemList: List<ChannelItemInterface>,
        channel: String,
        isThemedModule: Boolean = false
    ): List<ChannelItemCompose> {
        val list = mutableListOf<ChannelItemCompose>()
        // Every subscription state other than Subscribed gets the banner; themed groups never get
        // one.
        if (dependencyResolver.iapStore.subscriptionState != SubscriptionState.Subscribed && !isThemedModule) {
            list.add(ChannelItemCompose.AdvertBanner)
        }
        for ((index, item) in channelItemList.withIndex()) {
            when (item) {
                is ArticleListInterface -> {
                    // Each article becomes its own row, so an article list contributes no header.
                    for (articleData in item.articles) {
                        list.add(ChannelItemCompose.ArticleData(articleData))
                    }
                }

                is GameData -> list.add(ChannelItemCompose.GameItem(item))
                is PodcastShowsModule -> {
                    // A null category gives a header with an empty title rather than no header.
                    list.add(ChannelItemCompose.HeaderItem(item.mediaShowsData.category ?: ""))
                    list.add(ChannelItemCompose.MediaShows(item.mediaShowsData))
                }

                is ChannelItemModule -> list.add(ChannelItemCompose.SectionDivider(item.toSectionModule()))
                is ContinueListeningPodcastModule -> list.add(ChannelItemCompose.ContinueListening(item.continueListeningData))
                is AdvertModule -> if (!dependencyResolver.isTablet()) {
                    // Advert modules add no row on tablets.
                    list.add(ChannelItemCompose.AdvertData(item.pos))
                }

                is PodcastHubModule -> {
                    // Podcast hubs emit a header row followed by an episodes row built from the
                    // same title.
                    list.add(ChannelItemCompose.HeaderItem(item.title))
                    list.add(
                        ChannelItemCompose.MediaEpisodes(
                            MediaHubData(
                                title = item.title,
                                episodes = item.items.episodes
                            )
                        )
                    )
                }

                is GamesItemModule -> {
                    // The header drops its top padding only for the first item of a themed list. A null
                    // module channel falls back to the channel being flattened.
                    list.add(
                        ChannelItemCompose.HeaderItem(
                            title = item.title,
                            feedTitle = item.feedTitle,
                            iconURL = item.iconURL ?: "",
                            channel = item.channel ?: channel,
                            buttonText = item.buttonText,
                            removeTopPadding = isThemedModule && index == 0
                        )
                    )
                    list.add(ChannelItemCompose.GamesModule(item))
                }

                is MediaItemsModule -> {
                    // Header fields come from the nested items object, not from the module itself.
                    list.add(
                        ChannelItemCompose.HeaderItem(
                            title = item.items.title,
                            iconURL = item.items.iconURL,
                            channel = item.items.channel,
                            buttonText = item.items.buttonText
                        )
                    )
                    list.add(
                        ChannelItemCompose.MediaEpisodes(
                            MediaHubData(
                                title = item.items.title,
                                episodes = item.items.episodes
                            )
                        )
                    )
                }

                is VideoShowsModule -> {
                    list.add(ChannelItemCompose.HeaderItem(item.mediaShowsData.category ?: ""))
                    list.add(ChannelItemCompose.MediaShows(item.mediaShowsData))
                }

                is VideoHubModule -> {
                    list.add(ChannelItemCompose.VideoHeaderItem(item.title))
                    list.add(
                        ChannelItemCompose.MediaEpisodes(
                            MediaHubData(
                                title = item.title,
                                episodes = item.items.episodes
                            )
                        )
                    )
                }

                is CollectionsModule -> {
                    // Collections emit three rows: a search row tied to the channel being
                    // flattened, a header, then the discover row.
                    list.add(ChannelItemCompose.Search(channel))
                    list.add(ChannelItemCompose.HeaderItem(item.title))
                    list.add(ChannelItemCompose.CollectionsDiscover(item.items))
                }

                is WebStoriesModule -> {
                    list.add(ChannelItemCompose.HeaderItem(item.title))
                    list.add(ChannelItemCompose.WebStories(item.items))
                }

                is WebStoriesLargeModule -> {
                    list.add(ChannelItemCompose.HeaderItem(item.title, item.iconURL))
                    list.add(ChannelItemCompose.WebStoriesLarge(item.items))
                }

                is ChannelListModule -> {
                    // If odd number might need to add empty value
                    list.add(ChannelItemCompose.HeaderItem(item.title))
                    // The channel grid lists only visible global channels, ignoring the module's
                    // own content apart from its title.
                    var visibleChannels = dependencyResolver.globalSettings.globalChannels.filter {
                        it.isVisible
                    }
                    if (visibleChannels.size % 2 == 1) {
                        // Pads an odd count with a channel whose code is empty, e.g. 5 visible
                        // channels become 6 and 4 stay 4.
                        visibleChannels = visibleChannels + ChannelSettings.Builder()
                            .setChannelCode("")
                            .build()
                    }
                    list.add(ChannelItemCompose.ChannelItems(visibleChannels))
                }

                is ChannelItemData -> {
                    list.add(ChannelItemCompose.ArticleData(item))
                }

                is VideoOriginalsModule -> {
                    list.add(ChannelItemCompose.VideoOriginals(item))
                }

                is XPModuleComponent -> {
                    list.add(ChannelItemCompose.XPModule(item))
                }

                is ImageLinkModule -> {
                    list.add(ChannelItemCompose.ImageLink(item))
                }

                is NewsletterContent -> {
                    list.add(ChannelItemCompose.Newsletter(item))
                }

                is HubsHeaderModule -> {
                    list.add(ChannelItemCompose.HubsHeader(item))
                }

                is ThemedGroupModule -> {
                    list.add(ChannelItemCompose.ThemedGroup(item))
                }

                is SectionModule -> {
                    list.add(ChannelItemCompose.SectionDivider(item))
                }

                is PodcastChannelComponentModule -> {
                    list.add(ChannelItemCompose.PodcastChannel(item))
                }
            }

            // The footer follows the rows of the last item, so it appears once and only when the
            // input is not empty; themed groups skip it.
            if (index == channelItemList.lastIndex && !isThemedModule) {
                list.add(ChannelItemCompose.ChannelFooter())
                list.add(ChannelItemCompose.Spacer())
            }
        }
        return list
    }

    /**
     * Disposes the settings subscription and any running load, so neither can update state after
     * the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposables.clear()
        fetchDisposables.clear()
    }
}
