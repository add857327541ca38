/*
 * Holds one composable lazy-list item lambda in an object, so the same lambda instance is reused
 * rather than built again.
 */
package com.lanrezo.online.presentation.channel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsChannelListCompose1 {
    /**
     * Channel list item: a 16dp high spacer.
     */
    val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }
}
