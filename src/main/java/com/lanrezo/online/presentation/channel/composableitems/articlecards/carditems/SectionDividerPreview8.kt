/*
 * Passes SectionDivider a ThickLine module with a short title and nothing else.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerThickLinePreview() {
    // The title is given positionally as the first constructor argument.
    SectionDivider(
        module = SectionModule("Top Stories Thick Line", style = ChannelDividerStyle.ThickLine)
    )
}
