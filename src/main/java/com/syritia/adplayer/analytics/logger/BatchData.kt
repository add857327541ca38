/*
 * Immutable stored analytics batch: payload, target URL, creation time, retry count, and charging
 * and metered-network requirements.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.utils.SessionId

internal data class BatchData(
    val sessionId: SessionId,
    val url: String,
    val data: Map<String, Any>,
    val timeUtc: Long, //Time of creation
    val retries: Int,
    val requireCharger: Boolean,
    val allowMeteredNetworks: Boolean
)
