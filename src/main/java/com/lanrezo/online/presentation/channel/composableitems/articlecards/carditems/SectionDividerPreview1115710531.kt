/*
 * Passes SectionDivider a TitleOnly section module carrying a headline and an icon.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerTitleOnlyWithIconPreview() {
    // Only iconURL is borrowed from previewRoyalsSection, and the button fields are left at
    // SectionModule's defaults.
    SectionDivider(
        module = SectionModule(
            headline = "Top Stories Title Only",
            style = ChannelDividerStyle.TitleOnly,
            iconURL = previewRoyalsSection.iconURL
        )
    )
}
