/*
 * Collects device, app, network and SDK facts from the Android context in appContext and serves
 * them through the DeviceInformationResolver properties. Plain values are fixed at construction.
 * Lazily delegated ones are computed on first read and then kept. Getter-backed ones such as RAM,
 * battery, display and orientation query the system on every read. Most system lookups run inside
 * runCatching, so a failure is logged through logError and comes back as null, false, zero or a
 * negative marker instead of throwing. The user agent starts from a system property and is later
 * replaced by a coroutine launched in init.
 */
package com.syritia.adplayer.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.WindowManager
import android.webkit.WebSettings

import com.syritia.adplayer.appContext
import com.syritia.adplayermp.utils.DisplayData

import java.util.Locale

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeviceInformationResolverImpl : DeviceInformationResolver {
    companion object {
        private const val TAG = "DeviceInformationResolver"
    }

    /**
     * Scope for the user-agent load started in init; the launch there moves the work to
     * Dispatchers.IO.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    override val sdkVersionName: String = getSdkVersionNameInner()
    override val sdkVersionCode: Int = 62
    override val sdkVersionPurpose: String = getSdkVersionPurposeInner()
    override val sdkVersionCompatibility: String = "CURRENT"
    /**
     * Property initializers run top to bottom, so this line must stay below sdkVersionName,
     * sdkVersionPurpose and sdkVersionCompatibility, or the string would be built from fields that
     * are still unset.
     */
    override val sdkVersionFullName: String = getSdkVersionFullNameInner()
    override val playerApiVersion: String = "2.7.0"

    override val sdkPlatform: String = "Android"

    override val bundleId: String = appContext.packageName.orEmpty()
    /**
     * Each lazy value is computed once, on first read, and the result, including a null from a
     * failed lookup, is returned from then on without retrying.
     */
    override val appName by lazy { getAppNameInner() }
    override val appVersionName by lazy { getAppVersionNameInner() }
    override val appVersionCode by lazy { getAppVersionCodeInner() }
    override val appDebug: Boolean by lazy { isAppDebuggableInner() }
    override val locale by lazy { getLocaleInner() }
    override val country by lazy { getUserCountryByNetwork() }

    override val manufacturer: String = Build.MANUFACTURER
    override val model: String = Build.MODEL

    override val carrier by lazy { getCarrierName() }
    /**
     * Queried again on each read: free memory in bytes is turned into MiB by integer division by
     * 1048576, so 3221225472 bytes gives 3072. Null if the service is absent or the call throws.
     */
    override val availableRam
        get() = runCatching {
            val mi = ActivityManager.MemoryInfo()
            val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            activityManager?.let {
                it.getMemoryInfo(mi)
                mi.availMem / 1048576L
            }
        }
            .onFailure {
                logError("getAvailableRam failed", it)
            }
            .getOrNull()

    /**
     * Same conversion as availableRam but for total memory, again re-read on every access.
     */
    override val totalRam
        get() = runCatching {
            val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            activityManager?.let {
                val mi = ActivityManager.MemoryInfo()
                it.getMemoryInfo(mi)
                mi.totalMem / 1048576L
            }
        }
            .onFailure {
                logError("getTotalRam failed", it)
            }
            .getOrNull()

    /**
     * Built from appContext display metrics plus the computed diagonal; any failure yields a
     * DisplayData of all zeros rather than null.
     */
    override val displayData
        get() = runCatching {
            appContext.resources.displayMetrics.let {
                DisplayData(
                    heightPx = it.heightPixels,
                    widthPx = it.widthPixels,
                    scale = it.density,
                    screenSizeInch = getScreenSizeInches()
                )
            }
        }
            .getOrElse {
                logError("getDisplayData failed", it)
                DisplayData(0, 0, 0F, 0F)
            }

    // 1 = portrait, 2 = landscape, 0 = unknown
    override val orientation: Int
        get() = runCatching {
            Resources.getSystem().displayMetrics.let {
                // Uses system-wide metrics rather than appContext; a square screen, where width
                // equals height, counts as portrait.
                val isPortrait = it.widthPixels <= it.heightPixels

                if (isPortrait) 1 else 2
            }
        }
            .getOrElse {
                logError("getOrientation failed", it)
                0
            }

    override val batteryLevel
        get() = runCatching {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // With a null receiver nothing is registered; the call only returns the last sticky
            // battery intent, or null, giving a null level.
            val batteryStatus = appContext.registerReceiver(null, ifilter)
            batteryStatus?.let {
                val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Scales the raw level to a percentage, e.g. level 45 with scale 50 gives 90.0.
                level * 100f / scale
            }
        }
            .onFailure {
                logError("getBatteryLevel failed", it)
            }
            .getOrNull()

    /**
     * Only releases that parse as a Double survive, e.g. "13" gives 13.0 while "8.1.0" gives null.
     */
    override val osVersion = Build.VERSION.RELEASE?.toDoubleOrNull()

    override val osApiLevel: Int by lazy { Build.VERSION.SDK_INT }

    override val connectionType: String? by lazy { getConnectionTypeInner() }

    /**
     * Re-read on each access; null when the power service is missing or the call throws.
     */
    override val isBatterySaving: Boolean? get() = runCatching {
        (appContext.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.let {
            it.isPowerSaveMode
        }
    }
        .onFailure {
            logError("isBatterySaving failed", it)
        }
        .getOrNull()

    /**
     * Starts as the JVM http.agent property so a value exists right away; the background load in
     * init may overwrite it later.
     */
    override var userAgent: String? = getUserAgentFast()

    override val sdkDebug: Boolean = false

    init {
        // Load user-agent slow
        scope.launch(Dispatchers.IO) {
            // Runs off the constructing thread; until it finishes readers see the getUserAgentFast
            // value, and if it fails that value stays.
            updateUserAgentSlow()
        }
    }

    // region implementation
    private fun logError(message: String, throwable: Throwable) {
        // Writes the message and the full stack trace as a single ERROR log entry under TAG.
        Log.println(Log.ERROR, TAG, "$message\n${Log.getStackTraceString(throwable)}")
    }

    private fun getSdkVersionFullNameInner() = "$sdkVersionName-$sdkVersionCompatibility-$sdkVersionPurpose"

    private fun getAppNameInner(): String? = runCatching {
        val packageManager = appContext.packageManager
        val applicationInfo = packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
        packageManager.getApplicationLabel(applicationInfo).toString()
    }
        .onFailure {
            logError("getAppNameInner failed", it)
        }
        .getOrNull()

    private fun getAppVersionNameInner(): String? = runCatching {
        appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
    }
        .onFailure {
            logError("getAppVersionNameInner failed", it)
        }
        .getOrNull()

    private fun getAppVersionCodeInner(): Long? = runCatching {
        val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        // Before API 28 only the int versionCode exists, so it is widened; from API 28 on,
        // longVersionCode is read.
        if (SDK_INT < Build.VERSION_CODES.P) {
            packageInfo.versionCode.toLong()
        } else {
            packageInfo.longVersionCode
        }
    }
        .onFailure {
            logError("getAppVersionCodeInner failed", it)
        }
        .getOrNull()

    /**
     * True only when FLAG_DEBUGGABLE is set in the app's flags; a failure reports false.
     */
    private fun isAppDebuggableInner(): Boolean = runCatching {
        (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
        .onFailure {
            logError("isAppDebuggableInner failed", it)
        }
        .getOrDefault(false)

    private fun getLocaleInner(): String? = runCatching {
        // Takes the first configured locale and returns its three-letter country code, e.g. a US
        // locale gives "USA".
        appContext.resources.configuration.locales.get(0).isO3Country
    }
        .onFailure {
            logError("getLocaleInner failed", it)
        }
        .getOrNull()

    private fun getUserCountryByNetwork(): String? = runCatching {
        (appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.let {
            val simCountry = it.simCountryIso
            // The SIM country wins when it is exactly two letters, e.g. "US" becomes "us";
            // otherwise the network country is tried, but not on CDMA phones, where the result is
            // null.
            if (simCountry != null && simCountry.length == 2) {
                simCountry.lowercase(Locale.US)
            } else if (it.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountry = it.networkCountryIso

                if (networkCountry != null && networkCountry.length == 2) {
                    networkCountry.lowercase(Locale.US)
                } else {
                    null
                }
            } else {
                null
            }
        }
    }
        .onFailure {
            logError("getUserCountryByNetwork failed", it)
        }
        .getOrNull()

    private fun getCarrierName(): String? = runCatching {
        (appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.let {
            // Returns the registered network operator's name; null only if the telephony service
            // is missing or the call throws.
            return@let it.networkOperatorName
        }
    }
        .onFailure {
            logError("getCarrierName failed", it)
        }
        .getOrNull()

    /**
     * The unchecked cast to ConnectivityManager can throw, which runCatching logs and turns into
     * null.
     */
    private fun getConnectionTypeInner(): String? = runCatching {
        (appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
            // No active network means no connection type, so the lookup returns null.
            val networkInfoObtained = it.activeNetworkInfo ?: return@let null
            with(networkInfoObtained) {
                val typeConnection = getConnectionTypeDescription(type)
                // Mobile links get the radio subtype appended, e.g. "Mobile - LTE (4G ~ 10+
                // Mbps)"; other types are just the base label.
                return@with if (type == ConnectivityManager.TYPE_MOBILE) {
                    "$typeConnection - ${getMobileSubTypeDescription(subtype)}"
                } else {
                    typeConnection
                }
            }
        }
    }
        .onFailure {
            logError("getConnectionTypeInner failed", it)
        }
        .getOrNull()

    private fun getUserAgentFast(): String? = runCatching {
        System.getProperty("http.agent")
    }
        .onFailure {
            logError("getUserAgentFast failed", it)
        }
        .getOrNull()

    private fun updateUserAgentSlow() {
        runCatching {
            userAgent = WebSettings.getDefaultUserAgent(appContext)
        }
            .onFailure {
                logError("updateUserAgentSlow failed", it)
            }
    }

    /**
     * Only mobile and Wi-Fi get names; any other type is reported as its numeric code.
     */
    private fun getConnectionTypeDescription(code: Int) =
        when (code) {
            ConnectivityManager.TYPE_MOBILE -> "Mobile"
            ConnectivityManager.TYPE_WIFI -> "Wifi"
            else -> "$code"
        }

    /**
     * Maps a TelephonyManager subtype to a label with a rough speed range; unmapped codes come
     * back as their number.
     */
    private fun getMobileSubTypeDescription(subtype: Int): String {
        return when (subtype) {
            TelephonyManager.NETWORK_TYPE_HSUPA -> "HSUPA (3G ~ 1-23 Mbps)"
            TelephonyManager.NETWORK_TYPE_UMTS -> "UMTS (3G ~ 400-7000 kbps)"
            TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE (3G ~ 50-100 kbps)"
            TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS (2G ~ 100 kbps)"

            TelephonyManager.NETWORK_TYPE_1xRTT -> "1xRTT (3G ~ 50-100 kbps)"
            TelephonyManager.NETWORK_TYPE_CDMA -> "CDMA (3G ~ 14-64 kbps)"
            TelephonyManager.NETWORK_TYPE_GSM -> "GSM (2G ~ 10 kbps)"

            TelephonyManager.NETWORK_TYPE_HSDPA -> "HSDPA (3G  ~ 2-14 Mbps)"
            TelephonyManager.NETWORK_TYPE_HSPA -> "HSPA (3G ~ 700-1700 kbps)"
            TelephonyManager.NETWORK_TYPE_HSPAP -> "HSPAP (3G ~ 10-20 Mbps)"

            TelephonyManager.NETWORK_TYPE_EHRPD -> "EHRPD (3G ~ 1-2 Mbps)"
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> "EVDO_0 (3G ~ 400-1000 kbps)"
            TelephonyManager.NETWORK_TYPE_EVDO_A -> "EVDO_A (3G ~ 600-1400 kbps)"
            TelephonyManager.NETWORK_TYPE_EVDO_B -> "EVDO_B (3G ~ 5 Mbps)"

            TelephonyManager.NETWORK_TYPE_IDEN -> "IDEN (MIRS-PTT ~ 25 kbps)"
            TelephonyManager.NETWORK_TYPE_LTE -> "LTE (4G ~ 10+ Mbps)"
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "TD_SCDMA (3G ~ 1-2 Mbps)"
            TelephonyManager.NETWORK_TYPE_IWLAN -> "IWLAN (Mobile over Wifi ~ ?)"
            TelephonyManager.NETWORK_TYPE_NR -> "5G New Radio (100-400 Mbps)"

            TelephonyManager.NETWORK_TYPE_UNKNOWN -> "unknown"
            else -> "$subtype"
        }
    }

    /**
     * Get screen size in inches.
     *
     * @return Returns:
     * * -3 if [NumberFormatException] occurred.
     * * -2 if any other error occurred.
     */
    private fun getScreenSizeInches(): Float = runCatching {
        val windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val (screenWidth, screenHeight) = if (SDK_INT >= Build.VERSION_CODES.R) {
            val bounds: Rect = windowManager.currentWindowMetrics.bounds
            bounds.width() to bounds.height()
        } else {
            @Suppress("DEPRECATION")
            Point().let {
                windowManager.defaultDisplay.getRealSize(it)
                it.x to it.y
            }
        }

        val metrics = appContext.resources.displayMetrics

        // Pixel sizes over the physical DPI give inches; the diagonal is then rounded to one
        // decimal. For example 1080x2400 at 400 dpi gives 2.7 by 6.0, a diagonal of about 6.58,
        // and 6.6.
        val widthInches = screenWidth / metrics.xdpi
        val heightInches = screenHeight / metrics.ydpi

        // determine screen diagonal size in inches
        sqrt(widthInches.pow(2) + heightInches.pow(2))
            // round to 1 decimal places
            .let { (it * 10).roundToInt() / 10f }
    }
        .onFailure {
            // The return here leaves getScreenSizeInches itself, so a failure gives -3 for
            // NumberFormatException and -2 for anything else.
            when (it) {
                is NumberFormatException -> return -3.0f
                else -> return -2.0f
            }
        }
        .getOrDefault(-2.0f)

    private fun getSdkVersionNameInner() = "1.7.20-beta06"

    private fun getSdkVersionPurposeInner() = "publish"
    // endregion
}
