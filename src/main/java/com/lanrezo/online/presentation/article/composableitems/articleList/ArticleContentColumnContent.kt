/*
 * Renders an article as a lazy list built from a list of ArticleItem subtypes, and draws a
 * gradient above the paywall row and a fullscreen paywall over the list when their flags are set.
 * ArticleContentItems creates a scroll-enable flag and passes it, along with the caller's paywall
 * flags and the webview delay holder, into addArticleItems. That function turns each item into one
 * list entry and writes displayPaywall, hasWebviewPaywall and the delay as it goes. The overlays
 * later in the same Box read those flags.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleOutbrainItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleShareItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleVideoItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleWebViewItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.PaywallArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.SlidingImageItem
import com.lanrezo.online.presentation.games.gamesui.FullScreenFentenoPaywallWithGradient
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.profile.ProfileUiState
import com.lanrezo.online.presentation.utils.composefunctions.makeGoneAfter
import com.lanrezo.online.ui.theme.LocalFigmaColors

import kotlin.jvm.internal.Ref

/**
 * The article's rows in a lazy list, with the paywall gradient and the fullscreen paywall drawn
 * over it. It is the content of the article's MaxWidthContent column.
 */
@Composable
internal fun ArticleContentItems(
    listState: LazyListState,
    itemIndex: Int,
    uiState: List<ArticleItem>,
    profileState: ProfileUiState,
    paywallDisplayed: (Boolean) -> Unit,
    articleWebviewPaywallDelay: Ref.LongRef,
    displayPaywall: MutableState<Boolean>,
    hasWebviewPaywall: MutableState<Boolean>,
    contentType: String?,
    displayFullscreenPaywall: MutableState<Boolean>,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Passed down as scrollState to SlidingImageItemContent, and the list's userScrollEnabled
        // reads it, so any change made there turns user scrolling of the list on or off.
        val scrollable = remember { mutableStateOf(true) }

        LazyColumn(
            modifier = Modifier.testTag("snapshot_scrollable"),
            state = listState,
            userScrollEnabled = scrollable.value
        ) {
            // The Box scope is passed along because webview rows need Modifier.matchParentSize,
            // which exists only inside a BoxScope.
            addArticleItems(
                list = uiState,
                profileState = profileState,
                paywallDisplayed = paywallDisplayed,
                articleWebviewPaywallDelay = articleWebviewPaywallDelay,
                scope = this@Box,
                displayPaywall = displayPaywall,
                listState = listState,
                hasWebviewPaywall = hasWebviewPaywall,
                contentType = contentType,
                scrollState = scrollable
            )
        }

        // Declared after the LazyColumn, so this overlay is drawn on top of the list rows.
        displayPaywall.value.also { isPaywallOpened ->
            if (isPaywallOpened) {
                val colors = listOf(
                    Color.Transparent,
                    LocalFigmaColors.current.borderNeutralLightest
                )
                // draw gradient from the top of the view down to the paywall item's offset
                val drawGradient: DrawScope.() -> Unit =
                    remember(listState, itemIndex, colors) {
                        {
                            // Finds the paywall row by itemIndex among the rows currently laid
                            // out. If that row is scrolled out of view, nothing is drawn.
                            val visibleItem = listState.layoutInfo.visibleItemsInfo
                                .firstOrNull { it.index == itemIndex }
                            // A positive offset means the row starts below the top of the
                            // viewport. For an offset of 600 px, the rectangle is full width and
                            // 600 px tall, fading from transparent at y=0 to borderNeutralLightest
                            // at y=600.
                            if (visibleItem != null && visibleItem.offset > 0) {
                                drawRect(
                                    brush = Brush.verticalGradient(
                                        colors = colors,
                                        startY = 0f,
                                        endY = visibleItem.offset.toFloat()
                                    ),
                                    topLeft = Offset.Zero,
                                    size = Size(size.width, visibleItem.offset.toFloat())
                                )
                            }
                        }
                    }
                // The Spacer fills the Box so the drawBehind canvas spans the whole list area. The
                // lambda reads layoutInfo when it draws, so the gradient follows the scroll
                // position.
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .drawBehind(drawGradient)
                )
            }
        }

        displayFullscreenPaywall.value.also { isOpened ->
            if (isOpened) {
                // Drawn last, so it covers both the list and the gradient. It is called with the
                // DeepDive placement id, a 0.dp value and default-built ChannelSettings.
                FullScreenFentenoPaywallWithGradient(
                    Modifier
                        .background(LocalFigmaColors.current.borderNeutralLight),
                    FentenoPlacement.DeepDive.id,
                    0.dp,
                    ChannelSettings.Builder().build()
                )
            }
        }
    }
}

