// Stand-in for the AdPlayer SDK: its HTTP client (GET and POST of JSON) and its network state.
package com.syritia.adplayer.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.syritia.adplayer.appContext
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkManager
import java.net.HttpURLConnection
import java.net.URL
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class HttpNetworkProvider {
    class RequestBuilder {
        var body: String? = null
            private set

        fun setBody(body: String) {
            this.body = body
        }
    }

    suspend fun <T : Any> get(url: String, type: KClass<T>, builder: RequestBuilder.() -> Unit = {}): AvResult<T, NetworkError> =
        request("GET", url, type, RequestBuilder().apply(builder))

    suspend fun <T : Any> post(url: String, responseClass: KClass<T>, requestTransform: RequestBuilder.() -> Unit = {}): AvResult<T, NetworkError> =
        request("POST", url, responseClass, RequestBuilder().apply(requestTransform))

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T : Any> request(method: String, url: String, type: KClass<T>, request: RequestBuilder): AvResult<T, NetworkError> =
        withContext(Dispatchers.IO) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = method
                connection.connectTimeout = 30_000
                connection.readTimeout = 30_000
                connection.setRequestProperty("Content-type", "application/json")
                request.body?.let { body ->
                    connection.doOutput = true
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                val code = connection.responseCode
                if (code !in 200..299) {
                    return@withContext AvResult.Failure(NetworkError.Network(code, connection.responseMessage))
                }
                val text = connection.inputStream.bufferedReader().use { it.readText() }
                when (type) {
                    JSONObject::class -> AvResult.Success(JSONObject(text) as T)
                    String::class -> AvResult.Success(text as T)
                    Unit::class -> AvResult.Success(Unit as T)
                    else -> AvResult.Failure(NetworkError.UnsupportedResponseType(type))
                }
            } catch (e: Exception) {
                AvResult.Failure(NetworkError.Generic(e))
            }
        }
}

internal val globalNetworkProvider = HttpNetworkProvider()

/**
 * Follows the default network through the connectivity service.
 */
internal class NetworkManagerImpl : NetworkManager {
    private val connected = MutableStateFlow(false)
    private val metered = MutableStateFlow(false)
    private var started = false

    override val isConnectionMetered: StateFlow<Boolean> = metered

    override fun isConnected(): StateFlow<Boolean> {
        start()
        return connected
    }

    override fun start() {
        if (started) return
        started = true
        val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connected.value = true
            }

            override fun onLost(network: Network) {
                connected.value = false
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                metered.value = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            }
        })
        connected.value = manager.activeNetwork != null
    }
}

internal val globalNetworkManager: NetworkManager = NetworkManagerImpl()

/**
 * Only built for the multiplatform provider; responses are read as JSON text.
 */
class JsonObjectSerializer

/**
 * The generation of a cellular connection, numbered as reported to the ad server.
 */
enum class CellularNetworkType(val ref1Value: Int) {
    Unknown(3), G2(4), G3(5), G4(6), G5(7);

    companion object {
        fun fromAndroidNetworkType(subtype: Int?): CellularNetworkType = when (subtype) {
            1, 2, 4, 7, 11, 16 -> G2
            3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> G3
            13, 18 -> G4
            20 -> G5
            else -> Unknown
        }
    }
}
