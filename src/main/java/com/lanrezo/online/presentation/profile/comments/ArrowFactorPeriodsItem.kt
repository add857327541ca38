/*
 * Builds the header above a user's comment list: profile info followed by the up and down vote
 * counts for a selectable period. CommentsHeaderItem collects the profile view model's uiState and
 * hands it to ArrowFactorPeriodsItem. Picking a period reports it to both view models, the profile
 * view model first, then the comment page view model.
 */
package com.lanrezo.online.presentation.profile.comments

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.dimensionResource
import com.lanrezo.online.R
import com.lanrezo.online.presentation.profile.ArrowFactorPeriods
import com.lanrezo.online.presentation.profile.ProfileInfo
import com.lanrezo.online.presentation.profile.ProfileOnScreenData
import com.lanrezo.online.presentation.profile.ProfileUiState
import com.lanrezo.online.presentation.profile.ProfileViewModel

/**
 * Head of the user's comments: the profile info, then the arrow factor of the chosen period.
 */
@Composable
fun CommentsHeaderItem(
    userProfile: ProfileOnScreenData,
    profileViewModel: ProfileViewModel,
    commentPageViewModel: CommentPageViewModel,
) {
    // collectAsState recomposes this header on every uiState emission, so period and vote counts
    // follow the view model.
    val uiState by profileViewModel.uiState.collectAsState()
    Column {
        ProfileInfo(true, userProfile, dimensionResource(R.dimen.compose_page_padding)) {}
        ArrowFactorPeriodsItem(uiState, profileViewModel, commentPageViewModel)
    }
}

@Composable
fun ArrowFactorPeriodsItem(
    uiState: ProfileUiState,
    profileViewModel: ProfileViewModel,
    commentPageViewModel: CommentPageViewModel,
) {
    // Period and counts come only from uiState; a tap updates both view models, so the header and
    // the comment list follow the same period.
    ArrowFactorPeriods(
        period = uiState.period,
        upVotes = uiState.upVotes,
        downVotes = uiState.downVotes,
        callback = {
            profileViewModel.updatePeriodRelay(it)
            commentPageViewModel.selectPeriod(it)
        }
    )
}
