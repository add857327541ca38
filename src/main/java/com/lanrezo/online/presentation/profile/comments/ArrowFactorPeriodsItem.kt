package com.lanrezo.online.presentation.profile.comments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.profile.ArrowFactorPeriods
import com.lanrezo.online.presentation.profile.ProfileUiState
import com.lanrezo.online.presentation.profile.ProfileViewModel

class ArrowFactorPeriodsItem(
    private val uiState: com.lanrezo.online.presentation.profile.ProfileUiState,
    private val profileViewModel: ProfileViewModel,
    private val commentPageViewModel: CommentPageViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // A period choice goes to both view models so they hold the same selected period.
        ArrowFactorPeriods(
            period = uiState.period,
            upVotes = uiState.upVotes,
            downVotes = uiState.downVotes,
            onPeriodSelect = {
                profileViewModel.updatePeriodRelay(it)
                commentPageViewModel.selectPeriod(it)
            }
        )
    }
}
