/*
 * Feed item for an advert slot keyed by pos, with the fixed ADVERTS layout. Its adView and adState
 * start as null and IDLE and can be updated in place.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.AdState

data class AdvertModule(
    val pos: String,
    var adView: MolAdView? = null,
    var adState: AdState = AdState.IDLE
) : ChannelItemInterface {

    override val layout: ChannelItemData.ChannelItemLayout = ChannelItemData.ChannelItemLayout.ADVERTS
}
