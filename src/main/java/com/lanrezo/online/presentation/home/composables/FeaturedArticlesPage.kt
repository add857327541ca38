/*
 * Shows a full-screen list of one content channel. On first composition it asks
 * ChannelFetchViewModel to load the channel, then collects the model's UI state and renders either
 * a loading placeholder or ChannelListComposable inside a Scaffold. SetTopBar picks the top bar
 * from the collection style: podcast collections get a centred single-line bar, and every other
 * style gets a large bar that swaps to a compact centred title once it is more than half
 * collapsed. One enterAlways scroll behaviour is shared by the Scaffold's nestedScroll and the
 * bar, so scrolling the list drives the collapse. Article taps go through ScreenRouter with the
 * channel recorded as the referring source.
 */
package com.lanrezo.online.presentation.home.composables

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.AnimatedVectorDrawable
import android.widget.ImageView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel

import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.channel.ChannelFetchViewModel
import com.lanrezo.online.presentation.channel.ChannelListComposable
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.podcast.player.PodcastUiState
import com.lanrezo.online.presentation.podcast.podcasthub.ShowData
import com.lanrezo.online.presentation.views.LoadingPageCompose
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

import kotlin.math.max

import kotlinx.coroutines.flow.StateFlow

/**
 * Screen entry point; the caller supplies the channel to load, the style that picks both the top
 * bar and the list layout, and the callbacks for the back arrow and podcast taps. scrollToItem
 * only seeds the list's starting position; a negative value is treated as 0.
 */
@Composable
fun FeaturedArticlesPage(
    // Screen appearance
    title: String,
    subtitle: String,
    // configure collection to fetch and display
    channel: String,
    scrollToItem: Int,
    collectionStyle: CollectionStyle,

    // appearance and behaviour
    podcastPlayerUiState: StateFlow<PodcastUiState?>,


    screenRouter: ScreenRouter,


    channelFetchViewModel: ChannelFetchViewModel = viewModel(),
    closeAction: () -> Unit,
    navigateToPodcastDetails: (ShowData) -> Unit,
) {

    // Keyed on Unit, so the load runs once each time this composable enters composition; if the
    // channel argument changes while it stays composed, no new load is started.
    LaunchedEffect(Unit) {
        channelFetchViewModel.load( ChannelFetchConfig(channel))
    }
    // Every new uiState emission recomposes the screen; state.items and state.loading choose
    // between the placeholder and the list below.
    val state by channelFetchViewModel.uiState.collectAsState()


    // Supplies the screen width used to centre the content column inside the Scaffold body.
    val configuration = LocalConfiguration.current

    // With enterAlways, the bar collapses as the list scrolls up and comes back as soon as
    // scrolling reverses; rememberTopAppBarState keeps the collapse offset across recompositions.
    val scrollBehavior =
        TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())

    // Passed down to the large bar, which uses it to load the animated live drawable.
    val context = LocalContext.current


    // LocalFigmaColors is read inside AppTheme so the theme's palette is the one resolved.
    AppTheme {

        // Also used as the large bar's container colour, so the bar and the body behind the list
        // share one colour.
        var topBarColor = LocalFigmaColors.current.backgroundNeutralLightest

        // In the content slot, each side pad is half of the screen width minus max_content_width,
        // never below 16dp; for example, on an 800dp screen with a 600dp maximum each side gets
        // 100dp, while on a narrow phone the difference goes negative and the 16dp floor applies.
        // Start and end insets from the Scaffold are read with LayoutDirection.Ltr and each is
        // raised to that pad, and the top and bottom insets are kept as given so the content
        // clears the bar.
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {


                SetTopBar(
                    context,
                    scrollBehavior,
                    collectionStyle,
                    title,
                    subtitle,
                    closeAction
                )


            },
            containerColor = topBarColor,

            content = {


                val desiredPaddingDp = (configuration.screenWidthDp.dp - dimensionResource(R.dimen.max_content_width)) / 2
                val desiredPadding = maxOf(desiredPaddingDp, 16.dp) // absolute 16 dp min

                val startPadding = max(it.calculateStartPadding(layoutDirection = LayoutDirection.Ltr), desiredPadding)
                val endPadding =
                    max(it.calculateEndPadding(layoutDirection = LayoutDirection.Ltr), desiredPadding)

                val paddingValues = PaddingValues(
                    start = startPadding,
                    top = it.calculateTopPadding(),
                    end = endPadding,
                    bottom = it.calculateBottomPadding())

                if (state.items.isEmpty() && state.loading) {
                    // The placeholder appears only while nothing has loaded yet; a reload that
                    // already has items keeps the list on screen, and a finished load with no
                    // items falls through to the list branch with an empty list.
                    Column(
                        Modifier.padding(paddingValues)
                    ) {
                        // Leaves a 16dp gap between the bar and the placeholder.
                        Spacer(modifier = Modifier.height(16.dp))
                        LoadingPageCompose()
                    }
                } else {

                    // The index only sets the first position when this state is first remembered,
                    // which happens the first time the list branch composes, not when the screen
                    // opens behind the placeholder. Later changes to scrollToItem do not move the
                    // list.
                    val listState = rememberLazyListState(max(0, scrollToItem))

                    // Only ChannelItemCompose.ArticleData taps open anything here; every other
                    // item type reaching navigateToArticle is ignored, and podcast taps go through
                    // the separate navigateToPodcastDetails callback.
                    ChannelListComposable(
                        channelItems = state.items,
                        paddingValues,
                        listState,
                        collectionStyle,
                        podcastPlayerUiState,
                        screenRouter,
                        navigateToArticle = { article, title ->
                            when (article) {
                                is ChannelItemCompose.ArticleData -> {
                                    // Opens the article from its own channel code at position 0,
                                    // tags it with the referring source "channel" and this
                                    // screen's channel as the detail, and uses the title passed
                                    // back by the list as the header.
                                    screenRouter.showArticle(
                                        article.channelItemData.channelCode,
                                        article.channelItemData,
                                        0,
                                        referringSource = ReferringSource(
                                            referringSource = "channel",
                                            referringSourceDetail = channel
                                        ),
                                        headerTitle = title
                                    )
                                }

                                else -> {}
                            }
                        },
                        navigateToPodcastDetails = navigateToPodcastDetails
                    )

                }
            }


        )


    }
}



