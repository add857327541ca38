/*
 * Reports the Welredor SDK's counters to Crashlytics, then either forwards activity lifecycle
 * events to the current page tracker or starts tracking a new page from the event data.
 * pageTracker is the page being tracked and pageTrackerToDestroy is the one paused last, so a
 * pause followed by onActivityFinish closes that paused tracker. Every page view closes the
 * current tracker and clears the pending one before trackPage returns a new tracker. dispatch is
 * synchronized, which also keeps the shared date formatter to one thread at a time.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher

import android.content.Context
import android.net.Uri
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParser
import com.welredor.android.EventProperties
import com.welredor.android.PageTracker
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class WelredorDispatcher : TrackingDispatcher {
    /**
     * Set on pause and closed and cleared on onActivityFinish or on the next page view.
     */
    private var pageTrackerToDestroy: PageTracker? = null
    private var pageTracker: PageTracker? = null
    /**
     * Formats epoch milliseconds as UTC ISO-8601, for example 0 becomes "1970-01-01T00:00:00Z".
     */
    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    @Synchronized
    override fun dispatch(
        context: Context,
        trackEvent: TrackEvent,
        data: ProviderData
    ) {
        // Without a Welredor instance even the lifecycle events are ignored.
        val welredor = DependencyResolverImpl.getInstance().welredor ?: return

        // A failure reading or reporting the Welredor metrics is logged and never stops page
        // tracking.
        try {
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("welredor_segments", welredor.currentSegments.size)
                setCustomKey("welredor_activations", welredor.currentActivations.size)
                setCustomKey("welredor_cohorts", welredor.currentCohorts.size)
                setCustomKey("welredor_totalSegments", welredor.currentMetrics.totalSegments)
                setCustomKey("welredor_events", welredor.currentMetrics.totalEvents)
                setCustomKey("welredor_initTime", welredor.currentMetrics.initTimeInMillis)
            }
        } catch (e: Exception) {
            Timber.e("Failed to send Welredor metrics to Crashlytics")
        }

        // onChannelViewed is typed "home"; every other non-lifecycle event is tracked as an
        // "article" page.
        val eventType = when (trackEvent.name) {
            "onChannelViewed" -> {
                "home"
            }

            "onArticleViewed" -> {
                "article"
            }

            "onActivityResume" -> {
                pageTracker?.resume()
                return
            }

            "onActivityPause" -> {
                pageTracker?.pause()
                // The paused tracker is kept so that a later onActivityFinish can close it.
                pageTrackerToDestroy = pageTracker
                return
            }

            "onActivityFinish" -> {
                pageTrackerToDestroy?.close()
                pageTrackerToDestroy = null
                return
            }

            else -> {
                "article"
            }
        }

        val articleEventProperties = with(EventProperties.Builder()) {
            with("id", data.get("id"))
            with("title", data.get("title"))
            withStrings("categories", listOf(data.get("channel.code")))
            withStrings("authors", parseAuthors(data))

            // Both dates are epoch-millisecond strings; an empty value leaves the property out.
            data.get("pub.date").formatDate()?.apply { with("publishedAt", this) }
            data.get("date").formatDate()?.apply { with("modifiedAt", this) }

            build()
        }

        val userEventProperties = with(EventProperties.Companion) {
            from(
                "id" to data.get("user_id"),
                "status" to if (data.get("login_state") == "1") "Logged In" else "Logged Out"
            )
        }

        val geoInfo = EventProperties.Companion.GEO_INFO
        val ispInfo = EventProperties.Companion.ISP_INFO
        val alchemyTaxonomylabels = with(EventProperties.Companion) {
            from("taxonomy_labels" to ALCHEMY_TAXONOMY_LABELS)
        }

        // The previous page is closed before the new one starts, and any pending paused tracker is
        // forgotten.
        pageTracker?.close()
        pageTrackerToDestroy = null
        val eventProperties = with(EventProperties.Builder()) {
            with("type", eventType)
            with("article", articleEventProperties)
            with("user", userEventProperties)
            withStrings("admants", trackEvent.parseAdmantx())
            with("geo_info", geoInfo)
            with("isp_info", ispInfo)
            with("classifications_watson", alchemyTaxonomylabels)

            build()
        }

        val url = Uri.parse(data.get("url"))

        // The returned tracker becomes the one that lifecycle events act on.
        pageTracker = welredor.trackPage(eventProperties, data.get("title"), url)
    }

    private fun parseAuthors(data: ProviderData): List<String> {
        // Expects a JSON array of strings, such as ["A","B"]; any other JSON value gives an empty
        // list.
        val authorsElement = JsonParser.parseString(data.get("authors"))
        if (authorsElement.isJsonArray) {
            val authorsJsonArray = authorsElement.asJsonArray
            val authors = ArrayList<String>()

            for (jsonAuthor in authorsJsonArray) {
                authors.add(jsonAuthor.asString)
            }

            return authors
        } else {
            return emptyList()
        }
    }

    private fun TrackEvent.parseAdmantx() =
        getStringLocal("admants")?.split(",") ?: emptyList()

    private fun String.formatDate(): String? {
        return if (length == 0) {
            null
        } else {
            dateFormat.format(Date(this.toLong()))
        }
    }
}
