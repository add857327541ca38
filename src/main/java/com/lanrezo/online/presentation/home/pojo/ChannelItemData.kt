/*
 * Holds one feed entry (an article, ad, video or grouped module) as a Serializable value that can
 * also produce share data and choose its own on-screen layout. Instances are made through the
 * nested Builder: callers set fields, build() passes the Builder to the constructor, and init
 * copies each value, replacing some nulls with defaults. builder() goes the other way, loading an
 * existing item into a new Builder so it can be changed and rebuilt. ChannelItemLayout links each
 * layout constant to one delegate object, and every view and layout query goes through that
 * delegate.
 */
package com.lanrezo.online.presentation.home.pojo

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.rules.RuleManager
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.AbstractChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.AdChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.ArticleChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.ArticleComposeItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.ArticleRowDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.ComposeItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.DividerChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.FooterChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.GameChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.ImageLinkItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.MediaItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.NativeAdChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.NewsletterItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.TopicGridDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.TrendingVideoItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.VideoChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.VideoOriginalsDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.XPModuleChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.utils.ArticleUtility
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.dto.LiveKeyUpdate
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import com.lanrezo.online.repository.api.pojo.article.content.SocialContent

import java.io.Serializable
import java.util.Collections

/**
 * Equality and hashing depend only on articleId, so items that differ in any other field still
 * count as the same entry.
 */
class ChannelItemData(builder: Builder) : Serializable, Shareable, ChannelItemInterface {

    val articleId: Long
    val articleUrl: String?
    val socialContent: SocialContent?
    val createdContent: CreatedContent?
    val authors: List<AuthorInfo>
    val channelHeadline: String?
    val channelCode: String
    /**
     * Never null; the Builder defaults it to "News" and keeps that value when it is given null.
     */
    val originalChannelLabel: String
    /**
     * When the Builder has no layout, init falls back to ARTICLE_SMALL.
     */
    override val layout: ChannelItemLayout
    val previewText: String?
    val commentStatus: CommentStatusContent
    val photoCount: Int
    val videoCount: Int
    /**
     * A read-only view keyed by image role; the getters below look up the roles
     * "channelMainImage", "thumbMainImage" and "channelImage".
     */
    val images: Map<String, ImageVO>
    val animatedPreview: VideoChannelData?
    val sponsoredChannelLabel: String?
    val sponsoredChannelLink: String?
    val sponsoredAdPos: String?
    val galleryItems: List<GalleryItem>
    /**
     * Comes from Builder.setDfp, which always makes a new map, so a null input ends up here as an
     * empty map rather than null.
     */
    val dfp: HashMap<String, String>
    val orderSource: String?
    val tags: ArrayList<TagContent>
    /**
     * Set separately from wasPaywalled; nothing in this class ties the two flags together.
     */
    val isPaywall: Boolean
    val wasPaywalled: Boolean
    val hasLeadingVideoContent: Boolean
    val keyUpdates: List<LiveKeyUpdate>
    /**
     * Defaults to ArticleType.Standard. Only ArticleType.Chat changes the share type chosen in
     * createShareableData.
     */
    val articleType: ArticleType

    /**
     * The returned Builder holds a fresh LinkedHashMap copy of images, so putImage on it does not
     * change this item. authors, dfp, tags, galleryItems and keyUpdates are passed as the same
     * object references.
     */
    fun builder(): Builder {
        return Builder(this)
    }

