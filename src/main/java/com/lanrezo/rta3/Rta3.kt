/*
 * Sends analytics posts for the current page to every configured URL on one background thread.
 * track(report) first closes the previous page with a dwell-and-scroll event, then stores the new
 * page's start time and URL, which later page, share, video and click events are tagged with. Each
 * queued post builds its body only when it runs, inserting the ids saved for that URL, and saves
 * the ids from a successful answer. Until init runs, getInstance throws and the static on* calls
 * do nothing.
 */
package com.lanrezo.rta3

import android.content.Context

import com.lanrezo.rta3.client.PageEvent
import com.lanrezo.rta3.client.ReportedEvent
import com.lanrezo.rta3.client.RtaDependencies
import com.lanrezo.rta3.client.RtaEvent
import com.lanrezo.rta3.client.RtaIdPersistenceImpl
import com.lanrezo.rta3.client.ShareEvent
import com.lanrezo.rta3.client.VideoEvent
import com.lanrezo.rta3.client.toEntity
import com.lanrezo.rta3.client.toReported
import com.lanrezo.rta3.domain.ClickData
import com.lanrezo.rta3.utils.RtaScrollDepth
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import timber.log.Timber

import java.util.concurrent.Executors

/**
 * The RTA3 client: a page view is posted as a report to every URL given to [init], and what happens on the
 * page (page events, clicks, shares, video, scroll depth) as events. Each URL answers with the user and
 * visit ids, which are kept and sent with every later post to that URL.
 */
class Rta3 private constructor(
    private val dependencies: RtaDependencies,
    private val app: String,
    private val urls: List<String>
) {

    /**
     * One thread runs the posts in the order they were queued, so ids saved from one answer are
     * already stored when the next post to that URL builds its body.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val reportAdapter = moshi.adapter(RtaEvent.TransportedReport::class.java)
    private val eventAdapter = moshi.adapter(RtaEvent.TransportedEvent::class.java)
    /**
     * Parses stored ids and server answers as a string-keyed map, and writes an answer back to
     * JSON for storage.
     */
    private val idsAdapter = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val scrollDepth = RtaScrollDepth()
    private var pageStart = 0L
    private var pageUrl: String? = null

    /**
     * Starts a page: the scroll depth and dwell time of the page before it are sent first.
     */
    fun track(report: RtaEvent.TransportedReport) {
        // This must run before pageStart and pageUrl are replaced: a page started at 10,000 ms and
        // followed by a new one at 25,000 ms is sent with dwell 15,000 under its own URL.
        flushPage()
        pageStart = System.currentTimeMillis()
        pageUrl = report.page
        scrollDepth.appForeground(pageStart)
        report.template = app
        // The same report object is reused for each URL; because tasks run one at a time, each
        // serialisation carries the id just set for its own URL.
        post { url -> report.id = ids(url); reportAdapter.toJson(report) }
    }

    fun track(event: PageEvent) = send(ReportedEvent(url = pageUrl, pageEvents = mapOf(event.event to event.data)))

    fun track(event: ShareEvent) = send(ReportedEvent(url = pageUrl, share = listOf(event)))

    fun track(event: VideoEvent) = send(ReportedEvent(url = pageUrl, video = event.toReported()))

    private fun flushPage() {
        // No page has been tracked yet, so the first report sends no dwell event.
        if (pageUrl == null) return
        val now = System.currentTimeMillis()
        send(ReportedEvent(url = pageUrl, dwell = now - pageStart, scroll = scrollDepth.buildScrollArray(now)))
    }

    private fun send(event: ReportedEvent) {
        val transported = RtaEvent.TransportedEvent(listOf(event)).also { it.template = app }
        post { url -> transported.id = ids(url); eventAdapter.toJson(transported) }
    }

    /**
     * Null when nothing is stored for the URL.
     */
    private fun ids(url: String): Map<String, Any>? =
        dependencies.persistence.getId(url)?.let { idsAdapter.fromJson(it) }

    private fun post(body: (String) -> String) {
        for (url in urls) {
            executor.execute {
                try {
                    val request = Request.Builder().url(url).post(body(url).toRequestBody(JSON)).build()
                    dependencies.okHttpClient.newCall(request).execute().use { response ->
                        val text = response.body?.string()
                        // A failed status or an empty body leaves the stored ids as they were.
                        if (response.isSuccessful && !text.isNullOrEmpty()) {
                            val answer = idsAdapter.fromJson(text)
                            if (answer?.toEntity(url) != null) {
                                dependencies.persistence.saveId(url, idsAdapter.toJson(answer))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failure is logged and dropped without retry, and the other queued posts
                    // still run.
                    Timber.w(e, "RTA3 post to %s failed", url)
                }
            }
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /**
         * Volatile, so an instance set by init on one thread is seen by calls made on other
         * threads.
         */
        @Volatile
        private var instance: Rta3? = null

        @JvmStatic
        fun init(context: Context, userAgent: String, app: String, urls: List<String>) {
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
                }
                .build()
            instance = Rta3(RtaDependencies(RtaIdPersistenceImpl(context.applicationContext, "rta3_ids"), client), app, urls)
        }

        @JvmStatic
        fun getInstance(): Rta3 = instance ?: throw IllegalStateException("Rta3.init must be called first")

        @JvmStatic
        @JvmOverloads
        fun onPageEvent(event: String, data: Map<String, Any?> = emptyMap()) {
            instance?.track(PageEvent(event, data))
        }

        @JvmStatic
        fun onScroll(yDpMin: Int, yDpMax: Int) {
            // Scroll positions only build up here; they are sent when the next report flushes the
            // page.
            instance?.scrollDepth?.scrollPositionChanged(yDpMin, yDpMax)
        }

        @JvmStatic
        fun onClick(click: ClickData) {
            instance?.let {
                it.send(ReportedEvent(url = it.pageUrl, clickPos = click.yDp, index = click.index, override = click.mobileOverride))
            }
        }
    }
}
