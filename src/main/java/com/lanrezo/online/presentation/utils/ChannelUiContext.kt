/*
 * Holds per-channel display data; every field defaults to an empty string or zero.
 */
package com.lanrezo.online.presentation.utils

data class ChannelUiContext(
    val channelCode: String = "",
    val title: String = "",
    val channelColourText: Int=0,
    val imageBadgeColor: Int = 0
)
