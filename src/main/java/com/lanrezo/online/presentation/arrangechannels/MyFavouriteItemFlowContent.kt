/*
 * Lays out each channel of a list as a FavouriteTopics entry inside a FlowRow, in list order. A
 * tap on an entry sends that entry's channel to the reorder callback.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

@OptIn(ExperimentalLayoutApi::class)
internal class MyFavouriteItemFlowContent(private val sublist: List<ChannelPOJO>, private val onReOrderCallback: (MenuRow) -> Unit) {

    @Composable
    fun FlowRowScope.invoke() {
        for(pojo in sublist){
            // Keyed on the callback and the channel, so the lambda is rebuilt between
            // recompositions only when either of them changes.
            val onTapCallBack = remember(onReOrderCallback, pojo) {
                { row: MenuRow ->
                    onReOrderCallback(pojo)
                }
            }
            FavouriteTopics(pojo , onTapCallBack)
        }
    }

}
