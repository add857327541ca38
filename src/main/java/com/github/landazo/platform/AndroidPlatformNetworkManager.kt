/*
 * Tracks connectivity and metered state as StateFlows fed by a default-network callback, which is
 * registered in start(). A broadcast receiver applies the same state changes from
 * EXTRA_NO_CONNECTIVITY. It then re-queries the active network's metered flag on a background
 * coroutine. Each writer compares against the current value first, so a flow only changes on a
 * real transition.
 */
package com.github.landazo.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AndroidPlatformNetworkManager(private val context: Context) : PlatformNetworkManager {

    /**
     * Background scope used only for the metered re-check in sentConnectionMeteredIfChanged.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val isConnectedMut = MutableStateFlow(false)
    /**
     * Reading isActiveNetworkMetered here resolves the lazy connectivityManager during
     * construction rather than on first use.
     */
    private val isMeteredMut = MutableStateFlow(connectivityManager.isActiveNetworkMetered)

    /**
     * Stays false until start() registers the callback and onAvailable reports a default network.
     */
    override val isConnected: StateFlow<Boolean> = isConnectedMut.asStateFlow()
    override val isConnectionMetered: StateFlow<Boolean> = isMeteredMut.asStateFlow()

    /**
     * Must be called before isConnected can become true, because no other code here registers
     * connectivityCallback.
     */
    override fun start() {
        connectivityManager.registerDefaultNetworkCallback(connectivityCallback)
    }

    private val connectivityCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (!isConnected.value) isConnectedMut.value = true
        }

        override fun onLost(network: Network) {
            if (isConnected.value) isConnectedMut.value = false
        }

        // A network counts as metered when it lacks NOT_METERED. For example, a capability set
        // without that flag while the flow holds false sets it to true.
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            val unmetered = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            if (isConnectionMetered.value && unmetered) {
                logDebug("onCapabilitiesChanged: connection metered false")
                isMeteredMut.value = false
            } else if (!isConnectionMetered.value && !unmetered) {
                isMeteredMut.value = true
                logDebug("onCapabilitiesChanged: connection metered true")
            }
        }
    }

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra yields false, so the broadcast is treated as
            // "connected".
            val noConnectivity = intent?.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ?: false
            if (isConnected.value && noConnectivity) {
                isConnectedMut.value = false
                logDebug("onReceive: isConnected false")
            } else if (!isConnected.value && !noConnectivity) {
                isConnectedMut.value = true
                logDebug("onReceive: isConnected true")
            }
            // The broadcast carries no metered information, so the flag is read again from the
            // ConnectivityManager.
            sentConnectionMeteredIfChanged()
        }
    }

    private fun sentConnectionMeteredIfChanged() {
        coroutineScope.launch {
            val isMetered = connectivityManager.isActiveNetworkMetered
            if (isMetered != isConnectionMetered.value) isMeteredMut.value = isMetered
        }
    }

    companion object {
        private val log = Logger("AndroidPlatformNetworkManager")

        // Debug-only log line, prefixed with the logger prefix when one is set
        private fun logDebug(message: String) {
            if (isDebugBuild()) {
                val text = if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message
                platformLog(log.tag, text, Severity.Debug, null)
            }
        }
    }
}
