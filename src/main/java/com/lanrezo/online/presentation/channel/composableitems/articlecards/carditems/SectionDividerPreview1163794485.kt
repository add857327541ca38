package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerTitleOnlySeeMorePreview() {
    // Same title and style as the plain TitleOnly case, differing only by a see-more link (a button URL without text).
    SectionDivider(
        module = SectionModule(
            headline = "Top Stories Title Only",
            style = ChannelDividerStyle.TitleOnly,
            buttonURL = previewRoyalsSection.buttonURL
        )
    )
}
