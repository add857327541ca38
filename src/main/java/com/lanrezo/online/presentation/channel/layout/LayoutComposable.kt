/*
 * Renders a channel's feed as either a single-column lazy list or a two-column staggered grid,
 * with an optional sticky advert banner. ChannelListGeneric reads the channel code and the ad,
 * premium and autoplay settings, picks the layout, and passes an item-building block to
 * ChannelLazyList. ChannelLazyList wraps the Compose list scope in a list or grid adapter and
 * records which kind is active in the shared scroll state. That recorded state then decides
 * whether the banner is drawn pinned over the grid, and the banner's measured height pads the list
 * down. A failed ad load sets a flag shared by both banner callbacks.
 */
package com.lanrezo.online.presentation.channel.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.presentation.ads.AdvertType
import com.lanrezo.online.presentation.channel.composableitems.ads.AdvertCallback
import com.lanrezo.online.presentation.channel.composableitems.ads.AdvertItemComposable
import com.lanrezo.online.presentation.channel.layout.layoutadapter.AbstractListScope
import com.lanrezo.online.presentation.channel.layout.layoutadapter.LazyListAdapter
import com.lanrezo.online.presentation.channel.layout.layoutadapter.VerticalStaggeredListAdapter
import com.lanrezo.online.presentation.channel.layout.scrollstate.ScrollingState
import com.lanrezo.online.presentation.channel.layout.scrollstate.SharedScrollState
import com.lanrezo.online.presentation.home.composables.EmptyLiveBlog
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.ui.theme.LocalFigmaColors

import kotlinx.coroutines.flow.StateFlow

/**
 * Builds the feed for one channel page. The key lambda keeps keys distinct: articles use the
 * article id followed by the index, and other items use the index followed by the channel code, so
 * index 5 in channel "news" gives "5news". When listState is null nothing is listed, and the
 * pinned banner is skipped because its check compares a null scroll state.
 */
@Composable
fun ChannelListGeneric(
    items: List< ChannelItemCompose>,
    collectionStyle: CollectionStyle,
    mediaPlayerUiState: StateFlow<MediaUiState>,
    screenRouter: ScreenRouter,
    listState: SharedScrollState?,
    horizontalPagerState: PagerState?,
    pageIndex: Int,
    continueListeningViewModel: ContinueListeningViewModel = viewModel(),
    onBrowseItemTap: (CollectionItemData) -> Unit,
) {
    val resolver = DependencyResolverImpl.getInstance()
    val channel = LocalChannelContext.current.channelCode
    // Keyed on the channel code, so the ads config lookup reruns only when the page's channel
    // changes.
    val eligibility = remember(channel) { resolver.adsSettings.getAdsConfig(channel, Placement.Channel, Pos.StickyBannerChannel.id).enabled }
    // Channels that never show the sticky banner
    val bannerReserved = listOf("podcasts", "mostread", "browse", "livearticles", "videos", "games")
    // Set to true by either banner's callback when an ad fails to load.
    val bannerLoadError = remember { mutableStateOf(false) }
    // Starts at zero, so the list has no top padding until the pinned banner reports its measured
    // height.
    val bannerHeight = remember { mutableStateOf(0.dp) }
    // True only for channels outside bannerReserved, with no recorded load error and no premium
    // eligibility when first computed.
    val showStickyBanner = remember {
        !bannerReserved.contains(channel) && !bannerLoadError.value && !resolver.premiumStore.isEligible
    }
    val tablet = booleanResource(R.bool.isTablet)
    // Passed on to each row as showPlayerInFeed, so the autoplay setting decides whether players
    // appear inside the feed.
    val showPlayerInFeed = resolver.settingStore.isAutoPlayVideosEnabled
    // Live, video and podcast styles and the "mostread" channel use the single list. Otherwise
    // phones use the list except for "games", and tablets use the grid. For example, a phone
    // showing "games" gets the grid, while a tablet showing a live style gets the list.
    val layout =
        if (listOf(CollectionStyle.live, CollectionStyle.video, CollectionStyle.podcast).contains(collectionStyle) ||
            channel == "mostread")
            ListLayout.LazyList
        else (if (!tablet && channel != "games")
            ListLayout.LazyList
        else
            ListLayout.StaggeredLazyList)

    Box(Modifier.fillMaxSize().background(LocalFigmaColors.current.backgroundNeutralLightest)) {
        // Reading bannerHeight here makes the list recompose with new top padding when the pinned
        // banner reports its height.
        val size = bannerHeight.value
        ChannelLazyList(
            Modifier
                .padding(top = size)
                .semantics { testTagsAsResourceId = true },
            layout,
            listState,
        ) {
            items(
                items,
                { index, item ->
                    if (ChannelItemCompose.AdvertBanner.isArticleData(item)) {
                        "" + (item as ChannelItemCompose.ArticleData).channelItemData.articleId +
                            index
                    } else {
                        index.toString() + channel
                    }
                },
                { _, _ -> null },
                { _, item ->
                    item.getSpan()
                },
                {
                    // The banner inside the list needs the sticky banner allowed and the config
                    // enabled. Premium eligibility is read again here at composition time instead
                    // of relying only on the remembered value.
                    if (showStickyBanner && eligibility && !resolver.premiumStore.isEligible) {
                        Surface(modifier = Modifier.testTag("sticky_ad_banner")) {
                            AdvertItemComposable(
                                Pos.StickyBannerChannel.id + channel,
                                Pos.StickyBannerChannel.id,
                                channel,
                                advertType = AdvertType.BannerAd,
                                callback = object : AdvertCallback {
                                    // A failed result marks the load error, and a successful one
                                    // leaves the flag unchanged.
                                    override fun onAdResult(result: Result<Unit>) {
                                        if (result.isFailure) {
                                            bannerLoadError.value = true
                                        }
                                    }
                                },
                                pagerState = horizontalPagerState,
                                pageIndex = pageIndex,
                            )
                        }
                    }
                },
                { index, compose ->
                    ComposableListView(
                        items,
                        compose,
                        pageIndex,
                        index,
                        channel,
                        horizontalPagerState,
                        showStickyBanner,
                        collectionStyle,
                        listState,
                        showPlayerInFeed,
                        onBrowseItemTap,
                        continueListeningViewModel,
                        mediaPlayerUiState = mediaPlayerUiState,
                        screenRouter = screenRouter,
                        isTablet = tablet,
                    )
                },
            )
            // An empty live feed shows the empty-live-blog placeholder as a single item, and any
            // other style renders an empty list.
            if (items.isEmpty()) {
                when (collectionStyle) {
                    CollectionStyle.live -> item {
                        EmptyLiveBlog()
                    }

                    else -> {}
                }
            }
        }
        // In the grid layout the banner is pinned at the top of the screen
        if (showStickyBanner && listState?.currentScrollState == ScrollingState.GRID && eligibility && !resolver.premiumStore.isEligible) {
            // Drawn at the top centre of the Box, outside the list. ChannelLazyList has already
            // set currentScrollState in this composition, so this banner appears only in grid
            // mode. Its height callback feeds bannerHeight, which pushes the list down by the same
            // amount.
            AdvertItemComposable(
                Pos.StickyBannerChannel.id + channel,
                Pos.StickyBannerChannel.id,
                channel,
                Modifier.align(Alignment.TopCenter).testTag("sticky_ad_banner"),
                AdvertType.BannerAd,
                viewModel(),
                { height -> bannerHeight.value = height },
                object : AdvertCallback {
                    override fun onAdResult(result: Result<Unit>) {
                        if (result.isFailure) {
                            bannerLoadError.value = true
                        }
                    }
                },
                horizontalPagerState,
                pageIndex,
            )
        }
    }
}

