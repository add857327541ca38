/*
 * Rate dialog title, text and button labels, plus the useSoftPrompt and useInAppReviewFlow flags.
 */
package com.lanrezo.online.presentation.rateus.model

data class RateUsContent(
    val title: String,
    val text: String,
    val positiveButton: String,
    val negativeButton: String,
    val useSoftPrompt: Boolean,
    val useInAppReviewFlow: Boolean
)