    /**
     * Three nulls get defaults here: a null layout becomes ARTICLE_SMALL, a null commentStatus
     * becomes CommentStatusContent.disabled, and null galleryItems becomes an empty list. For
     * example, Builder().setLayout(null).build() has layout ARTICLE_SMALL.
     */
    init {
        articleId = builder.articleId
        articleUrl = builder.articleUrl
        socialContent = builder.socialContent
        createdContent = builder.createdContent
        authors = builder.authors
        channelHeadline = builder.channelHeadline
        channelCode = builder.channelCode
        originalChannelLabel = builder.originalChannelLabel
        layout = builder.layout ?: ChannelItemLayout.ARTICLE_SMALL
        previewText = builder.previewText
        commentStatus = builder.commentStatus ?: CommentStatusContent.disabled
        photoCount = builder.photoCount
        videoCount = builder.videoCount
        images = Collections.unmodifiableMap(builder.images)
        animatedPreview = builder.animatedPreview
        sponsoredChannelLabel = builder.sponsoredChannelLabel
        sponsoredChannelLink = builder.sponsoredChannelLink
        sponsoredAdPos = builder.sponsoredAdPos
        galleryItems = builder.galleryItems ?: emptyList()
        dfp = builder.dfp
        orderSource = builder.orderSource
        tags = builder.tags
        isPaywall = builder.isPaywall
        wasPaywalled = builder.wasPaywalled
        hasLeadingVideoContent = builder.hasLeadingVideoContent
        keyUpdates = builder.keyUpdates
        articleType = builder.articleType
    }

    /**
     * Uses isNullOrEmpty without trimming, so a label of one space counts as sponsored text, while
     * null or "" does not.
     */
    fun hasSponsoredText(): Boolean {
        return !sponsoredChannelLabel.isNullOrEmpty()
    }

    /**
     * Chat articles share as "article_chat"; every other ArticleType shares as "article".
     */
    override fun createShareableData(): ShareableData {
        return createShareable(if (ArticleType.Chat == articleType) "article_chat" else "article")
    }

    /**
     * Each share field falls back in order. The caption uses the social headline, or
     * channelHeadline when TextUtils.isEmpty says the social headline is empty. The short URL uses
     * the social short URL, or the full URL otherwise. The share handle is looked up from the
     * channel code after it passes through ArticleUtility.src.
     */
    private fun createShareable(shareType: String): ShareableData {
        val headline =
            if (TextUtils.isEmpty(socialContent?.headline)) channelHeadline else socialContent?.headline
        // If socialContent is null, fullUrl is null, and shortUrl then falls back to that same
        // null.
        val fullUrl = socialContent?.url
        val shortUrl =
            if (TextUtils.isEmpty(socialContent?.shortUrl)) fullUrl else socialContent?.shortUrl
        // Prefers channelMainImage here, which matches channelImage but is the opposite of
        // imageThumb. If neither key is present, the picture passed on is null.
        var image = images["channelMainImage"]

        if (image == null) {
            image = images["thumbMainImage"]
        }

        return ShareableData.Builder(shareType)
            .setShareHandle(RuleManager.getSharingViaByChannelSn(ArticleUtility.src(channelCode)))
            .setShareFullUrl(fullUrl)
            .setShareShortUrl(shortUrl)
            .setSharePicture(image?.url)
            .setShareCaption(headline)
            .build()
    }

    /**
     * Looks for the thumbnail first and then the channel image. An item with only
     * "channelMainImage" returns that image here and from channelImage as well.
     */
    val imageThumb: ImageVO?
        get() = images["thumbMainImage"]
            ?: images["channelMainImage"]

    /**
     * Tries three keys in order. The plain "channelImage" key is only used when neither main-image
     * key is present, and nowhere else in this class reads it.
     */
    val channelImage: ImageVO?
        get() = images["channelMainImage"]
            ?: images["thumbMainImage"]
            ?: images["channelImage"]

    /**
     * Compares only articleId and requires the exact same class. Because the Builder's default id
     * is 0, any items built without setArticleId are all equal to one another.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as ChannelItemData
        return articleId == that.articleId
    }

    /**
     * Folds the 64-bit id into 32 bits and uses it alone, as equals does. Example: articleId
     * 0x1_0000_0002 xor (id ushr 32 = 1) gives 0x1_0000_0003, which toInt cuts to 3.
     */
    override fun hashCode(): Int {
        return (articleId xor (articleId ushr 32)).toInt()
    }

