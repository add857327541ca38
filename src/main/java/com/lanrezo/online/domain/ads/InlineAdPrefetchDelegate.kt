/*
 * Contract between a prefetch strategy and the ad host: ordered slot positions, three state sets,
 * and the load and stop actions the strategy drives.
 */
package com.lanrezo.online.domain.ads

interface InlineAdPrefetchDelegate {
    val positions: List<String>
    val loading: MutableSet<String>
    val loaded: MutableSet<String>
    val viewed: MutableSet<String>

    fun load(pos: String)
    fun stop()

    interface Strategy {
        fun startLoading()
        fun bind(pos: String)
        fun adLoaded(pos: String)
    }
}
