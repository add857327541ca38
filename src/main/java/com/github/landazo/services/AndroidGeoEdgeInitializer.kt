/*
 * Starts the AppHarbr SDK with a given API key and reports the outcome through the result
 * callback. On success the callback gets AvResult.Success(Unit). On failure the SDK's readable
 * reason is logged and wrapped in an Exception inside AvResult.Failure. A debug flag can switch
 * the SDK into block-all mode before initialization.
 */
package com.github.landazo.services

import android.content.Context
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.AHSdkDebug
import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.engine.InitializationFailureReason
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener
import com.github.landazo.LandaZoAdsDebug
import com.github.landazo.platform.Logger
import com.github.landazo.utils.AvResult

class AndroidGeoEdgeInitializer(private val context: Context) : GeoEdgeInitializer {
    override fun initialize(apiKey: String, result: (AvResult<Unit>) -> Unit) {
        val ahSdkBuilder = AHSdkConfiguration.Builder(apiKey)

        // The flag is read once per initialize call, and when it is true the SDK config gets debug
        // mode with block-all enabled.
        if (LandaZoAdsDebug.geoEdgeBlockEnforced.value) {
            ahSdkBuilder.withDebugConfig(
                AHSdkDebug(true).withBlockAll(true)
            )
        }

        val config = ahSdkBuilder.build()
        // Passes the application context rather than the given one, so the SDK is never handed a
        // possibly shorter-lived context.
        AppHarbr.initialize(context.applicationContext, config, object : OnAppHarbrInitializationCompleteListener {
            override fun onSuccess() {
                log.d { "initialize: AhSdk.onSuccess" }
                result(AvResult.Success(Unit))
            }

            override fun onFailure(reason: InitializationFailureReason) {
                log.e { "initialize: AhSdk.onFailure, reason = ${reason.readableHumanReason}" }
                result(AvResult.Failure(Exception(reason.readableHumanReason)))
            }
        })
    }

    companion object {
        internal val log = Logger("AndroidGeoEdgeInitializer")
    }
}
