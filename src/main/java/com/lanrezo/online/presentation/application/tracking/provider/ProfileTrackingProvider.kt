/*
 * Gathers the user's settings, experiment groups, notification channel state, user type and
 * consent state into the tracking data, reading every source from the dependency resolver
 * singleton. createNew derives several strings, such as the preload mode and the combined sync and
 * preference strings, from the same setting store values, then writes a fixed sequence of keys.
 * After all keys are added, the string form of the whole data object is stored as a Crashlytics
 * custom key so that crash reports carry the profile. getConsentStatus and getFontSize are private
 * helpers, while getUserState sits in the companion for use elsewhere.
 */
package com.lanrezo.online.presentation.application.tracking.provider

import android.content.Context
import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import co.uk.almelia.android.framework.tracking.renderer.CsvRenderer
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.mvt.MvtManager
import com.lanrezo.online.domain.premium.PremiumStore
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.presentation.alerts.isNotificationChannelEnabled
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

class ProfileTrackingProvider : DynamicTrackingProvider() {

    override fun createNew(context: Context, providerData: ProviderData) {
        val dependencyResolver = DependencyResolverImpl.getInstance()

        val settingStore = dependencyResolver.settingStore
        val displayOptions = settingStore.displayOptions
        val syncOnWifi = settingStore.isSyncOnWifi
        val syncOn3G = settingStore.isSyncOn3G

        val premiumStore = dependencyResolver.premiumStore
        val profileStore = dependencyResolver.profileStore

        // Favourite channels are rendered as one CSV string; an empty list gives an empty string
        // without calling the renderer.
        val favChannels = settingStore.channelData.favorites.run { if (isNotEmpty()) CsvRenderer().render(toTypedArray()) else "" }

        val setting = if (settingStore.isAutoSyncEnabled) SYNC else NOSYNC
        val favChannelsOrder = if (settingStore.isFavouriteChannelOrderChanged) MODIFIED else DEFAULT
        val channelView = settingStore.channelLayout.asPref()
        // Wi-Fi sync takes precedence: with both Wi-Fi and 3G sync on the mode is wifi_only, 3G
        // alone gives always, and neither gives never.
        val preloadMode = if (settingStore.isSyncOnWifi) WIFI_ONLY else if (settingStore.isSyncOn3G) ALWAYS else NEVER
        val isVerticalBrowsingEnabled = settingStore.isVerticalGalleryEnabled

        providerData.with(PREF_CHANNELS, favChannels)
        providerData.with(AUTO_SYNC_SETTING, setting)
        providerData.with(IMAGES_IN_ARTICLE, "enabled")
        providerData.with(FAV_CHANNELS, favChannelsOrder)
        providerData.with(COUNTRY, dependencyResolver.deviceCountry.code)
        providerData.with(LOGIN_STATE, settingStore.isLoggedIn)
        providerData.with(USER_ID, dependencyResolver.getLastUserId())
        providerData.with(NAVIGATION_STYLE, "redesign")

        providerData.with(SYNC_WIFI, syncOnWifi)
        providerData.with(SYNC_3G, syncOn3G)
        providerData.with(PRELOAD_IMAGES, preloadMode)
        providerData.with(CHANNEL_VIEW, channelView)
        providerData.with(FONT_SIZE, getFontSize(dependencyResolver))
        // For example, auto sync on with Wi-Fi preloading gives sync,wifi_only,,enabled; the third
        // field is always empty.
        providerData.with(SYNC_OPTIONS, "$setting,$preloadMode,,enabled")
        providerData.with(USER_PREFS, "$setting,${displayOptions.theme},$channelView")

        val mvtManager: MvtManager = dependencyResolver.mvtManager

        val groups = mvtManager.groups

        // Only the group values are sent, joined by commas in the map's iteration order; the group
        // names are dropped.
        providerData.with("variationDesign", groups.values.joinToString(","))
        providerData.with("origin", if (mvtManager.isFentenoEnabled) "fenteno" else "mol")
        providerData.with("hasOutbrain", dependencyResolver.isOutbrainEnabled)
        val breakingNewsStatus = if (context.isNotificationChannelEnabled("com.lanrezo.online.BREAKING_NEWS")) "articles_subscribed" else "articles_denied"
        val commentRepliesStatus = if (context.isNotificationChannelEnabled("com.lanrezo.online.COMMENT_REPLIES")) "comments_subscribed" else "comments_denied"
        // This gives, for example, articles_subscribed,comments_denied, with one entry per
        // notification channel checked.
        val pushNotificationStatus = listOf(breakingNewsStatus, commentRepliesStatus).joinToString(DELIMITER)

        providerData.with("pushnotificationstatus", pushNotificationStatus)

        providerData.with("userType", getUserState(premiumStore, profileStore))
        providerData.with("subscriptionEntitlements", premiumStore.entitlementType)
        providerData.with("consent_state", getConsentStatus(premiumStore))

        // This runs last so that the stored string includes every key written above.
        FirebaseCrashlytics.getInstance().setCustomKey("profile", providerData.toString())

    }

