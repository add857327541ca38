/*
 * Renders one row of the favourites lazy list, chosen by index from the row list it was built
 * with. It switches on the row's type: titles become a header, spacers become a thick divider, and
 * channels become a full item with tap, move, collapse, expand and pin listeners. The mutable
 * states passed in are shared with the move listener, which reads and writes the list, swipe state
 * and favourites count. Each listener is remembered against its inputs, so it is only rebuilt when
 * one of those inputs changes.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ArrangeChannelSpacer
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.TitlePOJO
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Holds the shared states for every row; `items` is a plain list fixed at construction, while
 * `listDelegate` is the mutable list handed to the move listener.
 */
class MyFavouritesDragDropItem(
    private val items: List<MenuRow>,
    private val isReOrderActive: MutableState<Boolean>,
    private val context: Context,
    private val navigationToChannelCallback: (channelTitle: String) -> Unit,
    private val listDelegate: MutableState<List<MenuRow>>,
    private val arrangeChannelsViewModel: ArrangeChannelsViewModel,
    private val originalTrendingOrderDelegate: MutableState<List<MenuRow>>,
    private val swipeState: MutableState<Boolean>,
    private val favCountState: MutableIntState,
    private val dragDropState: DragDropState,
    private val revealedCardIdsDelegate: State<List<String>>,
    private val expandedChannelsTitlesDelegate: State<List<String>>
) {
    @OptIn(ExperimentalFoundationApi::class)
    @ExperimentalMaterial3Api
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // `index` must be within `items`, otherwise this lookup throws IndexOutOfBoundsException.
        val menuRow = items[index]
        Box(
            modifier =
            with(scope) {
                // `animateItem` is only reachable inside LazyItemScope, hence the `with(scope)`;
                // it animates the row when its placement in the list changes.
                Modifier.animateItem()
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // Only these three row types draw anything; any other MenuRow leaves the Box empty.
            when (menuRow) {
                is TitlePOJO -> {
                    // A null subtitle is passed as an empty string.
                    ChannelHeaderTitle(
                        title = menuRow.title,
                        subTitleString = menuRow.subTitle ?: "",
                        index = index,
                        isReOrderActive = isReOrderActive,
                    )
                }

                is ArrangeChannelSpacer -> {
                    // Draws an 8dp-thick full-width divider, followed by a further 8dp of bottom
                    // padding.
                    HorizontalDivider(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        thickness = 8.dp,
                        color = LocalFigmaColors.current.borderNeutralLight,
                    )
                }

                is ChannelPOJO -> {
                    // Reading `.value` during composition subscribes this row, so it recomposes
                    // when the revealed card ids change.
                    val revealedCardIds = revealedCardIdsDelegate.value

                    // Likewise subscribes to changes in the expanded channel titles.
                    val expandedChannelsTitles = expandedChannelsTitlesDelegate.value

                    MyFavouriteItem(
                        menuRow = menuRow,
                        channelNavigationCallback =
                            remember(context, navigationToChannelCallback) {
                                MyFavouritesTapItemListener(
                                    context,
                                    navigationToChannelCallback,
                                )
                            },
                        channelReorderCallback =
                            remember(
                                listDelegate,
                                index,
                                menuRow,
                                arrangeChannelsViewModel,
                                originalTrendingOrderDelegate,
                                context,
                                swipeState,
                                favCountState,
                            ) {
                                // Keyed on `index` and `menuRow` among other things, so a new
                                // listener is created when the row at this slot changes. For
                                // example, if a channel shifts from index 3 to 4, the listener is
                                // rebuilt holding 4.
                                MyFavouritesMoveItemListener(
                                    arrangeChannelsViewModel,
                                    favCountState,
                                    listDelegate,
                                    index,
                                    menuRow,
                                    context,
                                    swipeState,
                                    originalTrendingOrderDelegate,
                                )
                            },
                        swipeState = swipeState,
                        index = index,
                        revealedCardIds = revealedCardIds,
                        expandedChannelsTitles = expandedChannelsTitles,
                        isReOrderActive = isReOrderActive,
                        dragDropState = dragDropState,
                        channelRemoveCallback =
                            remember(arrangeChannelsViewModel, menuRow) {
                                // The remove callback is a MyFavouritesCollapseItemListener bound
                                // to this row, recreated only when the view model or the row
                                // changes.
                                MyFavouritesCollapseItemListener(arrangeChannelsViewModel, menuRow)
                            },
                        channelMoveCallback =
                            remember(arrangeChannelsViewModel, menuRow) {
                                MyFavouritesExpandItemListener(arrangeChannelsViewModel, menuRow)
                            },
                        channelPinCallback =
                            remember(arrangeChannelsViewModel) {
                                // Keyed only on the view model and built without the row, so the
                                // same pin listener stays in place whatever channel this slot
                                // shows.
                                MyFavouritesChannelExpandCollapseListener(arrangeChannelsViewModel)
                            },
                    )
                }

                else -> {
                    // nothing to do
                }
            }
        }
    }
}
