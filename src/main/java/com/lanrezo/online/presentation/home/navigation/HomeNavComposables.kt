/*
 * Builds the home screen's navigation shell: a Scaffold whose top bar, bottom tab bar and content
 * area all work from one back stack and one Navigator, with a NavDisplay filled by entry builders
 * for each destination. HomeNavGraph collects view-model state (pending deep links, the favourites
 * list, dark mode, subscription, the selected tab) and derives a top-bar colour that blends
 * between neighbouring favourite channel colours while the news pager is swiped. It hands shared
 * mutable flags (shouldHideBottomBar, shouldHideTopBar, nestedScrollExpanded) to the entries so
 * screens can hide the bars or collapse nested content. Tab taps, browse taps and back presses
 * each navigate first and then sync the bottom-nav view model's current tab. UpdateTopBar writes
 * the toolbar actions and title for the current key into a shared MutableState<TopBar>, and the
 * smaller composables render the bar, its action buttons and a back-button app bar with a
 * favourite toggle.
 */
package com.lanrezo.online.presentation.home.navigation

import android.content.Context
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.navigation3.rememberListDetailSceneStrategy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.composableitems.navigation.articleEntry
import com.lanrezo.online.presentation.article.composableitems.navigation.singleArticleEntry
import com.lanrezo.online.presentation.deeplink.DeepLinkViewModel
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.generics.SubchannelTabsComposable
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.viewmodels.BottomNavigationViewModel
import com.lanrezo.online.presentation.home.viewmodels.ChannelMenuViewModel
import com.lanrezo.online.presentation.home.viewmodels.HomeTabType
import com.lanrezo.online.presentation.home.viewmodels.TabBarViewModel
import com.lanrezo.online.presentation.home.viewmodels.TopBarViewModel
import com.lanrezo.online.presentation.notification.compose.NotificationOnboardingSheet
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Root composable of the home area. When singleChannelData is non-null it is navigated to once the
 * bottom bar height is known. statusBarIcons is called during composition with the icon tint
 * wanted for the selected tab, and onPaywallEvent is only passed on to the top bar content.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun HomeNavGraph(
    singleChannelData: NavGraphComposePages.SingleChannel? = null,
    statusBarIcons: (Boolean) -> Unit,
    onPaywallEvent: (PremiumPaywallEvent) -> Unit,
) {
    // Passed to the top bar content and to tab-tap tracking.
    val context = LocalContext.current
    val deepLinkModel: DeepLinkViewModel = viewModel()
    // Collected as State so the LaunchedEffect keyed on the deep link below restarts each time a
    // new link arrives.
    val deeplinkUiState = deepLinkModel.uiState.collectAsState()

    val model: TabBarViewModel = viewModel()
    val topBarViewModel: TopBarViewModel = viewModel()
    // Starts true and is set false once the top-bar colour has been taken from the favourites
    // pager.
    val initState = remember { mutableStateOf(true) }

    // A single back stack that starts on News, read by the Navigator, the top bar, the bottom bar
    // and NavDisplay.
    val backStack = rememberNavigationState(
        startRoute = NavGraphComposePages.News,
        topLevelRoutes = NavGraphComposePages.topLevelRoutes
    )

    // Remembered so every click and back callback below works on the same Navigator instance,
    // which wraps this back stack.
    val navigator = remember { Navigator(backStack) }
    // Starts hidden (height 0) and is saved across recreation; the entries receive this flag and
    // can switch the bar on or off themselves.
    val shouldHideBottomBar = rememberSaveable {
        mutableStateOf(true)
    }
    val shouldHideTopBar = rememberSaveable {
        mutableStateOf(false)
    }

    //bottom bar
    val bottomNavModel: BottomNavigationViewModel = viewModel()
    // LiveData of the selected tab. It is null until the view model posts a value, and while it is
    // null the tint when-block below falls to else and makes no statusBarIcons call.
    val currentBottomNav = bottomNavModel.currentTabState.observeAsState()
    val barInset = bottomNavModel.inset
    // On API 29 exactly, the extra bottom height is a fixed 56dp. On other versions it is the
    // larger of the system navigation bar inset and the inset stored in the view model, so with a
    // 48dp bar inset and 24dp stored the result is 48dp.
    val bottomAppBarHeight = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
        56.dp
    } else {
        max(
            WindowInsets.navigationBars.asPaddingValues()
                .calculateBottomPadding(), barInset
        )
    }

    // Holds the TopBar description that the top bar renders; the media details and single channel
    // entries replace it through their callbacks.
    val appBarState = rememberAppBarState()

    // Runs on first composition and again whenever the height changes. It stores the height back
    // into the view model so the max() above can use it later, and it re-applies
    // singleChannelData, which means a height change navigates to that link again.
    LaunchedEffect(key1 = bottomAppBarHeight, block = {
        bottomNavModel.inset = bottomAppBarHeight
        singleChannelData?.let { deepLink ->
            if (deepLink.channel == "readlater") {
                // A readlater link selects the profile tab and opens Profile at saved stories,
                // instead of pushing the link key itself.
                bottomNavModel.tabSelected(HomeTabType.profile)
                navigator.navigate(NavGraphComposePages.Profile(ProfileNavKeys.SavedStories))
            } else {
                navigator.navigate(deepLink)
            }
        }
    })

    // Keyed on the deep link value, while the key list is read when the effect runs.
    LaunchedEffect(
        key1 = deeplinkUiState.value.deepLink,
        block = {
            val nav = deeplinkUiState.value.navKeys
            if (nav.isEmpty()) {
                // An empty key list means there is nothing to open. Otherwise the first key
                // selects the tab, the whole list is navigated, and the link is cleared so the
                // same link is not applied again.
                return@LaunchedEffect
            }
            bottomNavModel.updateCurrentTab(nav.first())
            navigator.navigateDeepLink(nav)
            deepLinkModel.clearDeepLink()
        })

    // Favourite channels list: each pager page is one entry, its channelColour tints the top bar,
    // and its channelCode is sent with news-tab tracking.
    val mailPlusState = model.favouritesList.collectAsState()

    // Scope for pager scrolls started from click and back callbacks, which cannot call suspend
    // functions directly.
    val scope = rememberCoroutineScope()
    //newspager state
    val nestedScrollExpanded = remember {
        // Handed to the news entry. A back press collapses it before any pager handling.
        mutableStateOf<Boolean>(false)
    }
    // The page count lambda reads the favourites list each time, so the pager grows and shrinks
    // with the list.
    val pagerState = rememberPagerState(
        pageCount = {
            mailPlusState.value.size
        }
    )
    // Back is intercepted only while nested content is expanded or the pager is off its first
    // page; otherwise it reaches NavDisplay's onBack. The first press collapses the nested
    // content, and a later press returns the pager to page 0.
    BackHandler(
        enabled = nestedScrollExpanded.value || pagerState.currentPage != 0,
        onBack = {
            if (nestedScrollExpanded.value) {
                nestedScrollExpanded.value = false
            } else if (pagerState.currentPage != 0) {
                scope.launch {
                    // Jumps straight to page 0 with no offset and no animation.
                    pagerState.scrollToPage(0, 0f)
                }
            }
        })
    // Runs when the favourites list changes. If the open page index now equals the list size, the
    // page it showed was removed from the end, so the pager steps back one page: on page 3 of 4,
    // removing one item leaves size 3 and the pager scrolls to page 2.
    LaunchedEffect(
        key1 = mailPlusState.value
    ) {
        val openedPage = pagerState.currentPage
        if (mailPlusState.value.size == openedPage) {
            pagerState.scrollToPage(openedPage - 1, 0f)
        }
    }

    val themeState = topBarViewModel.isDarkMode.collectAsState()

    // Set when News is tapped while News is already selected, and passed to the news entry.
    val wasMailPlusPressed = remember {
        mutableStateOf(false)
    }

    // Holds the clamped page index that the derived colour below computes and uses for its list
    // lookups.
    val startingTab = remember {
        mutableIntStateOf(0)
    }
    // Recomputed only when the pager page, its offset, the list or the theme change. It blends the
    // current page's colour toward the neighbour in the swipe direction: on page 1 with offset 0.3
    // the neighbour is page 2 and the result is 30% of the way to page 2's colour. With offset
    // -0.3 the neighbour is page 0, using the same 0.3 fraction.
    val splashScreenBackground by remember {
        derivedStateOf {
            val offset = pagerState.currentPageOffsetFraction

            // If the pager still points one past the end of a list that just shrank, the previous
            // index is used so the lookup below stays in range.
            startingTab.intValue =
                if (pagerState.currentPage >= mailPlusState.value.size)
                    pagerState.currentPage - 1
                else pagerState.currentPage

            // At offset 0 this picks the previous page, but lerp with fraction 0 returns fav1
            // unchanged, so the settled colour is always the current page's colour.
            val next = startingTab.intValue + if (offset > 0f) 1 else -1
            val fav1 = mailPlusState.value[startingTab.intValue]
            // At either end there is no neighbour, so the page blends with itself and stays a
            // solid colour.
            val fav2 = if (next in mailPlusState.value.indices) {
                mailPlusState.value[next]
            } else {
                fav1
            }
            // In dark mode both colours go through ColorUtil.channelColorGrey before blending.
            if (themeState.value) {
                lerp(
                    Color(ColorUtil.channelColorGrey(fav1.channelColour)),
                    Color(ColorUtil.channelColorGrey(fav2.channelColour)),
                    abs(offset)
                )
            } else {
                lerp(
                    Color(fav1.channelColour),
                    Color(fav2.channelColour),
                    abs(offset)
                )
            }
        }
    }
    // Alpha for the Mail+ action and splash. It is 1 when the pager is settled and falls linearly
    // with swipe distance: offset 0.25 gives 0.5, and half a page gives 0.
    val splashAlpha = remember {
        derivedStateOf {
            val offset = pagerState.currentPageOffsetFraction
            if (offset == 0f) {
                1f
            } else {
                1 - abs(offset * 2)
            }
        }
    }

    // Status bar icon tint follows the selected tab
    when (currentBottomNav.value) {
        // News and Mail+ call statusBarIcons(false), while Watch and Discover call it with true.
        HomeTabType.news -> {
            statusBarIcons(false)
            stringResource(R.string.nav_news_home)
        }

        HomeTabType.mailplus -> {
            statusBarIcons(false)
            stringResource(R.string.nav_mail_plus)
        }

        HomeTabType.watch -> {
            statusBarIcons(true)
            stringResource(R.string.nav_watch)
        }

        HomeTabType.discover -> {
            statusBarIcons(true)
            stringResource(R.string.nav_discover)
        }

        // The games tab makes no statusBarIcons call, so the tint from the previous tab stays in
        // place.
        HomeTabType.games -> {
            stringResource(R.string.nav_play)
        }

        else -> {}
    }

    // Subscription state decides whether the MAIL_PLUS action appears in the top bar.
    val isMailPlusSubscriber =
        topBarViewModel.isSubscribedToMailPlus.collectAsState()

    val selectedTab = currentBottomNav.value
    // News, Mail+ and a null tab use the pager-blended colour. Reading the derived value here
    // makes swipes recompose the top bar colour. Watch, Discover and Games use the plain theme
    // background instead.
    val topBarColor = if (selectedTab != HomeTabType.watch && selectedTab != HomeTabType.discover && selectedTab != HomeTabType.games) {
        val color = splashScreenBackground
        initState.value = false
        color
    } else {
        LocalFigmaColors.current.backgroundNeutralLightest
    }
    // Key on top of the back stack, handed to the top bar content so it can build the matching
    // toolbar.
    val currentKey = backStack.currentKey

    // testTagsAsResourceId exposes the testTag values below as view resource ids for UI automation
    // tools.
    Scaffold(modifier = Modifier
        .fillMaxSize()
        .semantics {
            testTagsAsResourceId = true
        },
        topBar = {
            HomeNavGraphTopBarContent(
                navigator, statusBarIcons, currentKey, appBarState, isMailPlusSubscriber,
                currentBottomNav, pagerState, scope, shouldHideTopBar, context, onPaywallEvent,
                topBarColor, splashAlpha
            )
        },
        bottomBar = {
            val bottomBarHeight = if (shouldHideBottomBar.value) {
                // When hidden, the bar stays in composition and is sized to zero height.
                0.dp
            } else {
                // The visible height adds the system bar inset computed above, so the tab items
                // sit above the device navigation bar.
                dimensionResource(R.dimen.channel_bottom_nav_height) + bottomAppBarHeight
            }
            NavigationBar(
                modifier = Modifier
                    .height(bottomBarHeight)
                    .semantics {
                        testTagsAsResourceId = true
                    }
                    .testTag("bottom_nav"),
                tonalElevation = 0.dp
            ) {
                // The current tab is observed again inside the bar so the selection highlight
                // recomposes within the bar's own scope.
                val currentTab by bottomNavModel.currentTabState.observeAsState()
                // Fixed tab order and the key each tab navigates to. Watch() builds a new key
                // object each time this list is created.
                listOf<Pair<HomeTabType, NavKey>>(
                    HomeTabType.news to NavGraphComposePages.News,
                    HomeTabType.mailplus to NavGraphComposePages.MailPlus,
                    HomeTabType.watch to NavGraphComposePages.Watch(),
                    HomeTabType.discover to NavGraphComposePages.Discover,
                    HomeTabType.games to NavGraphComposePages.Games,
                ).forEach { (tab, key) ->
                    NavigationBarItem(
                        selected = currentTab == tab,
                        onClick = {
                            if (tab == HomeTabType.news && currentTab == HomeTabType.news) {
                                // Tapping News again while it is already selected only raises the
                                // flag here. Every tap then navigates, syncs the tab from the key,
                                // and tracks using the channel code of the favourite on the
                                // current page, or an empty string if that page is out of range.
                                wasMailPlusPressed.value = true
                            }
                            navigator.navigate(key)
                            bottomNavModel.updateCurrentTab(key)
                            trackBottomNavigation(
                                tab, context,
                                mailPlusState.value.getOrNull(pagerState.currentPage)?.channelCode ?: ""
                            )
                        },
                        icon = {},
                        label = { Text(text = tab.name) }
                    )
                }
            }
        },
        floatingActionButton = {},
        containerColor = LocalFigmaColors.current.backgroundNeutralLightest,
        content = { paddingValues ->
            val listDetailStrategy = rememberListDetailSceneStrategy<NavKey>()
            val entries = backStack.toEntries(
                entryProvider<NavKey> {
                    // Each builder registers one destination. The shared hide flags and
                    // paddingValues let screens toggle the bars and pad around them. The news
                    // entry also gets the pager, the favourites state and the nested-scroll flag,
                    // so the home pager, back handling and top-bar colour stay in step.
                    newsEntry(
                        { handleOnBrowseClick(it, navigator, bottomNavModel) },
                        { gameData -> trackGameClicked(navigator, gameData) },
                        pagerState, wasMailPlusPressed, paddingValues, mailPlusState, true,
                        shouldHideBottomBar, shouldHideTopBar, nestedScrollExpanded
                    ) { navKey -> navigator.navigate(navKey) }
                    mailPlusEntry(paddingValues, shouldHideBottomBar, shouldHideTopBar) { navKey ->
                        navigator.navigate(navKey)
                    }
                    // Watch and Discover get the navigator directly, and Discover also gets the
                    // bottom-nav model for syncing the tab.
                    watchEntry(navigator, paddingValues, shouldHideBottomBar, shouldHideTopBar)
                    discoverEntry(paddingValues, bottomNavModel, navigator, shouldHideBottomBar, shouldHideTopBar)
                    // Alerts and profile receive statusBarIcons so they can set their own status
                    // bar tint.
                    alertsEntry(navigator, statusBarIcons, shouldHideBottomBar, shouldHideTopBar)
                    profileEntry(statusBarIcons, shouldHideBottomBar, shouldHideTopBar, navigator)
                    // Games and news share trackGameClicked, which opens PlayGame for the tapped
                    // game.
                    gamesEntry(
                        { data -> trackGameClicked(navigator, data) },
                        shouldHideBottomBar, shouldHideTopBar, paddingValues
                    )
                    playGameEntry(navigator, shouldHideBottomBar, shouldHideTopBar)
                    // Media details replaces the shared TopBar with one it supplies.
                    mediaDetailsEntry(navigator, shouldHideBottomBar, shouldHideTopBar, paddingValues) { topBar ->
                        appBarState.value = topBar
                    }
                    // The first lambda resets the home pager to page 0. The browse, game and
                    // navigate callbacks mirror the ones given to the news entry, and the last
                    // lambda replaces the shared TopBar.
                    singleChannelEntry(
                        statusBarIcons, shouldHideBottomBar, shouldHideTopBar, paddingValues,
                        {
                            scope.launch {
                                pagerState.scrollToPage(0)
                            }
                        },
                        navigator,
                        { handleOnBrowseClick(it, navigator, bottomNavModel) },
                        { gameData -> trackGameClicked(navigator, gameData) },
                        { navKey -> navigator.navigate(navKey) }
                    ) { topBar ->
                        appBarState.value = topBar
                    }
                    // Note the argument order: the article entries take the top-bar flag before
                    // the bottom-bar flag, the reverse of the other entries.
                    articleEntry(navigator, shouldHideTopBar, shouldHideBottomBar)
                    // NavDisplay below slides pushes in from the right and pops (including
                    // predictive back) in from the left. Its onBack pops through the navigator and
                    // then re-syncs the tab from the new top key, so the highlighted tab follows
                    // back presses across tabs.
                    singleArticleEntry(navigator, shouldHideTopBar, shouldHideBottomBar)
                }
            )
            NavDisplay(
                entries = entries,
                sceneStrategies = listOf(listDetailStrategy),
                transitionSpec = {
                    // Slide new content in from right to left
                    slideInHorizontally(initialOffsetX = { it }) togetherWith
                            // Slide old content to the left
                            slideOutHorizontally(targetOffsetX = { -it })
                },
                popTransitionSpec = {
                    // Slide new content from left to right
                    slideInHorizontally(initialOffsetX = { -it }) togetherWith
                            // Slide old content to the right
                            slideOutHorizontally(targetOffsetX = { it })
                },
                predictivePopTransitionSpec = {
                    // Slide new content from left to right
                    slideInHorizontally(initialOffsetX = { -it }) togetherWith
                            // Slide old content to the right
                            slideOutHorizontally(targetOffsetX = { it })
                },
                onBack = {
                    navigator.goBack()
                    bottomNavModel.updateCurrentTab(backStack.currentKey)
                }
            )
            NotificationOnboardingSheet {
                // The onboarding sheet's action opens the notifications page in Profile through
                // the navigator only, without updating the selected bottom tab.
                navigator.navigate(NavGraphComposePages.Profile(ProfileNavKeys.NotificationsPage))
            }
        })
}

