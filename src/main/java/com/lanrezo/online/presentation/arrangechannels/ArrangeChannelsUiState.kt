/*
 * Screen state holding a loading flag and two nullable MenuRow lists.
 */
package com.lanrezo.online.presentation.arrangechannels

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

/**
 * Defaults give a non-loading state whose lists are null, not empty.
 */
data class ArrangeChannelsUiState(
    var isLoading: Boolean = false,
    var trendingTopicsOnly : List<MenuRow>? = null,
    var channels : List<MenuRow>? = null
)
