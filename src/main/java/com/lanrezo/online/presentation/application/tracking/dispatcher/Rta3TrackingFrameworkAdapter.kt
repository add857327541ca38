/*
 * Translates tracking-framework events into RTA3 reports. dispatch picks a builder by event name,
 * each builder reads keys out of ProviderData and returns an RTA3 event object, and that object is
 * passed to the shared Rta3 instance. Builders that lack required data return null, and those
 * events are then skipped. Channel, article and video events share collectTags for their tag list,
 * and article and video events share the referrer mapping in getAppRef.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher

import android.content.Context

import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher
import co.uk.almelia.android.framework.tracking.provider.ProviderData

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.developer.AppEnvironment
import com.lanrezo.rta3.Rta3
import com.lanrezo.rta3.client.EventType
import com.lanrezo.rta3.client.PageEvent
import com.lanrezo.rta3.client.RtaEvent
import com.lanrezo.rta3.client.ShareEvent
import com.lanrezo.rta3.client.VideoEvent
import com.lanrezo.rta3.client.VideoEventAction

class Rta3TrackingFrameworkAdapter : TrackingDispatcher {
    companion object {
        private const val RTA_EVENT_NAME = "rtaEventName"
        private const val ID_KEY = "id"
        private const val REFERENCE_ID_KEY = "referenceId"
        private const val MEDIA_TITLE_KEY = "title"
        private const val MEDIA_URL_KEY = "url"
        private const val PROGRESS_KEY = "progress"
        private const val DURATION_KEY = "duration"
        private const val VIDEO_MODULE = "video_module"
        private const val CHANNEL_KEY = "channel"
        private const val SUBCHANNEL_KEY = "subchannel"
    }

    override fun dispatch(context: Context, trackEvent: TrackEvent, data: ProviderData) {
        val rta3 = Rta3.getInstance()
        // Names are matched exactly. Any name not listed below goes to the else branch, which only
        // tracks when the data carries a non-empty rtaEventName.
        when (trackEvent.name) {
            "onChannelViewed" -> {
                rta3.track(createChannelEvent(context, data))
            }
            "onVideoAdFinish",
            "onVideoStream25percent",
            "onVideoStreamStart",
            "onVideoContentStart",
            "onVideoAdStart",
            "onVideoAbort",
            "onVideoContentFinish",
            "onVideoStream50percent" -> {
                // A null result (missing id or an unrecognised action name) means nothing is
                // tracked for this event.
                createVideoEvent(data)?.let {
                    rta3.track(it)
                }
            }
            "trackArticleShared",
            "trackVideoShare",
            "trackImageShare",
            "trackCommentShared" -> {
                createShareEvent(data)?.let {
                    rta3.track(it)
                }
            }
            "trackOpenWeb" -> {
                // For example, openWebAction "reply" is sent as page event "openweb_reply", while
                // a missing or empty value sends nothing.
                data.get("openWebAction")?.let {
                    if (it.isNotEmpty()) {
                        rta3.track(createPageEvent("openweb_$it"))
                    }
                }
            }
            "trackComments" -> {
                data.get("commentsAction")?.let {
                    if (it.isNotEmpty()) {
                        rta3.track(createPageEvent("comment_$it"))
                    }
                }
            }
            "onArticleViewed" -> {
                rta3.track(createArticleEvent(data))
            }
            else -> {
                // Any other event is forwarded as a page event when it carries an RTA event name
                val rtaEventName: String = data.get(RTA_EVENT_NAME)
                // Unlike the branches above, this goes through Rta3.onPageEvent and passes the
                // whole typed data map, not just selected keys.
                if (rtaEventName.isNotEmpty()) Rta3.onPageEvent(
                    rtaEventName,
                    data.dataAsTypedMap
                )
            }
        }
    }

    private fun createChannelEvent(context: Context, data: ProviderData): RtaEvent.TransportedReport {
        val channelIn = data.get(CHANNEL_KEY)
        val subchannelIn = data.get(SUBCHANNEL_KEY)

        // Channel "news" with subchannel "world" gives "news/world", and an empty subchannel gives
        // just "news".
        val channel = channelIn + if (subchannelIn.isNotEmpty()) "/$subchannelIn" else ""

        val env = DependencyResolverImpl.getInstance().environment
        // Production uses the site_host string, and every other environment uses site_host_int.
        val siteHost = if (env == AppEnvironment.Production) {
            context.getString(R.string.site_host)
        } else {
            context.getString(R.string.site_host_int)
        }
        // trimStart drops leading slashes, so an empty channel with subchannel "world" becomes
        // "world" before it is put into channel_path_url.
        val articleUrl = siteHost + context.getString(R.string.channel_path_url, channel.trimStart('/'))
        return RtaEvent.TransportedReport(
            page = articleUrl,
            event = EventType(
                tags = collectTags(data)
            )
        )
    }

    /**
     * The referrer field gets the external-only mapping, which is null for internal sources, while
     * trackSrc gets the fuller app referrer list; the article title is sent as the event title.
     */
    private fun createArticleEvent(data: ProviderData): RtaEvent.TransportedReport {
        val url = data.get("url")
        val campaignId = getExternalRef(data)
        val contentId: String = data.get("articleTitle")
        val campaignName = getAppRef(data)
        val tags = collectTags(data)
        val articleStatus: String = data.get("articleStatus")
        val authentication: String = data.get("userType")
        return RtaEvent.TransportedReport(
            page = url,
            referrer = campaignId,
            event = EventType(
                title = contentId,
                tags = tags,
                trackSrc = campaignName,
                paywallStatus = articleStatus,
                userStatus = authentication
            )
        )
    }

    /**
     * Tags come in this order: sponsored, live-blog, one "track:" tag per MVT group value, the
     * channel layout tag, then chat-article. For example, sponsored true, one group value "B" and
     * layout pref P give [sponsored, track:B, track:channel_P].
     */
    private fun collectTags(data: ProviderData): MutableList<String> {
        val tags = mutableListOf<String>()
        if (data.get("sponsored", false)) {
            tags.add("sponsored")
        }
        if (data.get("liveBlog", false)) {
            tags.add("live-blog")
        }
        val mvtManager = DependencyResolverImpl.getInstance().mvtManager
        val channelLayoutPref = DependencyResolverImpl.getInstance().settingStore.channelLayout.asPref()
        tags.addAll(mvtManager.groups.values.map { "track:$it" })
        tags.add("track:channel_$channelLayoutPref")
        // no tag if the article is NOT chat-enabled
        if (!data.get("article_label").contains("chat", ignoreCase = true)
            && !data.get("article_features").contains("chat", ignoreCase = true)) return tags
        // Reached only when article_label or article_features contains "chat" in any letter case.
        tags.add("chat-article")
        return tags
    }
    private fun createShareEvent(data: ProviderData): ShareEvent? {
        // e.g. "dm_article_359_twitter"
        val sharedSite = data.get("socialSharingSites")
        val sharedSitePieces = sharedSite?.split("_") ?: emptyList()
        // Fewer than four underscore pieces returns null, so the share is not tracked. All middle
        // pieces form the id, so "dm_article_a_b_facebook" gives loc "a_b" and on "facebook".
        if (sharedSitePieces.size >= 4) {
            // e.g. dm_article_359_twitter => 359
            val articleId = sharedSitePieces.subList(2, sharedSitePieces.size-1).joinToString("_")
            return ShareEvent(
                loc = articleId,
                on = getRtaSocial(sharedSitePieces.last())
            )
        }
        return null
    }

    /**
     * Only "generic" is renamed (to "native"); every other site name passes through unchanged.
     */
    private fun getRtaSocial(rtaSocial: String): String =
        when (rtaSocial) {
            "generic" -> "native"
            else -> rtaSocial
        }

    private fun createPageEvent(event: String) = PageEvent(event = event)

    private fun createVideoEvent(data: ProviderData): VideoEvent? {
        // Both values are multiplied by 1000, and a missing key counts as 0.
        val progress = (data.get(PROGRESS_KEY, 0)) * 1000
        val duration = (data.get(DURATION_KEY, 0)) * 1000
        val type = data.get(ID_KEY) ?: return null
        val contentId = data.get(REFERENCE_ID_KEY)
        val articleUrl = data.get(MEDIA_URL_KEY)
        val videoTitle = data.get(MEDIA_TITLE_KEY) ?: ""
        val event = data.get(RTA_EVENT_NAME)
        // The rtaEventName value must map to a VideoEventAction; otherwise no event is built.
        val action = VideoEventAction.fromValue(event) ?: return null

        // progress is clamped to duration: progress 40 and duration 30 scale to 40000 and 30000,
        // so 30000 is sent, and with no duration progress is sent as 0. trackSrc is the channel
        // followed by the app referrer list, and autoPlay is true only when mediaPlayType is
        // exactly "autoPlay".
        return VideoEvent(
            action = action,
            id = type,
            referenceId = contentId,
            title = videoTitle,
            module = data.get(VIDEO_MODULE),
            streamUrl = articleUrl,
            videoChannel = data.get(CHANNEL_KEY),
            trackSrc = listOf(data.get(CHANNEL_KEY)) + getAppRef(data),
            tags = collectTags(data),
            autoPlay = data.get("mediaPlayType") == "autoPlay",
            progress = minOf(progress, duration),
            duration = duration
        )
    }

    /**
     * A missing referrer counts as "internal". Known deeplink and push sources are renamed, and
     * others pass through. referrer_slug is appended, and nulls and empty strings are dropped:
     * referrer "notification" with slug "" gives [push-notification].
     */
    private fun getAppRef(data: ProviderData): List<String> {
        val referrer: String = data.get("referrer") ?: "internal"

        return listOfNotNull(when(referrer) {
            "deeplink_facebook" -> "facebook"
            "http",
            "https" -> "deeplink"
            "notification" -> "push-notification"
            "deeplink_google" -> "google"
            else -> referrer
        }, data.get("referrer_slug")).filter { it.isNotEmpty() }
    }

    /**
     * Uses the same renaming as getAppRef, but any other or missing referrer yields null instead
     * of being passed through.
     */
    private fun getExternalRef(data: ProviderData): String? {
        return when (data.get("referrer")) {
            "deeplink_facebook" -> "facebook"
            "http", "https" -> "deeplink"
            "notification" -> "push-notification"
            "deeplink_google" -> "google"
            else -> null
        }
    }
}
