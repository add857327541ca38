/*
 * Immutable record of one captured exception, with the session, SDK version code and extra data it
 * came with.
 */
package com.syritia.adplayer.analytics.crashreporitng

import com.syritia.adplayermp.utils.SessionId

internal data class ExceptionInfo(
    val timeEpochUtc: Long,
    val url: String,
    val message: String,
    val stackTrace: String,
    val hash: String,
    val sessionId: SessionId,
    val sdkVersionCode: Int,
    val data: Map<String, Any>,
)