/**
 * Pushes PlayGame carrying gameData; it makes no tracker call.
 */
private fun trackGameClicked(
    navigator: Navigator,
    gameData: GameScreenData
) {
    navigator.navigate(NavGraphComposePages.PlayGame(gameData))
}

/**
 * Maps a browse tile's channel to a tab: gamesplus opens Games, videos opens Watch, and podcasts
 * opens Watch with the podcast style. Any other channel does nothing. The tab sync receives a
 * plain Watch() key for both videos and podcasts.
 */
private fun handleOnBrowseClick(
    collectionItemData: CollectionItemData,
    navigator: Navigator,
    bottomNavigationViewModel: BottomNavigationViewModel
) {
    if (collectionItemData.channel == "gamesplus") {
        navigator.navigate(item = NavGraphComposePages.Games)
        bottomNavigationViewModel.updateCurrentTab(NavGraphComposePages.Games)
    }
    if (collectionItemData.channel == "videos") {
        navigator.navigate(NavGraphComposePages.Watch())
        bottomNavigationViewModel.updateCurrentTab(NavGraphComposePages.Watch())
    }
    if (collectionItemData.channel == "podcasts") {
        navigator.navigate(NavGraphComposePages.Watch(CollectionStyle.podcast)
        )
        bottomNavigationViewModel.updateCurrentTab(NavGraphComposePages.Watch())
    }
}

