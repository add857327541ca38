/*
 * Contract for app and device details. The two suspend getters may wait on asynchronous lookups
 * before returning.
 */
package com.github.landazo.platform

import kotlin.time.Duration

interface EnvironmentInfo {
    val packageName: String
    val libraryVersionName: String
    val language: String
    val unixTimestamp: Duration
    suspend fun getUserAgent(): String
    suspend fun getIdentifierForVendor(): String
    val deviceId: String
}