    /**
     * Each constant builds its own delegate instance when the enum is initialised, so constants
     * with the same delegate type do not share an object. The layout of an item decides which
     * delegate creates its view and view holder.
     */
    enum class ChannelItemLayout {

        /**
         * The arguments are a layout resource, an image role key and a flag. Only
         * ARTICLE_BIG_VIDEO_PREVIEW passes true, together with the "animatedPreview" key.
         */
        ARTICLE_BANNER(ArticleChannelItemDelegate(R.layout.view_item_channel_banner, "channelImage", false)),
        ARTICLE_BIG(ArticleChannelItemDelegate(R.layout.view_item_channel_big, "channelImage", false)),
        ARTICLE_MEDIUM(ArticleChannelItemDelegate(R.layout.view_item_channel_medium, "channelImage", false)),
        ARTICLE_BIG_WIDE(ArticleChannelItemDelegate(R.layout.view_item_channel_big_wide, "channelImage", false)),
        ARTICLE_HALF(ArticleChannelItemDelegate(R.layout.view_item_channel_half, "channelImage", false)),
        /**
         * Default layout for items built without one. It uses the thumbnail role where the larger
         * article layouts use "channelImage".
         */
        ARTICLE_SMALL(ArticleChannelItemDelegate(R.layout.view_item_channel_small, "thumbMainImage", false)),

        ARTICLE_TEXT_ONLY(ArticleChannelItemDelegate(R.layout.view_item_channel_text_only, "thumbMainImage", false)),
        ARTICLE_COMPACT(ArticleChannelItemDelegate(R.layout.view_item_channel_compact, "thumbMainImage", false)),

        ARTICLE_BANNER_COMPACT(ArticleChannelItemDelegate(R.layout.view_item_channel_banner_compact, "channelImage", false)),
        ARTICLE_BIG_COMPACT(ArticleChannelItemDelegate(R.layout.view_item_channel_big_compact, "channelImage", false)),

        /**
         * The only constant for which hasVideoPreview returns true.
         */
        ARTICLE_BIG_VIDEO_PREVIEW(ArticleChannelItemDelegate(R.layout.view_item_channel_big_video_preview, "animatedPreview", true)),
        ARTICLE_SPOTLIGHT(ArticleComposeItemDelegate()),

        /**
         * Marks the boundary used by isArticle. ARTICLE_SPOTLIGHT sits above it and so counts as
         * an article, even though its delegate is a compose delegate.
         */
        FOOTER(FooterChannelItemDelegate()),
        ARTICLE_ROW(ArticleRowDelegate()),
        ARTICLE_GROUP(ArticleRowDelegate()),
        ARTICLE_HEADER_GROUP(ComposeItemDelegate()),
        DIVIDER(DividerChannelItemDelegate()),

        VIDEO(VideoChannelItemDelegate()),
        VIDEO_SMALL(VideoChannelItemDelegate(320)),
        TRENDING_VIDEOS(TrendingVideoItemDelegate()),
        /**
         * AD_MPU and ADVERTS both use the same MPU ad layout resource, each in its own delegate
         * instance.
         */
        AD_MPU(AdChannelItemDelegate(R.layout.layout_article_mpu_adview)),
        AD_BANNER(AdChannelItemDelegate(R.layout.layout_article_banner_adview)),
        AD_NATIVE(NativeAdChannelItemDelegate()),
        VIDEO_ORIGINALS(VideoOriginalsDelegate()),
        ADVERTS(AdChannelItemDelegate(R.layout.layout_article_mpu_adview)),
        PODCASTS(MediaItemDelegate()),
        VIDEOS(MediaItemDelegate()),

