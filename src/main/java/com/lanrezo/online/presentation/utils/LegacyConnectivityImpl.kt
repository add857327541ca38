/*
 * Implements Connectivity by forwarding each of its four queries, with the stored context, to the
 * matching ConnectionUtil method, keeping no state or caching of its own.
 */
package com.lanrezo.online.presentation.utils

import android.content.Context
import com.lanrezo.cmplib.presentation.utils.ConnectionUtil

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
