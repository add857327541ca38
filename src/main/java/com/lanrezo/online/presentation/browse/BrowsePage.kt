/*
 * Shows the browse screen: a Scaffold with a fixed "BROWSE" top bar, whose body lists the channel
 * items loaded by ChannelFetchViewModel. The view model's uiState is collected into Compose state,
 * and a one-time effect asks it to load the "browse" config. Each new state then recomposes the
 * list. BoxWithConstraints measures the available width, so the list can be centred within
 * max_content_width while the Scaffold's inner padding is still respected.
 */
package com.lanrezo.online.presentation.browse

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.R
import com.lanrezo.online.presentation.channel.ChannelFetchViewModel
import com.lanrezo.online.presentation.channel.ChannelListComposable
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.ui.theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BrowseChannelComposable(
    screenRouter: ScreenRouter,
    channelFetchViewModel: ChannelFetchViewModel = viewModel(),
    podcastPlayerViewModel: MediaPlayerViewModel = viewModel()) {

    val channelFetchUiState by channelFetchViewModel.uiState.collectAsState()
    // Keyed on Unit, so the load runs once when this composable enters composition, not on each
    // recomposition. It runs again only if the composable leaves and re-enters composition.
    LaunchedEffect(Unit) {
        channelFetchViewModel.load(ChannelFetchConfig("browse"))
    }

    AppTheme {
        Scaffold(containerColor = getAttrColor(R.attr.colorBackgroundNeutralLightest),
            topBar = {
                MediumTopAppBar(title = { Text(
                    "BROWSE",
                    style = AppTheme.typography.layout1StandfirstBold,
                    color = AppTheme.colors.colorForegroundNeutralPrimary)
                },
                    colors = TopAppBarDefaults.mediumTopAppBarColors(
                        containerColor = AppTheme.colors.colorBackgroundNeutralLightest,
                        scrolledContainerColor = AppTheme.colors.colorBackgroundNeutralLightest
                    ))
            },
            content = {innerPadding ->
                BoxWithConstraints {

                    // Centres the content within max_content_width on wide screens
                    val screenwidth = this.maxWidth
                    // Gives each side half the surplus width. For example, a 1000dp screen with a
                    // 600dp maximum gives 200dp on each side. A screen narrower than the maximum
                    // gives a negative value, which is clamped to 0dp.
                    val horizontalcontentPadding = max((screenwidth - dimensionResource(R.dimen.max_content_width)) / 2, 0.dp)

                    // Takes the larger of the Scaffold's inset and the centring padding rather
                    // than their sum, so wide screens aren't padded twice. LayoutDirection.Ltr is
                    // passed explicitly, so start and end are read as left and right whatever the
                    // locale.
                    val startAlignPadding = max(innerPadding.calculateStartPadding(LayoutDirection.Ltr),horizontalcontentPadding)
                    val endAlignPadding = max(innerPadding.calculateEndPadding(LayoutDirection.Ltr),horizontalcontentPadding)

                    val contentPadding = PaddingValues(
                        start = startAlignPadding,
                        top = innerPadding.calculateTopPadding(),
                        end = endAlignPadding,
                        bottom = innerPadding.calculateBottomPadding()
                    )

                    Box(Modifier.padding(contentPadding)) {
                        // No list or pager state is supplied, and pageIndex is fixed at 0. The
                        // player's uiState is passed through without being read here.
                        ChannelListComposable(
                            items = channelFetchUiState.items,
                            listState = null,
                            mediaUiState = podcastPlayerViewModel.uiState,
                            screenRouter = screenRouter,
                            horizontalPagerState = null,
                            pageIndex = 0
                        )
                    }
                }
            })
    }
}