/**
 * Chooses the toolbar title and actions for the current key and writes them into topBar. Any key
 * that no branch matches leaves the previous TopBar in place. The pager and scope are used only by
 * the single channel bar's favourite callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UpdateTopBar(
    navigator: Navigator, statusBarIcons: (Boolean) -> Unit, currentKey: NavKey,
    topBar: MutableState<TopBar>, mailPlusPremium: State<Boolean>,
    currentBottomNav: State<HomeTabType?>,
    pagerState: PagerState, scope: CoroutineScope
) {
    when (currentKey) {
        NavGraphComposePages.MailPlus -> {
            // Subscribers see only alert and profile, and non-subscribers also get the MAIL_PLUS
            // action first.
            topBar.value = TopBar(
                listActions = if (mailPlusPremium.value) listOf(
                    ActionType.ALERT,
                    ActionType.PROFILE
                ) else listOf(
                    ActionType.MAIL_PLUS,
                    ActionType.ALERT, ActionType.PROFILE
                ),
                toolbarTitleContent = { Text(text = "Mail+", color = Color.White) }
            )
        }

        NavGraphComposePages.News -> {
            // MAIL_PLUS is offered only when the News tab is selected, the user is not subscribed
            // and the pager is on its first page. For example, a non-subscriber swiped to page 2
            // sees only alert and profile.
            topBar.value = TopBar(
                null,
                listActions = if (currentBottomNav.value == HomeTabType.news
                    && !mailPlusPremium.value
                    && pagerState.currentPage == 0
                    && !mailPlusPremium.value
                )
                    listOf(
                        ActionType.MAIL_PLUS,
                        ActionType.ALERT, ActionType.PROFILE
                    ) else listOf(
                    ActionType.ALERT, ActionType.PROFILE
                ),
                toolbarTitleContent = { Image(painter = painterResource(id = R.drawable.mol_header_logo),
                    contentDescription = "",
                    contentScale =  ContentScale.None,
                    modifier = Modifier.padding(
                        horizontal = 12.dp
                    )) },
            )
        }

        is NavGraphComposePages.Watch, is NavGraphComposePages.MediaDetails -> {
            // Watch and media details share the logo title with alert and profile actions.
            topBar.value = TopBar(
                listActions = listOf(ActionType.ALERT, ActionType.PROFILE),
                toolbarTitleContent = {
                    Image(
                        painter = painterResource(id = R.drawable.mol_header_logo),
                        contentDescription = "",
                        contentScale = ContentScale.None,
                        modifier = Modifier.padding(
                            horizontal = 12.dp
                        )
                    )
                },
            )
        }

        NavGraphComposePages.Discover -> {
            topBar.value = TopBar(
                null,
                listActions = listOf(
                    ActionType.ALERT, ActionType.PROFILE
                ),
                toolbarTitleContent = {
                    Image(
                        painter = painterResource(id = R.drawable.mol_header_logo),
                        contentDescription = "",
                        contentScale = ContentScale.None,
                        modifier = Modifier.padding(horizontal = 12.dp)
                    )
                },
            )
        }

        NavGraphComposePages.Games  -> {
            topBar.value = TopBar(
                listActions = listOf(
                    ActionType.ALERT, ActionType.PROFILE
                ),
                toolbarTitleContent = { Image(painter = painterResource(id = R.drawable.mol_header_logo),
                    contentDescription = "",
                    contentScale =  ContentScale.None,
                    modifier = Modifier.padding(horizontal = 12.dp))},
            )
        }

        is NavGraphComposePages.SingleChannel -> {
            // The channel code is the key for every settings lookup in this branch.
            val singleChannelCode = currentKey.channel
            val settings = DependencyResolverImpl.getInstance().settingStore
            // The livearticles and mostread channels get no 8dp leading spacer before the title.
            val hasLeadingIcon = singleChannelCode != "livearticles" && singleChannelCode != "mostread"
            val leadingIcon: @Composable () -> Unit = { Spacer(modifier = Modifier.width(8.dp)) }
            val channelColour = Color(settings.getChannelSettings(singleChannelCode).channelColour)
            // Live-style collections and mostread get a dark title on the light neutral
            // background. Other channels get a white title on either the channel colour or, for
            // user topics, a dark or grey container depending on the active theme.
            val isLiveNewsChannel = currentKey.collectionStyle == CollectionStyle.live || singleChannelCode == "mostread"
            val titleColor = if (!isLiveNewsChannel) {
                Color.White
            } else {
                LocalFigmaColors.current.textNeutralDarker
            }
            val containerColour = if (isLiveNewsChannel) {
                LocalFigmaColors.current.backgroundNeutralLightest
            } else if (settings.getChannelSettings(singleChannelCode).isUserTopic) {
                if (MOLThemeUtils.isActiveThemeDark()) {
                    FigmaColorsLight.backgroundNeutralDarker
                } else {
                    FigmaColorsLight.backgroundNeutralGreyDark
                }
            } else {
                channelColour
            }
            // The single channel entry provides its own top bar, so this one is not stored
            TopBar({ collapsed: Boolean ->
                if (!collapsed) {
                    // Content is drawn only when the bar is not collapsed. selectedChannel starts
                    // at the channel code and follows the chosen subchannel tab, so the favourite
                    // toggle acts on whichever channel is selected.
                    val selectedChannel = rememberSaveable { mutableStateOf(singleChannelCode) }
                    Column {
                        // Going back also sets status bar icons to true, and changing the
                        // favourite returns the home pager to page 0.
                        TopBarWithBackButton(
                            title = currentKey.title ?: "",
                            onFavouriteChanged = {
                                scope.launch {
                                    pagerState.scrollToPage(0)
                                }
                            },
                            channelCode = selectedChannel.value,
                            backAction = {
                                navigator.goBack()
                                statusBarIcons(true)
                            },
                            backgroundColor = containerColour,
                            subTitle = currentKey.subtitle,
                            titleColor = titleColor,
                            showFavourite = true,
                            leadingIcon = if (hasLeadingIcon) leadingIcon else {
                                {}
                            }
                        )
                        // Selected subchannel index, saved across recreation and starting at the
                        // first tab.
                        val selectedTab = rememberSaveable { mutableIntStateOf(0) }
                        val dependencyResolver = DependencyResolverImpl.getInstance()
                        val tabColour = dependencyResolver.settingStore
                            .getChannelSettings(singleChannelCode).channelColorWithoutTheme
                        val subChannels = dependencyResolver.settingStore
                            .getChannelSettings(singleChannelCode).subChannels
                        // A tab tap stores the index and makes the favourite target that
                        // subchannel's path, falling back to the parent code when the path is
                        // null.
                        SubchannelTabsComposable(tabColour, subChannels, selectedTab) { index ->
                            selectedTab.intValue = index
                            selectedChannel.value = subChannels[index].path ?: singleChannelCode
                        }
                    }
                }
            })
        }
    }

}

/**
 * Expands in when shown and shrinks out over 350ms when hidden. On the Mail+ tab the blue gradient
 * is painted by a background modifier behind a transparent surface; Games gets a transparent
 * surface with no gradient; all other tabs use backgroundColor. mailPlusAlpha reaches AppBar as
 * splashAlpha.
 */
