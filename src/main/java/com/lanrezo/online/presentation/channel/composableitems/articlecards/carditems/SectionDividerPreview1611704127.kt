package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerThickLineLongTitlePreview() {
    // Combines a long ThickLine title with both an icon and a see-more link, the fullest ThickLine case
    // here.
    SectionDivider(
        module = SectionModule(
            headline = "Top Stories Thick Line, much longer headline text",
            style = ChannelDividerStyle.ThickLine,
            iconURL = previewRoyalsSection.iconURL
        , buttonURL = previewRoyalsSection.buttonURL)
    )
}
