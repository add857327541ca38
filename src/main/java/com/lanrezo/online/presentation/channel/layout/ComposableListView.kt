/*
 * Draws one row of a channel list by matching the ChannelItemCompose subtype in a `when` and
 * handing that row's data, plus shared screen context, to the composable for that kind of module.
 * The shared context includes the channel code, pager and scroll state, the tablet and compact
 * flags, the media player state, the router and the browse tap callback. Most branches only pass
 * fields through. Continue-listening rows tie a shared-preferences listener to the composition,
 * web modules save and restore state through ChannelListViewModel, and themed groups flatten their
 * child channels and turn color strings into Compose colors. Game rows launch a provider-specific
 * activity through the private Context extension, and subtypes with no branch draw nothing.
 */
package com.lanrezo.online.presentation.channel.layout

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.ads.AdvertType
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleWebModuleView
import com.lanrezo.online.presentation.article.views.NewsletterComponentWrapper
import com.lanrezo.online.presentation.browse.ChannelsItemComposable
import com.lanrezo.online.presentation.browse.DiscoverCollectionsComposable
import com.lanrezo.online.presentation.browse.WebStoriesComposable
import com.lanrezo.online.presentation.channel.ArticleCardDivider
import com.lanrezo.online.presentation.channel.ChannelArticle
import com.lanrezo.online.presentation.channel.ChannelFetchViewModel
import com.lanrezo.online.presentation.channel.SearchBox
import com.lanrezo.online.presentation.channel.composableitems.ads.AdvertItemComposable
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.SectionDivider
import com.lanrezo.online.presentation.channel.composableitems.imagelink.ImageLinkComposable
import com.lanrezo.online.presentation.channel.layout.scrollstate.SharedScrollState
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.games.GameData
import com.lanrezo.online.presentation.games.GameItemCompose
import com.lanrezo.online.presentation.games.arkadium.ArkadiumGameActivity
import com.lanrezo.online.presentation.games.frvr.FrvrGameActivity
import com.lanrezo.online.presentation.games.gamesui.GamesModuleCompose
import com.lanrezo.online.presentation.home.composables.ChannelModuleCaption
import com.lanrezo.online.presentation.home.navigation.LocalNavigation
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.hubs.compose.HeaderModule
import com.lanrezo.online.presentation.hubs.compose.ThemedGroup
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.mediahub.podcast.ArticleItemPodcast
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.MediaContinueListening
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.MediaEpisodes
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.MediaShows
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.PodcastEpisodeCardSize
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastHeaderComposable
import com.lanrezo.online.presentation.shorts.ShortsModuleComposable
import com.lanrezo.online.presentation.shorts.ShortsViewModel
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.repository.api.dto.GameProvider
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.lanrezo.online.ui.theme.LocalThemeContext
import kotlinx.coroutines.flow.StateFlow

/**
 * The whole list is passed alongside the single row because the article branch needs its
 * neighbours. index is the row's place in that list and keys the advert id, the ShortsViewModel
 * and the saved web module state. position is the pager page and goes only to adverts. The view
 * model parameters default to viewModel(), so they resolve from the ViewModelStoreOwner in scope
 * where this is called.
 */
