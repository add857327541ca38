/*
 * Native ad slot keyed by pos with the fixed AD_NATIVE layout. The mutable articlePosition sits
 * outside the constructor, so data class equality ignores it.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

data class ChannelAd(val pos: String) : ChannelItemInterface {

    var articlePosition: Int = 0
    override val layout: ChannelItemData.ChannelItemLayout = ChannelItemData.ChannelItemLayout.AD_NATIVE
}
