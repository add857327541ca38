/*
 * Platform helpers for environment info. The user agent falls back from the WebView default to the
 * http.agent property, and then to an empty string. The app-set id comes from a Play services task
 * and is bridged into a Deferred. A fixed debug flag and platform type are also defined here.
 */
@file:JvmName("AndroidEnvironmentInfoKt")

package com.github.landazo.platform

import android.content.Context
import android.webkit.WebSettings
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal fun Context.getUserAgentActual(): String = try {
    WebSettings.getDefaultUserAgent(this) ?: ""
} catch (e: Exception) {
    e.printStackTrace()
    try {
        System.getProperty("http.agent") ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

internal fun Context.getAdvertiserIdActual(): Deferred<String> {
    val deferred = CompletableDeferred<String>()

    val appSetIdClient = AppSet.getClient(this)
    // Only the first complete() call takes effect, so the empty fallback below is kept only if no
    // id arrived before it.
    appSetIdClient.appSetIdInfo.addOnSuccessListener {
        deferred.complete(it.id)
    }.addOnCompleteListener {
        // Falls back to an empty id when the lookup did not succeed
        deferred.complete("")
    }

    return deferred
}

/**
 * Returns false unconditionally, so the debug logging in AndroidPlatformNetworkManager never runs.
 */
fun isDebugBuild(): Boolean = false

val platformType: PlatformType = PlatformType.Android
