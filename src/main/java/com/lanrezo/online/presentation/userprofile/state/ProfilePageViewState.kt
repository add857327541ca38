package com.lanrezo.online.presentation.userprofile.state

import com.lanrezo.online.presentation.userprofile.pojo.Period
import com.lanrezo.online.repository.api.pojo.profile.ArrowFactor
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

/**
 * The profile page: the profile it was opened with, the loaded user and the arrow factor of the
 * chosen period. Partial states change it only by copy.
 */
data class ProfilePageViewState(
    val userProfile: UserProfile,
    val isMyProfile: Boolean,
    val user: UserProfile?,
    val arrowFactor: ArrowFactor?,
    val isFullPhoto: Boolean,
    val error: Throwable?,
    val period: Period,
    val isArrowFactorLoading: Boolean = false
)
