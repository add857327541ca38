package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

/**
 * UI state for a section header.
 */
data class SectionHeaderUiState(
    val iconUrl: String?,
    val buttonUrl: String?,
    val buttonText: String?,
    val subscribeButtonText: String?,
    val hasInlineArrow: Boolean,
    val hasLinkButton: Boolean,
    val hasSubscriptionButton: Boolean
) {
    /** Whether a trailing button (link or subscription) is present. */
    val hasTrailingButton: Boolean
        get() = hasLinkButton || hasSubscriptionButton

    /** Whether the entire header should be clickable (inline arrow shown and [hasActivity] true). */
    fun isRowClickable(hasActivity: Boolean): Boolean = hasInlineArrow && hasActivity
}
