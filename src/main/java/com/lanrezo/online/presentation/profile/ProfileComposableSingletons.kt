package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ProfileComposableSingletons {

    /**
     * Captures nothing, so one lambda instance is reused on every composition.
     */
    object ProfileManageSubscription {
        // Shared instance of the active tick used by the manage subscription screen
        internal val activeTick: @Composable () -> Unit = {
            // wrapContentSize lets the tick keep its own measured size instead of stretching
            // to the parent's constraints.
            ActiveTick(Modifier.wrapContentSize())
        }
    }
}
