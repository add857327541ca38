package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

internal object ComposableSingletons {

    /**
     * Captures nothing, so one lambda instance is reused on every composition.
     */
    object ProfileManageSubscriptionKt {
        // Shared instance of the active tick used by the manage subscription screen
        internal val `lambda$1632835515`: @Composable () -> Unit =
            composableLambdaInstance(1632835515, false, @Composable {
                // wrapContentSize lets the tick keep its own measured size instead of stretching
                // to the parent's constraints.
                ActiveTick(Modifier.wrapContentSize())
            }) as @Composable () -> Unit
    }
}
