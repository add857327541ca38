/*
 * Carries a required enabled flag, a Long day count and a nested dialog.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeclineFlowConfig(
    val enabled: Boolean,
    val temporaryUnlockDays: Long,
    val dialog: DeclineFlowDialog,
)
