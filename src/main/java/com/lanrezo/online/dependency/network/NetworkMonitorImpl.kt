/*
 * Tracks whether the default network is usable and publishes the result as a StateFlow. The
 * registered callback writes the shared flag, and isOnline hands out a read-only view of it.
 * startMonitoring must run first, or the flag never leaves its start value.
 */
package com.lanrezo.online.dependency.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkMonitorImpl(
    val connectivityManager: ConnectivityManager
): NetworkMonitor {

    /**
     * Starts as true, so observers see online before any callback arrives.
     */
    private val _isOnline = MutableStateFlow(true)

    override fun isOnline(): StateFlow<Boolean> = _isOnline.asStateFlow()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            val hasInternet = networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            )
            val isValidated = networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
            // Only a network with both the internet and validated capabilities sets true; false
            // comes solely from onLost.
            if (hasInternet && isValidated) {
                _isOnline.value = true
            }
        }

        override fun onLost(network: Network) {
            _isOnline.value = false
        }
    }

    fun startMonitoring() {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }
}
