/*
 * Passes SectionDivider a TitleOnly module with both a button URL and button text.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerTitleOnlyButtonPreview() {
    // Sets buttonText alongside the borrowed buttonURL, the case where the button has its own
    // label.
    SectionDivider(
        module = SectionModule(
            headline = "Top Stories Title Only",
            style = ChannelDividerStyle.TitleOnly,
            buttonURL = previewRoyalsSection.buttonURL,
            buttonText = "Show more"
        )
    )
}
