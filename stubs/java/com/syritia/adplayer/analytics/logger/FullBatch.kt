// Stand-in for the AdPlayer SDK: a stored analytics batch with its events, ready to send.
package com.syritia.adplayer.analytics.logger

internal class FullBatch(val batchData: BatchData, events: List<EventData>) {
    val events: MutableList<EventData> = events.toMutableList()

    override fun toString() = "FullBatch($batchData, ${events.size} events)"
}
