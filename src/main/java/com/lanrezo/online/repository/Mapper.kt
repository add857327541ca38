/*
 * Converts API DTOs into the app's article, video, comment, social and geoblock entities through
 * toEntity extension functions. The article conversion is the main path: it parses the body into a
 * mutable component list, rewrites the headline, hands the list to a web-recommendations module,
 * then inserts a view-more marker and a paywall marker before building ArticleData. The gallery is
 * collected from that final list. Nullable receivers for comments, social and geoblock data return
 * fallback objects, while CreatedDto and ProductShopDto yield null. Several helpers read global
 * settings through a DependencyResolver that defaults to the shared instance.
 */
package com.lanrezo.online.repository

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.observable.ArticleMediaObservable
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.domain.viewmore.CheckViewMoreActive
import com.lanrezo.online.domain.viewmore.ViewMore
import com.lanrezo.online.domain.viewmore.ViewMoreStatus
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.utils.ArticleUtility
import com.lanrezo.online.presentation.video.data.DmtvEpisode
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.dto.AnimatedPreviewDto
import com.lanrezo.online.repository.api.dto.ArticleInstanceDto
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.CommentsDto
import com.lanrezo.online.repository.api.dto.CreatedDto
import com.lanrezo.online.repository.api.dto.DmtvEpisodeDto
import com.lanrezo.online.repository.api.dto.GeoblockDto
import com.lanrezo.online.repository.api.dto.ImageDto
import com.lanrezo.online.repository.api.dto.ProductShopDto
import com.lanrezo.online.repository.api.dto.SocialDto
import com.lanrezo.online.repository.api.dto.VideoImagesDto
import com.lanrezo.online.repository.api.dto.VideoItemDto
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.HeadlineComponent
import com.lanrezo.online.repository.api.pojo.article.ImageContent
import com.lanrezo.online.repository.api.pojo.article.PaywallComponent
import com.lanrezo.online.repository.api.pojo.article.ProductShop
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import com.lanrezo.online.repository.api.pojo.article.content.Geoblock
import com.lanrezo.online.repository.api.pojo.article.content.SocialContent

import timber.log.Timber

/**
 * The order of list mutations matters: view-more is inserted before the paywall, so its marker
 * counts toward the paywall's index, and the gallery sees both inserted markers.
 */
fun ArticleItemDto.toEntity(config: ArticleDetailConfig? = null, dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()): ArticleData {
    val articleText = mutableListOf<BaseComponent>()
    // Already parsed content is preferred; otherwise the raw content string is parsed, using the
    // literal "[]" when it is null.
    val parsedContent = content?.parsedContent ?: ArticleObservable.parseArticleText(content?.content ?: "[]")
    articleText.addAll(parsedContent)
    articleText.addHeadlineTags(
        isPaywalled,
        tag?.let { arrayListOf(it) }
    )
    // The module receives the list after headline tagging and before the view-more and paywall
    // insertions.
    WebRecommendationsModuleImpl(dependencyResolver).injectModule(articleText)
    // The configured channel only drives the view-more check; everything else uses the article's own channel
    val channel = config?.channel ?: channel
    val viewMore = articleText.injectViewMore(channel, dependencyResolver)
    articleText.injectPaywall()
    return ArticleData(
        articleDataId = itemId,
        articleUrl = url,
        articleType = ArticleType.from(articleType),
        articleVersionId = versionId ?: 0,
        authors = if (authorInfo.isEmpty()) authors.map { AuthorInfo(-1, it, null) } else authorInfo.map { AuthorInfo(it.id, it.name, it.photo) },
        previewText = previewText ?: "",
        headline = headline,
        originalChannelLabel = originalChannelLabel,
        articleText = articleText,
        productShop = productShop.toEntity(),
        commentStatusContent = comments.toEntity() ?: CommentStatusContent.enabled,
        socialContent = social.toEntity(),
        createdContent = created.toEntity(),
        previewImages = images,
        channel = this.channel,
        topics = topics ?: listOf(),
        gallery = articleText.toGalleryItems(this.channel, url, social.toEntity(), dependencyResolver),
        shareHandle = RuleManager.getSharingViaByChannelSn(ArticleUtility.src(this.channel)),
        sponsored = sponsor != null,
        viewMoreStatus = viewMore,
        tags = tag?.let { arrayListOf(it) } ?: arrayListOf(),
        dfp = HashMap(dfp ?: emptyMap()),
        suppressAdverts = suppressAdverts,
        isPaywall = isPaywalled,
        wasPaywalled = wasPaywalled
    )
}

/**
 * The url is passed twice and three slots are left null. Images fall back to an empty
 * VideoImagesDto, and the nested preview, article and episode are converted only when present.
 */
fun VideoItemDto.toEntity(): VideoChannelData {
    return VideoChannelData(
        itemId,
        headline,
        created?.published,
        externalVideoId,
        url,
        url,
        images ?: VideoImagesDto(),
        null,
        null,
        null,
        adsEnabled,
        isCommercial,
        geoblock,
        animatedPreview?.toEntity(),
        article?.toEntity(),
        duration,
        dmtvEpisode = dmtvEpisode?.toEntity()
    )
}


fun DmtvEpisodeDto.toEntity(): DmtvEpisode {
    // Inside apply, `this` is the new DmtvEpisode, so the DTO's fields need the this@toEntity
    // label; unqualified names would assign each property to itself.
    return DmtvEpisode().apply {
        dmtvEpisodeId = this@toEntity.dmtvEpisodeId
        airDate = this@toEntity.airDate
        number = this@toEntity.number
    }
}

