/*
 * Holds the channel list items and whether a load is running.
 */
package com.lanrezo.online.presentation.home.viewmodels

data class ChannelState(
    val items: List<ChannelItemCompose> = listOf(),
    val loading: Boolean = false
)
