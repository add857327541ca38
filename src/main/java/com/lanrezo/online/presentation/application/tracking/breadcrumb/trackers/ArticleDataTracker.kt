/*
 * Turns content views into article-view tracking events and tells registered listeners about them.
 * trackContentView stores a channel item's code, unwraps a plain or expired article, counts each
 * article id once and builds the event from addArticleStatus, addArticleLabel and the referring
 * source. All state lives in the one instance from getInstance and persists across calls. A
 * channel item must therefore be tracked before its articles for channel.code to be set.
 */
package com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers

import android.content.Context

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.TrackingConstants
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.application.tracking.util.ArticleTrackEventBuilder
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ArticleDataTracker(private val context: Context) : ContentTracker {
    /**
     * Holds the ids already counted; entries are only ever added, so a revisit never increments
     * the article counter again.
     */
    private val viewedArticles = mutableSetOf<Long>()
    /**
     * A set, so adding the same listener twice registers it once; listeners are called in
     * insertion order.
     */
    private val listeners = mutableSetOf<ArticleTrackingListener>()
    /**
     * Starts at 0. A view with the same id as the last one skips the listener call but still
     * builds an event.
     */
    var lastArticleId: Long = 0
    /**
     * Set only by ChannelItemData views and kept until the next one, so it tags every later
     * article event.
     */
    var channelCode: String? = null

    /**
     * Returns null for channel items and for data that is neither ArticleData nor
     * ExpiredArticleData; otherwise returns the built event.
     */
    override fun trackContentView(position: Int, data: Any, source: ReferringSource): TrackEvent? {
        return when (data) {
            is ChannelItemData -> {
                channelCode = data.channelCode
                null
            }
            else -> {
                // Unwraps ExpiredArticleData first; anything else that is not ArticleData becomes
                // null.
                val articleData = (data as? ExpiredArticleData)?.articleData ?: data as? ArticleData
                // Listeners are also told about content that is not an article
                if (articleData == null || lastArticleId != articleData.articleId) {
                    listeners.forEach { listener ->
                        listener.onArticleViewed(articleData, source)
                    }
                }
                articleData?.let { articleData ->
                    lastArticleId = articleData.articleId
                    val useLandaZo = DependencyResolverImpl.instance.globalSettings.shouldUseLandaZo(articleData.channel, articleData.articleId)
                    // Checks before adding the id, so each article id increments the global
                    // counter once.
                    if (!viewedArticles.contains(articleData.articleId)) {
                        DependencyResolverImpl.instance.counters.incrementArticles()
                    }
                    viewedArticles.add(articleData.articleId)
                    FirebaseCrashlytics.getInstance().log("Opened Article: ${articleData.articleId} - ${articleData.headline}")

                    // An expired wrapper is reported as iapLimitExpiredPage and a plain article as
                    // onArticleViewed; both get the same fields.
                    ArticleTrackEventBuilder.create(if (data is ExpiredArticleData) "iapLimitExpiredPage" else "onArticleViewed")
                        .withArticle(articleData)
                        .context(context, "channel.code", channelCode)
                        .context(context, "article_id", articleData.articleId.toString())
                        .run {
                            addArticleStatus(this, articleData)
                        }.run {
                            addArticleLabel(this, articleData, source.source)
                        }
                        .local("referrer", source.source)
                        .local("referringChannel", source.referringChannel)
                        .local("referrer_slug", source.slug)
                        .local("referringModule", source.module)
                        .local("referringModuleClickListPosition", source.moduleClickListPosition?.toString())
                        .local("hasOpenWeb", "$useLandaZo")
                        .local("viewMore", articleData.viewMoreStatus.status.name)
                        .local("length", "${articleData.viewMoreStatus.height}")
                        .build()
                }
            }
        }
    }

    /**
     * For example, a paywalled article tagged Royals and Sport gives mailplus royals sport, while
     * an article with no paywall and no tags gives none. Swipe views always get none.
     */
    private fun addArticleLabel(builder: TrackEvent.Builder, articleData: ArticleData, source: String?): TrackEvent.Builder {
        if (source == ReferringSource.swipe.source) {
            builder.local("article_label", "none")
        } else {
            // Each label is followed by a space, and the trim below removes the last one.
            var labels = if (articleData.isPaywall) TrackingConstants.ARTICLE_LABEL_MAIL_PLUS + " " else "";
            for (label in articleData.tags) {
                labels += "${label.tag.lowercase()} ";
            }
            labels = labels.trim()
            if (labels.isNullOrEmpty()) {
                builder.local("article_label", "none")
            } else {
                builder.local("article_label", labels)
            }
        }
        return builder
    }

    private fun addArticleStatus(builder: TrackEvent.Builder, articleData: ArticleData): TrackEvent.Builder {
        // Sets articleStatus, then one counter field to 1 for the matching status. Both none and
        // any other value count as a free view.
        val articleStatus = articleStatus(articleData.isPaywall, articleData.wasPaywalled)
        builder.local("articleStatus", articleStatus)

        return when (articleStatus) {
            "hasBeenPaywalled" -> builder.local("has_been_paywalled_article_views", "1")
            "isPaywalledForOthers" -> builder.local("is_paywalled_for_others_article_views", "1")
            "isPaywalled" -> builder.local("paywall_article_views", "1")
            "none" -> builder.local("free_article_views", "1")
            else -> builder.local("free_article_views", "1")
        }
    }

    fun addListener(listener: ArticleTrackingListener) {
        listeners.add(listener)
    }
    fun removeListener(listener: ArticleTrackingListener) {
        listeners.remove(listener)
    }

    override fun reset() {

    }

    /**
     * Receives the article, or null for content that is not an article, with the source of the
     * view.
     */
    interface ArticleTrackingListener {
        fun onArticleViewed(articleData: ArticleData?, source: ReferringSource)
    }

    class ExpiredArticleData(val articleData: ArticleData){
        /**
         * Two wrappers are equal only when the other is exactly ExpiredArticleData and the wrapped
         * articleData are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ExpiredArticleData
            if (articleData != other.articleData) return false

            return true
        }
    }

    companion object {
        private var sInstance: ArticleDataTracker? = null
        @JvmStatic
        fun getInstance(context: Context): ArticleDataTracker {
            // Creates the instance on the first call and keeps that call's context; later contexts
            // are ignored.
            val instance = sInstance ?: ArticleDataTracker(context).also { sInstance = it }
            return instance
        }

        /**
         * Returns none if either flag is null. With premium on, isPaywalled true gives
         * isPaywalled, and wasPaywalled true with isPaywalled false gives hasBeenPaywalled. With
         * premium off, isPaywalled true gives isPaywalledForOthers.
         */
        fun articleStatus(isPaywalled: Boolean?, wasPaywalled: Boolean?): String {
            val mvtManager = DependencyResolverImpl.instance.mvtManager
            return if (isPaywalled != null && wasPaywalled != null && (mvtManager.isPremiumEnabled && isPaywalled == true)) {
                "isPaywalled"
            } else if (isPaywalled != null && wasPaywalled != null && (mvtManager.isPremiumEnabled && wasPaywalled == true)) {
                return "hasBeenPaywalled"
            } else if (wasPaywalled != null && isPaywalled == true){
                return "isPaywalledForOthers"
            } else "none"
        }
    }
}
