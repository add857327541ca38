// Stand-in for the AdPlayer SDK: a stored analytics batch with its events, ready to send.
package com.syritia.adplayer.analytics.logger

internal data class FullBatch(val batchData: BatchData, val events: List<EventData>)
