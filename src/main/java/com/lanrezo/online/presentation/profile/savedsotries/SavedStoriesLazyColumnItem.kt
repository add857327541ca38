package com.lanrezo.online.presentation.profile.savedsotries

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.utils.getAttrColor

/**
 * Content for each saved-stories list entry. It draws a SavedLaterItem row for ChannelItemData
 * entries and a divider under every entry but the last.
 */
@Composable
fun LazyItemScope.SavedStoriesLazyColumnItem(
    index: Int,
    item: ChannelItemInterface?,
    savedStories: List<ChannelItemInterface>,
    verticalDp: Dp,
    profileViewModel: ProfileViewModel,
    undoDeletedRemember: MutableState<Boolean>,
) {
    // Entries that are not ChannelItemData draw neither a row nor a divider.
    if (item is ChannelItemData) {
        // Lets the row animate when entries are added, removed or moved.
        Row(
            modifier = Modifier.animateItem(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The removal lambda is rebuilt only for a new profileViewModel instance. A removal
            // shows the undo bar.
            val onRemove = remember(profileViewModel) {
                { removed: ChannelItemData ->
                    profileViewModel.setItemForReadLaterRemoval(removed)
                    undoDeletedRemember.value = true
                }
            }
            SavedLaterItem(item, onRemove)
        }
        // With three entries, dividers appear under indexes 0 and 1.
        if (index < savedStories.size - 1) {
            HorizontalDivider(
                Modifier
                    .fillMaxWidth()
                    .padding(top = verticalDp),
                1.dp,
                getAttrColor(R.attr.composeDivider)
            )
        }
    }
}
