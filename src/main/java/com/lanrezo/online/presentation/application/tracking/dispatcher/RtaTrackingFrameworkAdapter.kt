/*
 * Turns named events from the tracking framework into RTA client events and hands them to the
 * client's singleton. dispatch first offers each event to processViewEvent, which covers channel
 * views and article view, share, comments and open-web events. Only when that returns null does
 * dispatch try processVideoEvent, which maps playback events. Whichever builder comes back is
 * stamped with the current time in milliseconds, built and tracked. A name that neither method
 * knows is dropped without tracking anything.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher

import android.content.Context
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.online.R
import com.almelia.rta.RTAClient
import com.almelia.rta.model.AppRef
import com.almelia.rta.model.Event
import com.almelia.rta.model.Resource
import java.util.concurrent.TimeUnit

class RtaTrackingFrameworkAdapter : TrackingDispatcher {
    companion object {
        private const val RTA_NOTIFICATION_RECEIVED = "";
        private const val RTA_NOTIFICATION_OPENED = "";

        private const val RTA_VIDEO_CONTENT_STARTED = "video.content-started";
        private const val RTA_VIDEO_COMPLETED = "video.content-completed";

        private const val RTA_VIDEO_AD_STARTED = "video.advert-started";
        private const val RTA_VIDEO_AD_COMPLETED = "video.advert-completed";

        private const val RTA_VIDEO_STREAM_STARTED = "video.stream-started";
        private const val RTA_VIDEO_PROGRESS = "video.progress";

        private const val CHANNEL_KEY = "channel";
    }

    /**
     * Returns null for any name outside the video set, which is how dispatch learns the event is
     * not a video event. Otherwise it fills a video event that has no resource.
     */
    private fun processVideoEvent(eventName: String, args: ProviderData): Event.Builder? {
        // Abort and finish both report completion, and the 25 and 50 percent markers share one
        // progress action. The else branch returns null from the whole method, not just from the
        // when.
        val action = when (eventName) {
            "onVideoContentStart" -> RTA_VIDEO_CONTENT_STARTED
            "onVideoContentAbort",
            "onVideoContentFinish" -> RTA_VIDEO_COMPLETED
            "onVideoAdStart" -> RTA_VIDEO_AD_STARTED
            "onVideoAdFinish" -> RTA_VIDEO_AD_COMPLETED
            "onVideoStreamStart" -> RTA_VIDEO_STREAM_STARTED
            "onVideoStream25percent",
            "onVideoStream50percent" -> RTA_VIDEO_PROGRESS
            else -> return null
        }

        // Passing null as the default keeps a missing value apart from a real zero for the percent
        // step below.
        val progress = args.get("progress", null)
        val duration = args.get("duration", null)

        val builder = Event.newVideoEvent()
        builder.resource = Resource.None

        builder.args["id"] = args.get("id")
        // A missing or non-numeric referenceId is stored as 0.
        builder.args["referenceId"] = args.get("referenceId").toLongOrNull() ?: 0L
        builder.args["currentSrc"] = args.get("currentSrc")
        builder.args["title"] = args.get("title")
        // The episode is added, nested under "number", only when the key is present.
        args.get("dmtvEpisode", null)
            ?.let { builder.args["dmtvEpisode"] = mapOf("number" to it) }

        builder.args["action"] = action
        // Example: progress 30 and duration 120 give 30 * 100 / 120 = 25. Progress 130 of 120
        // would give 108, which minOf caps at 100. If either value is absent, percent is 0.
        builder.args["percent"] = if (progress != null && duration != null) {
            minOf((progress.toFloat() * 100 / duration.toFloat()).toInt(), 100)
        } else {
            0
        }
        // The playback progress is reported under the "duration" key
        builder.args["duration"] = progress?.toFloatOrNull()?.let { it }
            ?: 0F
        builder.args["module"] = "appvideo"
        builder.args["videoChannel"] = args.get(CHANNEL_KEY)

        return builder;
    }

    /**
     * Each branch of the when assigns builder as well as yielding a resource. The else branch
     * yields null for both, and dispatch then falls back to the video mapping.
     */
    private fun processViewEvent(
            context: Context,
            eventName: String,
            args: ProviderData
    ): Event.Builder? {
        val channelId = args.get(CHANNEL_KEY)
        val builder: Event.Builder?
        val resource: Resource? = when (eventName) {
            "onChannelViewed" -> {
                // Example: the site host string followed by the channel path resource formatted
                // with the channel id.
                val url = context.getString(R.string.site_host) + context.getString(R.string.channel_path_url, channelId)
                builder = Event.newViewEvent()
                Resource.ChannelResource(channelId, null, url = url)
            }

            "onArticleViewed",
            "trackArticleShared",
            "trackComments",
            "trackOpenWeb" -> {
                val articleId = args.get("articleId", 0L)
                val articleTitle = args.get("articleTitle")
                val articleUrl = args.get("url")
                // Only the two named deeplink referrers map to an app reference. Any other value,
                // or none, gives AppRef.None.
                val articleRef = when (args.get("referrer")) {
                    "deeplink_google" -> AppRef.Google
                    "deeplink_facebook" -> AppRef.Facebook
                    else -> AppRef.None
                }

                val resItem = Resource.ArticleResource(channelId, null, articleId, articleTitle, articleRef, articleUrl)
                builder = if (eventName == "onArticleViewed") {
                    Event.newViewEvent()
                } else if (eventName == "trackArticleShared") {
                    val shareEvent = Event.newShareEvent()
                    val shareSource = args.get("socialSharingSites")
                    // Only a source with exactly four underscore-separated parts sets loc and on,
                    // from the third and fourth parts. For example, "w_x_y_z" gives loc "y" and on
                    // "z". Any other shape leaves the share event without these args.
                    val shareArgs = shareSource?.split("_")
                    if (shareArgs != null && shareArgs.size == 4) {
                        shareEvent.args["loc"] = shareArgs[2]
                        shareEvent.args["on"] = shareArgs[3]
                    }
                    shareEvent
                } else {
                    // Both actions write the same keys through setAction. If both are present, the
                    // open-web action overwrites the comments action. Empty or missing values add
                    // nothing.
                    val aEvent = Event.newEvent()
                    val commentsAction: String? = args.get("commentsAction")
                    if (commentsAction != null && commentsAction.isNotEmpty()) {
                        aEvent.setAction("comments_$commentsAction", System.currentTimeMillis())
                    }
                    val openWebAction: String? = args.get("openWebAction")
                    if (openWebAction != null && openWebAction.isNotEmpty()) {
                        aEvent.setAction("openweb_$openWebAction", System.currentTimeMillis())
                    }
                    aEvent
                }
                resItem
            }

            else -> {
                builder = null
                null
            }
        }

        // The safe call skips the unknown-name case. Where a builder exists, its resource falls
        // back to Resource.None.
        builder?.resource = resource ?: Resource.None

        return builder
    }

    /**
     * Stores a fixed "set" action with a name and a value. A later call on the same builder
     * replaces all three args.
     */
    private fun Event.Builder.setAction(name: String, value: Any) {
        this.args["action"] = "set"
        this.args["name"] = name
        this.args["value"] = value
    }

    override fun dispatch(context: Context, trackEvent: TrackEvent, data: ProviderData) {
        val instance = RTAClient.getInstance()
        val name = trackEvent.name

        // View events take precedence, so a name is mapped as video only when the view mapping
        // returns null.
        val event = (processViewEvent(context, name, data) ?: processVideoEvent(name, data))
            ?.setTime(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            ?.build()

        event?.let { instance.track(it) }
    }
}
