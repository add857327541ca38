package com.lanrezo.online.presentation.home

import androidx.compose.runtime.Composable

// Bottom Navigation Composable
val bottomNavigationLambda: @Composable () -> Unit = {
    BottomNavigationComposable()
}
