package com.lanrezo.online.presentation.home.navigation

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipAnchorPosition
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.ChannelTooltipViewModel
import com.lanrezo.online.presentation.home.viewmodels.TabBarViewModel
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.selected
import com.lanrezo.online.ui.theme.FigmaColorsLight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws the channel tab strip and the add button beside it. Both sit in a row that fades and
 * slides with visible, and the strip's colour blends between channel colours as the pager is
 * dragged. Tab taps, swipe tracking and the favourites panel toggle all go through the shared
 * pagerState and showFavourites.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TabBarPager(
    pagerState: PagerState,
    visible: Boolean,
    selectedChannel: (channelCode: String) -> Unit,
    showFavourites: MutableState<Boolean>,
    model: TabBarViewModel = viewModel()
) {
    // Fades the whole row in or out over the default animation spec whenever visible changes.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f
    )
    // Moves the row up by 100 pixels while hidden and back to 0 when shown, alongside the fade.
    val translationY by animateFloatAsState(
        targetValue = if (visible) 0f else -100f
    )
    // Holds the list size from the last composition that finished. The LaunchedEffect below
    // updates it only after composition, so the selected-tab logic can still compare the new size
    // against the old one while the list is shrinking.
    val previousFavouritesSize = remember { mutableIntStateOf(0) }
    // Written inside the colour derivation and read by the swipe tracker, so both agree on which
    // channel counts as the settled one.
    val snapPosition = remember { mutableIntStateOf(0) }
    // Kept as a State object, not just a value, so the swipe tracker can read the current list
    // each time it fires.
    val favouriteChannelsState = model.favouritesList.collectAsState()
    val favouriteChannels by favouriteChannelsState
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val darkModeState by model.isDarkMode.collectAsState()
    // Recomputes whenever the page, the scroll offset, the favourites list or the dark mode flag
    // changes, because each is read through state inside the block. It assumes the list has at
    // least one channel, since indexing an empty list would throw.
    val transitioningBackgroundColor by remember {
        derivedStateOf {
            // Calculate the relative scroll position between pages
            val pageOffset: Float = pagerState.currentPageOffsetFraction

            // Calculate the interpolation fraction based on the direction of the scroll
            snapPosition.intValue = if (pagerState.currentPage >= favouriteChannels.size) {
                // Clamps a page that has run past the end of the list, for example after a channel
                // was removed: with 3 channels and currentPage 3, the base becomes 2.
                pagerState.currentPage - 1
            } else {
                pagerState.currentPage
            }
            // A positive offset means the drag is heading to the next page, otherwise to the
            // previous one. At offset 0 the blend fraction is 0, so the direction chosen then has
            // no effect on the colour.
            val compareIfFromTheLeft = if (pageOffset > 0) 1 else -1
            val previousItem = snapPosition.intValue + compareIfFromTheLeft

            // Example: page 2 with offset 0.3 blends channel 2's colour 30% of the way toward
            // channel 3's.
            val previousChannel = favouriteChannels[snapPosition.intValue]
            // At either end of the list there is no neighbour, so the target falls back to the
            // current channel and the colour stays constant while overscrolling.
            val foregroundChannel = if (previousItem in favouriteChannels.indices) {
                favouriteChannels[previousItem]
            } else {
                previousChannel
            }

            // Interpolate between colors
            if (darkModeState) {
                // In dark mode both channel colours pass through ColorUtil.channelColorGrey before
                // blending. Light mode blends the raw channel colours.
                val previousColor = ColorUtil.channelColorGrey(previousChannel.channelColour)
                val destinationColor = ColorUtil.channelColorGrey(foregroundChannel.channelColour)
                lerp(
                    Color(previousColor),
                    Color(destinationColor),
                    kotlin.math.abs(pageOffset)
                )
            } else {
                lerp(
                    Color(previousChannel.channelColour),
                    Color(foregroundChannel.channelColour),
                    kotlin.math.abs(pageOffset)
                )
            }
        }
    }

    // Runs after the new list has been composed, which is what lets the selected index see the
    // size drop for one pass before resetting.
    LaunchedEffect(favouriteChannels) {
        previousFavouritesSize.intValue = favouriteChannels.size
    }

    // Besides producing the index, this block reports the current channel code through
    // selectedChannel each time it recomputes, that is, on a page change or a list change.
    val selectedTabIndex by remember {
        derivedStateOf {
            // Clamps the page to the last index so a page left beyond a shortened list still maps
            // to a real channel.
            val channelCode = favouriteChannels[pagerState.currentPage.coerceAtMost(favouriteChannels.lastIndex)].channelCode
            selectedChannel(channelCode)

            // Example: the list drops from 5 to 4 while on page 3, so tab 2 is highlighted. Once
            // previousFavouritesSize becomes 4, the condition turns false and the index follows
            // currentPage again. Page 0 never steps back to -1.
            val shouldSelectPreviousIndex =
                favouriteChannels.size < previousFavouritesSize.intValue && pagerState.currentPage > 0
            if (shouldSelectPreviousIndex) {
                pagerState.currentPage - 1
            } else {
                pagerState.currentPage
            }
        }
    }
    // Set by a tab tap so the swipe tracker can tell a tap-driven settle from a finger swipe.
    val tabBarClicked = remember { mutableStateOf(false) }
    // The animated alpha and offset are applied in graphicsLayer, so hiding the row never changes
    // its layout size.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                this.alpha = alpha
                this.translationY = translationY
            }.semantics {
                // Exposes the testTag values as resource ids for UI automation tools.
                testTagsAsResourceId = true
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the strip take all the width the add button leaves free. The container
        // uses the blended colour, so the background shifts during a swipe.
        PrimaryScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier
                .testTag("top_nav")
                .fillMaxWidth()
                .height(40.dp)
                .weight(1f),
            containerColor = transitioningBackgroundColor,
            edgePadding = 0.dp,
            indicator = {
                TabRowDefaults.PrimaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(
                        selectedTabIndex,
                        matchContentSize = true
                    ),
                    width = Dp.Unspecified,
                    color = Color.White
                )
            },
            divider = {},
            minTabWidth = 40.dp
        ) {
            // Tab indices line up with pager pages, so tapping tab index scrolls the pager to page
            // index.
            favouriteChannels.forEachIndexed { index, channel ->
                TabItemWrapper(index, channel.channelCode) {
                    TabBarItem(
                        tag = channel.channelCode,
                        isSelected = selectedTabIndex == index,
                        title = channel.title,
                        onTap = {
                            tabBarClicked.value = true
                            showFavourites.value = false
                            scope.launch { pagerState.animateScrollToPage(index) }
                        }
                    )
                }
            }
        }
        // Track the channel once the pager has settled
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the current value first, so the channel shown at start is also
            // tracked as a swipe; later emissions come each time scrolling stops: a tab tap's
            // settle as "channeltabs", a swipe's as "swipe".
            snapshotFlow { pagerState.isScrollInProgress }
                .collect(TabBarSwipeTracker(context, favouriteChannelsState, pagerState, snapPosition, tabBarClicked))
        }
        // The icon's rest angle. The open state rotates 45 degrees from it, turning the plus into
        // a diagonal cross.
        var currentRotation by remember { mutableFloatStateOf(0f) }
        val rotation = remember { Animatable(currentRotation) }
        // The activity serves as the event target for the open and close tracking calls and is
        // also passed to the tooltip content.
        val activity = LocalContext.current.getActivity()
        // Animate the icon
        LaunchedEffect(showFavourites.value) {
            if (showFavourites.value) {
                rotation.animateTo(
                    targetValue = currentRotation + 45f,
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = FastOutLinearInEasing
                    )
                )
            } else {
                rotation.animateTo(
                    targetValue = currentRotation,
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = FastOutLinearInEasing
                    )
                )
            }
        }
        // A persistent tooltip stays on screen until it is dismissed explicitly, not after a
        // timeout.
        val tooltipState = rememberTooltipState(isPersistent = true)
        // The view model is scoped to the activity, so tooltip visibility is shared with any other
        // screen in that activity that uses it.
        val viewModel =
            ViewModelProvider(context.getActivity() as ViewModelStoreOwner)[ChannelTooltipViewModel::class.java]
        val shouldShowChannelTooltip by viewModel.isTooltipVisible.collectAsState()
        // Asks once per entry into composition. Whether the tooltip then becomes visible is
        // decided by the view model's isTooltipVisible.
        LaunchedEffect(Unit) {
            viewModel.requestShow()
        }
        // The tooltip appears after a 1.5 second delay. If the flag turns false during that delay,
        // the effect is cancelled and restarted, so dismiss runs instead.
        LaunchedEffect(shouldShowChannelTooltip) {
            if(!shouldShowChannelTooltip) {
               tooltipState.dismiss()
            } else {
                delay(1500)
                tooltipState.show()
            }
        }
        // Anchors the tooltip 13dp below the add button. Tapping outside it records the dismissal
        // in the view model before hiding it.
        TooltipBox(
            positionProvider = TooltipDefaults.rememberTooltipPositionProvider(
                positioning = TooltipAnchorPosition.Below,
                spacingBetweenTooltipAndAnchor = 13.dp
            ),
            tooltip = {
                RichTooltip(
                    caretShape = TooltipDefaults.caretShape(DpSize(22.dp,14.dp)),
                    colors = TooltipDefaults.richTooltipColors(
                        containerColor = getAttrColor(R.attr.colorBackgroundNeutralDarker)
                    ),
                    shape = RoundedCornerShape(size = 8.dp),
                ) {
                    TooltipContent(
                        viewModel,
                        tooltipState,
                        showFavourites,
                        activity
                    ).Content()
                }
            },
            state = tooltipState,
            modifier = Modifier.semantics {
                testTagsAsResourceId = true
            },
            onDismissRequest = {
                viewModel.dismissed()
                tooltipState.dismiss()
            }
        ) {
            // Tapping the button toggles the favourites panel and tracks the change. Its
            // background is a darker version of the current strip colour, so it follows the swipe
            // blend.
            IconButton(
                onClick = { arrangeChannelClick(showFavourites, activity) },
                modifier = Modifier
                    .size(40.dp)
                    .background(transitioningBackgroundColor.darken())
                    .aspectRatio(1f)
            )
            {
                // The rotation is read each frame from the Animatable.
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.rotate(rotation.value)
                )
            }
        }
    }
}