@Composable
fun HomeNavTopBar(
    isTopBarVisible: Boolean,
    mailPlusAlpha: Float,
    tabType: HomeTabType?,
    onActionClicked: (ActionType) -> Unit,
    backgroundColor: Color,
    topBar: TopBar
) {
    AnimatedVisibility(
        visible = isTopBarVisible, enter = expandVertically(), exit = shrinkVertically(tween(350))
    ) {
        val brush = Brush.horizontalGradient(
            listOf(
                FigmaColorsLight.backgroundHomeBlueDeep,
                FigmaColorsLight.backgroundHomeBlueBase
            )
        )
        Surface(
            modifier = if (tabType == HomeTabType.mailplus) Modifier.background(brush) else Modifier,
            color = if (tabType != HomeTabType.mailplus && tabType != HomeTabType.games) {
                backgroundColor
            } else {
                Color.Transparent
            }
        ) {
            AppBar(
                { HomeNavToolbarTitle(topBar) },
                onItemClicked = {
                    onActionClicked(it)
                },
                actions = topBar.listActions, splashAlpha = mailPlusAlpha,
                backdrop = tabType,
            )
        }
    }
}

@Composable
fun rememberAppBarState(): MutableState<TopBar> {
    return remember {
        mutableStateOf(TopBar())
    }
}

