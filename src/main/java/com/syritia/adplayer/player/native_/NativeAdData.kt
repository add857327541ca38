/*
 * Holds a native ad's url and timeout, which are passed when a presenter is created.
 */
package com.syritia.adplayer.player.native_

public data class NativeAdData(
    val url: String,
    val timeout: Long
)
