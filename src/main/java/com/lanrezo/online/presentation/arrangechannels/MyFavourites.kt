/*
 * Builds the screen for arranging favourite channels: a dimmed overlay hosts a two-destination
 * navigation graph whose list page loads rows from ArrangeChannelsViewModel and shows them in a
 * drag-and-drop column. The column keeps its own saveable copy of the rows and a favourite count.
 * Drags rearrange that copy, and stopping a drag or pressing the Find more topics button passes it
 * to saveChanges. Each row draws a header, a divider or a channel, and channel rows send reordered
 * lists and counts back to the column through callbacks. Tapping a channel either opens its
 * single-channel screen or reports its short name to the caller.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.composables.ComposeSemanticIds
import com.lanrezo.online.presentation.gallerycompose.composables.FullScreenProgressIndicator
import com.lanrezo.online.presentation.home.SingleChannelComposeActivity
import com.lanrezo.online.presentation.home.views.topicgrid.data.Topic
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ArrangeChannelSpacer
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.TitlePOJO
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Drops onto index 0 or 1 are ignored by the onMove handler below, because only a toIndex above
 * this value moves anything.
 */
const val lockedIndex = 1

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun MyFavouritesNavigation() {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Both destinations receive this one view model instance, so the list page and the topics page
    // share its state for as long as this composable stays in the composition.
    val arrangeChannelsViewModel = viewModel<ArrangeChannelsViewModel>()
    val context = LocalContext.current
    val activity = context.activity

    // Keyed on the lifecycle owner, so the effect restarts only when the owner changes. The
    // block's last expression must be a DisposableEffectResult, so MyFavouritesDisposeEffect
    // supplies the cleanup for the effect.
    DisposableEffect(lifecycleOwner) {
        MyFavouritesDisposeEffect(arrangeChannelsViewModel, activity)
    }
    val navController = rememberNavController()

    // testTagsAsResourceId exposes Compose test tags as resource ids to UI automation. The
    // half-transparent black colour dims whatever lies behind the panel.
    Surface(
        modifier = Modifier.semantics { testTagsAsResourceId = true },
        color = Color.Black.copy(alpha = 0.5f)
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The graph is capped at 440.dp wide and pinned to the top end, so on wide screens it
            // sits as a side panel over the dimmed surface.
            NavHost(
                navController = navController,
                startDestination = "ChannelsList",
                modifier = Modifier
                    .widthIn(
                        max = 440.dp,
                    )
                    .align(Alignment.TopEnd)
            ) {
                // The route factories return a content lambda, which is then called with this
                // AnimatedContentScope and the back stack entry.
                composable("ChannelsList") {
                    MyFavouritesPageRoute(arrangeChannelsViewModel, navController, activity)(this, it)
                }

                // The favChannelCount path argument is filled in by navigating with a concrete
                // number; onSearchClickCallback passes it as an Int.
                composable("TopicsSearch/{favChannelCount}") {

                    MyFavouritesTopicsRoute(
                        arrangeChannelsViewModel = arrangeChannelsViewModel,
                        navController = navController
                    )(this, it)
                }

            }
        }
    }
}

@Composable
fun MyFavouritesPage(
    arrangeChannelsViewModel: ArrangeChannelsViewModel,
    navigationCallback: (Int) -> Unit,
    navigationToChannelCallback: (String) -> Unit
) {
    // collectAsState recomposes this page every time the view model emits a new UI state.
    val arrangeChannelsUiState = arrangeChannelsViewModel.uiStateArrangeChannels.collectAsState()

    // Keyed on Unit, so loadChannels runs once each time this page enters the composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        arrangeChannelsViewModel.loadChannels()
    }

    arrangeChannelsUiState.value.run {
        // While the state is loading, the spinner wins. If it is not loading and channels is null,
        // nothing is drawn.
        when {
            isLoading -> {
                FullScreenProgressIndicator()
            }
            channels != null -> {

                // A null trendingTopicsOnly becomes an empty list, so the column always gets a
                // non-null original order.
                MyFavouritesDragDropColumn(
                    channels!!,
                    arrangeChannelsViewModel,
                    navigationCallback,
                    trendingTopicsOnly ?: emptyList(),
                    navigationToChannelCallback
                )
            }
        }
    }
}

