/*
 * Declares network-state queries: Wi-Fi, metered connection, general connectivity and a
 * connectivity type label.
 */
package com.lanrezo.cmplib.presentation.utils

public interface Connectivity {
    public fun isConnectedToWifi(): Boolean
    public fun hasMeteredInternetConnection(): Boolean
    public fun isConnected(): Boolean
    public fun connectivityType(): String
}
