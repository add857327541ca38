/*
 * Loads a position only when it is bound and is not already loading or loaded. Binds that arrive
 * before startLoading are kept in bound, and all of them load when loading starts.
 */
package com.lanrezo.online.domain.ads

import timber.log.Timber

class OnDemandStrategy(
    prefetchDelegate: InlineAdPrefetchDelegate
): BaseStrategy(prefetchDelegate) {
    val bound = mutableSetOf<String>()

    override fun startLoading() {
        super.startLoading()

        Timber.d("OnDemandStrategy - startLoading - load bound")

        bound.forEach {
            Timber.d("OnDemandStrategy - startLoading - load bound - $it")
            load(it)
        }

        // Cleared after the flush so a later restart does not load them again; positions bound
        // after the start load directly.
        bound.clear()
    }

    override fun bind(pos: String) {
        super.bind(pos)

        if (prefetchDelegate.loading.contains(pos) || prefetchDelegate.loaded.contains(pos)) {
            Timber.d("OnDemandStrategy - bind - $pos loading or loaded already")
        } else {
            if (startedLoading) {
                Timber.d("OnDemandStrategy - bind - startedLoading, so loading $pos")
                load(pos)
            } else {
                Timber.d("OnDemandStrategy - bind - not startedLoading, adding to bound $pos")
                bound.add(pos)
            }
        }
    }
}
