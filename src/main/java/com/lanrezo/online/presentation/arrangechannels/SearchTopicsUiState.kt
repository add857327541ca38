/*
 * Holds a loading flag and two nullable MenuRow topic lists, trending-only and search results,
 * both null by default.
 */
package com.lanrezo.online.presentation.arrangechannels

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

data class SearchTopicsUiState(
    var isLoading: Boolean = false,
    var topicsTrendingOnly: List<MenuRow>? = null,
    var topicsSearchList: List<MenuRow>? = null,
)
