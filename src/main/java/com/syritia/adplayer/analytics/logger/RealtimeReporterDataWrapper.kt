/*
 * Gives a reporter its suspending report action, the oldest entry's age in seconds, the interval
 * read from SdkConfig, and its type.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.config.SdkConfig
import com.syritia.adplayer.utils.AvResult
import kotlin.Unit
import kotlin.time.Duration

internal interface RealtimeReporterDataWrapper {
    suspend fun doReport(reason: String): AvResult<Unit, Unit>
    suspend fun getTimeSinceOldestEntrySec(): Int
    fun getConfigTime(sdkConfig: SdkConfig): Duration
    val type: RealtimeReporterType
}
