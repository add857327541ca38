/*
 * ArticleData holds one article's content and metadata for the presentation layer, and every
 * constructor parameter has a default except channel. Equality and hashing look only at articleId,
 * which reads articleDataId, so two instances with the same id but different content count as
 * equal in sets and maps. The thumbnail and live blog flag are computed once, at construction. The
 * two share builders fill ShareableData.Builder with social fields where they are present and fall
 * back to the plain article fields otherwise.
 */
package com.lanrezo.online.presentation.article.pojo

import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.viewmore.ViewMore
import com.lanrezo.online.domain.viewmore.ViewMoreStatus
import com.lanrezo.online.presentation.interfaces.ArticleIdHolder
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.dto.ArticleImagesDto
import com.lanrezo.online.repository.api.dto.ImageDto
import com.lanrezo.online.repository.api.dto.LiveKeyUpdate
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.ProductShop
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import com.lanrezo.online.repository.api.pojo.article.content.LivePostContent
import com.lanrezo.online.repository.api.pojo.article.content.SocialContent

data class ArticleData(
        val articleDataId : Long = 0,
        val articleUrl : String = "",
        val articleType : ArticleType =  ArticleType.Standard,
        val authors: List<AuthorInfo> = emptyList(),
        val headline: String = "",
        val previewText: String = "",
        val originalChannelLabel: String? = null,
        val articleText: List<BaseComponent> = emptyList(),
        val commentStatusContent: CommentStatusContent =  CommentStatusContent.disabled,
        val socialContent: SocialContent = SocialContent(),
        val createdContent: CreatedContent? = null,
        val previewImages: ArticleImagesDto? = null,
        val channel: String,
        val topics: List<String> = emptyList(),
        val gallery: List<GalleryItem> = emptyList(),
        val shareHandle: String  = "",
        val articleVersionId: Long = 0,
        val sponsored: Boolean = false,
        val productShop : ProductShop? = null,
        val dfp : HashMap <String,String> = HashMap(),
        val suppressAdverts :  Boolean = false,
        val viewMoreStatus : ViewMore = ViewMore(ViewMoreStatus.InactiveConfig),
        val tags: ArrayList<TagContent> = ArrayList(),
        val isPaywall: Boolean =  false,
        val wasPaywalled: Boolean  = false,
        val keyUpdates : List<LiveKeyUpdate> = emptyList()
): ArticleIdHolder, Shareable {

    /**
     * The image is never null: when previewImages or its thumb is missing, it falls back to an
     * ImageDto with empty strings and zero dimensions.
     */
    val imageThumbnail : ImageDto = previewImages?.thumb?: ImageDto("", "", 0, 0)

    // An article counts as a live blog when it holds a live blog or live commentary module
    val isLiveBlog: Boolean = articleText.any { it is XPModuleComponent && it.content.name?.startsWith("mol-fe-live-blog") ?: false || it is XPModuleComponent && it.content.name?.startsWith("mol-fe-xp-live-commentary") ?: false
    }

    fun isArticleChat(): Boolean{
        return articleType == ArticleType.Chat
    }

    fun hasSuppressedAdverts() = suppressAdverts

    /**
     * This replaces the generated data class equality, so copy() with a changed headline or text
     * still equals the original as long as articleDataId is the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as ArticleData?

        if (articleId != that!!.articleId) return false

        return true
    }

    /**
     * This folds the 64-bit id into 32 bits by XORing its high half onto its low half, so it stays
     * consistent with equals. For example, id 1 hashes to 1, and id 4294967296 gives 4294967297
     * after the XOR, which truncates to 1 as well.
     */
    override fun hashCode() : Int {
        return (articleId xor (articleId ushr 32)).toInt()
    }
    override val articleId: Long
        get() = articleDataId

    override fun createShareableData(): ShareableData {
        // The caption uses the social headline unless TextUtils.isEmpty reports it empty, in which
        // case it uses the main headline.
        val shareCaption = if (TextUtils.isEmpty(socialContent.headline)) headline else socialContent.headline
        val sharePicture = previewImages?.thumb?.url
        // Chat articles get a distinct share type, and every other ArticleType is shared as a
        // plain article.
        val type : String = if(articleType == ArticleType.Chat) "article_chat" else "article"

        return ShareableData.Builder(type)
                .setShareHandle(shareHandle)
                .setShareFullUrl(articleUrl)
                .setShareShortUrl(if (!TextUtils.isEmpty(socialContent.shortUrl)) socialContent.shortUrl else articleUrl)
                .setSharePicture(sharePicture)
                .setShareCaption(shareCaption)
                .build()
    }

    /**
     * This builds share data for a single live post: the post title is the caption, and both the
     * full and short URLs point at the post's anchor within the article. The type is always
     * "article", even for chat articles.
     */
    fun createLiveBlogShareableData(liveBlogContent: LivePostContent): ShareableData {
        val shareCaption = liveBlogContent.title.text
        // A null or empty post id becomes an empty string, so no anchor is appended further down.
        val id = if (liveBlogContent.id.isNullOrEmpty()) "" else liveBlogContent.id
        val sharePicture = previewImages?.thumb?.url
        // This local shadows the property. For article URL U and post id p7 it yields U#p7, and
        // with no id it yields U unchanged.
        val articleUrl = "$articleUrl${if (id.orEmpty().isNotEmpty()) "#$id" else ""}"
        return ShareableData.Builder("article")
                .setShareHandle(shareHandle)
                .setShareFullUrl(articleUrl)
                .setShareShortUrl(articleUrl)
                .setSharePicture(sharePicture)
                .setShareCaption(shareCaption)
                .build()
    }

    /**
     * Every constructor field is printed, but derived values such as isLiveBlog, imageThumbnail
     * and mediaCount are left out.
     */
    override fun toString(): String {
        return "ArticleData(articleDataId=$articleDataId, articleUrl=$articleUrl, articleType=$articleType, authors=$authors, headline=$headline, previewText=$previewText, originalChannelLabel=$originalChannelLabel, articleText=$articleText, commentStatusContent=$commentStatusContent," +
                " socialContent=$socialContent, createdContent=$createdContent, previewImages=$previewImages, channel=$channel, topics=$topics, gallery=$gallery, shareHandle=$shareHandle, articleVersionId=$articleVersionId, sponsored=$sponsored, productShop=$productShop, dfp=$dfp, suppressAdverts=$suppressAdverts," +
                " viewMoreStatus=$viewMoreStatus, tags=$tags, isPaywall=$isPaywall, wasPaywalled=$wasPaywalled, keyUpdates=$keyUpdates)"
    }

    /**
     * This is recomputed on each read from the gallery list, and it is 0 when there is no gallery.
     */
    val mediaCount: Int
        get() = gallery.size

    /**
     * This returns the social short URL when TextUtils.isEmpty reports it non-empty, and otherwise
     * the full article URL.
     */
    fun getShortUrl() = if (TextUtils.isEmpty(socialContent.shortUrl)) articleUrl else socialContent.shortUrl

}
