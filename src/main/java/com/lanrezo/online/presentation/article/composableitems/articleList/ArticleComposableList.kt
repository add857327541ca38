/*
 * Renders one article screen in Compose. ArticleComposable gets or creates a per-article
 * ArticleViewModel, collects its item list and events, and publishes share, gallery and web
 * actions into a shared top bar holder. ArticleContent then lays the items out, capping their
 * width on landscape tablets, and owns the paywall flags that it passes down to
 * ArticleContentItems. When the webview paywall flag turns true, ArticleContent waits for the
 * delay held in a LongRef shared with ArticleContentItems, then raises the full-screen flag. The
 * previews render list content under the light or dark theme colours.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import arrow.core.Option
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.composableitems.ArticleListPreviewParameterProvider
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.PaywallArticleItem
import com.lanrezo.online.presentation.article.composableitems.navigation.ArticleBarAction
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.common.MaxWidthContent
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.premium.ArticleItemFentenoPaywall
import com.lanrezo.online.presentation.profile.ProfileUiState
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.filter

@Composable
fun ArticleComposable(
    dependencyResolver: DependencyResolverImpl = DependencyResolverImpl.instance,
    listState: LazyListState,
    onEvent: (ArticleEvent) -> Unit,
    profileState: ProfileUiState,
    articleId: Long,
    referringSource: ReferringSource?,
    channel: String,
    topBarActions: MutableState<List<ArticleBarAction>>,
    pagerState: PagerState?,
    pageIndex: Int = 0,
    onArticleDataLoaded: (ArticleData?) -> Unit,
    observable: DataObservable<ArticleDetailConfig, Option<ArticleData>> = ArticleObservable()
) {
    val isTablet = DependencyResolverImpl.instance.application.resources.getBoolean(R.bool.isTablet)
    // Starts as null and is set back to null each time scrolling stops.
    val contentType: MutableState<String?> = remember { mutableStateOf(null) }
    // A new factory object is built on every composition, but viewModel() only calls create when
    // no ViewModel exists yet for the key.
    val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ArticleViewModel(dependencyResolver = dependencyResolver, referringSource = referringSource, articleObservable = observable, articleId = articleId, channel = channel) as T
        }
    }
    // Keying by articleId gives each article, such as each pager page, its own ViewModel in the
    // same owner. A repeated id reuses the existing instance along with the arguments it captured
    // first.
    val viewModel = viewModel<ArticleViewModel>(key = articleId.toString(), factory = factory)
    val shareActionLabel = stringResource(R.string.share)
    // Remembering against viewModel keeps the lambda identity stable across recompositions, so the
    // actions change only when the view model does.
    val shareAction = remember(viewModel) {
        { viewModel.shareArticle() }
    }
    val galleryActionLabel = stringResource(R.string.see_gallery)
    val galleryAction = remember(viewModel) {
        { viewModel.galleryClicked() }
    }
    val webActionLabel = stringResource(R.string.read_on_web)
    val webAction = remember(viewModel) {
        { viewModel.openInWebView() }
    }
    // The pair order fixes the top bar action order: share, gallery, then web.
    val webActionList = listOf(shareActionLabel to shareAction,galleryActionLabel to galleryAction,webActionLabel to webAction)
    val uiState = viewModel.uiState.collectAsState()
    // Keyed on Unit, this collector runs for as long as the composable stays composed.
    // snapshotFlow also emits the starting value, false, so the block runs once at launch and
    // again at every scroll end. scrollToItem with the current first index drops that item's
    // partial offset, snapping it to the top.
    LaunchedEffect(key1 = Unit) {
        snapshotFlow { listState.isScrollInProgress }.filter {
            !it
        }.collect {
            contentType.value = null
            listState.scrollToItem(listState.firstVisibleItemIndex)
        }
    }
    // ArticleLoaded events go only to onArticleDataLoaded. Every other event is forwarded
    // unchanged to onEvent.
    LaunchedEffect(key1 = viewModel.articleEvent) {
        viewModel.articleEvent.collect {
            when (it) {
                is ArticleEvent.ArticleLoaded -> {
                    onArticleDataLoaded(it.articleData)
                }

                else -> {
                    onEvent(it)
                }
            }
        }
    }
    // ArticleContent writes this flag through its callback. The actions below copy its value only
    // when their effect runs, so payWalled reflects the flag as of the last page change.
    val isPaywall = remember { mutableStateOf(false) }
    // Only the visible page (or a standalone article) publishes its top bar actions
    LaunchedEffect(key1 = pagerState?.currentPage) {
        // With no pager, the check is skipped and the actions are always published. With
        // currentPage 2, the composable for pageIndex 2 publishes and the one for pageIndex 1
        // returns early.
        pagerState?.let {
            if (it.currentPage != pageIndex) {
                return@LaunchedEffect
            }
        }
        topBarActions.value = webActionList.map {
            ArticleBarAction(
                it.first,articleId = articleId.toString(),payWalled = isPaywall.value,onClick = it.second)
        }
    }
    ArticleContent(uiState.value,isTablet,profileState,contentType.value,listState) {
        isPaywall.value = it;
    }

}

@Composable
fun ArticleContent(
    uiState: List<ArticleItem>,
    isTablet: Boolean,
    profileState: ProfileUiState,
    contentType: String?,
    listState: LazyListState = rememberLazyListState(),
    paywallDisplayed : (Boolean) -> Unit
){
    // Returns -1 when no paywall item is present. For example, [text, text, paywall] gives 2.
    val paywallIndex = uiState.indexOfLast { it is PaywallArticleItem }
    // Not remembered, so each composition pass makes a fresh ref whose element starts at 0,
    // meaning a zero-millisecond delay unless the ref is written.
    val articleWebviewPaywallDelay = Ref.LongRef()
    val paywall = remember() {
        mutableStateOf(false)
    }
    val paywallWebView = remember {
        mutableStateOf(false)
    }
    val fullScreenPaywallWebview = remember() {
        mutableStateOf(false)
    }


    // Restarts whenever paywallWebView changes. A change while the delay is pending cancels that
    // wait before the full-screen flag is set.
    LaunchedEffect(key1 = paywallWebView.value) {
        if (paywallWebView.value) {
            delay(articleWebviewPaywallDelay.element)
            fullScreenPaywallWebview.value = true
        }
    }
    BoxWithConstraints {
        // Width is only limited on tablets in landscape
        val maxwidth = if (maxWidth > maxHeight) {
            if (isTablet) {
                dimensionResource(R.dimen.max_content_width)
            } else {
                Int.MAX_VALUE.dp
            }

        } else {
            Int.MAX_VALUE.dp
        }
        MaxWidthContent(Modifier, maxwidth, 0.dp) {
                ArticleContentItems(
                    listState = listState,
                    itemIndex = paywallIndex,
                    uiState = uiState,
                    profileState = profileState,
                    paywallDisplayed = paywallDisplayed,
                    articleWebviewPaywallDelay = articleWebviewPaywallDelay,
                    displayPaywall = paywall,
                    hasWebviewPaywall = paywallWebView,
                    contentType = contentType,
                    displayFullscreenPaywall = fullScreenPaywallWebview
                )
        }
    }
}
@Composable
internal fun PayWall(){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The factory runs when the view is created. It zeroes the gradient height and calls
        // forceBind before Compose attaches the view. heightIn(20.dp) sets only a minimum height.
        AndroidView(
            factory = { context ->
                val view = ArticleItemFentenoPaywall.getView(context,null) as ArticleItemFentenoPaywall
                view.setGradientHeight(0)
                view.forceBind()
                view

            }, modifier = Modifier
                .heightIn(20.dp)
                .fillMaxWidth()
        )
    }
}
@Composable
@Preview(showBackground = true)
private fun ArticleComposablePreviewLight(
@PreviewParameter(ArticleListPreviewParameterProvider::class)
    articleList: List<ArticleItem>,
) {
    AppTheme {
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsLight) {
            // LightArticleListPreviewContent returns a composable lambda, and the trailing ()
            // invokes it inside the light colour provider.
            LightArticleListPreviewContent(articleList = articleList)()
        }
    }
}

@Composable
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
private fun ArticleComposablePreviewDark(
@PreviewParameter(ArticleListPreviewParameterProvider::class)
    articleList: List<ArticleItem>,
) {
    AppTheme(
        darkTheme = true,
    ) {
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsDark) {
            // Same pattern as the light preview, but with the dark theme and FigmaColorsDark
            // provided.
            DarkArticleListPreviewContent(articleList = articleList)()
        }
    }
}
