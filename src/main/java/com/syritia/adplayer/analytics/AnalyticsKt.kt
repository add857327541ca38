/*
 * Single shared analytics hub, created once when the AnalyticsKt class is first loaded.
 */
@file:JvmName("AnalyticsKt")

package com.syritia.adplayer.analytics

internal val globalAnalytics: Analytics = AnalyticsImpl()
