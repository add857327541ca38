package com.syritia.adplayer.activities

/**
 * Callers depend on the interface, not the singleton itself.
 */
internal val globalAnalyticsDataProvider: AnalyticsDataProvider = AnalyticsDataProviderImpl
