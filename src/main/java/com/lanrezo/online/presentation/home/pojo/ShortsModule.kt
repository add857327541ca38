/*
 * Settings for a shorts row on the home list, with default counts and duration, always reporting
 * the SHORTS layout.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

data class ShortsModule(
    val videoCount: Int = 3,
    val previewDuration: Int = 4,
    val previewCountToSkip : Int = 2
) : ChannelItemInterface {

    /**
     * Stays the same whatever the field values are.
     */
    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.SHORTS
}
