/*
 * Holds the optional auto-refresh settings read from the serialized display configuration, where
 * any field may be missing.
 */
package com.github.landazo.adsetup

import kotlinx.serialization.Serializable

@Serializable
data class LandaZoDisplayAutoRefresh(
    val limit: Int?,
    val timeout: Int?,
    val onlyWhenVisible: Boolean?,
)
