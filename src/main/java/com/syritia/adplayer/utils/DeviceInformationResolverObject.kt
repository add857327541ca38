/*
 * Reads device and app details from Android system services on demand, with nothing cached between
 * calls. Most readers take a Context; getOrientation uses system Resources instead. Every method
 * catches Throwable and falls back instead of throwing: most return null, the subtype labeller
 * returns "unknown", the type labeller returns the raw number and getOrientation returns 0. The
 * version readers first get the package name from getBundleId.
 */
package com.syritia.adplayer.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logd
import com.syritia.adplayermp.utils.DeviceInformationResolver

public object DeviceInformationResolverObject {

    /**
     * Logs carry DeviceInformationResolver's simple name, and toString turns a missing name into
     * "null".
     */
    val TAG = DeviceInformationResolver::class.simpleName.toString()

    val sdkVersionCode: Int
        get() = 38

    /**
     * Registering a null receiver only returns the sticky ACTION_BATTERY_CHANGED intent, leaving
     * nothing registered. The percentage is level*100/scale in float, e.g. level 45 and scale 50
     * give 4500/50 = 90.0; the result is null when no intent comes back.
     */
    internal fun getBatteryLevel(context: Context): Float? {
        return try {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus = context.registerReceiver(null, ifilter)
            batteryStatus?.let {
                (it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100).toFloat() /
                    it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Only Wifi and Mobile get names; any other type is returned as its decimal number.
     */
    private fun getConnectionTypeDescription(type: Int): String {
        return try {
            return when (type) {
                ConnectivityManager.TYPE_WIFI -> "Wifi"
                ConnectivityManager.TYPE_MOBILE -> "Mobile"
                else -> type.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            type.toString()
        }
    }

    /**
     * Labels mobile subtypes with a generation and rough speed; unlisted values come back as their
     * number, and a throw while matching yields "unknown".
     */
    private fun getMobileSubTypeDescription(subtype: Int): String {
        try {
            return when (subtype) {
                TelephonyManager.NETWORK_TYPE_1xRTT -> "1xRTT (3G ~ 50-100 kbps)"
                TelephonyManager.NETWORK_TYPE_CDMA -> "CDMA (3G ~ 14-64 kbps)"
                TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE (3G ~ 50-100 kbps)"
                TelephonyManager.NETWORK_TYPE_EVDO_0 -> "EVDO_0 (3G ~ 400-1000 kbps)"
                TelephonyManager.NETWORK_TYPE_EVDO_A -> "EVDO_A (3G ~ 600-1400 kbps)"
                TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS (2G ~ 100 kbps)"
                TelephonyManager.NETWORK_TYPE_HSDPA -> "HSDPA (3G  ~ 2-14 Mbps)"
                TelephonyManager.NETWORK_TYPE_HSPA -> "HSPA (3G ~ 700-1700 kbps)"
                TelephonyManager.NETWORK_TYPE_HSUPA -> "HSUPA (3G ~ 1-23 Mbps)"
                TelephonyManager.NETWORK_TYPE_UMTS -> "UMTS (3G ~ 400-7000 kbps)"
                TelephonyManager.NETWORK_TYPE_EHRPD -> "EHRPD (3G ~ 1-2 Mbps)"
                TelephonyManager.NETWORK_TYPE_EVDO_B -> "EVDO_B (3G ~ 5 Mbps)"
                TelephonyManager.NETWORK_TYPE_HSPAP -> "HSPAP (3G ~ 10-20 Mbps)"
                TelephonyManager.NETWORK_TYPE_IDEN -> "IDEN (MIRS-PTT ~ 25 kbps)"
                TelephonyManager.NETWORK_TYPE_LTE -> "LTE (4G ~ 10+ Mbps)"
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> "unknown"
                TelephonyManager.NETWORK_TYPE_GSM -> "GSM (2G ~ 10 kbps)"
                TelephonyManager.NETWORK_TYPE_IWLAN -> "IWLAN (Mobile over Wifi ~ ?)"
                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "TD_SCDMA (3G ~ 1-2 Mbps)"
                20 -> "5G New Radio (100-400 Mbps)"
                else -> subtype.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return "unknown"
        }
    }

    /**
     * Null when there is no active network. Mobile gets the subtype appended, e.g. "Mobile - LTE
     * (4G ~ 10+ Mbps)", while Wifi stays "Wifi".
     */
    internal fun getConnectionType(context: Context): String? {
        try {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val connInfo = connMgr.activeNetworkInfo
            if (connInfo == null) return null
            val type = connInfo.type
            var desc = getConnectionTypeDescription(type)
            if (type == ConnectivityManager.TYPE_MOBILE) {
                desc += " - " + getMobileSubTypeDescription(connInfo.subtype)
            }
            return desc
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    internal fun getAvailableRam(context: Context): Long? {
        return try {
            val memInfo = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            activityManager?.getMemoryInfo(memInfo)
            // availMem is in bytes, and dividing by 0x100000 (1,048,576) truncates to whole
            // mebibytes, e.g. 3,221,225,472 becomes 3072. The result is null when no
            // ActivityManager is returned.
            activityManager?.let { memInfo.availMem / 0x100000L }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Both version readers depend on this and return null when it does.
     */
    fun getBundleId(context: Context): String? {
        return try {
            context.packageName
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Failures here are logged at debug level, whereas the version code reader logs them as
     * errors.
     */
    internal fun getAppVersionName(context: Context): String? {
        return try {
            val bundle = getBundleId(context)
            bundle?.let {
                val packageInfo = context.packageManager.getPackageInfo(it, 0)
                packageInfo.versionName
            }
        } catch (e: Throwable) {
            logd(TAG, "failed to get app version name: ${e.message}")
            null
        }
    }

    internal fun getAppVersionCode(context: Context): Long? {
        return try {
            val bundle = getBundleId(context)
            bundle?.let {
                val packageInfo = context.packageManager.getPackageInfo(it, 0)
                // longVersionCode exists from Android P onward; older devices widen the int
                // versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode.toLong()
                }
            }
        } catch (e: Throwable) {
            loge(TAG, "failed to get app version code: ${e.message}")
            null
        }
    }

    internal fun getUserAgent(context: Context): String? {
        try {
            return WebSettings.getDefaultUserAgent(context)
        } catch (e: Throwable) {
            // After logging, control falls through to the null return.
            loge(TAG, "failed to get user agent: ${e.message}")
        }
        return null
    }

    internal fun isBatterySaving(context: Context): Boolean? {
        return try {
            // The as? cast yields null when the service is missing or not a PowerManager, so the
            // result is null too.
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager?
            powerManager?.isPowerSaveMode
        } catch (e: Throwable) {
            null
        }
    }

    fun getOrientation(): Int {
        try {
            val w = Resources.getSystem().displayMetrics.widthPixels
            val h = Resources.getSystem().displayMetrics.heightPixels
            // Height at least width gives 1, otherwise 2; e.g. 1080x2400 gives 1080-2400 < 0, so
            // 1.
            return if (w - h <= 0) 1 else 2
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return 0
    }
}
