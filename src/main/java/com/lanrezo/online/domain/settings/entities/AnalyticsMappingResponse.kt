/*
 * Wraps one AnalyticsMapping under a single analytics field as a response.
 */
package com.lanrezo.online.domain.settings.entities

data class AnalyticsMappingResponse(
    val analytics: AnalyticsMapping
)
