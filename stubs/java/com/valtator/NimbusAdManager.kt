// Stand-in for the Nimbus ads SDK: sends each auction request to the Nimbus endpoint; with no auction behind it, every request ends in a no-bid error.
package com.valtator

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.valtator.openrtb.request.User
import com.valtator.request.NimbusRequest
import com.valtator.request.NimbusResponse
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject

class NimbusAdManager {
    /**
     * The listener hears on the main thread, through onError when it is a NimbusError.Listener.
     */
    fun makeRequest(context: Context, request: NimbusRequest, listener: NimbusResponse.Listener) {
        val main = Handler(Looper.getMainLooper())
        thread(name = "NimbusRequest") {
            val error = try {
                val body = request.toJson()
                    .put("user", JSONObject().put("gdpr_consent", user?.gdprConsent).put("consent", user?.consentString))
                    .put("regs", JSONObject().put("us_privacy", Nimbus.usPrivacyString).put("coppa", Nimbus.COPPA))
                val connection = (URL(Nimbus.endpoint).openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    doOutput = true
                    connectTimeout = 10_000
                    readTimeout = 10_000
                    setRequestProperty("Content-Type", "application/json")
                    setRequestProperty("Nimbus-Instance-Id", Nimbus.publisherKey)
                    setRequestProperty("Nimbus-Api-Key", Nimbus.apiKey)
                }
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = connection.responseCode
                connection.disconnect()
                NimbusError(NimbusError.ErrorType.NO_BID, "no bid ($code)", null)
            } catch (e: Exception) {
                NimbusError(NimbusError.ErrorType.NETWORK_ERROR, "auction request failed: ${e.message}", e)
            }
            Nimbus.loggers.forEach { it(Log.DEBUG, "${request.position}: ${error.message}") }
            main.post { (listener as? NimbusError.Listener)?.onError(error) }
        }
    }

    companion object {
        internal var user: User? = null
            private set

        @JvmStatic
        fun setUser(user: User) {
            this.user = user
        }
    }
}