/**
 * A pill button whose fill is the deep home blue at splashAlpha, so passing the pager alpha makes
 * it fade during swipes. The 999dp corner radius gives fully rounded ends.
 */
@Composable
fun MailPlusAction(splashAlpha: Float, onClick: () -> Unit) {
    Button(
        onClick = {
            onClick()
        },
        colors = ButtonColors(
            contentColor = Color.Unspecified,
            containerColor = FigmaColorsLight.backgroundHomeBlueDeep.copy(alpha = splashAlpha),
            disabledContentColor = Color.Unspecified,
            disabledContainerColor = Color.Unspecified
        ),
        shape = RoundedCornerShape(999.dp),
        modifier = Modifier
            .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 8.dp)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.heart_icon),
            contentDescription = "navigation_next_item",
            modifier = Modifier.size(16.dp),
            tint = Color.White,
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = "My Mail+",
            color = Color.White
        )
    }
}

/**
 * A null color falls back to the ambient content colour.
 */
@Composable
fun ProfileAction(color: Color?, onClick: () -> Unit) {
    IconButton(onClick = {
        onClick()
    }) {
        Icon(
            painterResource(id = R.drawable.outline_person_24),
            tint = color ?: LocalContentColor.current,
            contentDescription = "Profile icon"
        )
    }
}