/**
 * Only the tab at index 1 whose code is "latest" gets the Latest tooltip. If that channel sits at
 * any other index, it is wrapped in a plain Box like every other tab.
 */
@Composable
fun TabItemWrapper(
    i: Int,
    channel: String,
    tabBarContent: @Composable () -> Unit
) {
    when {
        i == 1 && channel == "latest" -> LatestToolTip(tabBarContent)
        else -> {
            Box {
                tabBarContent()
            }
        }
    }
}

/**
 * A selected tab shows fully opaque white text, and the others show the same white at 80% alpha.
 * The test tag comes from selected with the channel code and the selection flag.
 */
@Composable
fun TabBarItem(
    tag: String,
    isSelected: Boolean,
    title: String,
    onTap: () -> Unit
) {
    Tab(
        selected = isSelected,
        onClick = onTap,
        modifier = Modifier
            .wrapContentWidth()
            .testTag(selected(tag, isSelected))
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(8.dp),

            color = when {
                isSelected ->
                    FigmaColorsLight.textNeutralWhite
                else ->
                    FigmaColorsLight.textNeutralWhite.copy(alpha = 0.8f)
            },
            fontFamily = interFontFamily,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Follows the same delayed show and dismiss flow as the add-button tooltip but uses
 * LatestTooltipViewModel, adds elevation and caps the width at 240dp. Dismissing it calls
 * confirmShown rather than dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LatestToolTip(
    tooltipScope: @Composable (() -> Unit)
) {
    val context = LocalContext.current
    val activity = context.getActivity()
    val tooltipState = rememberTooltipState(isPersistent = true)

    // Get shared ViewModel
    val viewModel = ViewModelProvider(activity)[LatestTooltipViewModel::class.java]
    val shouldShowTooltip by viewModel.isTooltipVisible.collectAsState()

    // Show triggers
    LaunchedEffect(Unit) { viewModel.requestShow() }

    // Handle auto-show/dismiss
    LaunchedEffect(shouldShowTooltip) {
      when {
          // Dismisses right away when the flag is false. Otherwise it waits 1.5 seconds, and that
          // wait is cancelled if the flag flips back first.
          !shouldShowTooltip -> tooltipState.dismiss()
          else -> {
              delay(1500)
              tooltipState.show()
          }
      }
    }

    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(
            positioning = TooltipAnchorPosition.Below,
            spacingBetweenTooltipAndAnchor = 13.dp
        ),
        tooltip = {
            RichTooltip(
                caretShape = TooltipDefaults.caretShape(DpSize(22.dp,14.dp)),
                maxWidth = 240.dp,
                colors = TooltipDefaults.richTooltipColors(
                    containerColor = getAttrColor(R.attr.colorBackgroundNeutralDarker)
                ),
                shape = RoundedCornerShape(size = 8.dp),
                tonalElevation = 12.dp,
                shadowElevation = 12.dp,
            ) {
                LatestTooltipContent(viewModel, tooltipState)
            }
        },
        state = tooltipState,
        onDismissRequest = {
            viewModel.confirmShown()
            tooltipState.dismiss()
        }
    ) {
        // The wrapped tab is the anchor the tooltip points at.
        tooltipScope()
    }
}

/**
 * Builds a ChannelSettings holding only the channel code and wraps it in a channel event. It pairs
 * that with a referring source giving the navigation method, "home" and the tab position, then
 * passes both to the ActivityTracker singleton.
 */
internal fun trackTabBarPager(context: Context, channelCode: String, navigationMethod: String, position: Int) {
    val channelSettings = ChannelSettings.Builder().setChannelCode(channelCode).build()
    val event = ChannelTrackingEvent(channelSettings)
    val referringSource =
        ReferringSource(navigationMethod, null, "home", position)
    ActivityTracker.getInstance().onContentChanged(0, event, referringSource)
}

/**
 * Scales each colour channel by the factor and keeps alpha. Example: with the default 0.6, a red
 * component of 0.5 becomes 0.3.
 */
fun Color.darken(darkenBy: Float = 0.6f): Color {
    val r = red * darkenBy
    val g = green * darkenBy
    val b = blue * darkenBy
    return copy(red = r, green = g, blue = b, alpha = alpha)
}

/**
 * Flips the favourites flag first and then tracks based on the new value, so opening the panel
 * fires "trackBurgerOpen" and closing it fires "trackBurgerClose".
 */
internal fun arrangeChannelClick(
    showFavourites: MutableState<Boolean>,
    activity: AppCompatActivity,
) {
    showFavourites.value = !showFavourites.value
    if (showFavourites.value) {
        TrackEvent.create("trackBurgerOpen")
            .build()
            .fire(activity)
    } else {
        TrackEvent.create("trackBurgerClose")
            .build()
            .fire(activity)
    }
}
