// Stand-in for the AdPlayer SDK: a stored exception with how often it happened and how often it is still unsent.
package com.syritia.adplayer.analytics.crashreporitng

internal data class ExceptionInfoAccumulated(
    val exceptionInfo: ExceptionInfo,
    val count: Int,
    val unsentCount: Int,
)
