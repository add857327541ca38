/*
 * Registers the navigation entry that shows one article full screen, with slide-up enter and
 * slide-down exit animations. The entry's content hides the host's top and bottom bars, reads the
 * channel's settings and the theme to choose the header colour, and builds the action helper and
 * event handler that every article event passes through. A Scaffold holds a back-button top bar
 * whose actions come from a state list that ArticleComposable fills, a bottom banner ad sized by
 * the height the ad reports, and a display options dialog opened through the event handler's
 * callback.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.NavDisplay

import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.composableitems.DisplayOptionsDialog
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleBannerAd
import com.lanrezo.online.presentation.article.composableitems.articleList.ArticleComposable
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.home.navigation.TopBarWithBackButton
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.mobilefuse.sdk.utils.pxToDp

/**
 * Adds the single-article entry to the scope; the two bar flags are set to true whenever the entry
 * content composes, and nothing in this function sets them back to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun EntryProviderScope<NavKey>.singleArticleEntry(
    navigator: Navigator,
    shouldHideTopBar: MutableState<Boolean>,
    shouldHideBottomBar: MutableState<Boolean>
) {
    // The three transition specs are joined with + into one metadata map that NavDisplay reads for
    // push, pop and predictive back.
    entry<ArticleNavKeys.SingleArticle>(
        metadata = NavDisplay.transitionSpec {
            // On push the article slides up from below, starting offset equal to its full height,
            // while the previous screen stays put until the transition ends.
            slideInVertically(
                animationSpec = tween(durationMillis = 500)
            ) { it } togetherWith ExitTransition.KeepUntilTransitionsFinished
        } + NavDisplay.popTransitionSpec {
            // On pop the screen underneath appears at once while the article slides down by its
            // full height over 500 ms.
            EnterTransition.None togetherWith slideOutVertically(
                animationSpec = tween(durationMillis = 500)
            ) { it }
        } + NavDisplay.predictivePopTransitionSpec {
            // Predictive back uses the same slide-down as a normal pop, so the gesture and the
            // back button look alike.
            EnterTransition.None togetherWith slideOutVertically(
                animationSpec = tween(durationMillis = 500)
            ) { it }
        },
    ) { articleNavKey ->
        shouldHideTopBar.value = true
        shouldHideBottomBar.value = true

        val dependencyResolver = DependencyResolverImpl.instance
        val themeRepository = dependencyResolver.themeRepository

        // Settings are looked up by the channel carried in the nav key.
        val articleChannel: ChannelSettings = dependencyResolver.settingStore.getChannelSettings(articleNavKey.channel)

        // With the mailplus header style the title is blank, so the bar shows only the logo slot.
        val title = if (articleChannel.headerStyle == ChannelSettings.HeaderStyle.mailplus) "" else articleChannel.title

        // Background color based on theme
        val updatedTheme by themeRepository.isDarkMode().collectAsState()
        // Dark mode uses ColorUtil's grey form of the channel colour, light mode uses the channel
        // colour as a raw ARGB int; a channelColour of 0 means none is set, and a fixed theme
        // colour is used instead.
        val bgColor = if (updatedTheme) {
            if (articleChannel.channelColour != 0) {
                Color(ColorUtil.channelColorGrey(articleChannel.channelColour))
            } else {
                FigmaColorsLight.backgroundNeutralDarker
            }
        } else {
            if (articleChannel.channelColour != 0) {
                Color(articleChannel.channelColour)
            } else {
                FigmaColorsLight.backgroundNeutralGreyDark
            }
        }

        // ArticleComposable gets this list as topBarActions and SetupTopBarActions in the top bar
        // reads it, so the bar's buttons follow what the article supplies.
        val actions = remember { mutableStateOf<List<ArticleBarAction>>(emptyList()) }
        val openAlertDialog = remember { mutableStateOf(false) }
        val context = LocalContext.current
        val appCompatActivity = context.getActivity()
        // The helper and handler are built anew, from the hosting activity, each time this content
        // composes.
        val articleActionHelper: ArticleActionHelper = ArticleActionHelperImpl(appCompatActivity)
        // The trailing lambda lets the handler open or close the display options dialog by setting
        // openAlertDialog.
        val articleEventHandler: ArticleEventHandler = ArticleEventHandlerImpl(articleActionHelper, navigator, appCompatActivity) {
            openAlertDialog.value = it
        }

        Scaffold(
            topBar = {
                TopBarWithBackButton(
                    title = title,
                    channelCode = articleNavKey.channel,
                    backAction = {
                        navigator.goBack()
                    },
                    backgroundColor = bgColor,
                    titleColor = FigmaColorsDark.textNeutralDarker,
                    showFavourite = false,
                    actions = { SetupTopBarActions(actions) },
                ) { SingleArticleEntryToolbarLogo() }
            }
        ) { innerPadding ->
            val listState = rememberLazyListState()

            val profileViewModel: ProfileViewModel = viewModel()
            val profileUiState = profileViewModel.uiState.collectAsState()

            // Holds the article data received from the article list.
            val articleDataState = remember { mutableStateOf<ArticleData?>(null) }
            val adHeight = remember { mutableFloatStateOf(0F) }

            val coroutineScope = rememberCoroutineScope()
            Box(modifier = Modifier
                .padding(innerPadding)
            ) {
                // Each article event goes to the handler with this screen's coroutine scope and
                // list state, plus both the key's channel and the settings' channel code.
                ArticleComposable(
                    listState = listState,
                    onEvent = { articleEvent ->
                        articleEventHandler.handleArticleEvent(
                            coroutineScope, listState, articleEvent, articleNavKey.channel, articleChannel.channelCode
                        )
                    },
                    profileState = profileUiState.value,
                    articleId = articleNavKey.articleId,
                    referringSource = articleNavKey.referrer,
                    channel = articleNavKey.channel,
                    topBarActions = actions,
                    pagerState = null,
                    onArticleDataLoaded = { articleDataState.value = it },
                )

                // Show Ads.
                if (!dependencyResolver.premiumStore.hasActiveAdFreeSubscription() && articleDataState.value?.articleType != ArticleType.Web) {
                    // The ad shows only without an ad-free subscription and when the article is
                    // not of Web type; while data is still null its type is null, not Web, so the
                    // ad shows. Because padding comes before height, the box is the ad height plus
                    // 32 dp: at an adHeight of 0 it is 32 dp tall, and at 50 it is 82 dp.
                    Box(
                        modifier = Modifier
                            .background(LocalFigmaColors.current.backgroundNeutralLighter)
                            .padding(16.dp)
                            .align(Alignment.BottomStart)
                            .animateContentSize()
                            .height(adHeight.floatValue.dp),
                    ) {
                        val context = LocalContext.current
                        // Article data is null until onArticleDataLoaded fires; the ad reports its
                        // height in pixels, which is turned into dp with the context.
                        ArticleBannerAd(
                            articleNavKey.channel,
                            articleDataState.value,
                            0,
                        ) { adHeight.floatValue = it.pxToDp(context) }
                    }
                }
            }

            // The dialog is composed only while the flag is true, and it is given the same state
            // object.
            if (openAlertDialog.value) {
                val themeRepository = dependencyResolver.themeRepository
                // The switch starts from the current dark-mode value.
                val isDarkMode = themeRepository.isDarkMode().collectAsState().value
                DisplayOptionsDialog(openAlertDialog,
                    defaultChecked = isDarkMode,
                    isDarkMode = {
                        themeRepository.toggleTheme(it)
                    },
                    brightnessChanged = { screenBrightness ->
                        appCompatActivity.window?.let { window ->
                            window.apply {
                                // The changed attributes are assigned back to the window, because
                                // only that assignment makes the window apply the new screen
                                // brightness; the null-safe call skips this when the activity has
                                // no window.
                                attributes = (attributes.apply {
                                    this.screenBrightness = screenBrightness
                                })
                            }
                        }
                    },
                )
            }
        }
    }
}
