/*
 * Holds one video item read from JSON through a generated Moshi adapter and presents it to the
 * gallery, channel-list, sharing and article-id interfaces. The share and full URLs can change:
 * setArticleUrl rewrites them with a video anchor built by createVideoUrl. createShareableData
 * then reads shareUrl, or the attached article's URL when shareUrl is unset. Equality and hashing
 * use only itemId, so two instances with the same id compare equal even when their other fields
 * differ.
 */
package com.lanrezo.online.presentation.video.data

import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.interfaces.ArticleIdHolder
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.repository.api.dto.GeoblockDto
import com.lanrezo.online.repository.api.dto.VideoImagesDto
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
data class VideoChannelData(
    @JvmField val itemId: Long = 0,
    @JvmField val headline: String? = null,
    @JvmField val createdDate: Date? = null,
    @JvmField val externalVideoId: String? = null,
    @JvmField val url: String? = null,
    @JvmField var fullUrl: String? = null,
    val images: VideoImagesDto = VideoImagesDto(),
    @JvmField var shareUrl: String? = null,
    @JvmField val source: String? = null,
    @JvmField var shareHandle: String? = null,
    @JvmField val adsEnabled: Boolean = false,
    @JvmField val isCommercial: Boolean = false,
    @JvmField val geoblock: GeoblockDto? = null,
    @JvmField val animatedPreview: VideoChannelData? = null,
    @JvmField var article: ArticleInstance? = null,
    @JvmField val duration: Long? = 0,
    @Transient val mLayout: ChannelItemLayout = ChannelItemLayout.VIDEO,
    @JvmField val dmtvEpisode: DmtvEpisode? = null
) : Shareable, Serializable, GalleryItem, ArticleIdHolder, ChannelItemInterface {

    /**
     * Returns an empty ImageVO both when there is no still image and when converting the still
     * yields null.
     */
    override fun getImage(): ImageVO =
        images.still?.let{
                    still -> still.toEntity() ?: ImageVO()
        } ?: ImageVO()

    override fun getViewType(): Int = 1

    override val layout: ChannelItemLayout
        get() = mLayout

    override fun createShareableData(): ShareableData? {
        // Without a share URL set, the article URL is used; full and short share URLs get the same
        // value. With neither, there is nothing to share: null.
        var url = shareUrl
        if (url == null) {
            url = article?.url
        }
        return ShareableData.Builder("video")
            .setShareFullUrl(url)
            .setShareShortUrl(url)
            .setShareHandle(shareHandle)
            .setSharePicture(getImage().url)
            .setShareCaption(headline)
            .build()
    }

    /**
     * Returns 0 when no article is attached.
     */
    override val articleId: Long
        get() = article?.itemId ?: 0L

    /**
     * For example, with articleUrl "a/b" and externalVideoId "x9", fullUrl becomes "a/b#v-x9".
     * With an empty or null id, both URLs are stored unchanged. Call this before
     * createShareableData if the share should carry the anchored URL.
     */
    fun setArticleUrl(articleUrl: String, shareUrl: String) {
        this.shareUrl = createVideoUrl(shareUrl, externalVideoId)
        this.fullUrl = createVideoUrl(articleUrl, externalVideoId)
    }

    /**
     * Compares itemId only, which keeps it consistent with hashCode. Unlike the generated
     * data-class equality, it ignores the headline, the URLs and every other field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as VideoChannelData

        return itemId == other.itemId
    }

    override fun hashCode(): Int = itemId.hashCode()

    /**
     * Lists every constructor property, including the nested animatedPreview, which prints its own
     * full VideoChannelData string.
     */
    override fun toString(): String = "VideoChannelData(" +
            "itemId=$itemId," +
            " headline=$headline," +
            " createdDate=$createdDate," +
            " externalVideoId=$externalVideoId," +
            " url=$url," +
            " fullUrl=$fullUrl," +
            " images=$images," +
            " shareUrl=$shareUrl," +
            " source=$source," +
            " shareHandle=$shareHandle," +
            " adsEnabled=$adsEnabled," +
            " isCommercial=$isCommercial," +
            " geoblock=$geoblock," +
            " animatedPreview=$animatedPreview," +
            " article=$article," +
            " duration=$duration," +
            " mLayout=$mLayout," +
            " dmtvEpisode=$dmtvEpisode)"

    companion object {
        const val IMAGE_STILL = "still"

        // Appends the video anchor to the given URL when a video id is present
        @JvmStatic
        fun createVideoUrl(articleUrl: String, externalVideoId: String?): String =
                "$articleUrl${if (TextUtils.isEmpty(externalVideoId)) "" else "#v-$externalVideoId"}"
    }
}
