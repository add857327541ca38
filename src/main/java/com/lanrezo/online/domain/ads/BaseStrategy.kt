/*
 * Shared bookkeeping for prefetch strategies: it moves positions between the delegate's loading,
 * loaded and viewed sets and tracks whether loading has started. Subclasses must call super so the
 * sets are updated before they make their own decisions.
 */
package com.lanrezo.online.domain.ads

import androidx.annotation.CallSuper

open class BaseStrategy(
    val prefetchDelegate: InlineAdPrefetchDelegate
) : InlineAdPrefetchDelegate.Strategy {
    internal var startedLoading = false
        private set

    @CallSuper
    override fun startLoading() {
        // Starting again resets all three sets, so every position is tracked from scratch.
        if (startedLoading) {
            prefetchDelegate.run {
                loading.clear()
                loaded.clear()
                viewed.clear()
            }
        }

        startedLoading = true
    }

    @CallSuper
    override fun bind(pos: String) {
        prefetchDelegate.viewed.add(pos)
    }

    @CallSuper
    override fun adLoaded(pos: String) {
        prefetchDelegate.run {
            loading.remove(pos)
            loaded.add(pos)
        }
    }

    internal fun load(pos: String) {
        prefetchDelegate.run {
            loaded.remove(pos)
            loading.add(pos)

            load(pos)
        }
    }

    fun stopLoading() {
        startedLoading = false
        prefetchDelegate.stop()
    }
}
