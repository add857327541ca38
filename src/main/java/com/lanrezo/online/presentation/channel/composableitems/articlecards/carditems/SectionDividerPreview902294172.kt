/*
 * Passes SectionDivider a LineOnly module with a null headline.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerLineOnlyPreview() {
    // Only headline and style are given, and every other field uses SectionModule's defaults.
    SectionDivider(
        module = SectionModule(headline = null, style = ChannelDividerStyle.LineOnly)
    )
}
