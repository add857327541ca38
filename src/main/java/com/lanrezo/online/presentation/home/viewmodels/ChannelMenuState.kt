/*
 * Holds a channel menu's target channel, its favourite status and whether favouriting is offered.
 */
package com.lanrezo.online.presentation.home.viewmodels

data class ChannelMenuState(
    val channel: String? = null,
    val favourite: Boolean = false,
    val canFavourite: Boolean = false,
)
