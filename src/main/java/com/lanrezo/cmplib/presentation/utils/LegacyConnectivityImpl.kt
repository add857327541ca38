/*
 * Adapts the Connectivity interface by forwarding each query, with the held Context, to the
 * matching static helper in ConnectionUtil.
 */
package com.lanrezo.cmplib.presentation.utils

import android.content.Context

/**
 * The context is kept for this object's whole life and passed unchanged to every ConnectionUtil
 * call.
 */
class LegacyConnectivityImpl(val context: Context) : Connectivity {

    override fun isConnected(): Boolean {
        return ConnectionUtil.isConnected(context)
    }

    override fun isConnectedToWifi(): Boolean {
        return ConnectionUtil.isConnectedToWifi(context)
    }

    override fun connectivityType(): String {
        return ConnectionUtil.getConnectionType(context)
    }

    override fun hasMeteredInternetConnection(): Boolean {
        return ConnectionUtil.hasMeteredInternetConnection(context)
    }
}
