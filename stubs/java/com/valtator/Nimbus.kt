// Stand-in for the Nimbus ads SDK: its settings (keys, privacy, auction endpoint) and its loggers.
package com.valtator

import android.content.Context

object Nimbus {
    /**
     * Where auction requests go; the backend stand-in by default.
     */
    @JvmStatic
    var endpoint: String = "http://localhost:8089/nimbus/rta"

    @JvmStatic
    var usPrivacyString: String? = null

    @JvmStatic
    var COPPA: Boolean? = null

    internal var publisherKey: String = ""
        private set
    internal var apiKey: String = ""
        private set
    internal var appContext: Context? = null
        private set
    internal val loggers = mutableListOf<(level: Int, message: String) -> Unit>()

    @JvmStatic
    fun initialize(context: Context, publisherKey: String, apiKey: String) {
        appContext = context.applicationContext
        this.publisherKey = publisherKey
        this.apiKey = apiKey
    }

    @JvmStatic
    fun addLogger(logger: (level: Int, message: String) -> Unit) {
        loggers.add(logger)
    }
}

/**
 * An auction failure; NO_BID is a request that nobody bid on.
 */
class NimbusError(val errorType: ErrorType, message: String, cause: Throwable?) : Exception(message, cause) {
    enum class ErrorType { NO_BID, NETWORK_ERROR, NOT_INITIALIZED, RENDERER_ERROR, CONTROLLER_ERROR }

    fun interface Listener {
        fun onError(error: NimbusError)
    }
}

/**
 * A won bid that can be rendered.
 */
interface NimbusAd {
    fun width(): Int
    fun height(): Int
}