@Composable
fun MyFavouritesDragDropColumn(
    channelsList: List<MenuRow>,
    arrangeChannelsViewModel: ArrangeChannelsViewModel,
    onSearchClickCallback: (Int) -> Unit,
    trendingTopicsOriginalOrder: List<MenuRow>,
    navigationToChannelCallback: (String) -> Unit
) {
    // The local copy survives recomposition and saved-state restore, and drags edit it without
    // touching the view model until a save.
    val currentList = rememberSaveable {
        mutableStateOf(channelsList)
    }

    // When the view model sends a new channelsList, it replaces the local copy and drops any
    // unsaved local order.
    LaunchedEffect(channelsList) {
        currentList.value = channelsList
    }

    // Only the first value is stored; later trendingTopicsOriginalOrder arguments do not update
    // this state.
    val trendingTopicsOriginalOrderState = rememberSaveable {
        mutableStateOf(trendingTopicsOriginalOrder)
    }

    // Doubles as the upper limit for drag destinations in onMove, so it must be recounted whenever
    // the list changes.
    val myFavouritesCounter = rememberSaveable {
        mutableIntStateOf((countFavourites(currentList.value)))
    }

    val lazyListState = rememberLazyListState()

    val revealCardIdsListState = arrangeChannelsViewModel.revealedCardIdsListState.collectAsState()
    val expandedChannelsListState =
        arrangeChannelsViewModel.expandedChannelsState.collectAsState()
    // onMove works on a fresh copy and always reassigns currentList, even when the move is refused
    // and the copy is unchanged.
    val dragDropState = rememberDragDropState(
        lazyListState = lazyListState,
        onMove = { fromIndex, toIndex ->
            val newMutableList = currentList.value.toMutableList()

            if (toIndex > lockedIndex) {
                // do not allow dragging section headers in favorites col
                if (currentList.value[fromIndex] !is TitlePOJO) {
                    // The item is removed before it is inserted, so the destination is an index in
                    // the shortened list.
                    newMutableList.removeAt(fromIndex).let {
                        // Drops are clamped to the favourite count. For example, with a counter of
                        // 5, dragging to index 8 inserts at 5 and dragging to index 3 inserts at
                        // 3.
                        val destination =
                            if (toIndex >= myFavouritesCounter.intValue) {
                                myFavouritesCounter.intValue
                            } else {
                                toIndex
                            }
                        newMutableList.add(destination, it)
                    }
                }
            }
            currentList.value = newMutableList
        },
        onDragStopped = {
            arrangeChannelsViewModel.saveChanges(items = currentList.value)
            myFavouritesCounter.intValue =
                countFavourites(currentList.value)
        })

    // Passed to the drag container and to every row. Rows set it back to false after a reorder.
    val snackBarFindMoreTopicsVisible = rememberSaveable {
        mutableStateOf(false)
    }
    val context = LocalContext.current

    // Find more topics button height plus the navigation bar inset
    val favoriteButtonHeight =
        88.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // Set from the count when first created; afterwards only rows update it, setting it to true
    // when more than one favourite remains.
    val visibilityStateFindMoreTopics = rememberSaveable {
        mutableStateOf((myFavouritesCounter.intValue > 1))
    }

    Box(contentAlignment = Alignment.BottomCenter) {

        // The drag container gets the counter and snackbar state directly, so drag handling can
        // read the same favourite limit that onMove uses.
        LazyColumn(
            modifier = Modifier
                .background(LocalFigmaColors.current.backgroundNeutralWhite)
                .myFavDragContainer(
                    dragDropState,
                    myFavouritesCounter,
                    snackBarFindMoreTopicsVisible
                )
                .padding(bottom = favoriteButtonHeight)
                .semantics {
                    // A fixed content description lets tests and accessibility tools find this
                    // list.
                    contentDescription = ComposeSemanticIds.arrangeChannelList
                },
            state = lazyListState
        ) {
            // Each row is its own key, so rows must be distinct under equals, because LazyColumn
            // rejects duplicate keys.
            itemsIndexed(
                items = currentList.value,
                key = { _, item -> item },
            ) { index, item ->
                MyFavouritesRow(
                    context = context,
                    displayedItem = item,
                    originalList = trendingTopicsOriginalOrderState.value,
                    displayedIndex = index,
                    currentList = currentList.value,
                    revealedCardIdsList = revealCardIdsListState.value,
                    onItemClick = {
                        onTapChannelItem(context, item, navigationToChannelCallback)
                    },
                    callback = {
                        currentList.value = it
                    },
                    callbackCounter = {
                        myFavouritesCounter.intValue = it
                    },
                    dragDropState = dragDropState,
                    expandedChannelsList = expandedChannelsListState.value,
                    arrangeChannelsViewModel = arrangeChannelsViewModel,
                    findMoreTopicsVisible = visibilityStateFindMoreTopics,
                    snackBarFindMoreTopicsVisible = snackBarFindMoreTopicsVisible
                )
            }
        }

        // favoriteButtonHeight is both this button's height and the list's bottom padding, so the
        // last row can scroll clear of the button.
        FindMoreTopics(
            height = favoriteButtonHeight,
        ) {
            //Save Changes
            arrangeChannelsViewModel.saveChanges(
                items = currentList.value)
            {

                //Open Find More Topics Page
                onSearchClickCallback(countChannelFavourites(currentList.value))
                // The navigation and the recount run inside the lambda handed to saveChanges, so
                // they happen only when saveChanges calls it.
                myFavouritesCounter.intValue =
                    countFavourites(currentList.value)
            }
        }
    }
}

