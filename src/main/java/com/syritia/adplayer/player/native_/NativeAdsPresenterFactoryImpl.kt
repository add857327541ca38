/*
 * Creates a new NativeAdsPresenterImpl on every call, passing the context id, ad data and tag
 * through unchanged.
 */
package com.syritia.adplayer.player.native_

import com.syritia.adplayer.tags.PlayerTag

internal class NativeAdsPresenterFactoryImpl : NativeAdsPresenterFactory {

    override fun create(contextId: String, adData: NativeAdData, playerTag: PlayerTag): NativeAdsPresenter {
        return NativeAdsPresenterImpl(contextId, adData, playerTag)
    }
}
