/*
 * Holds the profile page state that each ProfilePageViewPartialState.reduce copies. User and arrow
 * factor keep separate data, loading flags and errors, and period can be null.
 */
package com.lanrezo.online.presentation.profile.state

import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.repository.api.pojo.profile.ArrowFactor
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

data class ProfilePageViewState (
    val user: UserProfile?,
    val isUserLoading: Boolean,
    val userError: Throwable?,

    val arrowFactor: ArrowFactor?,
    val isArrowFactorLoading: Boolean,
    val arrowFactorError: Throwable?,
    val period: Period?,
)
