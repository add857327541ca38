// Stand-in for the AdPlayer SDK: makes the resolver that plays a native ad's VAST through IMA.
package com.syritia.adplayer.player.native_.ima

import android.view.ViewGroup
import com.syritia.adplayer.player.native_.NativeAdType
import com.syritia.adplayer.player.web.NativeVideoPlayer
import com.syritia.adplayermp.di.DiProvidable

internal class NativePlayerAdsResolversFactory : DiProvidable {
    fun create(type: NativeAdType, adContainer: ViewGroup, player: NativeVideoPlayer, contextId: String): NativePlayerAdsResolver =
        when (type) {
            NativeAdType.GOOGLE -> ImaAdsResolver(adContainer, player, contextId)
        }
}
