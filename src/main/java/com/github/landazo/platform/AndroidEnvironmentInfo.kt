/*
 * Exposes Android app and device details through EnvironmentInfo. Cheap values are read again on
 * each access. The app-set id and user agent lookups start once, when the object is constructed,
 * and the two suspend getters await those results.
 */
package com.github.landazo.platform

import android.content.Context
import android.provider.Settings
import com.github.landazo.BuildConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AndroidEnvironmentInfo(val context: Context) : EnvironmentInfo {
    override val packageName = context.packageName ?: ""
    override val libraryVersionName = BuildConfiguration.versionName

    /**
     * Uses the first locale in the configuration's list, so a device with several languages
     * reports only the top one.
     */
    override val language: String get() = context.resources.configuration.locales[0].language
    override val unixTimestamp: Duration get() = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
    override suspend fun getUserAgent() = userAgentJob.await()
    override suspend fun getIdentifierForVendor() = advertiserIdJob.await()
    override val deviceId: String
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * This scope is only used to launch the user agent lookup, which runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val advertiserIdJob = context.getAdvertiserIdActual()
    private val userAgentJob = scope.async(Dispatchers.IO) { context.getUserAgentActual() }
}
