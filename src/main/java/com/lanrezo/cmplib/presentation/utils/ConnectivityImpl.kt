/*
 * Answers the library's network questions from ConnectivityManager, looking up the active
 * network's capabilities anew on each call rather than caching them.
 */
package com.lanrezo.cmplib.presentation.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Reads the capabilities of the active network; with no active network nothing is connected.
 */
open class ConnectivityImpl(val context: Context) : Connectivity {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun capabilities(): NetworkCapabilities? =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

    /**
     * Requires only the INTERNET capability; it does not check that the network is validated.
     */
    override fun isConnected(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

    override fun isConnectedToWifi(): Boolean =
        capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

    /**
     * Read straight from the manager, so it does not pass through the null-network handling used
     * above.
     */
    override fun hasMeteredInternetConnection(): Boolean = connectivityManager.isActiveNetworkMetered

    override fun connectivityType(): String = ConnectionUtil.getConnectionType(context)
}
