/*
 * Pairs a channel path with its title as one comparable value.
 */
package com.lanrezo.online.presentation.browse

data class ChannelToOpen(
        val path: String,
        val title: String
)
