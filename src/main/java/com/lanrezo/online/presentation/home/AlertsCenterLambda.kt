package com.lanrezo.online.presentation.home

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.alerts.AlertsCenterComposable

// Alerts Center Composable
val alertsCenterLambda: @Composable () -> Unit = {
    AlertsCenterComposable()
}
