/*
 * Turns each tracking event into Firebase Analytics calls: it fills in channel, sub-channel,
 * referring channel and page name on the shared ProviderData, picks a Firebase event name,
 * converts the data into a sanitized Bundle and logs the event. For screen-type events it also
 * logs a screen_view, and when it reaches the end it refreshes the session counters and sets the
 * common user properties. The order matters because setUrlChannel and setPageName write keys into
 * the same ProviderData that asSanitizedBundle later reads, so the derived values only reach
 * Firebase if they are written first. dispatch is synchronized, so one event is processed at a
 * time per instance.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher

import android.content.Context
import android.net.Uri
import android.os.Bundle
import co.uk.almelia.android.framework.tracking.Renderer
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.provider.getLastUserId
import com.lanrezo.online.presentation.application.tracking.renderer.ChannelRenderer
import com.lanrezo.online.presentation.utils.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import java.util.Locale

class FirebaseDispatcher : TrackingDispatcher {
    /**
     * Used only to render the game name in the page name of trackGameStart events.
     */
    private val sanitizer: Renderer<String, String> = ChannelRenderer()

    // Events which should also be sent as a screen view
    private val screenViewEventNames = setOf(
        "onChannelViewed",
        "onArticleViewed",
        "trackSearchResults",
        "trackSettingsPage",
        "trackProfilePage",
        "trackProfileEditPage",
        "mailplusPaywallLandingPage",
        "onPuzzleScreenViewed",
        "onWebStoryViewed"
    )

    @Synchronized
    override fun dispatch(
        context: Context,
        trackEvent: TrackEvent,
        data: ProviderData
    ) {
        val resolver = DependencyResolverImpl.getInstance()
        // Read before setUrlChannel can overwrite url_channel, so the referring-channel fallback
        // below still sees the incoming channel.
        val channel = data.get(CHANNEL_KEY)
        val eventName = trackEvent.name
        val url = trackEvent.getStringLocal("url")

        // With a URL, the channel, sub-channel and page name come from the URL path; a missing
        // referringChannel falls back to the incoming channel.
        if (!url.isNullOrEmpty()) {
            setUrlChannel(url, trackEvent, data)
            val referringChannel = trackEvent.getStringLocal("referringChannel")
            data.with(
                REFERRING_CHANNEL_KEY,
                if (referringChannel.isEmpty()) channel else referringChannel
            )
        } else {
            // Without a URL the page name is built from the channel already in the data, which
            // must be present here.
            setPageName(channel!!, trackEvent, data)
        }

        // A null result still allows a screen_view below; each plain return exits dispatch, so no
        // event, screen view, session refresh or user property is sent.
        val firebaseEvent: String? = when (eventName) {
            "trackLimitAds" -> {
                val limitAds = trackEvent.getStringLocal("limit_ads")
                // Example: limit_ads "Started" gives "limit_ad_start"; an unlisted value is logged
                // and the whole event is dropped.
                when (limitAds) {
                    "Dismissed" -> "limit_ad_dismiss"
                    "Started" -> "limit_ad_start"
                    "LoadingStarted" -> "limit_ad_loading_start"
                    "Loading" -> "limit_ad_prompt"
                    "DismissedEarned" -> "limit_ad_earn"
                    "Failed" -> "limit_ad_fail"
                    else -> {
                        Timber.d("GTM FIREBASE LimitAds event not handled $limitAds")
                        return
                    }
                }
            }

            "trackGalleryViewed" -> {
                // Example: content_type "video" with a description containing "start" gives
                // gallery_video_image_view_start; any other content type gives the image variants.
                val startState =
                    trackEvent.getStringLocal("gallery_index_description", "").contains("start")
                val contentType = trackEvent.getStringLocal(CONTENT_TYPE_KEY)
                if (contentType == "video") {
                    if (startState) VIDEO_VIEW_START else VIDEO_VIEW
                } else {
                    if (startState) GALLERY_IMAGE_VIEW_START else GALLERY_IMAGE_VIEW
                }
            }

            "trackComments" -> {
                val commentsAction = trackEvent.getStringLocal("commentsAction")
                // Example: commentsAction "post" gives "comment_post"; null or empty drops the
                // event.
                if (!commentsAction.isNullOrEmpty()) {
                    "comment_$commentsAction"
                } else {
                    return
                }
            }

            "trackFromTheWeb" -> {
                val provider = trackEvent.getStringLocal("platform")
                val action = trackEvent.getStringLocal("action")
                // Example: platform "web" and action "click" give "web_click"; an empty or
                // "unknown" action drops the event.
                if (!action.isNullOrEmpty() && action != "unknown") {
                    "${provider}_$action"
                } else {
                    return
                }
            }

            "trackOpenWeb" -> {
                val openWebStatus = trackEvent.getStringLocal("openWebAction")
                if (!openWebStatus.isNullOrEmpty()) {
                    "openweb_$openWebStatus"
                } else {
                    return
                }
            }

            else -> {
                // Fallback: the event name is taken from the firebaseEvent key, which
                // asSanitizedBundle leaves out of the parameters.
                val event = data.get(FIREBASE_EVENT, "")
                if (TextUtils.isEmpty(event)) {
                    Timber.w("GTM FIREBASE event not handled $eventName")
                    null
                } else {
                    event
                }
            }
        }

        val firebaseAnalytics = resolver.firebaseAnalytics

        // Built only after the channel and page-name keys have been written, so those derived
        // values are included.
        val firebaseData = data.asSanitizedBundle()
        firebaseData.putString("user_agent", resolver.userAgentString)

        // Records that a named event already carried any metric values in firebaseData.
        var pageChanged = false
        if (firebaseEvent != null) {
            Timber.v("FirebaseLog event: $firebaseEvent -> $firebaseData")
            logEvent(firebaseAnalytics, firebaseEvent, firebaseData)
            pageChanged = true
        }
        if (isScreenView(eventName!!)) {
            Timber.v("FirebaseLog event: screen_view -> $firebaseData")

            val pageViewBundle = Bundle()
            pageViewBundle.putString("screen_name", data.get(PAGE_NAME_KEY))
            pageViewBundle.putAll(firebaseData)

            // The metrics were already counted with the named event, so they are removed to avoid
            // counting them twice in the screen_view.
            if (pageChanged) {
                // reset all metrics
                metrics.forEach {
                    pageViewBundle.remove(it)
                }
            }
            // log the screen view
            pageViewBundle.putInt("screen_views", 1)

            // isHomeChannel compares the channel read at the start of dispatch with exact names,
            // so a value such as "/home" counts as a channel view.
            if (eventName == "onChannelViewed") {
                if (isHomeChannel(channel)) {
                    pageViewBundle.putInt("homepage_views", 1)
                } else {
                    pageViewBundle.putInt("channel_views", 1)
                }
            }
            logEvent(firebaseAnalytics, "screen_view", pageViewBundle)
        }

        resolver.counters.refreshSession()

        // set the common user properties
        val userId = resolver.getLastUserId()
        // The same user id is written under three property-name spellings.
        firebaseAnalytics.setUserProperty("registrationId", userId)
        firebaseAnalytics.setUserProperty("registrationid", userId)
        firebaseAnalytics.setUserProperty("registration_id", userId)
        firebaseAnalytics.setUserProperty("client_id", resolver.gaClientId)
        firebaseAnalytics.setUserProperty(
            "one_account_user_id",
            resolver.profileStore.userProfile.oneAccountId
        )

        // Consent is set only when non-empty; otherwise the last value set on Firebase is left as
        // it is.
        val consentValues = data.get("consent_state")!!

        if (consentValues.isNotEmpty()) {
            firebaseAnalytics.setUserProperty("consent_state", consentValues)
        }
    }

    private fun setPageName(
        channel: String,
        trackEvent: TrackEvent,
        data: ProviderData
    ) {
        val action = trackEvent.name
        // Example: channel "news" with content_type "article" gives "/MoLAndroid/news/article";
        // trackGameStart replaces the content type with the rendered "game" value.
        val rootChannel = if (channel.startsWith('/')) channel else "/$channel"
        val composedPageName = "$PAGE_NAME_ROOT$rootChannel/${data.get(CONTENT_TYPE_KEY)}"
        data.with(
            PAGE_NAME_KEY, when (action) {
                "trackGameStart" -> "$PAGE_NAME_ROOT$rootChannel/${
                    sanitizer.render(
                        trackEvent.getStringLocal(
                            "game"
                        )
                    )
                }"
                else -> composedPageName
            }
        )
    }

    private fun isHomeChannel(channel: String): Boolean {
        // Exact matches only; no leading slash is stripped.
        return listOf("home", "auhome", "ushome").contains(channel)
    }

    private fun setUrlChannel(
        url: String,
        trackEvent: TrackEvent,
        data: ProviderData
    ) {
        val correctHosts = listOf(
            "lanrezo.co.uk",
            "dailymailint.co.uk",
            "lanrezo.com",
            "dailymailint.com",
            "thisismoney.co.uk",
            "thisismoneyint.co.uk"
        )
        val uri = Uri.parse(url)
        if (correctHosts.contains(uri.host?.replace("www.", ""))) {
            // Example: "/sport/football/x.html" gives channel "/sport" and sub-channel
            // "/sport/football"; "/news/article-123/x.html" gives "/news" and a null sub-channel.
            if (uri.pathSegments.size >= 2) {
                val channel = uri.pathSegments[0]
                val subChannel = uri.pathSegments[1]
                val subchannelUrl =
                    if (!subChannel.startsWith(
                            "article-"
                        )
                    ) "/$channel/$subChannel" else null

                data.with(CHANNEL_KEY, "/$channel")
                data.with(SUBCHANNEL_LEVEL_1_KEY, subchannelUrl)
                // Passes the segment without its slash; setPageName adds the slash back.
                setPageName(channel, trackEvent, data)
            }
        }
    }

    private fun logEvent(
        firebase: FirebaseAnalytics,
        name: String,
        data: Bundle
    ) {
        // Each event goes to Firebase and also to the analytics logger obtained from the resolver.
        firebase.logEvent(name, data)

        val logger = DependencyResolverImpl.getInstance()
            .analyticsLogger(firebase)
        logger.logEvent(name, data)
        Timber.v("FALog - $name - $data")
    }

    private fun isScreenView(eventName: String): Boolean {
        return screenViewEventNames.contains(eventName)
    }

    private fun getKeySanitize(input: String) =
        input.lowercase(Locale.ENGLISH).replace(KEY_SANITIZE, "").take(100)

    private fun getValueSanitize(input: String) =
        input.lowercase(Locale.ENGLISH).replace("|", ",").replace(VALUE_SANITIZE, "").take(100)

    private fun ProviderData.asSanitizedBundle(): Bundle {
        // Reads every key of the underlying data, with firebaseEvent skipped because it names the
        // event rather than being a parameter.
        val bundle = Bundle()
        data.keys().forEach { key ->
            if (key == FIREBASE_EVENT) return@forEach

            val value = data.optString(key, "")
            val sanitizedKey = getKeySanitize(key)
            val sanitizedValue = getValueSanitize(value)
            val isAppOrderId = sanitizedKey == "app_order_id" // we don't want to clean App order Id
            // app_order_id keeps its raw value, without lowercasing, character removal or
            // truncation.
            val newValue = if (isAppOrderId) value else sanitizedValue

            // Metric keys are sent as integers, so their values must parse as whole numbers.
            if (metrics.contains(sanitizedKey)) {
                Timber.v("GA setting a metric as Int $sanitizedKey = ${newValue.toInt()}")
                bundle.putInt(sanitizedKey, newValue.toInt())
            } else {
                bundle.putString(sanitizedKey, newValue)
            }
        }
        return bundle
    }

    companion object {
        private const val CHANNEL_KEY = "url_channel"
        private const val PAGE_NAME_KEY = "pageName"
        private const val SUBCHANNEL_LEVEL_1_KEY = "url_subchannel_level_1"
        private const val REFERRING_CHANNEL_KEY = "referring_channel"
        private const val CONTENT_TYPE_KEY = "content_type"

        private const val FIREBASE_EVENT = "firebaseEvent"
        private const val SLASH = "/"
        private const val PAGE_NAME_ROOT = "/MoLAndroid"

        /**
         * Keys allow a narrower set of characters than values; both are applied after lowercasing.
         */
        private val KEY_SANITIZE = Regex("[^0-9a-z/:_]")
        private val VALUE_SANITIZE = Regex("[^0-9a-zA-Z/,: \\-._=]")

        private const val GALLERY_IMAGE_VIEW = "gallery_image_view"
        private const val GALLERY_IMAGE_VIEW_START = "gallery_image_view_start"
        private const val VIDEO_VIEW = "gallery_video_image_view"
        private const val VIDEO_VIEW_START = "gallery_video_image_view_start"

        /**
         * Counter parameters: asSanitizedBundle sends them as Int, and they are stripped from a
         * screen_view that follows a named event.
         */
        private val metrics = setOf(
            "screen_views",
            "homepage_views",
            "channel_views",
            "article_views",
            "image_views",
            "paywall_impressions",
            "paywall_views",
            "paywall_clicks",
            "paywall_conversions",
            "banner_conversions",
            "account_conversions",
            "cmp_conversions",
            "social_share_clicks",
            "video_advert_starts",
            "video_views",
            "video_25_views",
            "video_50_views",
            "video_completes",
            "internal_searches",
            "subscription_step1_landing",
            "subscription_step4_payment_details",
            "paywall_article_views",
            "free_article_views",
            "has_been_paywalled_article_views",
            "is_paywalled_for_others_article_views",
            "login_success",
            "registration_success",
            "audio_listens",
            "audio_25_listens",
            "audio_50_listens",
            "audio_completes",
            "successful_puzzle_completions"
        )
    }
}
