/*
 * Fetches a fresh SDK config over the network and hands it to the global config provider. The
 * public companion fetch creates a job instance. That job's private fetch builds a JSON request
 * body from analytics data and the default request body, then posts it to the default config URL.
 * The companion then turns the typed result, or any thrown exception, into a plain Boolean.
 */
package com.syritia.adplayer.config

import com.syritia.adplayer.activities.globalAnalyticsDataProvider
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayer.network.globalNetworkProvider
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.utils.overrideWith
import org.json.JSONObject

internal class SdkConfigRefreshJob() {

    companion object {

        private val TAG = SdkConfigRefreshJob::class.simpleName.toString()

        /**
         * Returns true on any Success, even when the provider is not SdkConfigProviderImpl and the
         * config is dropped. Returns false on Failure or any thrown Exception.
         */
        suspend fun fetch(): Boolean {
            return try {
                when (val result = SdkConfigRefreshJob().fetch()) {
                    is AvResult.Success -> {
                        // only the default provider implementation accepts a fetched config
                        (globalSdkConfigProvider as? SdkConfigProviderImpl)?.onNewConfig(result.value)
                        true
                    }
                    is AvResult.Failure -> false
                }
            } catch (ex: Exception) {
                loge(TAG, "fetch: failed", ex)
                false
            }
        }
    }

    private suspend fun fetch(): AvResult<JSONObject, NetworkError> {

        val regularConfigUrl = SdkConfigDefaults.configUrl
        logd(TAG, "fetchRegularConfig: url = $regularConfigUrl")

        val data = JSONObject()
        globalAnalyticsDataProvider.getConfigData(sdkConfig.reportLocation).forEach { (key, value) ->
            data.put(key, value)
        }
        // Runs after the analytics entries are put, so it acts on the already filled object.
        data.overrideWith(SdkConfigDefaults.configRequestBody)
        val result = globalNetworkProvider.post(regularConfigUrl, JSONObject::class) {
            setBody(data.toString())
        }
        // A Failure is only logged here; the companion fetch decides what it means.
        if (result is AvResult.Failure) {
            logd(TAG, "fetchRegularConfig: failed, error = ${result.value}")
        }
        return result
    }
}
