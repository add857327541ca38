/*
 * Maps a group's template string to a channel item layout. A bigArticle template gives
 * STANDARD_HEADER. A halfArticle template, any other template, or a null GroupLayout gives
 * STANDARD_OTHER_SHOWBIZ.
 */
@file:JvmName("GroupsProcessorKt")

package com.lanrezo.online.presentation.home.observables

import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.GroupLayout

fun GroupLayout?.toLayout(): ChannelItemData.ChannelItemLayout {
    return when (this?.template) {
        GroupLayout.big -> ChannelItemData.ChannelItemLayout.STANDARD_HEADER
        GroupLayout.half -> ChannelItemData.ChannelItemLayout.STANDARD_OTHER_SHOWBIZ
        else -> ChannelItemData.ChannelItemLayout.STANDARD_OTHER_SHOWBIZ
    }

}