/**
 * One row of the favourites list: a section header, the spacer after the favourites, or a channel
 * or topic. Adding or removing a favourite goes through [MyFavouritesMoveItemListener]; the new
 * list and favourite count reach the list through callback and callbackCounter.
 */
@Composable
fun LazyItemScope.MyFavouritesRow(
    context: Context,
    displayedItem: MenuRow,
    originalList: List<MenuRow>,
    displayedIndex: Int,
    currentList: List<MenuRow>,
    revealedCardIdsList: List<String>,
    onItemClick: () -> Unit,
    callback: (List<MenuRow>) -> Unit,
    callbackCounter: (Int) -> Unit,
    dragDropState: DragDropState,
    expandedChannelsList: List<String>,
    arrangeChannelsViewModel: ArrangeChannelsViewModel,
    findMoreTopicsVisible: MutableState<Boolean>,
    snackBarFindMoreTopicsVisible: MutableState<Boolean>,
) {
    // Swiping a favourite aside is only offered while there is more than one to remove.
    val swipeState = remember(currentList) { mutableStateOf(countFavourites(currentList) > 1) }
    // Kept per row without keys, so it persists across recompositions of the same item.
    val isReOrderActive = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.animateItem(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Any MenuRow type not listed here draws nothing.
        when (displayedItem) {
            is TitlePOJO -> {
                // A missing subtitle is shown as an empty string.
                ChannelHeaderTitle(
                    title = displayedItem.title,
                    subTitleString = displayedItem.subTitle ?: "",
                )
            }

            is ArrangeChannelSpacer -> {
                // The thick 8.dp divider is the only visible content of the spacer row.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    thickness = 8.dp,
                    color = LocalFigmaColors.current.borderNeutralLight,
                )
            }

            is ChannelPOJO -> {
                // Wraps the current snapshot in fresh state holders and passes them to
                // MyFavouritesMoveItemListener. Afterwards it sends whatever list and count the
                // listener left in them up to the column, shows Find more topics when more than
                // one favourite remains, and hides the snackbar.
                val onReorder: (MenuRow?) -> Unit = { row ->
                    val list = mutableStateOf(currentList)
                    val favCount = mutableIntStateOf(countFavourites(currentList))
                    MyFavouritesMoveItemListener(
                        arrangeChannelsViewModel,
                        favCount,
                        list,
                        displayedIndex,
                        displayedItem,
                        context,
                        swipeState,
                        mutableStateOf(originalList),
                    )(row)
                    callback(list.value)
                    callbackCounter(favCount.intValue)
                    findMoreTopicsVisible.value = favCount.intValue > 1
                    snackBarFindMoreTopicsVisible.value = false
                }
                // The remove and move listeners are built for this row's item, while the pin
                // listener only takes the view model.
                MyFavouriteItem(
                    menuRow = displayedItem,
                    channelNavigationCallback = { onItemClick() },
                    channelReorderCallback = onReorder,
                    swipeState = swipeState,
                    index = displayedIndex,
                    revealedCardIds = revealedCardIdsList,
                    expandedChannelsTitles = expandedChannelsList,
                    isReOrderActive = isReOrderActive,
                    dragDropState = dragDropState,
                    channelRemoveCallback = MyFavouritesCollapseItemListener(arrangeChannelsViewModel, displayedItem),
                    channelMoveCallback = MyFavouritesExpandItemListener(arrangeChannelsViewModel, displayedItem),
                    channelPinCallback = MyFavouritesChannelExpandCollapseListener(arrangeChannelsViewModel),
                )
            }
        }
    }
}

/**
 * Called for every tapped row. Tracking is updated first, and only ChannelPOJO rows lead anywhere.
 */
internal fun onTapChannelItem(
    context: Context,
    tappedItem: MenuRow?,
    callback: (String) -> Unit
) {
    // The override source is cleared first and then set, so the tracker calls run in this order on
    // every tap, including taps on non-channel rows.
    ChannelTracker.getInstance(context).setOverrideSource(null)
    ChannelTracker.getInstance(context).setOverrideSource("channeloverflow")

    // let does not check for null here; a null item fails the is-check and, like any non-channel
    // row, does nothing more.
    tappedItem.let {
        if (it is ChannelPOJO) {
            // A channel that is not a favourite opens its own screen, using shortName as the topic
            // path and title as the topic title.
            if (!it.isFavourite) {
                val topic = Topic.Builder()
                    .setTitle(it.title)
                    .setPath(it.shortName)
                    .build()

                context.startActivity(
                    SingleChannelComposeActivity.createIntent(
                        context,
                        topic.path,
                        topic.title,
                    ),
                )
            } else {
                // A favourite channel is not opened here; its shortName goes to the caller's
                // navigationToChannelCallback instead.
                callback.invoke(it.shortName)
            }
        }
    }
}
