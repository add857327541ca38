// Stand-in for the Nimbus ads SDK: an auction request, its response and their listeners.
package com.valtator.request

import com.valtator.NimbusAd
import com.valtator.NimbusError
import com.valtator.openrtb.request.Format
import org.json.JSONArray
import org.json.JSONObject

class NimbusRequest private constructor(val position: String, val format: Format, val interstitial: Boolean, val adPosition: Int) {
    fun toJson(): JSONObject = JSONObject()
        .put("position", position)
        .put("imp", JSONArray().put(JSONObject()
            .put("instl", if (interstitial) 1 else 0)
            .put("banner", JSONObject().put("w", format.w).put("h", format.h).put("pos", adPosition))))

    companion object {
        @JvmStatic
        fun forBannerAd(position: String, format: Format, adPosition: Int) = NimbusRequest(position, format, false, adPosition)

        @JvmStatic
        fun forInterstitialAd(position: String) = NimbusRequest(position, Format(320, 480), true, 0)
    }
}

/**
 * A won bid, priced in cents.
 */
class NimbusResponse internal constructor(
    val position: String,
    val bidInCents: Int,
    private val width: Int,
    private val height: Int,
) : NimbusAd {
    override fun width() = width
    override fun height() = height

    fun interface Listener {
        fun onAdResponse(response: NimbusResponse)
    }
}

interface RequestManager {
    interface Listener : NimbusResponse.Listener, NimbusError.Listener
}
