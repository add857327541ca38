package com.lanrezo.online.presentation.channel.layout

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.channel.layout.itemscopeadapter.ItemScopeAdapter
import com.lanrezo.online.presentation.home.composables.EmptyLiveBlog

/**
 * Shared composable item content showing an empty live blog.
 */
object ComposableSingletonsLayoutComposableKt {
    /**
     * Held in an object, so every use shares this one lambda instance.
     */
    internal val `lambda$1802672884`: @Composable ItemScopeAdapter.() -> Unit = {
        EmptyLiveBlog()
    }
}
