/*
 * Reduces each Exposure to whether any part is visible, forwarding true when visiblePercent
 * exceeds zero.
 */
package com.syritia.adplayer.placements

import kotlinx.coroutines.flow.FlowCollector

internal class MonetizedPageViewCollector<T>(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Exposure> {
    override suspend fun emit(value: Exposure) {
        collector.emit(value.visiblePercent > 0)
    }
}