/**
 * A tap clears the new-alerts flag in the repository before running onClick.
 */
@Composable
fun AlertsActions(
    color: Color?,
    onClick: () -> Unit
) {
    IconButton(onClick = {
        DependencyResolverImpl.getInstance().alertsRepository.resetNewAlerts()
        onClick()
    }) {
        val tint = color ?: LocalContentColor.current
        // Read from the repository each time this content composes.
        val hasNewAlerts = DependencyResolverImpl.getInstance().alertsRepository.getHasNewAlerts()
        Box {
            Icon(
                painterResource(id = R.drawable.outline_notifications_24),
                tint = tint,
                contentDescription = "Alert icon"
            )
            // A 10dp red dot drawn in the top-end corner over the bell icon.
            if (hasNewAlerts) {
                // Unread alerts badge
                Box(
                    modifier = Modifier
                        .padding(end = 2.dp)
                        .align(Alignment.TopEnd)
                        .background(LocalFigmaColors.current.iconShowbizRedBase, CircleShape)
                        .size(10.dp)
                )
            }
        }
    }
}

/**
 * News reports the caller's favourite channel code (empty when none was found), Mail+ and Discover
 * report fixed codes, and the remaining tabs report nothing.
 */
internal fun trackBottomNavigation(it: HomeTabType, context: Context, channelCode: String) {
    when (it) {
        HomeTabType.news -> {
            trackChannel(context, channelCode)
        }

        HomeTabType.mailplus -> {
            trackChannel(context, "mailplus")
        }

        HomeTabType.discover -> {
            trackChannel(context, "browse")
        }

        else -> {
            //do nothing
        }
    }
}

