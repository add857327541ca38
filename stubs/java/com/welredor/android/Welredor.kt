// Stand-in for Welredor: the audience SDK's front; records page views and events on the device and has no segments.
package com.welredor.android

import android.content.Context
import android.net.Uri
import com.welredor.android.identity.AliasProvider
import com.welredor.android.logging.Logger
import com.welredor.android.metrics.SdkMetrics
import java.util.UUID

/**
 * Keeps the page views and events the app tracks (the latest [MAX_RECORDED_EVENTS]) under an
 * anonymous user id stored on the device. No audience is computed here, so the segments,
 * activations and cohorts handed to the app are always empty.
 */
class Welredor private constructor(
    context: Context,
    val workspaceId: UUID,
    apiKey: UUID,
    val aliasProvider: AliasProvider?
) {
    /** One tracked page view or event. */
    data class RecordedEvent(val name: String, val properties: EventProperties?, val time: Long)

    private val logger = Logger()
    private val startedAt = System.currentTimeMillis()
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val userId: String = preferences.getString(KEY_USER_ID, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_USER_ID, it).apply() }
    private val events = ArrayDeque<RecordedEvent>()
    private var totalEvents = 0
    private var processingNanos = 0L
    private val initTimeInMillis = System.currentTimeMillis() - startedAt

    val currentSegments: List<String> get() = emptyList()
    val currentActivations: List<String> get() = emptyList()
    val currentCohorts: List<String> get() = emptyList()

    val currentMetrics: SdkMetrics
        @Synchronized get() = SdkMetrics(
            totalSegments = currentSegments.size,
            totalEvents = totalEvents,
            initTimeInMillis = initTimeInMillis,
            eventsProcessingTimeInMillis = processingNanos / 1_000_000
        )

    /** The page views and events kept on the device, oldest first. */
    val recordedEvents: List<RecordedEvent>
        @Synchronized get() = events.toList()

    fun setDeveloperMode(enabled: Boolean) {
        logger.developerMode = enabled
    }

    fun currentUserId(): String? = userId

    fun eventTracker(): EventTracker = object : EventTracker {
        override fun track(eventName: String, properties: EventProperties?) = record(eventName, properties)
    }

    /** Records the page view now; the returned tracker records the time spent on it when closed. */
    fun trackPage(properties: EventProperties, title: String?, url: Uri?): PageTracker {
        val viewId = ViewId(UUID.randomUUID().toString())
        record(
            PAGE_VIEW,
            properties.toBuilder().with("view_id", viewId.id).with("title", title).with("url", url?.toString()).build()
        )
        return object : PageTracker {
            private var activeSince: Long? = System.currentTimeMillis()
            private var activeMs = 0L
            private var closed = false

            override fun resume() = synchronized(this) {
                if (!closed && activeSince == null) activeSince = System.currentTimeMillis()
            }

            override fun pause() = synchronized(this) {
                activeSince?.let { activeMs += System.currentTimeMillis() - it }
                activeSince = null
            }

            override fun close() {
                synchronized(this) {
                    if (closed) return
                    pause()
                    closed = true
                }
                record(
                    PAGE_ENGAGEMENT,
                    EventProperties.Builder().with("view_id", viewId.id).with("active_ms", activeMs).build()
                )
            }
        }
    }

    @Synchronized
    private fun record(name: String, properties: EventProperties?) {
        val start = System.nanoTime()
        events.addLast(RecordedEvent(name, properties, System.currentTimeMillis()))
        while (events.size > MAX_RECORDED_EVENTS) events.removeFirst()
        totalEvents++
        processingNanos += System.nanoTime() - start
        logger.d { "Event tracked: $name $properties" }
    }

    class Builder {
        private var context: Context? = null
        private var workspaceId: UUID? = null
        private var apiKey: UUID? = null
        private var aliasProvider: AliasProvider? = null

        fun context(context: Context) = apply { this.context = context }
        fun workspaceId(workspaceId: UUID) = apply { this.workspaceId = workspaceId }
        fun apiKey(apiKey: UUID) = apply { this.apiKey = apiKey }
        fun aliasProvider(aliasProvider: AliasProvider) = apply { this.aliasProvider = aliasProvider }

        fun build() = Welredor(
            requireNotNull(context) { "context is required" },
            requireNotNull(workspaceId) { "workspaceId is required" },
            requireNotNull(apiKey) { "apiKey is required" },
            aliasProvider
        )
    }

    companion object {
        const val PAGE_VIEW = "PageView"
        const val PAGE_ENGAGEMENT = "PageEngagement"
        const val MAX_RECORDED_EVENTS = 1000
        private const val PREFERENCES = "welredor"
        private const val KEY_USER_ID = "user_id"
    }
}
