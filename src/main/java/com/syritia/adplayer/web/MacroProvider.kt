/*
 * Fills a caller-owned string map with placeholder values describing the device, app, session,
 * consent, network, location and battery state, drawn from three injected services plus static
 * session and time helpers. Each call writes straight into the given map, so a key already present
 * is overwritten when a value is known and left untouched when its source yields null or blank.
 * The map is never cleared, and nothing is returned.
 */
package com.syritia.adplayer.web

import com.syritia.adplayer.UserParameters
import com.syritia.adplayer.utils.SessionDataObject
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.notBlankOrNull
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.SessionManager
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

@SuppressWarnings("detekt:UnusedPrivateProperty")
internal class MacroProvider {
    /**
     * Each injection call runs while holding the shared lock, once per MacroProvider instance at
     * construction; the object it returns then acts as the property delegate.
     */
    private val deviceInformationResolver by lock.lock.withLock { di.inject(DeviceInformationResolver::class) }
    private val sessionManager by lock.lock.withLock { di.inject(SessionManager::class) }
    private val locationProvider by lock.lock.withLock { di.inject(LocationProvider::class) }

    fun fillMacros(map: MutableMap<String, String>, userParams: UserParameters?) {
        // The advertising ID is written only when present and not blank; otherwise the AID key
        // keeps whatever the map already held.
        sessionManager.gaid?.let { gaid ->
            gaid.notBlankOrNull?.let { value -> map[MacroKeys.AID.key] = value }
        }
        // The installation ID is written twice, under UUID here and under INSTALLATION_ID below.
        map[MacroKeys.UUID.key] = sessionManager.installationId.value
        map[MacroKeys.SDK_VERSION.key] = deviceInformationResolver.sdkVersionName
        // The bundle ID fills both the package-name and URL keys, or neither when it is null.
        deviceInformationResolver.bundleId?.also { value ->
            map[MacroKeys.APP_PACKAGE_NAME.key] = value
            map[MacroKeys.URL.key] = value
        }
        deviceInformationResolver.appName?.also { map[MacroKeys.APP_NAME.key] = it }
        // The raw zone offset is converted from milliseconds to whole minutes, truncating toward
        // zero: UTC+5:30 gives 19800000 ms, written as "330", and UTC-4 gives "-240".
        map[MacroKeys.TIME_DIFF.key] = TimeUnit.MILLISECONDS.toMinutes(TimeUtils.currentTimeZone.rawOffset.toLong()).toString()
        map[MacroKeys.INSTALLATION_ID.key] = sessionManager.installationId.value
        map[MacroKeys.SESSION_ID.key] = SessionDataObject.getSessionId().value

        // Consent is skipped when userParams is null or its consent string is null or blank.
        userParams
            ?.consentString
            ?.notBlankOrNull
            ?.let { value ->
                map[MacroKeys.CONSENT.key] = value
            }

        deviceInformationResolver.connectionType?.also { map[MacroKeys.NETWORK_TYPE.key] = it }
        map[MacroKeys.JS_API_VERSION.key] = deviceInformationResolver.playerApiVersion
        // Coordinates are written only as a pair, each as Double.toString text.
        locationProvider.lastKnownLiveLocation?.also { location ->
            map[MacroKeys.LATITUDE.key] = location.latitude.toString()
            map[MacroKeys.LONGITUDE.key] = location.longitude.toString()
        }
        deviceInformationResolver.isBatterySaving?.also { value ->
            map[MacroKeys.BATTERY_SAVING.key] = value.toString()
        }
    }

    /**
     * Each key string is the literal macro name written into the map, and each constant pairs with
     * one value set in fillMacros.
     */
    @SuppressWarnings("detekt:EnumNaming")
    enum class MacroKeys(val key: String) {
        AID("AV_AID"),
        UUID("AV_UUID"),
        SDK_VERSION("d39"),
        CONSENT("AV_CONSENT"),
        URL("AV_URL"),
        APP_PACKAGE_NAME("AV_APPPKGNAME"),
        APP_NAME("AV_APPNAME"),
        TIME_DIFF("d44"),
        INSTALLATION_ID("d41"),
        SESSION_ID("d50"),
        NETWORK_TYPE("d46"),
        JS_API_VERSION("d43"),
        LATITUDE("AV_LATITUDE"),
        LONGITUDE("AV_LONGITUDE"),
        BATTERY_SAVING("d47")
    }
}
