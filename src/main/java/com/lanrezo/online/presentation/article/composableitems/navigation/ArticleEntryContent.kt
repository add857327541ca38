/*
 * Lays out the article reading screen: a horizontal pager of articles, a banner ad pinned under
 * it, and, on wide tablets, a side list of the same articles. The class keeps the screen's shared
 * state holders and hands them to ArticleEntryPagerContent for every page. It is invoked as an
 * extension on BoxWithConstraintsScope so the layout can compare the available width and height.
 * The banner reports its pixel height into advertHeight, which then sizes both the ad box and the
 * pager's bottom padding, while taps in the side list scroll the shared pagerState.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import arrow.core.Option
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleBannerAd
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.profile.ProfileUiState
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.mobilefuse.sdk.utils.pxToDp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ArticleEntryContent(
    private val innerPadding: PaddingValues,
    private val  isTablet : Boolean,
    private val  articleList : List<ChannelItemData>,
    private val  pagerState : PagerState,
    private val advertHeight : MutableFloatState,
    private val  dependencyResolverImpl : DependencyResolverImpl,
    private val  currentArticleData : MutableState<ArticleData?>,
    private val  currentPageIndex : MutableIntState,
    private val  articleEventHandler: ArticleEventHandler,
    private val  channel : String,
    private val  channelCode : String,
    private val  profileUIState : ProfileUiState,
    private val  referrer: ReferringSource,
    private val  topBarActions : MutableState<List<ArticleBarAction>>,
    private val  dataObservable : DataObservable<ArticleDetailConfig, Option<ArticleData>>,
    private val  openAlertDialog : MutableState<Boolean>
        ) {

    /**
     * Must be called from inside a BoxWithConstraints, because the maxWidth and maxHeight it reads
     * come from that receiver.
     */
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {

        // Landscape is judged from the constraints given to this box, not from the device
        // orientation.
        val isWide = maxWidth > maxHeight
        Row (
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ){
            // Leaves room below the pager for the banner ad once its height is known
            val pagerModifier: Modifier = Modifier
                .padding(
                    bottom = (if (advertHeight.floatValue == 0F) 0.dp else advertHeight.floatValue.dp+32.dp)
                )
            // With weight 0.7 this box shares the row with the side list's 0.3. When the side list
            // is absent, it is the only weighted child and takes the whole width.
            Box(modifier = Modifier.padding(innerPadding).weight(0.7F)){

                // Each page builds its own ArticleEntryPagerContent and invokes it with the pager
                // scope and the page index. Every page receives the same state holders, so all
                // pages share them.
                HorizontalPager(
                    state = pagerState,
                    modifier = pagerModifier,
                ) { index ->
                    ArticleEntryPagerContent(
                        currentPageIndex = currentPageIndex,
                        articleList = articleList,
                        dependencyResolverImpl = dependencyResolverImpl,
                        articleEventHandler = articleEventHandler,
                        channel = channel,
                        channelCode = channelCode,
                        profileUiState = profileUIState,
                        referrer = referrer,
                        topBarActions = topBarActions,
                        pagerState = pagerState,
                        dataObservable = dataObservable,
                        openAlertDialog = openAlertDialog,
                        currentArticleData = currentArticleData
                    )(this, index)
                }

                // A null current article has a null type, which is not Web, so the ad still shows
                // before any article data is set.
                if (!dependencyResolverImpl.premiumStore.hasActiveAdFreeSubscription() &&
                    currentArticleData.value?.articleType != ArticleType.Web
                ) { Box(
                    modifier = Modifier
                        .background(
                            color = LocalFigmaColors.current.backgroundNeutralLighter,
                        )
                        .padding(16.dp)
                        .align(Alignment.BottomStart)
                        .animateContentSize()
                        .height(advertHeight.floatValue.dp),
                ) {
                    // The context is read here during composition because onLoaded runs later as a
                    // plain callback, where LocalContext cannot be read.
                    val context = LocalContext.current
                    // Keying on settledPage ties the ad to the page the pager has finished
                    // scrolling to, not to one passed through mid-swipe.
                    ArticleBannerAd(
                        channel = channel,
                        articleData = currentArticleData.value,
                        key = pagerState.settledPage,
                        onLoaded = { onAdHeightChanged(advertHeight, context, px = it) }
                    )
                }
                }
            }

            // Side list of articles, shown only on tablets in landscape
            if (isTablet and isWide){
                // Remembered inside the tablet branch, so the scope is cancelled when the side
                // list leaves composition.
                val scope = rememberCoroutineScope()
                // Thin vertical divider between the pager and the side list.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(6.dp)
                        .background(LocalFigmaColors.current.borderNeutralLighter)
                )
                // The highlighted row follows settledPage, so it updates only after a swipe comes
                // to rest.
                ArticleList(
                    modifier = Modifier.weight(0.3F),
                    articleList = articleList,
                    values = innerPadding,
                    selectedIndex = pagerState.settledPage,
                    onClick = {
                        onArticleIdSelected(
                            articleList,
                            scope,
                            pagerState,
                            it)
                    },
                )
            }
        }
    }

    /**
     * Converts the reported pixel height to dp with pxToDp and writes it to state. That write
     * recomposes the ad box and the pager padding. For example, a 50 dp banner makes the pager's
     * bottom padding 82 dp, which is the height plus 16 dp of padding above and below.
     */
    private fun onAdHeightChanged(state: MutableFloatState, context: Context, px: Int) {
        state.floatValue = pxToDp(px, context)
    }

    /**
     * Selection is by article id text. Any non-null id must parse as a Long, because toLong throws
     * on other text.
     */
    private fun onArticleIdSelected(
        list : List<ChannelItemData>, s:CoroutineScope,
        state: PagerState,
        id: String?) {
        // Despite its name, articleIndex holds the matching items, not a position, and that list
        // is what the scroll helper receives.
        val articleIndex = list.filter {
            it.articleId == id ?.toLong()
        }
        // Nothing happens when no article matches. The scroll runs in a coroutine because it is
        // launched from a click callback, outside composition.
        if (articleIndex.isNotEmpty()) s.launch { scrollToNewlySelectedArticle(state, list, articleIndex) }
    }


}
