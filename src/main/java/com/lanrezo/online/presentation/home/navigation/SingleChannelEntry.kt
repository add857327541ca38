/*
 * Registers the navigation entry for a single channel screen and draws that screen. The entry
 * reads the channel, title, subtitle, style and scroll position from its key, forces both bars
 * visible, fires one content-view tracking event and builds a back action.
 * SingleChannelDiscoverNav3Composable then looks up channel colours and subchannels in the
 * settings store. It hands the host a custom top bar, made of a title row and subchannel tabs,
 * through updateAppBar, and shows the list for whichever channel or subchannel is selected. The
 * selected tab and current channel live in saveable state, so they survive recreation.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.generics.SubchannelTabsComposable
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Callers pass in bar visibility state and navigation callbacks, so the screen itself holds no
 * navigation logic except the back action.
 */
fun EntryProviderScope<NavKey>.singleChannelEntry(
    statusBarIcons: (Boolean) -> Unit,
    shouldHideBottomBar: MutableState<Boolean>,
    shouldHideTopBar: MutableState<Boolean>,
    paddingValues: PaddingValues,
    removedFromFavouritesClicked: () -> Unit = {},
    navigator: Navigator,
    onBrowseItemTap: (CollectionItemData) -> Unit = {},
    navigateToGamesScreen: (GameScreenData) -> Unit = {},
    navigateToArticle: (NavKey) -> Unit = {},
    updateAppBar: (TopBar) -> Unit
) {
    entry<NavGraphComposePages.SingleChannel> { keyData ->
        val currentChannelState = remember { mutableStateOf(keyData.channel) }
        // These are assigned during composition, so every recomposition of this entry makes both
        // bars visible again.
        shouldHideBottomBar.value = false
        shouldHideTopBar.value = false
        val context = LocalContext.current
        // Track the channel view once when the entry is shown
        LaunchedEffect(Unit) {
            // A ChannelSettings carrying only the channel code is enough to wrap as the tracking
            // event; the other arguments are passed through unchanged.
            val channelTrackingEvent = ChannelSettings.Builder().setChannelCode(keyData.channel).build()
            ChannelTracker.getInstance(context)
                .trackContentView(0, ChannelTrackingEvent(channelTrackingEvent), keyData.referringSource)
                .fire(context)
        }
        val currentChannel = currentChannelState.value
        val title = keyData.title
        val subtitle = keyData.subtitle
        val collectionStyle = keyData.collectionStyle
        val scroll = keyData.scrollTo
        // Keying remember on navigator and statusBarIcons keeps the same lambda across
        // recompositions unless either one changes. The back stack is popped first, and the status
        // bar icons are reset second.
        val onBackPress = remember(navigator, statusBarIcons) {
            {
                navigator.goBack()
                statusBarIcons(true)
            }
        }

        SingleChannelDiscoverNav3Composable(
            onBackPress = onBackPress,
            channel = currentChannel,
            title = title,
            subtitle = subtitle,
            collectionStyle = collectionStyle,
            paddingValues = paddingValues,
            scrollTo = scroll,
            removedFromFavouritesClicked = removedFromFavouritesClicked,
            onBrowseItemTap = onBrowseItemTap,
            navigateToGamesScreen = navigateToGamesScreen,
            updateAppBar = updateAppBar,
            statusBarIcons = statusBarIcons,
            navigateToArticle = navigateToArticle
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SingleChannelDiscoverNav3Composable(
    onBackPress: () -> Unit = {},
    removedFromFavouritesClicked: () -> Unit = {},
    onBrowseItemTap: (CollectionItemData) -> Unit = {},
    navigateToGamesScreen: (GameScreenData) -> Unit = {},
    channel: String,
    title: String?,
    subtitle: String?,
    collectionStyle: CollectionStyle,
    paddingValues: PaddingValues,
    scrollTo: Int = 0,
    updateAppBar: (TopBar) -> Unit,
    statusBarIcons: (Boolean) -> Unit = {},
    navigateToArticle: (NavKey) -> Unit = {}
) {
    // The channel parameter only seeds this value; after that, only subchannel tab taps change it,
    // and later changes to the parameter do not reset it.
    val currentChannelFinal = rememberSaveable { mutableStateOf(channel) }
    val context = LocalContext.current
    val activity: AppCompatActivity = context.getActivity()
    val resolver = DependencyResolverImpl.getInstance()
    val channelSetting = resolver.settingStore
    // A value of 0 here makes the bar use a neutral background instead of the channel colour
    // further down.
    val colourwithouttheme = channelSetting.getChannelSettings(channel).channelColorWithoutTheme
    val subchannels = resolver.settingStore.getChannelSettings(channel).subChannels
    // This is the index into subchannels and starts at the first tab.
    val selectedTab = rememberSaveable { mutableIntStateOf(0) }

    LaunchedEffect(Unit) {
        if (channel != "livearticles" && channel != "mostread") {
            statusBarIcons(false)
        } else {
            statusBarIcons(true)
        }
    }

    val hasLeadingIcon = channel != "livearticles" && channel != "mostread"
    val leadingIcon: @Composable () -> Unit = {}
    // This is a var because the neutral style or theme checks below may replace the channel
    // colour.
    var backgroundColor: Color = Color(channelSetting.getChannelSettings(channel).channelColour)
    // For example, a live collection or the "mostread" channel gets the lightest neutral
    // background with dark neutral text, and other channels get white text.
    val useNeutralStyle = collectionStyle == CollectionStyle.live || channel == "mostread"
    val textColorRes = if (useNeutralStyle) LocalFigmaColors.current.textNeutralDarker else Color.White
    if (useNeutralStyle) {
        backgroundColor = LocalFigmaColors.current.backgroundNeutralLightest
    } else {
        // User topics and channels with no theme-free colour take a light-palette neutral instead:
        // the darker one when the active theme is dark, otherwise the grey dark one.
        if (colourwithouttheme == 0 || channelSetting.getChannelSettings(channel).isUserTopic) {
            backgroundColor = if (MOLThemeUtils.isActiveThemeDark()) FigmaColorsLight.backgroundNeutralDarker else FigmaColorsLight.backgroundNeutralGreyDark
        }
    }

    // This runs during composition, so each recomposition sends the host a new TopBar built from
    // the current colours and selection.
    updateAppBar(
        TopBar(
            customTopBar = { isSearchModeActive ->
                if (!isSearchModeActive) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TopBarWithBackButton(
                            title = title ?: "",
                            onFavouriteChanged = removedFromFavouritesClicked,
                            channelCode = currentChannelFinal.value,
                            backAction = onBackPress,
                            backgroundColor = backgroundColor,
                            titleColor = textColorRes,
                            showFavourite = true,
                            leadingIcon = if (hasLeadingIcon) leadingIcon else ({})
                        )
                        // The same theme-free colour that picks the bar background is passed to
                        // the tabs.
                        SubchannelTabsComposable(
                            color = colourwithouttheme,
                            subchannels = subchannels,
                            selection = selectedTab,
                            onSelect = { position: Int ->
                                selectedTab.intValue = position
                                currentChannelFinal.value = subchannels[position].path ?: channel
                            }
                        )
                    }
                }
            }
        )
    )

    LaunchedEffect(Unit) {
        statusBarIcons(!hasLeadingIcon)
    }

    AppTheme {
        val figmaColors = LocalFigmaColors.current
        Surface(modifier = Modifier.padding(paddingValues)) {
            // The list takes currentChannelFinal, so choosing a subchannel tab reloads it for that
            // path, and initialIndex gives it the scroll position from the navigation key.
            ChannelListNav3Composable(
                channel = currentChannelFinal.value,
                screenRouter = ScreenRouterImpl.newInstance(activity),
                style = collectionStyle,
                initialIndex = scrollTo,
                onBrowseItemTap = onBrowseItemTap,
                onNavigateToGameScreen = navigateToGamesScreen,
                onNavigateToArticle = navigateToArticle
            )
        }
    }
}
