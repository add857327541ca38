package com.lanrezo.online.presentation.arrangechannels

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

/**
 * Toggles the favourite state of a row in "My Favourites".
 *
 * This mutates a local working list (`toMutableList`) and then commits the final
 * list back into state. It also updates local favourite-count state and persists
 * the changes through [ArrangeChannelsViewModel].
 */
internal class MyFavouritesMoveItemListener(
    private val arrangeChannelsViewModel: ArrangeChannelsViewModel,
    private val favCountState: MutableIntState,
    private val listDelegate: MutableState<List<MenuRow>>,
    private val index: Int,
    private val item: MenuRow,
    private val context: Context,
    private val swipeState: MutableState<Boolean>,
    private val originalTrendingOrderDelegate: MutableState<List<MenuRow>>
) : (MenuRow?) -> Unit {
    override fun invoke(row: MenuRow?) {
        val list = listDelegate.value.toMutableList()
        // counted before the row is taken out of the list
        val favCount = countFavourites(list)
        // A non-null row is used as it is and stays in the list. Only a null row takes the entry
        // at index out.
        val itemRow = row ?: list.removeAt(index)
        if (itemRow is ChannelPOJO) {
            // make sure that we have one item in favourites. If both 1 count and item is favourite do nothing.
            if (favCount <= 1 && itemRow.isFavourite) {
                if (row == null) list.add(index, itemRow)
            } else {
                // The cast requires item to be a ChannelPOJO. Masking with 4 keeps one bit, so
                // upToFav is either 0 or 4.
                val upToFav = (item as ChannelPOJO).state and 4
                var favStartIndex = getTopicsStartIndex(list)
                val originalOrder = originalTrendingOrderDelegate.value

                if (itemRow.isFavourite) {
                    removeFromFavourites(
                        arrangeChannelsViewModel,
                        list,
                        originalOrder,
                        itemRow,
                        upToFav,
                        favCount,
                        favStartIndex,
                        1
                    )
                } else {
                    saveToFavourites(
                        list,
                        index,
                        itemRow,
                        upToFav,
                        favCount,
                        1
                    )
                }
                // Tracking runs only when the favourite state was toggled, not when the last
                // favourite was kept.
                trackFavoriteChange(
                    context,
                    itemRow.isFavourite,
                    itemRow.shortName
                )

                // Swiping is turned off once one favourite or none remains, in line with the guard
                // that keeps at least one.
                swipeState.value = if (countFavourites(list) <= 1) false else true
            }
        } else {
            swipeState.value = if (countFavourites(list) <= 1) false else true
        }

        // The working list is committed first. Saving and the favourite count both read the
        // committed value.
        listDelegate.value = list
        arrangeChannelsViewModel.saveChanges(listDelegate.value)
        favCountState.intValue = countFavourites(listDelegate.value)
    }
}
