package com.github.landazo.adsetup

import kotlin.time.Duration

/**
 * Auto refresh settings for display ads.
 *
 * @property limit maximum number of refreshes
 * @property timeout delay between refreshes
 * @property onlyWhenVisible whether refresh is limited to a visible ad unit
 */
data class DisplayAutoRefresh(
    val limit: Int,
    val timeout: Duration,
    val onlyWhenVisible: Boolean,
)
