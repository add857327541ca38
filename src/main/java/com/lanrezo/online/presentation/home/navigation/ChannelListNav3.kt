package com.lanrezo.online.presentation.home.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavKey
import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.dependency.network.ConnectivityViewModel
import com.lanrezo.online.dependency.network.ConnectivityViewModelFactory
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.composableitems.navigation.ArticleNavKeys
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.channel.ChannelFetchViewModel
import com.lanrezo.online.presentation.channel.ChannelListComposable
import com.lanrezo.online.presentation.channel.layout.scrollstate.SharedScrollState
import com.lanrezo.online.presentation.channel.layout.scrollstate.rememberSharedListState
import com.lanrezo.online.presentation.common.MaxWidthContent
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.home.views.ErrorView
import com.lanrezo.online.presentation.hubs.ModuleClickTracking
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.mediahub.models.ShowData
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.presentation.utils.toChannelUiContext
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.lanrezo.online.R
import java.util.ArrayList

/**
 * Shows one channel's item list, loads it when the channel or connectivity changes, and routes
 * item taps to the comments, single-article or article screens.
 */
@Composable
fun ChannelListNav3Composable(
    channel: String,
    screenRouter: ScreenRouter,
    style: CollectionStyle = CollectionStyle.channel,
    initialIndex: Int = 0,
    state: SharedScrollState = rememberSharedListState(initialIndex),
    onNavigateToMediaDetails: (show: ShowData) -> Unit = {},
    channelFetchViewModel: ChannelFetchViewModel = viewModel(),
    mediaPlayerViewModel: MediaPlayerViewModel = viewModel(),
    onBrowseItemTap: (item: CollectionItemData) -> Unit = {},
    onNavigateToGameScreen: (data: GameScreenData) -> Unit = {},
    onNavigateToArticle: (key: NavKey) -> Unit = {},
    horizontalPagerState: PagerState? = null,
    pageIndex: Int = 0,
) {
    val channelFetchUiState by channelFetchViewModel.uiState.collectAsState()
    val networkMonitor = DependencyResolverImpl.getInstance().networkMonitor
    val factory = remember {
        ConnectivityViewModelFactory(
            networkMonitor = networkMonitor
        )
    }
    val context = LocalContext.current
    // Scoped to the activity, so every channel page shares one connectivity instance.
    // getActivity() must return a ViewModelStoreOwner, or the cast throws. The factory is
    // remembered, so it is not rebuilt on recomposition.
    val connectivityViewModel: ConnectivityViewModel =
        ViewModelProvider(context.getActivity() as ViewModelStoreOwner, factory)[ConnectivityViewModel::class.java]
    val isOnline by connectivityViewModel.isOnline.collectAsState()

    // Keyed on both values: runs on first composition, again when the channel changes, and on
    // every online/offline flip, so content refetches once the connection returns.
    LaunchedEffect(channel, isOnline) {
        channelFetchViewModel.load(ChannelFetchConfig(channel = channel))
    }

    // Read on every recomposition. Both the tap handler and the channel context below use this
    // value.
    val channelSettings = channelFetchViewModel.dependencyResolver.settingStore.getChannelSettings(channel)

    // The default referring source for every tap in this list.
    val selectionSource = ReferringSource("channel", channel)
    val listComposable: @Composable () -> Unit = {
        val isComposeArticles =
            DependencyResolverImpl.getInstance().settingStore.getUserDataSettingBoolean("compose_articles", false)

        val onItemTap: (item: ChannelItemCompose, key: String, trackingSource: ModuleClickTracking?) -> Unit =
            { item, key, trackingSource ->
                if (ChannelItemCompose.AdvertBanner.isArticleData(item)) {
                    // The cast depends on isArticleData having matched. Taps on any other item
                    // type do nothing.
                    val channelItemData = (item as ChannelItemCompose.ArticleData).channelItemData
                    // Module tracking, when supplied, is applied to the channel source. Otherwise
                    // the plain channel source is sent.
                    val source = trackingSource?.applyTo(selectionSource) ?: selectionSource
                    // Chat articles open the comments screen instead of an article screen.
                    if (channelItemData.articleType == ArticleType.Chat) {
                        screenRouter.showMolComments(
                            channelItemData.channelCode,
                            channelItemData.articleId,
                            channelItemData.articleUrl,
                            channelItemData.commentStatus,
                            channelItemData.isPaywall,
                            channelItemData.wasPaywalled,
                            channelItemData.dfp,
                            channelItemData.channelImage?.url.orEmpty(),
                            channelItemData.channelHeadline.orEmpty(),
                            channelItemData.createShareableData(),
                            CommentClickSource.ChannelGroup,
                            channelItemData.tags,
                            selectionSource = source,
                            authors = channelItemData.authors as ArrayList<AuthorInfo>,
                            publishDate = channelItemData.createdContent?.published,
                            updateDate = channelItemData.createdContent?.updated,
                            isSponsored = channelItemData.hasSponsoredText()
                        )
                    } else {
                        // Live and feature styles open the article on its own. All other styles
                        // pass the full item data, channel settings and module key on to the
                        // article screen.
                        when (style) {
                            CollectionStyle.live, CollectionStyle.feature -> {
                                // The "compose_articles" user setting, false by default, picks a
                                // navigation key over the legacy router.
                                if (isComposeArticles) {
                                    onNavigateToArticle(ArticleNavKeys.SingleArticle(source, channelItemData.articleId, channelItemData.channelCode))
                                } else {
                                    screenRouter.showSingleArticle(
                                        channel,
                                        channelItemData.articleId,
                                        source
                                    )
                                }
                            }

                            else -> {
                                if (isComposeArticles) {
                                    onNavigateToArticle(ArticleNavKeys.Article(source, channelItemData.articleId, channel))
                                } else {
                                    screenRouter.showArticle(
                                        channel,
                                        channelItemData,
                                        0,
                                        source,
                                        sideChanel = channelSettings,
                                        clickThroughItemId = key
                                    )
                                }
                            }
                        }
                    }
                }
            }

        CompositionLocalProvider(
            LocalChannelContext provides channelSettings.toChannelUiContext(),
            LocalNavigation provides NavigationCallbacks(onItemTap, onNavigateToMediaDetails, onNavigateToGameScreen)
        ) {
            // Pull-to-reload uses the code from the provided channel context, which comes from
            // channelSettings, not the raw channel argument.
            val channelCode = LocalChannelContext.current.channelCode
            ChannelListComposable(
                channelFetchUiState.items,
                state,
                style,
                mediaPlayerViewModel.uiState,
                screenRouter,
                { channelFetchViewModel.load(ChannelFetchConfig(channelCode)) },
                channelFetchUiState.loading,
                horizontalPagerState,
                pageIndex,
                onBrowseItemTap,
            )
        }
    }

    // On tablets the list is width-capped, except for games and browse.
    val isTablet = LocalResources.current.getBoolean(R.bool.isTablet)
    if (isTablet) {
        MaxWidthContent(
            modifier = Modifier.background(LocalFigmaColors.current.backgroundNeutralLightest),
            maxContentWidth = if (channel == "games" || channel == "browse") {
                // Int.MAX_VALUE dp leaves these channels effectively uncapped.
                Int.MAX_VALUE.dp
            } else {
                dimensionResource(R.dimen.max_content_width)
            },
            minimumSidePadding = 0.dp,
            content = {
                listComposable()
            }
        )
    } else {
        listComposable()
    }

    when {
        !isOnline -> {
            // all() returns true on an empty list, so the error shows both when nothing has loaded
            // and when only adverts are present.
            if (channelFetchUiState.items.all { it is ChannelItemCompose.AdvertBanner }) {

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    ErrorView(
                        errorMessage = stringResource(R.string.cannot_connect),
                        onRetryClicked = {
                            channelFetchViewModel.load(ChannelFetchConfig(channel))
                        })
                }
            }
        }
        else -> {
            if (channelFetchUiState.items.all { it is ChannelItemCompose.AdvertBanner }) {
                MaxWidthContent {
                }
            }
        }
    }
}
