/*
 * Rate dialog config; type defaults to TYPE_RATE, and its texts and flags come from content.
 */
package com.lanrezo.online.presentation.rateus.model

data class RateUsConfig(
    override val type: String = DialogConfig.TYPE_RATE,
    override val lastPresentedDaysLimit: Int,
    override val segment: UserSegment,
    val content: RateUsContent
) : DialogConfig()
