/*
 * Passes SectionDivider previewRoyalsSection with only its headline replaced by a longer one.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable

@Composable
private fun SectionDividerLongHeadlinePreview() {
    SectionDivider(
        module = previewRoyalsSection.copy(headline = "This is a much longer headline and breaks over")
    )
}
