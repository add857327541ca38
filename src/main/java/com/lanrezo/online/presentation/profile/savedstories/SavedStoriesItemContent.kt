/*
 * Draws one row of the saved-stories lazy list for a given index. The item is looked up in items,
 * and only ChannelItemData is drawn, as an animated row holding a SavedLaterItem; any other type
 * draws nothing. Removal requests from the row go to the profile view model, and a divider follows
 * each row whose index is below the last index of dataList.
 */
package com.lanrezo.online.presentation.profile.savedstories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.utils.getAttrColor

class SavedStoriesItemContent(
    private val items: List<ChannelItemInterface>,
    private val dataList: List<Any>,
    private val savedLaterPadding: Float,
    private val onSavedItemPressed: (articleId: Long, channelCode: String, referringSource: ReferringSource) -> Unit,
    private val profileViewModel: ProfileViewModel

) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The row reads items by index, but the divider test below measures dataList, so the index
        // must be valid in items and the divider follows dataList's length.
        when (val item = items[index]) {
            is ChannelItemData -> {
                Row(
                    modifier = with(lazyItemScope) {
                        // animateItem is only reachable inside LazyItemScope, hence the with
                        // block; it animates this row's appearance, removal and moves within the
                        // list.
                        Modifier.animateItem()
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    SavedLaterItem(
                        channelItem = item,
                        onSavedItemPressed = onSavedItemPressed,
                        itemRemovedCallBack = { profileViewModel.setItemForReadLaterRemoval(it) },
                    )
                }

                // No divider after the last item.
                if (index < dataList.size - 1) {
                    // With a five-element dataList, indices 0 to 3 get a divider and index 4 does
                    // not; its top padding is savedLaterPadding in dp.
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = savedLaterPadding.dp),
                        thickness = 1.dp,
                        color = getAttrColor(R.attr.composeDivider)
                    )
                }
            }

        }
    }


}
