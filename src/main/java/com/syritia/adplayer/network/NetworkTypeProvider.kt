/*
 * Works out the device's current transport without testing connectivity. getNetworkType reads the
 * active network's capabilities from ConnectivityManager and maps a cellular, Wi-Fi or Ethernet
 * transport to a NetworkType. For cellular, the sub-type comes from TelephonyManager's data
 * network type on Android Q and later when a phone-state permission is granted; otherwise it comes
 * from the deprecated NetworkInfo subtype. Both system services are fetched from appContext when
 * the object is first used. A missing service, network or capabilities, or any exception, yields
 * Unknown.
 */
package com.syritia.adplayer.network

import android.Manifest
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.syritia.adplayer.appContext

/** Abstraction over Android API that allows to get current network type.
 * Allows to determine network type without a connectivity check.
 */
internal object NetworkTypeProvider {

    /**
     * Fetched once, when the object is initialised; it is null if the service is unavailable, so
     * each use goes through a safe call.
     */
    private val telephonyManager = ContextCompat.getSystemService(
        appContext,
        TelephonyManager::class.java
    )
    private val connectivityManager = ContextCompat.getSystemService(
        appContext,
        ConnectivityManager::class.java
    )

    /** Returns current network type of the device regardless the connectivity.*/
    fun getNetworkType(): NetworkType = try {
        // Any exception thrown by the system calls is printed and turned into Unknown, so callers
        // never receive a failure.
        getNetworkTypeApi23()
    } catch (e: Exception) {
        e.printStackTrace()
        NetworkType.Unknown
    }

    @Suppress("DEPRECATION")
    private fun getNetworkTypeApiBase(): NetworkType {
        val connMgr =
            ContextCompat.getSystemService(appContext, ConnectivityManager::class.java) ?: return NetworkType.Unknown

        val networkInfo = connMgr.activeNetworkInfo ?: return NetworkType.Unknown

        return when (networkInfo.type) {
            ConnectivityManager.TYPE_MOBILE -> NetworkType.Cellular(
                CellularNetworkType.fromAndroidNetworkType(networkInfo.subtype)
            )
            ConnectivityManager.TYPE_WIFI -> NetworkType.WiFi
            ConnectivityManager.TYPE_ETHERNET -> NetworkType.Ethernet
            else -> NetworkType.Unknown
        }
    }

    private fun getNetworkTypeApi23(): NetworkType {
        val connMgr = ContextCompat.getSystemService(appContext, ConnectivityManager::class.java)
            ?: return NetworkType.Unknown

        val network = connMgr.activeNetwork ?: return NetworkType.Unknown

        val capabilities =
            connMgr.getNetworkCapabilities(network) ?: return NetworkType.Unknown

        // Order matters when a network reports several transports: cellular wins over Wi-Fi, which
        // wins over Ethernet.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.Cellular(
                getCellularNetworkType(
                    network
                )
            )
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WiFi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.Ethernet
            else -> NetworkType.Unknown
        }
    }

    /**
     * Chooses the Q-and-later path by SDK level. A failure in either path falls back to
     * CellularNetworkType.Unknown, so the result is still reported as cellular rather than as
     * Unknown.
     */
    private fun getCellularNetworkType(network: Network): CellularNetworkType = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getCellularNetworkTypeApi29(network)
        } else {
            getCellularNetworkTypeApiBase(network)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        CellularNetworkType.Unknown
    }

    @Suppress("DEPRECATION")
    private fun getCellularNetworkTypeApiBase(network: Network): CellularNetworkType {
        // A null manager or null NetworkInfo passes a null subtype on to fromAndroidNetworkType.
        val networkInfo = connectivityManager?.getNetworkInfo(network)
        return CellularNetworkType.fromAndroidNetworkType(networkInfo?.subtype)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getCellularNetworkTypeApi29(network: Network): CellularNetworkType {
        val requiredPermissions =
            listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_BASIC_PHONE_STATE)
        // Either permission is enough. Without one, reading dataNetworkType would throw, so the
        // deprecated NetworkInfo route is used instead.
        if (requiredPermissions.any { appContext.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            return CellularNetworkType.fromAndroidNetworkType(
                telephonyManager?.dataNetworkType
            )
        }

        return getCellularNetworkTypeApiBase(network)
    }
}
