package com.lanrezo.online.presentation.home.ads

import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.AdState
import com.lanrezo.online.presentation.home.pojo.AdvertModule

/**
 * The adverts of one channel list. Each advert is loaded by its row's holder when bound; this
 * keeps hold of the list's adverts while ads are on, so their ad views can be destroyed once the
 * list is cleared.
 */
class ChannelAdsDelegate(private val adapter: ChannelItemDataAdapter) {

    private val adverts = mutableListOf<AdvertModule>()

    /**
     * Takes note of the adverts in the adapter's current data, when the adapter loads ads.
     */
    fun checkAndLoadAds() {
        if (!adapter.shouldLoadAds()) return
        adapter.data.forEach { item ->
            // Identity, not equals: an advert's equality changes as its ad loads.
            if (item is AdvertModule && adverts.none { it === item }) {
                adverts += item
            }
        }
    }

    /**
     * Destroys the loaded ad views and forgets the adverts; a module bound again starts a new load.
     */
    fun destroy() {
        adverts.forEach {
            it.adView?.destroy()
            it.adView = null
            it.adState = AdState.IDLE
        }
        adverts.clear()
    }
}
