/*
 * Finds a non-loopback address on the device's network interfaces and returns it as text, in IPv4
 * or IPv6 form as the caller asks.
 */
package com.lanrezo.id5.utils

import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

import timber.log.Timber

object DeviceUtils {
    /**
     * Scans interfaces and their addresses in enumeration order and returns the first address that
     * matches the requested family.
     */
    fun getIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val addresses = Collections.list(networkInterface.inetAddresses)
                for (address in addresses) {
                    if (!address.isLoopbackAddress) {
                        val sAddress = address.hostAddress ?: return ""
                        val isIPv4 = sAddress.indexOf(':') < 0

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddress
                        } else {
                            if (!isIPv4) {
                                val delim = sAddress.indexOf('%') // drop ip6 zone suffix
                                // The zone suffix is cut before uppercasing with the default
                                // locale: "fe80::1%wlan0" becomes "FE80::1".
                                return if (delim < 0) sAddress.uppercase(Locale.getDefault()) else sAddress.substring(0, delim).uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while listing interfaces is logged and falls through to the empty
            // result.
            Timber.w(e)
        }
        return ""
    }
}