/**
 * Adds one lazy-list entry per item, in list order. When a PaywallArticleItem is hit for a
 * non-subscriber, it stops adding entries there. For a subscriber, that item adds no entry.
 */
private fun LazyListScope.addArticleItems(
    list: List<ArticleItem>,
    profileState: ProfileUiState,
    paywallDisplayed: (Boolean) -> Unit,
    articleWebviewPaywallDelay: Ref.LongRef,
    scope: BoxScope,
    displayPaywall: MutableState<Boolean>,
    listState: LazyListState,
    hasWebviewPaywall: MutableState<Boolean>,
    contentType: String?,
    scrollState: MutableState<Boolean>,
) {
    // index is the item's position in the source list, and it is passed to the Outbrain row
    // content.
    list.withIndex().forEach { (index, articleItem) ->
        when (articleItem) {
            is ArticleShareItem -> stickyHeader {
                // Share rows are added as sticky headers, so they stay pinned at the top while the
                // rows below scroll under them.
                articleItem.Present()
            }

            is PaywallArticleItem -> {
                // For a non-subscriber, it raises the paywall flag, notifies the caller and adds a
                // row keyed by articleId. The return then drops every later item, so content past
                // the paywall is never added.
                if (!profileState.isUserSubscribed) {
                    displayPaywall.value = true
                    paywallDisplayed.invoke(true)
                    item(key = articleItem.articleId) {
                        with(OutbrainItemContent(list, listState, index, displayPaywall)) { invoke() }
                    }
                    return
                } else {
                    // For a subscriber, both the flag and the callback are set to false and no row
                    // is added, so the following items are still listed.
                    displayPaywall.value = false
                    paywallDisplayed.invoke(false)
                }
            }

            is ArticleWebViewItem -> {
                scope.apply {
                    // The delay is written into the shared Ref so the caller can read it. A null
                    // payWallDelay becomes 0L.
                    articleWebviewPaywallDelay.element = articleItem.payWallDelay?.toLong() ?: 0L
                    var matchParentSize = Modifier.matchParentSize()

                    // For a paywalled webview, the caller is told through hasWebviewPaywall, and
                    // makeGoneAfter with the same delay is chained onto the parent-size modifier.
                    if (articleItem.isPayWalled) {
                        hasWebviewPaywall.value = true
                        matchParentSize = matchParentSize.then(
                            Modifier.makeGoneAfter(articleWebviewPaywallDelay.element)
                        )
                    }
                    item {
                        articleItem.Present(modifier = matchParentSize)
                    }
                }
            }

            is ArticleVideoItem -> {
                item {
                    // Video rows are given the article's contentType, which may be null.
                    articleItem.Present(contentType)
                }
            }

            is SlidingImageItem -> {
                item {
                    SlidingImageItemContent(articleItem, scrollState)
                }
            }

            is ArticleOutbrainItem -> {
                item {
                    ArticleOutbrainItemContent(articleItem, listState, index, displayPaywall)
                }
            }

            else -> {
                // Any other item type falls back to the generic ArticleItemContent row.
                item {
                    ArticleItemContent(articleItem)
                }
            }
        }
    }
}
