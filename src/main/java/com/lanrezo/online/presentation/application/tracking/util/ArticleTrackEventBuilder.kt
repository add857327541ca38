/*
 * Builds an analytics track event from an article. withArticle copies the article's fields as
 * string entries through the inherited local call, and formatAuthors turns the author names into
 * one upper-case byline. Java callers can use the static create as a factory and chain withArticle
 * on its result.
 */
package com.lanrezo.online.presentation.application.tracking.util

import android.text.TextUtils
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleType
import java.util.Locale
import timber.log.Timber

class ArticleTrackEventBuilder(trackEventName: String) : TrackEvent.Builder(trackEventName) {
    fun withArticle(article: ArticleData?): ArticleTrackEventBuilder {
        // A null article adds no entries and returns the builder unchanged, so chained calls still
        // work.
        if (article == null) {
            Timber.e("Article is null, nothing to be tracked...")
            return this
        }
        local("authors", formatAuthors(article.authors.map { it.name }))
        local("title", article.headline)
        local("article_id", article.articleId.toString())
        // Each date is added only when the created content and that timestamp both exist.
        article.createdContent?.run {
            updated?.let { local("date", it.time.toString()) }
            published?.let { local("pub.date", it.time.toString()) }
        }
        local("version", article.articleVersionId.toString())
        local("admants", article.dfp["ias-bsp"])
        // Topics are lowercased and then sorted, so the order is stable whatever the input order:
        // [Sport, News] gives news|sport.
        local("articleTopics", TextUtils.join("|", article.topics.map { it.lowercase() }.sorted()))
        local("articleChannel", article.channel)
        local("url", article.articleUrl)
        local("sponsored", article.sponsored.toString())
        local("liveBlog", article.isLiveBlog.toString())
        local("article_features", article.articleType.name.lowercase())
        // Every article type except Chat is counted as a view.
        if (article.articleType != ArticleType.Chat) local("article_views", "1")
        return this
    }

    /**
     * Gives ANN, BOB & CY for three names, ANN & BOB for two and ANN for one, and a fixed byline
     * for null or empty input. Each name must be non-null or !! throws.
     */
    private fun formatAuthors(authors: List<String?>?): String {
        val result = StringBuilder()
        if (authors != null && authors.isNotEmpty()) {
            val count = authors.size
            if (count == 1) {
                result.append(authors[0]!!.uppercase(Locale.UK))
            } else {
                for (i in 0 until count - 1) {
                    result.append(authors[i]!!.uppercase(Locale.UK))
                    // Each name gets a comma except the second-to-last, which gets a space before
                    // the ampersand.
                    val divider = if (i < count - 2) ", " else " "
                    result.append(divider)
                }
                result.append("& ").append(authors[count - 1]!!.uppercase(Locale.UK))
            }
        } else {
            result.append("By DAILY MAIL")
        }
        return result.toString()
    }

    companion object {
        @JvmStatic
        fun create(trackEventName: String): ArticleTrackEventBuilder {
            return ArticleTrackEventBuilder(trackEventName)
        }
    }
}
