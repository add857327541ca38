package com.lanrezo.online.presentation.channel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.composables.EmptyLiveBlog

/**
 * One shared placeholder lambda, created once when this object is first used.
 */
internal object ComposableSingletonsChannelListCompose2 {
    /**
     * Channel list item: the empty live blog placeholder.
     */
    val lambda_2: @Composable LazyItemScope.() -> Unit = {
        EmptyLiveBlog()
    }
}
