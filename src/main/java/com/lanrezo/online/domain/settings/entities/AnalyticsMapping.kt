/*
 * Pairs two string-to-string maps, events and params, for analytics mapping.
 */
package com.lanrezo.online.domain.settings.entities

data class AnalyticsMapping(
    val events: Map<String, String>,
    val params: Map<String, String>
)