    private fun getConsentStatus(premiumStore: PremiumStore): String {

        // Outside GDPR the status is fixed, and neither the subscription nor the TCF status is
        // consulted.
        if (!MOLCmp.isGdprApplicable()) return "not enforced"

        val isPaidEssential = premiumStore.hasActiveAdFreeSubscription()
        val paidEssential = "paid essential".takeIf {
            isPaidEssential
        }

        val consent = when (MOLCmp.getTcfStatus()) {
            Consent.NOT_SET -> "undecided"
            Consent.CONSENT_CHANGED -> null
            Consent.PARTIAL -> "partial consented"
            Consent.AGREE -> "consented"
            Consent.NOT_AGREE -> "rejected".takeIf {
                !isPaidEssential
            }
        }
        // Nulls are dropped before joining. An ad-free subscriber who agreed gives paid essential,
        // consented, and one who rejected gives only paid essential. CONSENT_CHANGED with no
        // ad-free subscription gives an empty string.
        return listOfNotNull(paidEssential, consent).joinToString(", ")
    }

    private fun getFontSize(dependencyResolver: DependencyResolver): String {
        val fontSize = dependencyResolver.settingStore.displayOptions.fontSize
        // The stored font size is used as an index into the font_size_options string array, so it
        // must be within the array's bounds or the lookup throws. The chosen entry is lowercased
        // with the UK locale.
        return dependencyResolver.applicationContext.resources.getStringArray(R.array.font_size_options)[fontSize].lowercase(Locale.UK)
    }

    companion object {

        private const val DELIMITER = ","

        const val PREF_CHANNELS = "pref_channels"
        const val AUTO_SYNC_SETTING = "auto_sync_status"
        const val FAV_CHANNELS = "fav_channels"
        const val IMAGES_IN_ARTICLE = "images_in_article"
        const val COUNTRY = "country"
        const val LOGIN_STATE = "login_state"
        const val USER_ID = "user_id"
        const val NAVIGATION_STYLE = "navigation_style"
        const val FONT_SIZE = "font_size"
        const val LOAD_MORE_IMAGES = "load_more_images"
        const val SYNC_WIFI = "sync_wifi"
        const val SYNC_3G = "sync_3g"
        const val PRELOAD_IMAGES = "pre_download_images"
        const val CHANNEL_VIEW = "channel_view"
        const val SYNC_OPTIONS = "sync_options"
        const val USER_PREFS = "user_prefs"

        private const val DEFAULT = "default"
        private const val ENABLED = "enabled"

        private const val SYNC = "sync"
        private const val NOSYNC = "nosync"
        private const val ALWAYS = "always"
        private const val NEVER = "never"
        private const val WIFI_ONLY = "wifi_only"

        private const val MODIFIED = "modified"

        private const val TOP_STORIES = "top_stories"
        private const val MOST_RECENT = "most_recent"
        private const val TABLET_EDITORIAL = "tablet_editorial"
        private const val TABLET_SINGLE_CHANNEL = "tablet_single_channel"

        private const val DISABLED = "disabled"

        private const val GALLERY_SWIPE = "gal_swip"
        private const val GALLERY_VERTICAL = "gal_vert"

        private const val BRIGHTNESS_AUTO = "brigtness_auto"
        private const val BRIGHTNESS_MANUAL = "brigtness_manual"

        fun getUserState(premiumStore: PremiumStore, profileStore: ProfileStore): String {
            // Order matters: an eligible premium user is reported as subscriber even when also
            // logged in.
            return when {
                premiumStore.isEligible -> "subscriber"
                profileStore.isLoggedIn() -> "registered"
                else -> "none"
            }
        }

    }



}
