/*
 * Registers the article screen as a navigation entry and lays it out. The entry slides up from the
 * bottom when pushed and back down when popped, hides the host's top and bottom bars, builds the
 * pager view model for the requested channel and article, and takes the title and bar colour from
 * the channel's settings. ArticleEntry wraps a Scaffold whose top bar holds a back button and an
 * overflow menu, and whose body comes from ArticleEntryBodyContent. The topBarActions and
 * openAlertDialog states are created once per entry and handed down, so the menu and the dialog
 * flag share one source. ArticleList shows headlines in a lazy column and keeps the selected one
 * near the top.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.NavDisplay
import arrow.core.Option
import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.composableitems.articleList.ArticlePagerViewModel
import com.lanrezo.online.presentation.article.composableitems.articleList.ArticlePagerViewModelFactory
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.home.navigation.TopBarWithBackButton
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.profile.ProfileUiState
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight

/**
 * Adds the entry for ArticleNavKeys.Article to the provider scope. The key's channel, articleId
 * and referrer drive the view model, the settings lookup and the screen's arguments.
 */
fun EntryProviderScope<NavKey>.articleEntry(
    navigator: Navigator,
    shouldHideTopBar: MutableState<Boolean>,
    shouldHideBottomBar: MutableState<Boolean>
) {
    // Looked up once, when the provider is built, and then captured by the entry lambda, so
    // recomposition of the entry does not repeat the lookup.
    val dependencyResolver = DependencyResolverImpl.getInstance()
    val themeRepository = dependencyResolver.themeRepository

    entry<ArticleNavKeys.Article>(
        metadata = NavDisplay.transitionSpec {
            // On push the article starts one full height below the screen and slides to zero over
            // 500 ms. For example, at a height of 2000 px it starts 2000 px down. The screen
            // underneath is kept until the transitions finish, so it is not removed mid-slide.
            slideInVertically(
                animationSpec = tween(500),// Slow down coming in
                initialOffsetY = { it }      // Slide up from bottom
            ) togetherWith ExitTransition.KeepUntilTransitionsFinished
        } + NavDisplay.popTransitionSpec {
            // On pop the revealed screen appears without animation while the article slides down
            // by its full height.
            EnterTransition.None togetherWith slideOutVertically(
                animationSpec = tween(500),
                targetOffsetY = { it } // Slide down towards bottom
            )
        } + NavDisplay.predictivePopTransitionSpec {
            // The predictive back gesture uses the same slide-down as a normal pop, so the gesture
            // preview matches the final animation.
            EnterTransition.None togetherWith
                    slideOutVertically(
                        animationSpec = tween(500),
                        targetOffsetY = { it })
        }
    ) { keyData ->
        shouldHideTopBar.value = true
        // Both flags are written on every composition of this entry, and nothing in this entry
        // sets them back to false.
        shouldHideBottomBar.value = true
        // The factory is only used when no ArticlePagerViewModel exists yet in the current store
        // owner. Otherwise the existing instance is returned, whatever key data is passed.
        val viewModel = viewModel<ArticlePagerViewModel>(
            factory = ArticlePagerViewModelFactory(keyData.channel, keyData.articleId)
        )
        val articleProfileViewModel: ProfileViewModel = viewModel()
        // Called directly in the composable body rather than in an effect, so it runs on every
        // composition of this entry.
        viewModel.subscribeToChannelListData()

        val settings = dependencyResolver.settingStore.getChannelSettings(keyData.channel)
        // The title is blank for the mailplus header style and the channel's own title for every
        // other style.
        val title = settings
            .let { channelSetting ->
                if (channelSetting.headerStyle != ChannelSettings.HeaderStyle.mailplus) {
                    channelSetting.title
                } else ""
            }

        // Collected as state, so a theme change recomposes the entry and the container colour
        // below is chosen again.
        val darkMode = themeRepository.isDarkMode().collectAsState()
        // User topics use fixed neutral tones from the light palette in both modes. Other channels
        // use their own colour, passed through ColorUtil.channelColorGrey in dark mode. A normal
        // channel in light mode therefore gets Color(channelColour) unchanged.
        val containerColor = if (settings.isUserTopic) {
            if (darkMode.value) {
                FigmaColorsLight.backgroundNeutralDarker
            } else {
                FigmaColorsLight.backgroundNeutralGreyDark
            }
        } else {
            if (darkMode.value) {
                Color(
                    ColorUtil.channelColorGrey(settings.channelColour)
                )
            } else {
                Color(settings.channelColour)
            }
        }

        // Starts empty. The same state goes to both the top bar menu and the body, and the menu
        // lists whatever it holds.
        val topBarActions = remember { mutableStateOf(listOf<ArticleBarAction>()) }
        // The display-options dialog flag, written by the event handler's openDisplayOptions
        // callback and passed on to the body.
        val openAlertDialog = remember { mutableStateOf(false) }
        val context = LocalContext.current
        val activity = context.getActivity()
        // The helper and event handler are rebuilt on every composition; only the
        // openDisplayOptions lambda is remembered.
        val articleActionHelperImpl = ArticleActionHelperImpl(activity)

        val articleEventHandler = ArticleEventHandlerImpl(articleActionHelperImpl,
            navigator,
            activity = activity,
            openDisplayOptions = remember {
                {
                  // Copies the requested visibility into openAlertDialog. Because the lambda is
                  // remembered, the handler gets the same instance across recompositions.
                  need ->  openAlertDialog.value = need
                }
            }
            )

        // Reading .value here makes the entry recompose whenever the channel list or the profile
        // state emits.
        val channels = viewModel.channels.collectAsState().value
        // A plain call, so it is evaluated again only when the entry recomposes.
        val isUserSubscribed = articleProfileViewModel.isUserSubscribed()
        val articleUIState = articleProfileViewModel.uiState.collectAsState().value

        ArticleEntry(
            channel = keyData.channel,
            articleId = keyData.articleId,
            title = title,
            containerColour = containerColor,
            articleList = channels,
            userSubscribed = isUserSubscribed,
            channelCode = settings.channelCode,
            profileUIState = articleUIState,
            topBarActions = topBarActions,
            source = keyData.referrer,
            articleEventHandler = articleEventHandler,
            openAlertDialog = openAlertDialog,
            onBack = remember(navigator) {
                {
                    // Keyed on navigator, so a new back lambda is created only when the navigator
                    // instance changes.
                    navigator.goBack()
                }
            }
        )
    }
}

