/*
 * Builds the userLoginStatus tracking parameter from the login site ID, the login phase or a
 * derived status, an "_android" marker and the login origin. Site and origin values found in the
 * TrackingContext are saved to the setting store, and missing ones are read back from it, so later
 * events reuse the last known values. The status is "LoggedIn" when the store reports a login,
 * "LoggedOut" when there is no login but a site ID is known, and "guest" otherwise.
 */
package com.lanrezo.online.presentation.application.tracking.provider

import android.content.Context
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.TrackingContext
import co.uk.almelia.android.framework.tracking.provider.ParamTrackingProvider
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.utils.TextUtils

class UserLoginStatusProvider : ParamTrackingProvider() {

    private val userLoginStatus = "userLoginStatus"

    override fun createNew(
        context: Context?,
        providerData: ProviderData?,
        trackingEvent: TrackEvent?
    ) {
        val trackingContext = TrackingContext.get(context)
        val settingStore = DependencyResolverImpl.getInstance().settingStore
        val isLoggedIn = settingStore.isLoggedIn

        // A non-null loginPhase replaces the derived status in the output value.
        val loginPhase = if (trackingEvent != null) trackingEvent.getStringLocal("loginPhase", null) else null

        val loginFromLocal = settingStore.getUserDataSettingString("com.lanrezo.online.accounts.key.LOGIN_FROM") ?: ""
        var loginFromContext = trackingContext.get("loginFrom", null)
        // The origin from the context is saved only on the "LoggedIn" phase; on other events it is
        // used for this event alone.
        if (loginFromContext != null) {
            if (loginPhase == "LoggedIn") {
                settingStore.setUserSetting("com.lanrezo.online.accounts.key.LOGIN_FROM", loginFromContext)
                    .save()
            }
        } else {
            loginFromContext = loginFromLocal
        }

        var loginSiteID = trackingContext.get("loginSite", null)
        if (loginSiteID != null) {
            // The site ID is saved whenever the context has one, whatever the phase.
            settingStore.setUserSetting("com.lanrezo.online.accounts.key.LOGIN_SOURCE_TRACKING", loginSiteID)
                .save()
        } else {
            loginSiteID = settingStore.getUserDataSettingString("com.lanrezo.online.accounts.key.LOGIN_SOURCE_TRACKING") ?: ""
        }
        var loginStatus = "LoggedIn"
        if (isLoggedIn) {
            loginStatus = "LoggedIn"
        } else if (!isLoggedIn && !TextUtils.isEmpty(loginSiteID)) {
            loginStatus = "LoggedOut"
        } else {
            loginStatus = "guest"
        }
        var loginFrom = loginFromContext

        // Logged-out users report the stored login origin rather than the current one
        if (loginStatus == "LoggedOut") {
            loginFrom = loginFromLocal
        }
        // Example: site "S1", no phase, logged out gives "S1LoggedOut_android" plus the stored
        // origin. Settings are saved even when providerData is null.
        providerData?.with(
            userLoginStatus,
            "$loginSiteID${loginPhase ?: loginStatus}_android$loginFrom"
        )
    }

}
