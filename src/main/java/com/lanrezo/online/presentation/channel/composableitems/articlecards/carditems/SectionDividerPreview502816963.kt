/*
 * Passes SectionDivider previewRoyalsSection with a longer headline, no icon and a "View all"
 * label.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.runtime.Composable

@Composable
private fun SectionDividerViewAllPreview() {
    // Other fields, such as buttonURL, keep previewRoyalsSection's values.
    SectionDivider(
        module = previewRoyalsSection.copy(
            headline = "Much longer and more interesting Headline",
            iconURL = null,
            buttonText = "View all"
        )
    )
}