/**
 * The top bar receives channel as its channelCode, while the settings' channelCode goes only to
 * the body. When impl or observable is not supplied, its default is created on each call.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleEntry(
    channel: String,
    articleId: Long,
    title: String,
    containerColour: Color,
    topBarActions: MutableState<List<ArticleBarAction>>,
    articleList: List<ChannelItemData>,
    userSubscribed: Boolean,
    profileUIState: ProfileUiState,
    channelCode: String,
    source: ReferringSource?,
    articleEventHandler: ArticleEventHandler,
    impl: DependencyResolverImpl? = DependencyResolverImpl.getInstance(),
    observable: DataObservable<ArticleDetailConfig, Option<ArticleData>>? = ArticleObservable(),
    openAlertDialog: MutableState<Boolean>,
    onBack: () -> Unit,
) {
    // The content is the lambda returned by ArticleEntryBodyContent, built on each composition,
    // and it receives the Scaffold's inner padding.
    Scaffold(
        topBar = {
            TopBarWithBackButton(
                title = title,
                channelCode = channel,
                backAction = { onBack.invoke() },
                backgroundColor = containerColour,
                titleColor = FigmaColorsDark.textNeutralDarker,
                showFavourite = false,
                actions = { ArticleEntryTopBarContent(topBarActions = topBarActions)(this) }
            ) { ArticleEntryToolbarLogo() }
        },
        content =
            ArticleEntryBodyContent(
                articleList = articleList,
                userSubscribed = userSubscribed,
                articleId = articleId,
                impl = impl,
                articleEventHandler = articleEventHandler,
                channel = channel,
                channelCode = channelCode,
                profileUIState = profileUIState,
                source = source,
                topBarActions = topBarActions,
                observable = observable,
                openAlertDialog = openAlertDialog
            )

    )
}

/**
 * Body of the article entry: the article pager, beside the article list on wide tablets. The pager
 * moves to the opened article once the channel's articles have arrived.
 */
private fun ArticleEntryBodyContent(
    articleList: List<ChannelItemData>,
    userSubscribed: Boolean,
    articleId: Long,
    impl: DependencyResolverImpl?,
    articleEventHandler: ArticleEventHandler,
    channel: String,
    channelCode: String,
    profileUIState: ProfileUiState,
    source: ReferringSource?,
    topBarActions: MutableState<List<ArticleBarAction>>,
    observable: DataObservable<ArticleDetailConfig, Option<ArticleData>>?,
    openAlertDialog: MutableState<Boolean>,
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    val isTablet = LocalContext.current.resources.getBoolean(R.bool.isTablet)
    val pagerState = rememberPagerState { articleList.size }
    val advertHeight = remember { mutableFloatStateOf(0F) }
    val currentArticleData = remember { mutableStateOf<ArticleData?>(null) }
    val currentPageIndex = remember { mutableIntStateOf(0) }
    LaunchedEffect(articleList) {
        // Keyed on articleList, so this runs again each time the list changes. If no item has the
        // opened id, no scroll happens and the pager keeps its page. If several items share the
        // id, all of them are passed on.
        val opened = articleList.filter { it.articleId == articleId }
        if (opened.isNotEmpty()) scrollToNewlySelectedArticle(pagerState, articleList, opened)
    }
    BoxWithConstraints {
        // Null arguments fall back to the resolver singleton, ReferringSource.article and a new
        // ArticleObservable. with(...) { invoke() } then calls the returned content inside the
        // BoxWithConstraints scope.
        with(
            ArticleEntryContent(
                innerPadding, isTablet, articleList, pagerState, advertHeight,
                impl ?: DependencyResolverImpl.getInstance(), currentArticleData, currentPageIndex,
                articleEventHandler, channel, channelCode, profileUIState,
                source ?: ReferringSource.article, topBarActions, observable ?: ArticleObservable(),
                openAlertDialog
            )
        ) { invoke() }
    }
}

