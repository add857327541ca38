/*
 * Renders one page of an article pager. Each composition marks its page as current, shows that
 * page's article wired to the shared event handler, and shows a display-options dialog while the
 * shared dialog flag is set. Pages share state through the injected MutableState holders. The
 * article view gets the top bar actions and reports loaded data into the current article holder.
 * The dialog reads the shared flag and applies theme and brightness choices.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext

import arrow.core.Option

import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.composableitems.DisplayOptionsDialog
import com.lanrezo.online.presentation.article.composableitems.articleList.ArticleComposable
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.profile.ProfileUiState
import com.lanrezo.online.presentation.utils.MOLThemeUtils

internal class ArticleEntryPagerContent(
    private val currentPageIndex: MutableIntState,
    private val articleList: List<ChannelItemData>,
    private val dependencyResolverImpl: DependencyResolverImpl,
    private val articleEventHandler: ArticleEventHandler,
    private val channel: String,
    private val channelCode: String,
    private val profileUiState: ProfileUiState,
    private val referrer: ReferringSource,
    private val topBarActions: MutableState<List<ArticleBarAction>>,
    private val pagerState: PagerState,
    private val dataObservable: DataObservable<ArticleDetailConfig, Option<ArticleData>>,
    private val openAlertDialog: MutableState<Boolean>,
    private val currentArticleData: MutableState<ArticleData?>,
    ) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {
        // Set on every composition of any page, so it holds whichever page was composed most
        // recently.
        currentPageIndex.intValue = page
        // Remembered inside each page's composition, so each page keeps its own scroll position
        // while it stays composed.
        val lazyColumnState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        // The page must lie within articleList, or the lookup throws IndexOutOfBoundsException.
        val itemId = articleList[page].articleId

        // Events are handled with this page's coroutine scope and list state, so scrolling caused
        // by an event moves this page's list.
        ArticleComposable(
            dependencyResolver = dependencyResolverImpl,
            listState = lazyColumnState,
            onEvent = {
                articleEventHandler.handleArticleEvent(
                    coroutineScope = coroutineScope,
                    listState = lazyColumnState,
                    articleEvent = it,
                    channel = channel,
                    channelCode = channelCode
                    )
            },
            profileState = profileUiState,
            articleId = itemId,
            referringSource = referrer,
            channel = channel,
            topBarActions = topBarActions,
            pagerState = pagerState,
            pageIndex = page,
            onArticleDataLoaded = { currentArticleData.value = it },
            observable = dataObservable
        )

        // Composed only while the shared flag is true; DisplayOptionsDialog receives the same flag
        // object.
        if(openAlertDialog.value){
            val themeRepository = dependencyResolverImpl.themeRepository
            val activity = LocalContext.current.getActivity()
            // collectAsState subscribes to the repository's dark-mode flow, so the checked default
            // follows theme changes while the dialog is open.
            val isDarkMode = themeRepository.isDarkMode().collectAsState().value
            // A toggle applies the theme and also saves the matching theme id by rebuilding the
            // current display options with only the theme changed. A brightness change sets
            // screenBrightness and reassigns the attributes, because the window applies them only
            // when they are set back. It is ignored when the activity has no window.
            DisplayOptionsDialog(
                openAlertDialog = openAlertDialog,
                defaultChecked = isDarkMode,
                isDarkMode = {darkThemeToggle ->
                    themeRepository.toggleTheme(
                        darkMode = darkThemeToggle
                    )


                    val settings = dependencyResolverImpl.settingStore
                    val themeId = if(darkThemeToggle) MOLThemeUtils.MolTheme.DARK.id else MOLThemeUtils.MolTheme.LIGHT.id
                    val displayOptions = settings.displayOptions
                    settings.saveDisplayOptionsChanged(
                        displayOptions.builder()
                            .apply { setTheme(themeId) }
                            .build())
                },
                brightnessChanged = { brightness ->
                    activity.window?.let { window ->
                        window.attributes = window.attributes.apply { screenBrightness = brightness }
                    }
                }
                )
        }
    }
}
