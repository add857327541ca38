/*
 * Turns feed items received from the API into Android ContentValues for local storage, and turns
 * stored article JSON back into an ArticleItemDto. Each entry carries a "table" value naming
 * Module, Article, Video or PageItem. Most module-style items are saved whole as one Module entry
 * whose moduleData is the item's Moshi JSON, while articles and videos are spread over individual
 * columns. toContentValues decides what is stored for an item, and toPageItemContentValues
 * separately records the item's position and layout on a page. The rawArticle column written by
 * articleToContentValues is what fromRawArticle later parses, all through the shared
 * ArticleObservable.MOSHI instance.
 */
package com.lanrezo.online.repository.db

import android.content.ContentValues
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.repository.api.dto.AdDto
import com.lanrezo.online.repository.api.dto.AdvertsDto
import com.lanrezo.online.repository.api.dto.ModuleItemDto
import com.lanrezo.online.repository.api.dto.ShortsDto
import com.lanrezo.online.repository.api.dto.AnimatedPreviewDto
import com.lanrezo.online.repository.api.dto.ArticleContent
import com.lanrezo.online.repository.api.dto.ArticleGroupDto
import com.lanrezo.online.repository.api.dto.ArticleHeaderDto
import com.lanrezo.online.repository.api.dto.ArticleInstanceDto
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ArticleRowDto
import com.lanrezo.online.repository.api.dto.AuthorInfoDto
import com.lanrezo.online.repository.api.dto.ChannelItemDto
import com.lanrezo.online.repository.api.dto.ChannelListDto
import com.lanrezo.online.repository.api.dto.CollectionsDto
import com.lanrezo.online.repository.api.dto.CommentsDto
import com.lanrezo.online.repository.api.dto.ContinueListeningDto
import com.lanrezo.online.repository.api.dto.CreatedDto
import com.lanrezo.online.repository.api.dto.DmtvEpisodeDto
import com.lanrezo.online.repository.api.dto.FeaturedDto
import com.lanrezo.online.repository.api.dto.GameDataDto
import com.lanrezo.online.repository.api.dto.GamesModuleDto
import com.lanrezo.online.repository.api.dto.GeoblockDto
import com.lanrezo.online.repository.api.dto.HubsHeaderDto
import com.lanrezo.online.repository.api.dto.ImageDto
import com.lanrezo.online.repository.api.dto.ImageLinkDto
import com.lanrezo.online.repository.api.dto.ItemTypeResponseType
import com.lanrezo.online.repository.api.dto.LiveKeyUpdate
import com.lanrezo.online.repository.api.dto.MediaEpisodeDto
import com.lanrezo.online.repository.api.dto.ModuleItemNotSupportedDto
import com.lanrezo.online.repository.api.dto.NewsletterDto
import com.lanrezo.online.repository.api.dto.PodcastDto
import com.lanrezo.online.repository.api.dto.PodcastShowsDto
import com.lanrezo.online.repository.api.dto.PodcastsDto
import com.lanrezo.online.repository.api.dto.SectionItemDto
import com.lanrezo.online.repository.api.dto.SocialDto
import com.lanrezo.online.repository.api.dto.SponsorDto
import com.lanrezo.online.repository.api.dto.ThemedGroupDto
import com.lanrezo.online.repository.api.dto.TopicGridDataDto
import com.lanrezo.online.repository.api.dto.VideoDto
import com.lanrezo.online.repository.api.dto.VideoItemDto
import com.lanrezo.online.repository.api.dto.VideoOriginalsDto
import com.lanrezo.online.repository.api.dto.VideoShowsDto
import com.lanrezo.online.repository.api.dto.VideosDto
import com.lanrezo.online.repository.api.dto.WebStoriesDto
import com.lanrezo.online.repository.api.dto.WebStoriesLargeDto
import com.lanrezo.online.repository.api.dto.XPModuleContentDto
import com.lanrezo.online.repository.api.dto.hasLeadingVideoInContent
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import timber.log.Timber

/**
 * Carries no mutable state. Its fields are Moshi adapters built once per instance and reused by
 * every mapping call, while the module branches and toPageItemContentValues build further adapters
 * on each call.
 */
