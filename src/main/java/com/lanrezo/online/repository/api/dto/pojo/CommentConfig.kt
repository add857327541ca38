/*
 * Gathers, as one immutable value, the article details and comment settings that go with an
 * article's comments, such as an optional parent comment, a paging offset and paywall flags. Its
 * only conversion is toArticleDataMapper, which copies the article fields into an ArticleData and
 * uses isArticleChat to pick the article type from shareableData.
 */
package com.lanrezo.online.repository.api.dto.pojo

import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import java.util.Date

/**
 * Every field except articleId has a default, so callers name only the values they have;
 * channelCode falls back to "home".
 */
data class CommentConfig(
    val articleId: Long,
    val channelCode: String = "home",
    val articleChannelCode: String? = null,
    val articleTitle: String? = null,
    val articleImage: String? = null,
    val parentComment: Comment? = null,
    val commentStatusContent: CommentStatusContent = CommentStatusContent.enabled,
    val offset: Int = 0,
    val articleUrl: String? = null,
    val advertCount: Int? = null,
    val isPaywalled: Boolean = false,
    val wasPaywalled: Boolean = false,
    val selectedCommentId: Long = 0,
    val dfp: HashMap<String, String> = HashMap(),
    val tags: ArrayList<TagContent> = ArrayList(),
    val shareableData: ShareableData? = null,
    val authors: ArrayList<AuthorInfo> = ArrayList(),
    val publishDate: Date? = null,
    val updatedDate: Date? = null,
    val isSponsored: Boolean = false
) {
    /**
     * Recomputed on each read, so it follows shareableData: Chat when isArticleChat holds,
     * otherwise Standard.
     */
    private val articleType: ArticleType
        get() = if (isArticleChat()) ArticleType.Chat else ArticleType.Standard

    /**
     * False when shareableData is null, since the safe call gives null and null never equals the
     * string.
     */
    fun isArticleChat(): Boolean = shareableData?.shareType == "article_chat"

    /**
     * Null url and title become empty strings, and channel prefers articleChannelCode over
     * channelCode. Authors are turned into a read-only list.
     */
    fun toArticleDataMapper(): ArticleData = ArticleData(
        articleDataId = articleId,
        articleUrl = articleUrl ?: "",
        articleType = articleType,
        authors = authors.toList(),
        headline = articleTitle ?: "",
        createdContent = CreatedContent(
            published = publishDate,
            updated = updatedDate
        ),
        channel = articleChannelCode ?: channelCode,
        tags = tags,
        dfp = dfp,
        isPaywall = isPaywalled,
        wasPaywalled = wasPaywalled,
        sponsored = isSponsored,
    )
}
