package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerTitleOnlySeeMorePreview() {
    // Same title and style as the plain TitleOnly case, differing only by isSeeMore set to true.
    SectionDivider(
        sectionModuleItem = SectionModule(
            title = "Top Stories Title Only",
            style = ChannelDividerStyle.TitleOnly,
            isSeeMore = true
        )
    )
}
