/*
 * Holds everything the profile screen renders as one immutable snapshot. Every field has a
 * default, so ProfileUiState() is the starting state, with period set to Period.ALL and
 * unlinkedProduct null, and later changes are made with copy.
 */
package com.lanrezo.online.presentation.profile

import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

data class ProfileUiState(
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val isUserSubscribed: Boolean = false,
    val savedArticles: List<ChannelItemInterface> = emptyList(),
    val undoArticles: List<ChannelItemInterface> = emptyList(),
    val commentCount: Int = 0,
    val period: Period = Period.ALL,
    val upVotes: Int = 0,
    val downVotes: Int = 0,
    val userProfile: ProfileOnScreenData = ProfileOnScreenData(),
    val unlinkedProduct: String? = null,
)