        THEMED_GROUP(ComposeItemDelegate()),
        FEATURED(ComposeItemDelegate()),
        TOPIC_GRID(TopicGridDelegate()),
        GAME(GameChannelItemDelegate()),
        XP_MODULE(XPModuleChannelItemDelegate()),
        //Web Stories
        WEB_STORIES(ComposeItemDelegate()),
        WEB_STORIES_LARGE(ComposeItemDelegate()),
        //Podcast Episode Group
        PODCAST_EPISODE_GROUP(ComposeItemDelegate()),
        GAMES(ComposeItemDelegate()),
        VIDEO_EPISODE_GROUP(ComposeItemDelegate()),
        PODCAST_SHOWS_GROUP(ComposeItemDelegate()),
        VIDEO_SHOWS_GROUP(ComposeItemDelegate()),
        PODCAST_CONTINUE_LISTENING_GROUP(ComposeItemDelegate()),
        COLLECTIONS(ComposeItemDelegate()),
        CHANNEL_LISTS(ComposeItemDelegate()),
        IMAGE_LINK(ImageLinkItemDelegate()),
        NEWSLETTER(NewsletterItemDelegate()),
        HUBS_HEADER(ComposeItemDelegate()),
        NATIVE_GAME(ComposeItemDelegate()),
        PODCAST_CHANNEL_COMPONENT(ComposeItemDelegate())

        ;

        /**
         * Fixed for each constant. Every view method and layout query below forwards to it.
         */
        val channelItemDelegate: AbstractChannelItemDelegate


        /**
         * Read from the delegate each time it is accessed rather than stored on the enum.
         */
        val minWidth: Int
        get() {
            return channelItemDelegate.minWidth
        }

        constructor(channelItemDelegate: AbstractChannelItemDelegate) {
            this.channelItemDelegate = channelItemDelegate
        }

        /**
         * Both this and createViewHolder go to the same delegate, so a view and its holder for one
         * layout always come from one delegate object.
         */
        fun createView(parent: ViewGroup): View {
            return channelItemDelegate.createView(parent)
        }

        fun createViewHolder(view: View): RecyclerView.ViewHolder {
            return channelItemDelegate.createViewHolder(view)
        }


        /**
         * Passes the constant to the delegate so its answer can depend on which layout is asking.
         */
        fun hasTopDivider(): Boolean {
            return channelItemDelegate.hasTopDivider(this);
        }

        fun isDoubleTapSupported(): Boolean {
            return channelItemDelegate.isDoubleTapSupported(this)
        }

        // Every entry declared before FOOTER is an article layout
        val isArticle: Boolean
            // This depends on declaration order. A new entry placed above FOOTER counts as an
            // article.
            get() = ordinal < FOOTER.ordinal

         /**
          * Returns false for every layout; the delegate is not consulted.
          */
         fun areGesturesSupported(): Boolean {
            return false
        }

        /**
         * Returns false for exactly four layouts: ARTICLE_HALF, ARTICLE_SMALL, ARTICLE_MEDIUM and
         * ARTICLE_TEXT_ONLY. For example, ARTICLE_BIG gives true and ARTICLE_HALF gives false.
         */
        fun fullSpan(): Boolean {
            return this != ARTICLE_HALF && this != ARTICLE_SMALL && this != ARTICLE_MEDIUM && this != ARTICLE_TEXT_ONLY
        }

        /**
         * Uses a different rule from fullSpan. ARTICLE_BIG gives true in fullSpan but false here
         * because it is an article. GAME gives false, and DIVIDER gives true.
         */
        fun fullSpanInCompactTablet(): Boolean {
            return !isArticle && this != GAME
        }

        fun hasVideoPreview(): Boolean {
            return this == ARTICLE_BIG_VIDEO_PREVIEW
        }

        /**
         * Built from the constant name, so ARTICLE_BIG_WIDE becomes "ARTICLE BIG WIDE". Renaming a
         * constant changes this text.
         */
        fun contentDescription(): String {
            return name.replace("_", " ")
        }
    }