fun ArticleInstanceDto.toEntity(): ArticleInstance {
    // itemId defaults to 0 and dfp to an empty map; the other fields pass through unchanged.
    return ArticleInstance(
        itemId = itemId ?: 0,
        previewText = previewText,
        createdDate = createdDate,
        url = url,
        channel = channel,
        dfp = dfp ?: emptyMap()
    )
}

private fun MutableList<BaseComponent>.addHeadlineTags(
    isPaywalled: Boolean,
    tags: List<TagContent>?
) {
    // Only a list whose first element is a HeadlineComponent is changed; an empty list or any
    // other first element is left untouched.
    if(this.isEmpty()) {
        return
    }
    val headlineComponent = this[0]
    if(headlineComponent !is HeadlineComponent) {
        return
    }
    // The headline content is copied with the tags and paywall flag replaced and its other fields
    // kept; tags is null when the article has no tag.
    this[0] = HeadlineComponent(headlineComponent.content.copy(
        tags = tags,
        isPaywalled = isPaywalled
    ))
}

/**
 * A null DTO maps to CommentStatusContent.disabled, so this function never returns null.
 */
fun CommentsDto?.toEntity(): CommentStatusContent {
    return this?.let {
        CommentStatusContent(status, moderated, count, module)
    } ?: CommentStatusContent.disabled
}

fun CreatedDto?.toEntity(): CreatedContent? {
    return this?.let {
        CreatedContent(published, updated)
    }
}

/**
 * Only url and images are set; every other constructor parameter keeps its default.
 */
fun AnimatedPreviewDto.toEntity(): VideoChannelData {
    return VideoChannelData(
        url = url, // for animated preview
        images = this.images // for animated preview
    )
}

fun SocialDto?.toEntity(): SocialContent {
    return this?.let {
        // A missing shareCount becomes 0, and a null DTO becomes a default SocialContent.
        SocialContent(headline, url, shortUrl, shareCount ?: 0)
    } ?: SocialContent()
}

private fun ProductShopDto?.toEntity(): ProductShop? {
    // Any missing field among title, color and url yields null rather than a partial shop.
    val productShop = this ?: return null
    val title = productShop.title ?: return null
    val color = productShop.color ?: return null
    val url = productShop.url ?: return null
    return ProductShop(title, color, url)
}

fun GeoblockDto?.toEntity(): Geoblock {
    val geoblock = this ?: return Geoblock()
    return Geoblock(
        countries = geoblock.countries ?: listOf(),
        isWhitelist = geoblock.whitelist ?: geoblock.isWhiteList ?: false
    )
}

private fun MutableList<BaseComponent>.injectPaywall() {
    val paywallIndex = this.indexOfFirst { it.type == "paywall" }
    // Nothing is added when the parsed body already contains a paywall component.
    if (paywallIndex >= 0) return
    // At least 10 components are needed. For 12 components the marker goes to index 9, after the
    // ninth, and the list grows to 13.
    val shouldInject = this.size > 9
    if (shouldInject)
        this.add(9, PaywallComponent())
}

private fun MutableList<BaseComponent>.injectViewMore(
    channel: String,
    dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
): ViewMore {
    val config = dependencyResolver.globalSettings.viewMoreConfig
    // Without a view-more config nothing is inserted, and height keeps the ViewMore
    // default.
    if(config == null) {
        return ViewMore(
            status = ViewMoreStatus.InactiveConfig
        )
    }
    // The channel's active status is computed once and applied at the first threshold crossing.
    val viewMoreActive = CheckViewMoreActive(dependencyResolver).execute(channel)
    var viewMoreStatus = ViewMoreStatus.InactiveShortArticle
    var articleHeight = 0
    var viewMoreIndex = -1
    (0 until this.size).forEach {
        articleHeight += when(this[it].type) {
            "image", "imagePreview" -> {
                (this[it] as ImageContent).content.height
            }
            else -> {
                140
            }
        }
        // With a limit of 500 and text only, the running heights are 140, 280, 420, 560, so index
        // 3 crosses. It qualifies only if the list has at least 9 components. Later indices need
        // even more components, so a short tail leaves InactiveShortArticle.
        if(articleHeight > config.articleHeightLimit && (it + 5) < this.size && viewMoreStatus == ViewMoreStatus.InactiveShortArticle) {
            if(viewMoreActive == ViewMoreStatus.Active) {
                // With index 3 crossing, the marker goes to index 4. Non-active statuses are
                // recorded without any insertion.
                viewMoreIndex = it + 1
            }
            viewMoreStatus = viewMoreActive
        }
    }

    // Inserting after the loop keeps the indices checked inside the loop unshifted.
    if (viewMoreIndex >= 0) this.add(viewMoreIndex, BaseComponent("viewMore"))
    return ViewMore(
        status = viewMoreStatus,
        height = articleHeight
    )
}

fun ImageDto.toEntity(): ImageVO {
    return ImageVO().also {
        it.url = this.url
        it.width = this.width
        it.height = this.height
        // The image description becomes the caption.
        it.caption = this.description
    }
}

private fun List<BaseComponent>.toGalleryItems(
    channel: String,
    articleUrl: String,
    socialContent: SocialContent,
    dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()): List<GalleryItem> {
    // The handle comes from the settings of the article's own channel.
    val twitterHandle: String? = dependencyResolver.globalSettings.getChannelSettings(channel).twitterHandle
    try {
        return ArticleMediaObservable.collectArticleMedia(this) {
            ArticleMediaObservable.processItem(it, articleUrl, socialContent.shortUrl, socialContent.headline, twitterHandle)
        }
    } catch (e: Exception) {
        // The exception is rethrown after logging, so a media failure aborts the whole article
        // conversion.
        Timber.d(e, "Media collecting failed")
        throw e
    }
}

private fun debugInjectXPModule(articleText: MutableList<BaseComponent>) {}