/**
 * Chooses the bar from the collection style: only CollectionStyle.podcast gets CenteredTopBar, and
 * every other style, live included, gets this file's LargeTopAppBar. The call below resolves to
 * the local function because its positional arguments match that signature and not the material3
 * one.
 */
@Composable
internal fun SetTopBar(
    context: Context,
    scrollBehavior: TopAppBarScrollBehavior,
    collectionStyle: CollectionStyle,
    title: String,
    subtitle: String,
    closeAction: () -> Unit
) {
    when (collectionStyle) {
        CollectionStyle.podcast -> {
            CenteredTopBar(title, closeAction, scrollBehavior)
        }

        else -> {
            LargeTopAppBar(scrollBehavior, collectionStyle, context, title, subtitle, closeAction)
        }
    }
}

/**
 * Wraps the material3 LargeTopAppBar of the same name; the inner call at the next step resolves to
 * the library version through its named title, navigationIcon, colors and scrollBehavior
 * arguments.
 */
@Composable
fun LargeTopAppBar(
    scrollBehavior: TopAppBarScrollBehavior,
    collectionStyle: CollectionStyle,
    context: Context,
    title: String,
    subtitle: String,
    closeAction: () -> Unit
) {

    // Only the expanded container colour is overridden; every other slot keeps the library
    // defaults.
    val topAppBarColors = TopAppBarDefaults.largeTopAppBarColors(
        containerColor = LocalFigmaColors.current.backgroundNeutralLightest,
    )
    // The title slot switches layout on collapsedFraction, which runs from 0 when fully expanded
    // to 1 when fully collapsed. At 0.3 the left-aligned title, subtitle and live icon show; at
    // 0.6 only the compact centred title does.
    LargeTopAppBar(

        title = {
            if (scrollBehavior.state.collapsedFraction < 0.5f) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top, // aligns the title text to the top of the icon
                ) {
                    // The animated marker is drawn only for live collections.
                    if (collectionStyle == CollectionStyle.live) {
                        // Read here because the AndroidView factory is not a composable and cannot
                        // read CompositionLocals itself.
                        val strokeColor = LocalFigmaColors.current.iconShowbizRedBase
                        // The factory runs once when the view is created, and no update block is
                        // given, so the tint and the animation start are applied only then; a
                        // later colour change does not reach the view.
                        AndroidView(
                            modifier = Modifier
                                .padding(top = 2.dp) // to match the text nicely
                                .size(24.dp),  // Adjust the size of the icon

                            factory = { viewContext ->
                                // Load the animated vector drawable
                                val drawable = ContextCompat.getDrawable(
                                    context,
                                    R.drawable.animated_live_circle
                                ) as AnimatedVectorDrawable

                                // Create an ImageView
                                ImageView(viewContext).apply {
                                    // The drawable is loaded with the outer context, set as the
                                    // background, tinted with the stroke colour and then started,
                                    // all inside the factory.
                                    background = drawable // Set the drawable to the ImageView

                                    backgroundTintList = ColorStateList.valueOf(strokeColor.toArgb())

                                    // Start the animation
                                    drawable.start()
                                }
                            }
                        )
                    }
                    Column {
                        Text(
                            text = title,
                            color = LocalFigmaColors.current.textNeutralDarker,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.W700,
                            fontFamily = interFontFamily,
                            lineHeight = 28.sp,
                        )
                        // An empty subtitle skips both the spacer and the text, so no 8dp gap is
                        // left under the title.
                        if (subtitle.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = subtitle,
                                color = LocalFigmaColors.current.textNeutralDarker,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = interFontFamily,
                                lineHeight = 18.sp,
                            )
                        }
                    }
                }
            } else Column(
                Modifier
                    .fillMaxWidth()
                    .padding(end = 48.dp)
            ) {

                // The 48dp end padding on the enclosing Column moves its centre left, so this
                // title is centred in the width that is left after that padding.
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily
                )
            }
        },
        navigationIcon = {
            IconButton(
                onClick = closeAction,
                content = {
                    Icon(
                        painterResource(com.lanrezo.online.R.drawable.ic_arrow_back),
                        contentDescription = ""
                    )
                }
            )
        },
        colors = topAppBarColors,
        scrollBehavior = scrollBehavior
    )
}