/**
 * Draws a 12 dp spacer for position i only when i is 1, the list contains an advert banner
 * anywhere, and item 1 is an article whose layout is not ARTICLE_BANNER. For [AdvertBanner,
 * article with another layout], i = 1 gets the spacer. With no banner, advertIndex is -1, which no
 * index matches, so no spacer is drawn.
 */
@Composable
fun AddSpacerCheck(i: Int, items: List<ChannelItemCompose>) {
    // When the list holds an advert banner, the article after it sits at index 1
    val advertIndex = if (items.contains(ChannelItemCompose.AdvertBanner)) 1 else -1
    if (i == advertIndex && items.getOrNull(advertIndex) is ChannelItemCompose.ArticleData &&
        (items[advertIndex] as ChannelItemCompose.ArticleData).channelItemData.layout != ChannelItemData.ChannelItemLayout.ARTICLE_BANNER) {
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Wraps the Compose list scope in an adapter so the same content block can fill either a
 * LazyColumn or a staggered grid, each scrolling with its matching state in SharedScrollState.
 * With a null state nothing is drawn.
 */
@Composable
fun ChannelLazyList(
    modifier: Modifier = Modifier,
    layout: ListLayout,
    state: SharedScrollState?,
    content: AbstractListScope.() -> Unit,
) {
    if (state != null) {
        when (layout) {
            ListLayout.StaggeredLazyList -> {
                // Recorded during composition, before the grid is built, so the caller's
                // pinned-banner check that runs afterwards sees GRID.
                state.currentScrollState = ScrollingState.GRID
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = modifier,
                    state = state.gridState,
                ) {
                    // The same content block runs through the grid adapter, so item keys, spans
                    // and the banner slot are expressed once for both layouts.
                    VerticalStaggeredListAdapter(this).content()
                }
            }
            ListLayout.LazyList -> {
                // Setting LIST here hides the pinned banner in the caller, which leaves only the
                // copy inside the list.
                state.currentScrollState = ScrollingState.LIST
                LazyColumn(
                    state = state.listState,
                ) {
                    LazyListAdapter(this).content()
                }
            }
        }
    }
}
