/*
 * Screen state for profile editing; the defaults mean not loading, no countries and an Empty
 * update state.
 */
package com.lanrezo.online.presentation.profile

import com.lanrezo.online.presentation.account.model.CountryVO

data class EditProfileUiState(
    val isLoading: Boolean = false,
    val countryList: List<CountryVO> = emptyList(),
    val updateState: UpdateState = UpdateState.Empty,
)
