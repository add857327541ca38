/*
 * Email dialog config; type defaults to TYPE_EMAIL, and its strings come from content.
 */
package com.lanrezo.online.presentation.rateus.model

data class EmailUsConfig(
    override val type: String = DialogConfig.TYPE_EMAIL,
    override val lastPresentedDaysLimit: Int,
    override val segment: UserSegment,
    val content: EmailUsContent
) : DialogConfig()