    /**
     * Properties can be read publicly but only set through the chained setters, and the
     * ChannelItemData init reads them directly. Every setter returns this so calls can be chained.
     */
    class Builder @JvmOverloads constructor() {
        var articleId: Long = 0
            private set
        var articleUrl: String? = null
            private set
        var socialContent: SocialContent? = null
            private set
        var createdContent: CreatedContent? = null
            private set
        var authors: List<AuthorInfo> = emptyList()
            private set
        var channelHeadline: String? = null
            private set
        /**
         * Items start in the "home" channel until setChannelCode is called.
         */
        var channelCode = "home"
            private set
        var originalChannelLabel = "News"
            private set
        /**
         * Left null until set; the null is resolved to ARTICLE_SMALL only in ChannelItemData init.
         */
        var layout: ChannelItemLayout? = null
            private set
        var previewText: String? = null
            private set
        var commentStatus: CommentStatusContent? = null
            private set
        var photoCount: Int = 0
            private set
        var videoCount: Int = 0
            private set
        /**
         * A LinkedHashMap keeps images in the order they were added, whether through putImage or
         * setImages.
         */
        var images: MutableMap<String, ImageVO> = LinkedHashMap()
            private set
        var animatedPreview: VideoChannelData? = null
            private set
        var sponsoredChannelLabel: String? = null
            private set

        var sponsoredChannelLink: String? = null
            private set

        var sponsoredAdPos: String? = null
            private set

        var galleryItems: List<GalleryItem>? = null
            private set
        var dfp: HashMap<String, String> = HashMap()
            private set
        var orderSource: String? = null
            private set
        var tags: ArrayList<TagContent> = ArrayList()
            private set
        var isPaywall: Boolean = false
            private set
        var wasPaywalled: Boolean = false
            private set
        var hasLeadingVideoContent: Boolean = false
            private set
        var keyUpdates: List<LiveKeyUpdate> = emptyList()
            private set
        var articleType: ArticleType = ArticleType.Standard
            private set

        /**
         * Copies images into a new map but keeps the item's other collections as the same
         * references. layout and commentStatus come over already resolved, so they are never null
         * here.
         */
        constructor(data: ChannelItemData) : this() {
            articleId = data.articleId
            articleUrl = data.articleUrl
            socialContent = data.socialContent
            createdContent = data.createdContent
            authors = data.authors
            channelHeadline = data.channelHeadline
            channelCode = data.channelCode
            originalChannelLabel = data.originalChannelLabel
            layout = data.layout
            previewText = data.previewText
            commentStatus = data.commentStatus
            photoCount = data.photoCount
            videoCount = data.videoCount
            images = LinkedHashMap(data.images)
            animatedPreview = data.animatedPreview
            sponsoredChannelLabel = data.sponsoredChannelLabel
            sponsoredChannelLink = data.sponsoredChannelLink
            sponsoredAdPos = data.sponsoredAdPos
            galleryItems = data.galleryItems
            dfp = data.dfp
            orderSource = data.orderSource
            tags = data.tags
            isPaywall = data.isPaywall
            wasPaywalled = data.wasPaywalled
            hasLeadingVideoContent = data.hasLeadingVideoContent
            keyUpdates = data.keyUpdates
            articleType = data.articleType
        }

        fun setArticleId(articleId: Long): Builder {
            this.articleId = articleId
            return this
        }

        fun setArticleUrl(articleUrl: String?): Builder {
            this.articleUrl = articleUrl
            return this
        }

        fun setSocialContent(socialContent: SocialContent?): Builder {
            this.socialContent = socialContent
            return this
        }

        fun setCreatedContent(createdContent: CreatedContent?): Builder {
            this.createdContent = createdContent
            return this
        }

        fun setChannelHeadline(channelHeadline: String?): Builder {
            this.channelHeadline = channelHeadline
            return this
        }

