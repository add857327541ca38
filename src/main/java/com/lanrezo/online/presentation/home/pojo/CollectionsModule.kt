/*
 * Holds a titled list of collection items as one home channel entry, which always reports the
 * COLLECTIONS layout kind.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

data class CollectionsModule(val title: String, val items: List<CollectionItemData>) : ChannelItemInterface {
    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.COLLECTIONS
}
