/*
 * Keeps a reorderable channel list and the positions of its three section headers (favourites,
 * other, hidden) in step as rows are dragged or swiped. Each move first recomputes the moved
 * channel's state and the header positions. It then shifts the row by adjacent swaps, notifies the
 * adapter and passes the whole list to saveChanges. setList must be given a mutable list first,
 * because moves and removals change it in place.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder

import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.TitlePOJO
import com.lanrezo.online.presentation.utils.AdapterUtils
import com.lanrezo.online.presentation.utils.functions.Action1
import java.util.Collections
import timber.log.Timber

class ListBehavior(
    private val adapter: AdapterUtils.TestableAdapter,
    private val viewCallback: ViewCallback,
    private val saveChanges: Action1<List<MenuRow>>
) : AdapterCallback {
    /**
     * Header positions found by setList; a missing header stays at Int.MAX_VALUE.
     */
    var favouriteIndex = 0
        private set
    var otherIndex = 0
        private set
    var hiddenIndex = 0
        private set
    private var items: List<MenuRow> = ArrayList()

    /**
     * Updates the state of the moved item and the section indices
     */
    private fun updateItemStateOnMove(from: Int, to: Int) {
        val item = items[from] as ChannelPOJO? ?: return
        // Keeps only the USER_TOPIC bit, so each branch replaces the section flag but preserves
        // that bit.
        val f: Int = item.state and ChannelSettings.USER_TOPIC
        // Branches in order: a move up from below the favourites header to at or above the other
        // header makes a non-favourite a favourite and pushes the other header down one (and the
        // hidden header too if the row was hidden); a favourite moved into the other section pulls
        // the other header up; a move onto or past the hidden header hides the row; a move from
        // the hidden section up to its header unhides it. With headers at 0, 3, 5, moving row 4 to
        // 2 gives otherIndex 4.
        if (from > favouriteIndex && to <= otherIndex && from > to) {
            if (!item.isFavourite) {
                otherIndex++
                if (item.isHidden) {
                    hiddenIndex++
                }
                item.state = f or ChannelSettings.FAVOURITE
                Timber.i(" setState(FAVOURITE) %s", item.shortName)
            }
        } else if (from + 1 <= otherIndex && otherIndex <= to && to < hiddenIndex) {
            otherIndex--
            item.state = f
            Timber.i(" setState(OTHER) <- FAV %s", item.shortName)
        } else if (from + 1 <= hiddenIndex && hiddenIndex <= to) {
            hiddenIndex--
            if (from <= otherIndex) {
                otherIndex--
            }
            item.state = f or ChannelSettings.HIDDEN
            Timber.i(" setState(HIDDEN) %s", item.shortName)
        } else if (to <= hiddenIndex && hiddenIndex <= from) {
            hiddenIndex++
            item.state = f
            Timber.i(" setState(OTHER) <- HIDDEN %s", item.shortName)
        }
        Timber.i("moved from: %d to: %d\t\t\tmFavouriteIndex: %d, otherIndex: %d, hiddenIndex: %d", from, to, favouriteIndex, otherIndex, hiddenIndex)
        // Refreshes the row at its old position, before the list is reordered.
        adapter.notifyItemChanged(from)
    }

    private val canHideMore: Boolean
        get() {
            var count = 0
            for (row in items) {
                if (row is ChannelPOJO) {
                    // Returns once more than MIN_VISIBLE channels are unhidden, so hiding one more
                    // still leaves at least MIN_VISIBLE.
                    if (!row.isHidden && ++count > MIN_VISIBLE) return true
                }
            }
            return count > MIN_VISIBLE
        }

    fun setList(menu: List<MenuRow>) {
        items = menu
        favouriteIndex = Int.MAX_VALUE
        otherIndex = Int.MAX_VALUE
        hiddenIndex = Int.MAX_VALUE
        for (i in menu.indices) {
            if (menu[i] is TitlePOJO) {
                if (favouriteIndex == Int.MAX_VALUE) favouriteIndex = i else if (otherIndex == Int.MAX_VALUE) otherIndex = i else if (hiddenIndex == Int.MAX_VALUE) hiddenIndex = i
            }
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Moves onto the first or last position are ignored.
        if (toPosition == 0 || toPosition == items.size - 1) return
        // A move into the hidden section is refused with an alert unless enough visible channels
        // would remain.
        if (fromPosition + 1 <= hiddenIndex && hiddenIndex <= toPosition && !canHideMore) {
            viewCallback.showMinVisibleAlert()
            return
        }
        updateItemStateOnMove(fromPosition, toPosition)
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) Collections.swap(items, i, i + 1)
        } else if (toPosition + 1 <= fromPosition) {
            // Bubbles the row upward: moving 4 to 2 swaps 4 with 3, then 3 with 2.
            var i = fromPosition
            while (true) {
                Collections.swap(items, i, i - 1)
                if (i == toPosition + 1) {
                    break
                }
                i--
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition)
        saveChanges.call(items)
    }

    override fun onItemDismiss(position: Int) {
        val type = adapter.getItemViewType(position)
        // User topic rows are removed outright and the header positions are rescanned; other rows
        // are moved to the hidden header's position instead.
        if (type == ChannelDragAdapter.TYPE_USER_TOPIC) {
            (items as MutableList<MenuRow>).removeAt(position)
            setList(items)
            adapter.notifyItemRemoved(position)
            saveChanges.call(items)
        } else {
            // With headers at 0, 3, 5, swiping row 1 hides it, leaving headers at 0, 2, 4 and the
            // row at 5; a row already below the hidden header is moved up one and unhidden.
            onItemMove(position, hiddenIndex)
        }
    }

    fun canDismiss(viewHolder: RecyclerView.ViewHolder): Boolean {
        // Rows below the hidden header can always be swiped, since swiping them unhides them.
        return canHideMore || viewHolder.adapterPosition > hiddenIndex
    }

    operator fun get(position: Int): MenuRow {
        return items[position]
    }

    companion object {
        const val MIN_VISIBLE = 4
    }
}
