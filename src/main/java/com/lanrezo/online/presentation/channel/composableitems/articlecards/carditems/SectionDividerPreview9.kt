/*
 * Passes SectionDivider a ThinLine module with no headline, the untitled case of that style.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.home.pojo.ChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.SectionModule

@Composable
private fun SectionDividerThinLineNoTitlePreview() {
    // The headline parameter must be nullable for this to compile.
    SectionDivider(
        module = SectionModule(headline = null, style = ChannelDividerStyle.ThinLine)
    )
}
