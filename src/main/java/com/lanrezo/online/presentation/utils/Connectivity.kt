/*
 * Contract for querying whether, and over what kind of link, the device is online.
 */
package com.lanrezo.online.presentation.utils

interface Connectivity {
    fun isConnected(): Boolean
    fun isConnectedToWifi(): Boolean
    fun hasMeteredInternetConnection(): Boolean
    fun connectivityType(): String
}
