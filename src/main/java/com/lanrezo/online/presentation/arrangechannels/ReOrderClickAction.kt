/*
 * Click action for a channel row that may call the reorder callback, always with null rather than
 * a MenuRow.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.runtime.MutableState
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

class ReOrderClickAction(
    private val index: Int,
    private val isReOrderActive: MutableState<Boolean>,
    private val item: ChannelPOJO,
    private val onReOrderCallback: (MenuRow?) -> Unit

) : (() -> Unit) {
    override fun invoke() {
        // Fires unless the row is at index 1 or reorder mode is active on a favourite; for
        // example, index 0 active non-favourite fires, index 2 active favourite does not.
        if (index != 1 && (!isReOrderActive.value || !item.isFavourite)) {
            onReOrderCallback(null)
        }
    }
}