@Composable
fun ComposableListView(
    items: List<ChannelItemCompose>,
    item: ChannelItemCompose,
    position: Int,
    index: Int,
    channelCode: String,
    pagerState: PagerState?,
    isSticky: Boolean,
    collectionStyle: CollectionStyle,
    scrollState: SharedScrollState?,
    isCompact: Boolean,
    onBrowseItemTap: (CollectionItemData) -> Unit,
    continueListeningViewModel: ContinueListeningViewModel = viewModel(),
    channelFetchViewModel: ChannelFetchViewModel = viewModel(),
    channelListViewModel: ChannelListViewModel = viewModel(),
    mediaPlayerUiState: StateFlow<MediaUiState>,
    screenRouter: ScreenRouter,
    isTablet: Boolean,
) {
    // Held in remembered state so the DisposableEffect below and its onDispose see the same
    // listener across recompositions; it stays null until a continue-listening row registers one.
    var sharedPreferencesListener: SharedPreferences.OnSharedPreferenceChangeListener? by remember { mutableStateOf(null) }

    // Read once per composition and captured by the game click lambda and the ShortsViewModel
    // lookup; the click lambda is re-created only if this context changes.
    val itemContext = LocalContext.current
    when (item) {

        is ChannelItemCompose.ArticleData -> {
            // Runs with this row's index and the full list before the article is drawn, so the
            // check can look at neighbouring rows.
            AddSpacerCheck(i = index, items = items)
            // The test tag comes from the layout's content description. isCompact is passed as
            // isLarge, and isSticky decides whether a banner advert may be shown.
            ChannelArticle(
                modifier = Modifier.testTag(item.channelItemData.layout.contentDescription()),
                isLarge = isCompact,
                item = item,
                collectionStyle = collectionStyle,
                items = items,
                listState = scrollState,
                bannerAdShouldDisplay = isSticky,
            )
        }

        is ChannelItemCompose.AdvertData -> {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The advert id joins the row index and the channel code, so index 3 in channel
                // "news" gives "3news", which keeps adverts in different rows and channels apart.
                // pagerState and position let the advert know which page it sits on.
                AdvertItemComposable(
                    adId = index.toString() + channelCode,
                    advertPos = item.pos,
                    channelCode = channelCode,
                    advertType = AdvertType.MpuAd,
                    callback = null,
                    pagerState = pagerState,
                    pageIndex = position
                )
                // Leaves a grid_1 gap between the advert and the divider below it.
                Spacer(
                    modifier = Modifier
                        .height(height = dimensionResource(R.dimen.grid_1))
                        .fillMaxWidth()
                )
                ArticleCardDivider()
            }
        }

        is ChannelItemCompose.Spacer -> {
            // Draws a full-width gap of grid_2 height, filled with the lightest neutral background
            // color.
            Spacer(
                modifier = Modifier
                    .background(color = LocalFigmaColors.current.backgroundNeutralLightest)
                    .height(height = dimensionResource(R.dimen.grid_2))
                    .fillMaxWidth()
            )
        }

        is ChannelItemCompose.CollectionsDiscover -> {
            DiscoverCollectionsComposable(
                item = item,
                callback = onBrowseItemTap
            )
        }

        is ChannelItemCompose.ContinueListening -> {
            // The State object itself is kept, not just its value, because it keys the remembered
            // itemsChanged lambda below; the delegated property reads the current list each time.
            val continueListeningState = continueListeningViewModel.continueListeningList.collectAsState()
            val continueListeningList by continueListeningState

            continueListeningViewModel.unRegisterSharedPreferenceUpdates(sharedPreferencesListener)
            val mediaType = item.items.type
            // Keyed on the media type, so changing from audio to video disposes the old
            // registration and registers the matching one. Types other than audio and video store
            // null, and onDispose unregisters whatever listener is stored when the row leaves
            // composition.
            DisposableEffect(mediaType) {
                sharedPreferencesListener = when (mediaType) {
                    ChannelMapper.MediaType.audio -> continueListeningViewModel.registerForPodcastSharedPreferenceUpdates()
                    ChannelMapper.MediaType.video -> continueListeningViewModel.registerForVideoSharedPreferenceUpdates()
                    else -> null
                }

                // Clean up resources
                onDispose {
                    continueListeningViewModel.unRegisterSharedPreferenceUpdates(sharedPreferencesListener)
                }
            }
            // Starts false, so no header is drawn until MediaContinueListening reports through
            // itemsChanged.
            var useListHeader by remember {
                mutableStateOf(false)
            }
            // The continue-listening value is a list of lists; this block is drawn only if at
            // least one inner list has entries, and only the non-empty ones are passed on as
            // shows.
            if(continueListeningList.any { it.isNotEmpty() }) {
                if(useListHeader) {
                    PodcastHeaderComposable(
                        ChannelItemCompose.HeaderItem(
                            title = item.items.title,
                        )
                    )
                }
                MediaContinueListening(
                    mediaType = item.items.type,
                    maxItems = item.items.maxItems,
                    mediaPlayerUiState = mediaPlayerUiState,
                    shows = continueListeningList.filter { it.isNotEmpty() },
                    itemsChanged = remember(continueListeningState) {
                        {
                            // Counts the non-empty rows at the time of the call. When the flag is
                            // true, the header shows if there is at least one row; when it is
                            // false, it needs at least two. For example, 2 rows with false gives 1
                            // > 0, so the header is shown, while 1 row with false gives 0 > 0, so
                            // it is not.
                            val rows = continueListeningList.filter { it.isNotEmpty() }.size
                            useListHeader = if(it) rows > 0 else rows-1>0
                        }
                    }
                )
            }
        }

        is ChannelItemCompose.WebStories -> {
            WebStoriesComposable(
                referringChannel = channelCode,
                items = item.items,
            )
        }

        is ChannelItemCompose.WebStoriesLarge -> {
            // Same as the WebStories branch, but with the wider discover_large_story_width used
            // for each story.
            WebStoriesComposable(
                referringChannel = channelCode,
                items = item.items,
                rowWidth = dimensionResource(R.dimen.discover_large_story_width),
            )
        }

        is ChannelItemCompose.MediaEpisodes -> {
            // The episode cards use the podcasts home hub size and report "channel" as their
            // origin.
            MediaEpisodes(
                episodes = item.items.episodes,
                size = PodcastEpisodeCardSize.PodcastsHomeHub,
                origin = "channel",
                mediaPlayerUiState = mediaPlayerUiState
            )
        }

        is ChannelItemCompose.MediaShows -> {
            // The tap target comes from the LocalNavigation composition local, not from a
            // parameter.
            val onItemTap = LocalNavigation.current.navigateToMediaDetails
            MediaShows(shows = item.items.shows, onItemTap = onItemTap)
        }

        is ChannelItemCompose.ChannelItems -> {
            ChannelsItemComposable(
                channelItems = item,
                onBrowseItemTap = onBrowseItemTap
            )
        }

        is ChannelItemCompose.Search -> {
            // The lambda is remembered on the router and channel code so SearchBox gets the same
            // action instance across recompositions; tapping starts a search for this channel.
            SearchBox(action = remember(screenRouter, channelCode) {
                { screenRouter.startSearch(channelCode) }
            })
        }

        is ChannelItemCompose.VideoOriginals -> {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The copy overrides the layout to 4 columns on tablets, 2 on phones and at most 3
                // rows. The ShortsViewModel is taken from the hosting activity's ViewModelStore
                // under the key "$index", so row 5 uses key "5". That instance outlives this
                // composable and is reused by any row with the same index within that activity.
                ShortsModuleComposable(
                    data = item.data.copy(tabletColumns = 4L, phoneColumns = 2L, maxRows = 3),
                    shortsViewModel = (itemContext.getActivity() as ViewModelStoreOwner)
                        .let {
                            ViewModelProvider(it)
                                .get(
                                    "$index",
                                    ShortsViewModel::class.java
                                )
                        }
                )

                ArticleCardDivider()
            }
        }

        is ChannelItemCompose.ImageLink -> {
            ImageLinkComposable(item = item.item)
        }

        is ChannelItemCompose.Newsletter -> {
            NewsletterComponentWrapper(content = item.item)
        }

        is ChannelItemCompose.XPModule -> {
            // The setting store comes from the DependencyResolverImpl singleton on each
            // composition, and the settings for this row's channel go to the web module.
            val xpItem = item.item
            val settingStore = DependencyResolverImpl.instance.settingStore
            val channelSettings =
                settingStore.getChannelSettings(channelCode)
            // Web state is saved under the pair of this row's index and the channel code. The
            // restore lambda looks up whichever index the module passes in, together with the
            // channel code. The remember keys rebuild each lambda when its inputs change.
            ArticleWebModuleView(
                index = index,
                component = xpItem,
                channelSettings = channelSettings,
                onSaveState = remember(channelListViewModel, index, channelCode) {
                    { channelListViewModel.saveWebView(index, channelCode, it) }
                },
                onSavedState = remember(channelListViewModel, channelCode) {
                    { it: Int ->
                        channelListViewModel.getWebViewByIndexAndChannelCode(
                            it,
                            channelCode
                        )
                    }
                }
            )
        }

        is ChannelItemCompose.ThemedGroup -> {
            // The channel code here comes from LocalChannelContext rather than the channelCode
            // parameter, and it is used both to flatten the children and as the group's channel.
            val groupItem = LocalChannelContext.current.channelCode
            // Null children are dropped. If the group has no channel list at all, flattenMap stays
            // null and the group draws nothing.
            val childComponents = item.item.channelList?.filterNotNull()
            val flattenMap = childComponents?.let {
                channelFetchViewModel.flattenDataForCompose(
                    it,
                    groupItem,
                    true
                )
            }
            if (flattenMap != null) {
                val inputTheme = item.item.theme
                val themeContext = LocalThemeContext.current
                // Missing background colors fall back to transparent, while missing border colors
                // stay null and are passed as null.
                val lightBackgroundColor =
                    inputTheme?.background?.light?.let { Color(android.graphics.Color.parseColor(it)) }
                        ?: Color.Transparent
                val darkBackgroundColor =
                    inputTheme?.background?.dark?.let { Color(android.graphics.Color.parseColor(it)) }
                        ?: Color.Transparent
                val lightBorderColor =
                    inputTheme?.border?.light?.let { Color(android.graphics.Color.parseColor(it)) }
                val darkBorderColor =
                    inputTheme?.border?.dark?.let { Color(android.graphics.Color.parseColor(it)) }
                // Light or dark colors are picked from the theme context's isDarkMode value each
                // time this branch composes.
                ThemedGroup(
                    isTablet = isTablet,
                    backgroundColor = if (themeContext.isDarkMode.value) darkBackgroundColor else lightBackgroundColor,
                    borderColor = if (themeContext.isDarkMode.value
                    ) darkBorderColor else lightBorderColor,
                    items = flattenMap,
                    channel = groupItem,
                    onBrowseItemTap = onBrowseItemTap
                )
            }
        }

        is ChannelItemCompose.HubsHeader -> {
            HeaderModule(articleModule = item.item)
        }

        is ChannelItemCompose.HeaderItem -> {
            // Start and end padding are always the page padding, and the top padding drops to zero
            // when the header asks to remove it.
            val modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.compose_page_padding),
                    top = if (item.removeTopPadding) 0.dp else dimensionResource(R.dimen.compose_page_padding),
                    end = dimensionResource(R.dimen.compose_page_padding)
                )

            ChannelModuleCaption(
                modifier,
                title = item.title,
                iconUrl = item.iconURL,
                linkText = item.buttonText,
                onLinkClick = remember(onBrowseItemTap, item) {
                    {
                        // Builds the browse target from the header's fields, with feedTitle in
                        // both the third and fourth positions, an empty sixth argument and
                        // CollectionStyle.channel. The lambda is remembered on the callback and
                        // the header item.
                        onBrowseItemTap(
                            CollectionItemData(
                                item.title,
                                item.channel,
                                item.feedTitle,
                                item.feedTitle,
                                item.iconURL,
                                "",
                                CollectionStyle.channel
                            )
                        )
                    }
                }
            )
        }

        is ChannelItemCompose.VideoHeaderItem -> {
            // Video headers reuse the podcast header by wrapping only the title in a HeaderItem;
            // its other fields keep their defaults.
            PodcastHeaderComposable(ChannelItemCompose.HeaderItem(
                        title = item.title,
                    )
            )
        }

        is ChannelItemCompose.ChannelFooter -> {
            val text = stringResource(R.string.copyright)
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 56.dp),
                text = text,
                color = LocalFigmaColors.current.textNeutralGreyLight,
                fontSize = 12.sp,
                fontFamily = interFontFamily
            )
        }

        is ChannelItemCompose.GameItem -> {
            // Tablets get the large card. The click lambda is remembered on the context and hands
            // the tapped game to onGameClicked.
            GameItemCompose(
                isLarge = isTablet,
                data = item.gameData,
                onClick = remember(itemContext) {
                    {
                        itemContext.onGameClicked(it)
                    }
                }
            )
        }

        is ChannelItemCompose.GamesModule -> {
            // Game selection in this module goes through LocalNavigation's navigateToGameScreen
            // rather than launching an activity directly.
            GamesModuleCompose(
                onGameSelected = LocalNavigation.current.navigateToGameScreen,
                item = item,
                isTablet = isTablet
            )
        }

        is ChannelItemCompose.SectionDivider -> {
            SectionDivider(
                module = item.item
            )
        }

        is ChannelItemCompose.PodcastChannel -> {
            // Tablets use a fixed 100dp inset on both sides, and phones use the standard page
            // padding.
            val horizontalPadding =
                if (isTablet) 100.dp
                else dimensionResource(R.dimen.compose_page_padding)

            Box(
                modifier = Modifier.padding(horizontal = horizontalPadding),
                contentAlignment = Alignment.TopStart
            ) {
                ArticleItemPodcast(
                    podcastData = item.item.episode, onItemClick = onBrowseItemTap
                )
            }
        }
        else -> {
        }
    }
}

/**
 * Fires the "onGameTapToPlay" tracking event with the game title before anything is launched,
 * using the receiver context for both tracking and starting the activity. An activity is started
 * only for the frvr and arkadium providers, each given the game's channel and the full game data.
 */
private fun Context.onGameClicked(gameData: GameData) {
    TrackEvent.create("onGameTapToPlay").local("game", gameData.title).build().fire(this)
    when (gameData.provider) {
        GameProvider.frvr -> {
            startActivity(
                FrvrGameActivity.newIntent(
                    this, gameData.channel, gameData
                )
            )
        }

        GameProvider.arkadium -> {
            startActivity(
                ArkadiumGameActivity.newIntent(
                    this, gameData.channel, gameData
                )
            )
        }
    }
}
