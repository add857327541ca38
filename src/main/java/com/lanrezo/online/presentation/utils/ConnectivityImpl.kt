package com.lanrezo.online.presentation.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lanrezo.online.R

/**
 * Connectivity read from the capabilities of the active network.
 */
class ConnectivityImpl(val context: Context) : Connectivity {

    private val connectivityManager: ConnectivityManager?
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun capabilities(): NetworkCapabilities? =
        connectivityManager?.let { it.getNetworkCapabilities(it.activeNetwork) }

    override fun isConnected(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    override fun isConnectedToWifi(): Boolean =
        capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    override fun hasMeteredInternetConnection(): Boolean =
        connectivityManager?.isActiveNetworkMetered == true

    override fun connectivityType(): String {
        val capabilities = capabilities()
        return context.getString(
            when {
                capabilities == null -> R.string.network_not_connected
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> R.string.network_wifi
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> R.string.network_3g
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> R.string.network_connected
                else -> R.string.network_not_connected
            }
        )
    }
}
