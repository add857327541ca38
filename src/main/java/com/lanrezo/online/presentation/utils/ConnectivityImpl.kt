package com.lanrezo.online.presentation.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lanrezo.cmplib.presentation.utils.ConnectionUtil

/**
 * Connectivity read from the capabilities of the active network; with no active network nothing is
 * connected. The type label is ConnectionUtil's, as for the legacy implementation.
 */
class ConnectivityImpl(val context: Context) : Connectivity {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun capabilities(): NetworkCapabilities? =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

    override fun isConnected(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

    override fun isConnectedToWifi(): Boolean =
        capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

    override fun hasMeteredInternetConnection(): Boolean = connectivityManager.isActiveNetworkMetered

    override fun connectivityType(): String = ConnectionUtil.getConnectionType(context)
}