fun trackChannel(context: Context, channelCode: String) {
    // Builds a ChannelSettings that carries only the channel code and reports it to
    // ActivityTracker with 0 as the first argument and "bottomnav" as the referring source.
    val settings = ChannelSettings.Builder().setChannelCode(channelCode).build()
    ActivityTracker.getInstance()
        .onContentChanged(0, ChannelTrackingEvent(settings), ReferringSource("bottomnav"))
}

/**
 * Back-arrow app bar with an optional favourite toggle for channelCode. The default viewModel()
 * returns the same ChannelMenuViewModel to every call under the same owner, so setChannel here
 * retargets that shared instance. The effect re-runs when channelCode changes, for example when a
 * subchannel tab is chosen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarWithBackButton(
    title: String,
    onFavouriteChanged: () -> Unit = {},
    channelCode: String? = null,
    backAction: () -> Unit,
    scrollBehaviour: TopAppBarScrollBehavior? = null,
    backgroundColor: Color = LocalFigmaColors.current.backgroundNeutralGreyDark,
    subTitle: String? = null,
    channelMenuViewModel: ChannelMenuViewModel = viewModel(),
    titleColor: Color = LocalFigmaColors.current.textNeutralDarker,
    showFavourite: Boolean,
    actions: @Composable RowScope.() -> Unit = {},
    leadingIcon: @Composable () -> Unit = {}
) {
    // The favourite icon and toggle both read this view model's uiState, for the channel shown.
    LaunchedEffect(channelCode) { channelMenuViewModel.setChannel(channelCode) }
    val state = channelMenuViewModel.uiState.collectAsState()
    val figmaColors = LocalFigmaColors.current
    Column(modifier = Modifier) {
        TopAppBar(
            title = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                ) {
                    // The leading slot sits before the title inside the title row.
                    leadingIcon()
                    Text(
                        text = title,
                        color = titleColor,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = interFontFamily
                    )
                }
            },
            navigationIcon = {
                IconButton(onClick = backAction) {
                    Icon(
                        tint = titleColor,
                        painter = painterResource(id = R.drawable.drawable_back_arrow_top_nav),
                        contentDescription = "desc_back_to_news_home",
                        modifier = Modifier.size(24.dp)
                    )
                }
            },
            actions = {
                if (showFavourite) {
                    // Sets the favourite to the opposite of the current uiState value, then calls
                    // onFavouriteChanged.
                    IconButton(onClick = {
                        if (state.value.favourite) {
                            channelMenuViewModel.setChannelFavourite(false)
                        } else {
                            channelMenuViewModel.setChannelFavourite(true)
                        }
                        onFavouriteChanged()
                    }) {
                        // A filled heart shows a favourite channel and an outlined heart a
                        // non-favourite one. The icon has no tint, so it uses the ambient content
                        // colour.
                        Icon(
                            imageVector = if (state.value.favourite) {
                                Icons.Default.Favorite
                            } else {
                                Icons.Default.FavoriteBorder
                            },
                            contentDescription = "favourites list",
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
                actions()
            },
            colors = TopAppBarColors(
                containerColor = backgroundColor,
                scrolledContainerColor = Color.Unspecified,
                navigationIconContentColor = Color.Unspecified,
                titleContentColor = Color.Unspecified,
                actionIconContentColor = Color.Unspecified
            ),
            scrollBehavior = scrollBehaviour,
        )
    }
}
