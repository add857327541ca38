package com.lanrezo.online.presentation.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.composables.SortComposable

// Sort Composable shown inside AnimatedVisibility
val sortLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    SortComposable()
}
