/*
 * Shared contract letting different label types be drawn uniformly.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable

interface LabelComposable {
    @Composable
    fun Present()
}