        fun setChannelCode(channelCode: String): Builder {
            this.channelCode = channelCode
            return this
        }

        /**
         * A null argument keeps the current label. For example, setOriginalChannelLabel(null) on a
         * new Builder leaves it as "News".
         */
        fun setOriginalChannelLabel(originalChannelLabel: String?): Builder {
            this.originalChannelLabel = originalChannelLabel ?: this.originalChannelLabel
            return this
        }

        fun setLayout(layout: ChannelItemLayout?): Builder {
            this.layout = layout
            return this
        }

        fun setPreviewText(previewText: String?): Builder {
            this.previewText = previewText
            return this
        }

        fun setCommentStatus(commentStatus: CommentStatusContent?): Builder {
            this.commentStatus = commentStatus
            return this
        }

        fun setAuthors(authors: List<AuthorInfo>): Builder {
            this.authors = authors
            return this
        }

        fun setPhotoCount(photoCount: Int): Builder {
            this.photoCount = photoCount
            return this
        }

        fun setVideoCount(videoCount: Int): Builder {
            this.videoCount = videoCount
            return this
        }

        /**
         * Replaces every image with a copy of the argument, so later putImage calls do not touch
         * the caller's map. Calling this after putImage throws away the images that were put
         * earlier.
         */
        fun setImages(images: Map<String, ImageVO>): Builder {
            this.images = LinkedHashMap(images)
            return this
        }

        fun setAnimatedPreview(animatedPreview: VideoChannelData?): Builder {
            this.animatedPreview = animatedPreview
            return this
        }

        fun setSponsoredChannelLabel(sponsoredChannelLabel: String?): Builder {
            this.sponsoredChannelLabel = sponsoredChannelLabel
            return this
        }

        fun setSponsoredChannelLink(sponsoredChannelLink: String?): Builder {
            this.sponsoredChannelLink = sponsoredChannelLink
            return this
        }

        fun setSponsoredAdPos(pos: String?): Builder {
            this.sponsoredAdPos = pos
            return this
        }

        /**
         * Adds the image for this role, or overwrites an existing one for the same role.
         */
        fun putImage(type: String, imageVO: ImageVO): Builder {
            this.images[type] = imageVO
            return this
        }

        fun setGalleryItems(galleryItems: List<GalleryItem>?): Builder {
            this.galleryItems = galleryItems
            return this
        }

        /**
         * Replaces the whole map with a new one instead of merging into it; passing null clears
         * it. Because of this, an item built earlier keeps its old map.
         */
        fun setDfp(dfp: Map<String, String>?): Builder {
            this.dfp = HashMap()
            if (dfp != null) this.dfp.putAll(dfp)
            return this
        }

        fun setOrderSource(orderSource: String?): Builder {
            this.orderSource = orderSource
            return this
        }

        /**
         * Stores the caller's list itself, so changes the caller makes to it later show up in
         * built items.
         */
        fun setTags(tags: ArrayList<TagContent>): Builder {
            this.tags = tags
            return this
        }

        fun setKeyUpdates(keyUpdates: List<LiveKeyUpdate>): Builder {
            this.keyUpdates = keyUpdates
            return this
        }

        fun setPaywall(paywall: Boolean): Builder {
            this.isPaywall = paywall
            return this
        }

        fun setWasPaywalled(wasPaywalled: Boolean): Builder {
            this.wasPaywalled = wasPaywalled
            return this
        }

        fun setHasLeadingVideoContent(hasLeadingVideoContent: Boolean): Builder {
            this.hasLeadingVideoContent = hasLeadingVideoContent
            return this
        }

        fun setArticleType(articleType: ArticleType): Builder {
            this.articleType = articleType
            return this
        }

        /**
         * May be called more than once. Each call reads the current values, and the resulting
         * items refer to this Builder's images, dfp and tags collections.
         */
        fun build(): ChannelItemData {
            return ChannelItemData(this)
        }
    }

}
