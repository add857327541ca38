/*
 * A single shared storage instance used by all logger classes.
 */
@file:JvmName("LoggerAnalyticsStorageKt")

package com.syritia.adplayer.analytics.logger

internal val globalLoggerAnalyticsStorage: LoggerAnalyticsStorage = LoggerAnalyticsStorageImpl()