/**
 * Bar for podcast collections: one centred title and a back arrow, with no subtitle, no live
 * marker and no change of title layout on collapse.
 */
@Composable
fun CenteredTopBar(
    title: String,
    closeAction: () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior
) {
    Column {
        // Only the container colours are set here, both to the same value. Every other slot is
        // passed Color.Unspecified.
        val topAppBarColors = TopAppBarColors(
            containerColor = LocalFigmaColors.current.backgroundNeutralLightest,
            scrolledContainerColor = LocalFigmaColors.current.backgroundNeutralLightest,
            navigationIconContentColor = Color.Unspecified,
            titleContentColor = Color.Unspecified,
            actionIconContentColor = Color.Unspecified,
        )
        // Given the same scroll behaviour as the Scaffold, but with equal container colours there
        // is no colour change when the list scrolls under it.
        CenterAlignedTopAppBar(
            title = {
                Text(
                    text = title,
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily
                )
            },
            navigationIcon = {
                IconButton(
                    onClick = closeAction,
                    content = {
                        Icon(
                            painterResource(com.lanrezo.online.R.drawable.ic_arrow_back),
                            contentDescription = ""
                        )
                    }
                )
            },
            colors = topAppBarColors,
            scrollBehavior = scrollBehavior
        )
    }
}