class DBMapper {
    /**
     * Encodes a single image and is used for the video still and for the article thumb and channel
     * images.
     */
    private val imageAdapter = ArticleObservable.MOSHI.adapter(ImageDto::class.java)
    /**
     * Shared by both row kinds, but the column differs: geoblock for articles, videoGeoblock for
     * videos.
     */
    private val geoblockAdapter = ArticleObservable.MOSHI.adapter(GeoblockDto::class.java)
    /**
     * This adapter and dmtvAdapter below serve only the optional article and dmtvEpisode parts of
     * a Video entry.
     */
    private val articleInstanceAdapter = ArticleObservable.MOSHI.adapter(ArticleInstanceDto::class.java)
    private val dmtvAdapter = ArticleObservable.MOSHI.adapter(DmtvEpisodeDto::class.java)
    /**
     * Used for the created column of Article entries; Video entries keep only the published time
     * taken from created.
     */
    private val createdContentAdapter = ArticleObservable.MOSHI.adapter(CreatedDto::class.java)
    private val socialAdapter = ArticleObservable.MOSHI.adapter(SocialDto::class.java)
    private val commentStatusAdapter = ArticleObservable.MOSHI.adapter(CommentsDto::class.java)
    /**
     * Encodes a list of tags, although an article supplies a single tag, which is wrapped in a
     * one-element list before encoding.
     */
    private val tagsAdapter: JsonAdapter<List<TagContent>> =
        ArticleObservable.MOSHI.adapter(Types.newParameterizedType(List::class.java, TagContent::class.java))
    /**
     * Encodes the article's liveKeyUpdates list into the keyUpdates column.
     */
    private val liveKeyUpdateListAdapter: JsonAdapter<List<LiveKeyUpdate>> =
        ArticleObservable.MOSHI.adapter(Types.newParameterizedType(List::class.java, LiveKeyUpdate::class.java))
    /**
     * Encodes the dfp string-to-string map into one JSON object column.
     */
    private val dfpAdapter: JsonAdapter<Map<String, String>> =
        ArticleObservable.MOSHI.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))

    /**
     * Returns null for header, module, shorts and not-supported items, so nothing is stored for
     * them; every other kind gives a list whose first entry is the item itself. Only
     * ArticleGroupDto and ArticleRowDto give more than one entry: their module entry comes first,
     * then one Article entry per child in content order. A group holding three articles therefore
     * gives four entries.
     */
    fun toContentValues(channelItemDto: ChannelItemDto): List<ContentValues>? {
        // This when is used as an expression with no else branch, so the compiler requires every
        // subtype of ChannelItemDto to be covered, and a new subtype will not compile until it has
        // a branch here; toPageItemContentValues lists the same subtypes to pick a layout.
        return when (channelItemDto) {
            is ArticleHeaderDto,
            is ModuleItemDto,
            is ShortsDto,
            is ModuleItemNotSupportedDto -> {
                // do not save header
                null
            }
            is ArticleItemDto -> {
                // Articles and videos are flattened into columns by the helpers below instead of
                // being stored as module JSON.
                listOf(articleToContentValues(channelItemDto))
            }
            is VideoItemDto -> {
                listOf(videoToContentValues(channelItemDto))
            }
            is ThemedGroupDto -> {
                // Every module branch builds the same shape: moduleId taken from itemId, and
                // moduleData holding the whole item as JSON. The adapter is looked up on each call
                // for the concrete class, so the JSON holds that subtype's own fields.
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(ThemedGroupDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is MediaEpisodeDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(MediaEpisodeDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is XPModuleContentDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(XPModuleContentDto::class.java).toJson(channelItemDto)
                        )
                    }
                )
            }
            is TopicGridDataDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(TopicGridDataDto::class.java).toJson(channelItemDto)
                        )
                    }
                )
            }
            is GameDataDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(GameDataDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is SectionItemDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(SectionItemDto::class.java).toJson(channelItemDto)
                        )
                    }
                )
            }
            is ArticleGroupDto -> {
                // The group is stored twice: once whole inside moduleData, and its child articles
                // again as separate Article entries built by articleToContentValues, which gives
                // them the same columns as standalone articles.
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(ArticleGroupDto::class.java).toJson(channelItemDto)
                        )
                    }
                ).plus(channelItemDto.content.map {
                    // Each child becomes an Article entry keyed by its own itemId. map keeps
                    // content order, and an empty content list leaves just the module entry.
                    articleToContentValues(it)
                })
            }
            is ArticleRowDto -> {
                // Same two-part result as ArticleGroupDto: one Module entry followed by one
                // Article entry per child.
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(ArticleRowDto::class.java).toJson(channelItemDto)
                        )
                    }
                ).plus(channelItemDto.content.map {
                    articleToContentValues(it)
                })
            }
            is AdDto -> {
                // Ads and the branches below repeat the single Module entry pattern, differing
                // only in the class whose adapter encodes moduleData.
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(AdDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is FeaturedDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(FeaturedDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is ChannelListDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(ChannelListDto::class.java).toJson(channelItemDto)
                        )
                    }
                )
            }
            is CollectionsDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(CollectionsDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is WebStoriesDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(WebStoriesDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is WebStoriesLargeDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(WebStoriesLargeDto::class.java).toJson(channelItemDto)
                        )
                    }
                )
            }
            is PodcastDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(PodcastDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is PodcastShowsDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(PodcastShowsDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is VideoDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(VideoDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is VideoShowsDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(VideoShowsDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is ContinueListeningDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(ContinueListeningDto::class.java).toJson(channelItemDto)
                        )
                    }
                )
            }
            is PodcastsDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(PodcastsDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is ImageLinkDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(ImageLinkDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is NewsletterDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(NewsletterDto::class.java).toJson(channelItemDto)
                        )
                    }
                )
            }
            is VideoOriginalsDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put(
                            "moduleData",
                            ArticleObservable.MOSHI.adapter(VideoOriginalsDto::class.java).toJson(channelItemDto)
                        )
                    }
                )
            }
            is AdvertsDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(AdvertsDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is VideosDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(VideosDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is GamesModuleDto -> {
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(GamesModuleDto::class.java).toJson(channelItemDto))
                    }
                )
            }
            is HubsHeaderDto -> {
                // Hubs headers are stored as a Module entry, unlike ArticleHeaderDto items, which
                // return null above.
                listOf(
                    ContentValues().apply {
                        put("table", "Module")
                        put("moduleId", channelItemDto.itemId)
                        put("moduleData", ArticleObservable.MOSHI.adapter(HubsHeaderDto::class.java).toJson(channelItemDto))
                    }
                )
            }
        }
    }

    /**
     * Builds a Video entry. Booleans become the integers 1 or 0 here, whereas Article entries
     * store booleans as the text true or false. externalVideoId and the JSON parts are left out
     * when null, but createdDate is always put and holds null when created or published is
     * missing.
     */
    private fun videoToContentValues(videoItemDto: VideoItemDto): ContentValues {
        return ContentValues().apply {
            put("table", "Video")
            put("videoId", videoItemDto.itemId)
            put("headline", videoItemDto.headline)
            put("duration", videoItemDto.duration)
            videoItemDto.externalVideoId?.let { put("externalVideoId", it) }
            put("adsEnabled", if (videoItemDto.adsEnabled) 1 else 0)
            put("isCommercial", if (videoItemDto.isCommercial) 1 else 0)
            // The url goes into the externalFilename column.
            put("externalFilename", videoItemDto.url)
            put("createdDate", videoItemDto.created?.published?.time)
            videoItemDto.images?.let {
                // Only the still image is kept from images.
                put("stillImage", imageAdapter.toJson(it.still))
            }
            videoItemDto.geoblock?.let {
                put("videoGeoblock", geoblockAdapter.toJson(it))
            }
            // The linked article is stored as JSON inside this Video entry, not as a separate
            // Article entry.
            videoItemDto.article?.let {
                put("articleInstance", articleInstanceAdapter.toJson(it))
            }
            videoItemDto.dmtvEpisode?.let {
                put("dmtvEpisode", dmtvAdapter.toJson(it))
            }
        }
    }

    /**
     * Builds an Article entry, used for standalone articles and for the children of groups and
     * rows. It stores selected fields in their own columns and stores the whole DTO as JSON under
     * rawArticle, which fromRawArticle reads back. A field added to ArticleItemDto is carried by
     * rawArticle as far as the Moshi adapter encodes it, but it needs its own put to get a column.
     */
    fun articleToContentValues(articleItemDto: ArticleItemDto): ContentValues {
        return ContentValues().apply {
            put("table", "Article")
            put("articleId", articleItemDto.itemId)
            // versionId is put only when present, so the key is absent rather than null when there
            // is none.
            articleItemDto.versionId?.let {
                put("articleVersionId", it)
            }
            // The content alone is also encoded into articleText, separate from the full copy in
            // rawArticle.
            articleItemDto.content?.let {
                put(
                    "articleText", ArticleObservable.MOSHI.adapter(ArticleContent::class.java).toJson(it)
                )
            }
            put(
                "rawArticle", ArticleObservable.MOSHI.adapter(ArticleItemDto::class.java)
                    .toJson(articleItemDto)
            )
            // Joins channel and originalChannelLabel with a colon, so news and Sport give
            // news:Sport; the string template writes a null part as the text null.
            put("channel", "${articleItemDto.channel}:${articleItemDto.originalChannelLabel}")
            put("previewText", articleItemDto.previewText)
            // Prefers authorInfo. When that list is empty, one AuthorInfoDto is built per entry of
            // authors, with 0 as the first argument and null as the third, so authors A and B give
            // two entries. Encoded with the companion authorsAdapter.
            put(
                "authors", authorsAdapter.toJson(
                    articleItemDto.authorInfo.ifEmpty {
                        articleItemDto.authors.map { AuthorInfoDto(0, it, null) }
                    }
                )
            )
            put("created", createdContentAdapter.toJson(articleItemDto.created))
            // firstPubDate and modifiedDate take the time value of each date and are only put when
            // that date exists.
            articleItemDto.created?.published?.let {
                put("firstPubDate", it.time)
            }
            articleItemDto.created?.updated?.let {
                put("modifiedDate", it.time)
            }
            put("headline", articleItemDto.headline)
            put("articleURL", articleItemDto.url)
            // The three sponsor columns are filled only when a sponsor exists. sponsorName comes
            // from label, and sponsorLabel comes from channelLabel.
            articleItemDto.sponsor?.let { sponsor ->
                put("sponsorName", sponsor.label)
                put("sponsorLabel", sponsor.channelLabel)
                put("sponsorLink", sponsor.url)
            }
            // shareCount is copied out of social into its own column, beside the full social JSON.
            articleItemDto.social?.let {
                put("social", socialAdapter.toJson(it))
                put("shareCount", it.shareCount)
            }
            put("photoCount", articleItemDto.photoCount)
            put("videoCount", articleItemDto.videoCount)
            // The commentsCount column receives the JSON of the comments object.
            put("commentsCount", commentStatusAdapter.toJson(articleItemDto.comments))
            // The thumb and channel images go into separate columns, and both are skipped when
            // images is null.
            articleItemDto.images?.let {
                put("thumbMainImage", imageAdapter.toJson(it.thumb))
                put("channelMainImage", imageAdapter.toJson(it.channel))
            }
            articleItemDto.geoblock?.let {
                put("geoblock", geoblockAdapter.toJson(it))
            }
            articleItemDto.tag?.let {
                // The single tag is wrapped in a one-element list to match the list adapter.
                put("articleTags", tagsAdapter.toJson(arrayListOf(it)))
            }
            articleItemDto.dfp?.let {
                put("dfp", dfpAdapter.toJson(it))
            }
            // These flags are stored as the text true or false, not as 1 or 0 like the video
            // flags.
            put("isPaywall", articleItemDto.isPaywalled.toString())
            put("wasPaywalled", articleItemDto.wasPaywalled.toString())

            // Computed from the article by hasLeadingVideoInContent rather than read from a field.
            put("hasLeadingVideo", articleItemDto.hasLeadingVideoInContent().toString())
            put("keyUpdates", liveKeyUpdateListAdapter.toJson(articleItemDto.liveKeyUpdates))
            put("articleType", articleItemDto.articleType)
        }
    }

    /**
     * Builds the PageItem entry that places an item on a page at position idx. Unlike
     * toContentValues, it handles every kind, including header, module and shorts items. layout is
     * first taken from item.layout, and the when below then overwrites it for most kinds, because
     * a second put on the same key replaces the first. Only ArticleItemDto and the header, module
     * and shorts kinds keep the item's own layout. For example, a VideoItemDto with layout big
     * ends up with ItemTypeResponseType.Video.value.
     */
    fun toPageItemContentValues(item: ChannelItemDto, idx: Long): ContentValues {
        // These adapters are built on each call; this imageAdapter hides the field of the same
        // name inside the method.
        val imageAdapter = ArticleObservable.MOSHI.adapter(ImageDto::class.java)
        val animatedPreviewAdapter = ArticleObservable.MOSHI.adapter(AnimatedPreviewDto::class.java)
        val sponsorAdapter = ArticleObservable.MOSHI.adapter(SponsorDto::class.java)

        return ContentValues().apply {
            put("table", "PageItem")
            // Put as a boolean under a package-qualified key next to the columns; unlike the other
            // keys, it is a flag rather than item data.
            put(
                "com.lanrezo.online.repository.database.opt.INSERT_WITH_REPLACE",
                true
            )
            // idx is written as ordering, the item's position on the page.
            put("ordering", idx)
            put("type", item.type.value)
            put("itemId", item.itemId)
            item.layout?.let {
                // An article with an orderSource gets it appended after a colon, so layout hero
                // with orderSource latest becomes hero:latest. Nothing is put when item.layout is
                // null unless a branch below supplies a layout.
                val layout = if (item is ArticleItemDto && item.orderSource != null) "$it:${item.orderSource}" else it
                put("layout", layout)
            }

            // channelHeadline is put for every kind, even when the headline is null.
            put("channelHeadline", item.headline)
            when (item) {
                is ArticleItemDto -> {
                    // Prefers the channel image and falls back to thumb; nothing is put when
                    // images is null.
                    item.images?.let { images ->
                        put(
                            "channelImage",
                            imageAdapter.toJson(images.channel ?: images.thumb)
                        )
                    }
                    // animatedPreview and the sponsor are put only when present.
                    item.animatedPreview?.let {
                        put(
                            "animatedPreview",
                            animatedPreviewAdapter.toJson(it)
                        )
                    }
                    // Here sponsorLabel holds the whole sponsor as JSON, while the Article entry's
                    // sponsorLabel column holds only sponsor.channelLabel.
                    item.sponsor?.let {
                        put(
                            "sponsorLabel",
                            sponsorAdapter.toJson(it)
                        )
                    }
                }
                is MediaEpisodeDto -> {
                    // Replaces any layout put above with the podcast channel component type; each
                    // following branch does the same with its own ItemTypeResponseType value.
                    put(
                        "layout",
                        ItemTypeResponseType.PodcastChannelComponent.value
                    )
                }
                is GameDataDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.NativeGame.value
                    )
                }
                is ModuleItemNotSupportedDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.NotSupported.value
                    )
                }
                is SectionItemDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.Section.value
                    )
                }
                is TopicGridDataDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.TopicGrid.value
                    )
                }
                is VideoItemDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.Video.value
                    )
                }
                is XPModuleContentDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.XpModule.value
                    )
                }
                is ArticleRowDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.ArticleRow.value
                    )
                }
                is ArticleGroupDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.ArticleGroup.value
                    )
                }
                is FeaturedDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.Featured.value
                    )
                }
                is AdDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.NativeAd.value
                    )
                }
                is ChannelListDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.ChannelList.value
                    )
                }
                is ThemedGroupDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.ThemedGroup.value
                    )
                }
                is CollectionsDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.Collections.value
                    )
                }
                is WebStoriesDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.WebStories.value
                    )
                }
                is WebStoriesLargeDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.WebStoriesLarge.value
                    )
                }
                is ArticleHeaderDto, is ModuleItemDto, is ShortsDto -> {
                    //do nothing
                }
                is PodcastDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.PodcastEpisodesGroup.value
                    )
                }
                is PodcastShowsDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.PodcastShowsGroup.value
                    )
                }
                is ContinueListeningDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.ContinuePlaying.value
                    )
                }
                is PodcastsDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.Podcasts.value
                    )
                }
                is VideoDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.VideoEpisodesGroup.value
                    )
                }
                is VideoShowsDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.VideoShowsGroup.value
                    )
                }
                is VideosDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.Videos.value
                    )
                }
                is ImageLinkDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.ImageLink.value
                    )
                }
                is NewsletterDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.Newsletter.value
                    )
                }
                is VideoOriginalsDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.VideoOriginals.value
                    )
                }
                is AdvertsDto -> {
                    // AdvertsDto takes the Advert layout, distinct from the NativeAd layout given
                    // to AdDto.
                    put(
                        "layout",
                        ItemTypeResponseType.Advert.value
                    )
                }
                is GamesModuleDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.Games.value
                    )
                }
                is HubsHeaderDto -> {
                    put(
                        "layout",
                        ItemTypeResponseType.HubsHeader.value
                    )
                }
            }
        }
    }

    /**
     * Returns null, with a debug log, when rawArticle is null or empty. Otherwise it parses the
     * string with the ArticleItemDto adapter, the same one articleToContentValues used to write
     * rawArticle. Malformed JSON makes Moshi throw, and that is not caught here.
     */
    fun fromRawArticle(rawArticle: String?): ArticleItemDto? {
        return when {
            rawArticle.isNullOrEmpty() -> {
                Timber.d("Raw article is empty")
                null
            }
            else ->
                ArticleObservable.MOSHI.adapter(ArticleItemDto::class.java).fromJson(rawArticle)
        }
    }

    /**
     * Encodes the article with the same adapter that fromRawArticle parses with, so the two
     * round-trip. A null article is logged and gives null.
     */
    fun toRawArticle(article: ArticleItemDto?): String? {
        if (article == null) Timber.d("Article is null")
        return article?.let { ArticleObservable.MOSHI.adapter(ArticleItemDto::class.java).toJson(article) }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every DBMapper and reachable as
         * DBMapper.authorsAdapter; articleToContentValues uses it for the authors column.
         */
        val authorsAdapter: JsonAdapter<List<AuthorInfoDto>> =
            ArticleObservable.MOSHI.adapter(Types.newParameterizedType(List::class.java, AuthorInfoDto::class.java))
    }
}
