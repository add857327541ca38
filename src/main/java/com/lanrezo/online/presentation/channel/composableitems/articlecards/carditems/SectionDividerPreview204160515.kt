/*
 * Passes SectionDivider a ThinLine module that has a headline, an icon and a button URL but no
 * button text.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerThinLineWithIconAndButtonPreview() {
    // The icon and button URL both come from previewRoyalsSection, while buttonText stays at its
    // default.
    SectionDivider(
        module = SectionModule(
            headline = "Top Stories Thin Line",
            style = ChannelDividerStyle.ThinLine,
            iconURL = previewRoyalsSection.iconURL,
            buttonURL = previewRoyalsSection.buttonURL
        )
    )
}