/**
 * One headline of the article list; the selected article is marked.
 */
@Composable
private fun ArticleListItem(item: ChannelItemData, selected: Boolean, onClick: (String) -> Unit) {
    // A null headline shows as empty text, and a click reports the id as a string. Because
    // clickable and background come before padding, the whole padded row is clickable and
    // highlighted.
    Text(
        text = item.channelHeadline ?: "",
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item.articleId.toString()) }
            .background(if (selected) LocalFigmaColors.current.backgroundNeutralLighter else Color.Transparent)
            .padding(8.dp),
        color = LocalFigmaColors.current.textNeutralDarker,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        fontFamily = interFontFamily,
    )
}

/**
 * A lazy column of headlines with the row at selectedIndex shown in bold on a highlighted
 * background. Each click passes the tapped article's id to onClick.
 */
@Composable
internal fun ArticleList(
    modifier: Modifier = Modifier,
    articleList: List<ChannelItemData>,
    values: PaddingValues,
    selectedIndex: Int,
    onClick: (String) -> Unit
) {
    val state = rememberLazyListState()
    // Runs again whenever selectedIndex changes. It scrolls to the row before the selected one, so
    // one earlier headline stays visible above it. For example, index 5 scrolls to 4, while index
    // 0, or any negative value, scrolls to 0.
    LaunchedEffect(selectedIndex) {
        state.animateScrollToItem(
            if (selectedIndex > 0) {
                selectedIndex - 1
            } else {
                0
            }
        )
    }
    // Start and end padding are resolved as left-to-right whatever the real layout direction is,
    // and the top gets an extra 8 dp.
    LazyColumn(
        modifier = modifier
            .fillMaxHeight()
            .padding(
                start = values.calculateStartPadding(LayoutDirection.Ltr),
                top = values.calculateTopPadding() + 8.dp,
                end = values.calculateEndPadding(LayoutDirection.Ltr),
                bottom = values.calculateBottomPadding(),
            ),
        state = state,
        content = remember(
            articleList,
            selectedIndex,
            onClick
        ) {
            {
                // Giving each row its layout as the content type lets rows with the same layout
                // reuse compositions. The remember keys rebuild this block when the list, the
                // selection or the click lambda changes.
                items(
                    articleList.count(),
                    contentType = { articleList[it].layout },
                    itemContent = { index ->
                        ArticleListItem(articleList[index], index == selectedIndex, onClick)
                    }
                )
            }

        }
    )
}

/**
 * An overflow button that opens and closes a dropdown of topBarActions. Reading .value inside the
 * menu makes it recompose whenever the list is replaced.
 */
@Composable
fun SetupTopBarActions(topBarActions: MutableState<List<ArticleBarAction>>) {
    val expanded = remember { mutableStateOf(false) }
    IconButton(
        onClick = remember {
            {
                expanded.value = !expanded.value
            }
        }) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_more_vert),
            contentDescription = stringResource(R.string.more),
        )
        // Declared inside the IconButton content, so the menu is positioned relative to the
        // button. Dismissing it only clears the expanded flag.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = remember { { expanded.value = false } }
        ) {
            // Each action closes the menu before it runs.
            topBarActions.value.forEach { action ->
                DropdownMenuItem(
                    text = { Text(action.description) },
                    onClick = {
                        expanded.value = false
                        action.onClick()
                    }
                )
            }
        }
    }
}

/**
 * Previews four identical items in light and dark themes. With selectedIndex 2, the third row is
 * bold and the list scrolls to index 1.
 */
@Composable
@PreviewLightDark
private fun ArticleListPreview() {
    val item = ChannelItemData(
        ChannelItemData.Builder()
            .setArticleId(123L)
            .setChannelCode("news")
            .setChannelHeadline("Test Headline over here. Oh No!")
    )

    ArticleList(
        Modifier.padding(16.dp),
        articleList = listOf(
            item,
            item,
            item,
            item,
        ),
        PaddingValues(),
        2,
        {}
    )
}
