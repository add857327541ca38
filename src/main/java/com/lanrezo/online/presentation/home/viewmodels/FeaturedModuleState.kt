/*
 * UI state for the featured module: a loading flag plus the items to show.
 */
package com.lanrezo.online.presentation.home.viewmodels

data class FeaturedModuleState(
    val isLoading: Boolean = false,
    val items: List<FeaturedModuleItem> = emptyList()
)
