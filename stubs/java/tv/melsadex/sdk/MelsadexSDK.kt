// Stand-in for the Melsadex SDK: its setup and its in-read video placements. A placement asks the ad server for an ad; with none served, it reports a failure.
package tv.melsadex.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import tv.melsadex.sdk.renderer.InReadAdView

object MelsadexSDK {
    /**
     * The ad and recommendation server; the backend stand-in by default.
     */
    @JvmStatic
    var endpoint: String = "http://localhost:8089/melsadex/"

    internal var apiKey: String? = null
        private set
    internal var testMode = false
        private set
    internal var crashMonitoringEnabled = true
        private set

    @JvmStatic
    fun configure(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun setTestMode(testMode: Boolean) {
        this.testMode = testMode
    }

    @JvmStatic
    fun setCrashMonitoringEnabled(enabled: Boolean) {
        crashMonitoringEnabled = enabled
    }

    @JvmStatic
    fun createInReadPlacement(context: Context, placementId: Int, settings: AdPlacementSettings) =
        InReadAdPlacement(context, placementId, settings)

    /**
     * GETs the given path of the server on a worker thread and hands the status (null when the
     * request failed) to the main thread.
     */
    internal fun request(path: String, onDone: (Int?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        thread(name = "Melsadex") {
            val status = try {
                (URL(endpoint + path).openConnection() as HttpURLConnection).run {
                    connectTimeout = 10_000
                    readTimeout = 10_000
                    responseCode.also { disconnect() }
                }
            } catch (e: Exception) {
                null
            }
            main.post { onDone(status) }
        }
    }
}

class AdPlacementSettings private constructor() {
    class Builder {
        fun build() = AdPlacementSettings()
    }
}

class AdRequestSettings private constructor(val pageSlotUrl: String?) {
    class Builder {
        private var pageSlotUrl: String? = null
        fun pageSlotUrl(url: String) = apply { pageSlotUrl = url }
        fun build() = AdRequestSettings(pageSlotUrl)
    }
}

/**
 * Width over height of an ad.
 */
class AdRatio(val ratio: Float) {
    fun calculateHeight(width: Int): Int = if (ratio > 0f) (width / ratio).toInt() else 0
}

/**
 * A view the app may add to report an ad opportunity's visibility.
 */
class AdOpportunityTrackerView(context: Context) : View(context)

interface InReadAdBaseListener<T : View> {
    fun onAdReceived(ad: T, adRatio: AdRatio)
    fun onFailToReceiveAd(failReason: String)
    fun onAdError(code: Int, description: String)
    fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView)
    fun onAdRatioUpdate(adRatio: AdRatio)
    fun onAdImpression()
    fun onAdClicked()
    fun onAdExpandedToFullscreen()
    fun onAdCollapsedFromFullscreen()
    fun onAdClosed()
}

class InReadAdPlacement internal constructor(
    private val context: Context,
    val placementId: Int,
    private val settings: AdPlacementSettings,
) {
    /**
     * Without an ad served for the placement, the listener hears onFailToReceiveAd.
     */
    fun requestAd(settings: AdRequestSettings, listener: InReadAdBaseListener<InReadAdView>) {
        val slot = android.net.Uri.encode(settings.pageSlotUrl.orEmpty())
        MelsadexSDK.request("inread/$placementId?slot=$slot") { status ->
            listener.onFailToReceiveAd(if (status == null) "network error" else "no fill ($status)")
        }
    }
}
