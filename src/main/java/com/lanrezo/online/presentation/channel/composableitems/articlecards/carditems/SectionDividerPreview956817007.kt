/*
 * Passes SectionDivider the plainest TitleOnly module, a headline with no icon or button fields
 * set.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerTitleOnlyPreview() {
    // The other TitleOnly variants add iconURL or buttonURL to this same base.
    SectionDivider(
        module = SectionModule(
            headline = "Top Stories Title Only",
            style = ChannelDividerStyle.TitleOnly
        )
    )
}
