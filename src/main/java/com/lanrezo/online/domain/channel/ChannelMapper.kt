/*
 * Converts network DTOs for the channel and home feeds into the presentation models that the feed
 * lists display. The central entry point is toItemInterface. It matches each
 * ChannelItemResponseType subtype and hands the item's content to the toEntity extension or
 * toChannelItem overload for that DTO. Some of those mappers call back into it: ThemedGroupDto
 * reuses toItemInterface for its children, while HubsHeaderDto uses its own narrower local mapper.
 * A null result means the item is dropped wherever callers use mapNotNull, and missing strings are
 * mostly replaced with "". The mapper keeps no state of its own. The one outside read is
 * GameDataDto.toEntity, which asks DependencyResolverImpl for an experiment group on every call.
 */
package com.lanrezo.online.domain.channel

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.games.GameData
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.ArticleChannelItemDelegate
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.AdvertModule
import com.lanrezo.online.presentation.home.pojo.ArticleGroup
import com.lanrezo.online.presentation.home.pojo.ArticleRowResponseModule
import com.lanrezo.online.presentation.home.pojo.ChannelAd
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.toChannelDividerStyle
import com.lanrezo.online.presentation.home.pojo.ChannelListModule
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.pojo.CollectionsModule
import com.lanrezo.online.presentation.home.pojo.ContinueListeningPodcastModule
import com.lanrezo.online.presentation.home.pojo.FeaturedModule
import com.lanrezo.online.presentation.home.pojo.GameAccess
import com.lanrezo.online.presentation.home.pojo.GameContent
import com.lanrezo.online.presentation.home.pojo.GameTheme
import com.lanrezo.online.presentation.home.pojo.GamesItemModule
import com.lanrezo.online.presentation.home.pojo.HubMediaEpisodeItem
import com.lanrezo.online.presentation.home.pojo.HubMediaEpisodeType
import com.lanrezo.online.presentation.home.pojo.HubsHeaderModule
import com.lanrezo.online.presentation.home.pojo.ImageLinkModule
import com.lanrezo.online.presentation.home.pojo.MediaItemsModule
import com.lanrezo.online.presentation.home.pojo.PodcastChannelComponentModule
import com.lanrezo.online.presentation.home.pojo.PodcastHubModule
import com.lanrezo.online.presentation.home.pojo.PodcastShowsModule
import com.lanrezo.online.presentation.home.pojo.SectionDividerTheme
import com.lanrezo.online.presentation.home.pojo.SectionModule
import com.lanrezo.online.presentation.home.pojo.ThemedGroupModule
import com.lanrezo.online.presentation.home.pojo.VideoHubModule
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.home.pojo.VideoShowsModule
import com.lanrezo.online.presentation.home.pojo.WebStoriesLargeModule
import com.lanrezo.online.presentation.home.pojo.WebStoriesModule
import com.lanrezo.online.presentation.home.pojo.WebStoryItemData
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningData
import com.lanrezo.online.presentation.mediahub.models.MediaHubData
import com.lanrezo.online.presentation.mediahub.models.MediaItemHomeData
import com.lanrezo.online.presentation.mediahub.models.MediaShowsData
import com.lanrezo.online.presentation.mediahub.models.ShowData
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.repository.api.dto.AdDto
import com.lanrezo.online.repository.api.dto.AdvertResponse
import com.lanrezo.online.repository.api.dto.AdvertsDto
import com.lanrezo.online.repository.api.dto.ArticleGroupResponse
import com.lanrezo.online.repository.api.dto.ArticleHeaderResponse
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.ArticleItemResponse
import com.lanrezo.online.repository.api.dto.ArticleRowResponse
import com.lanrezo.online.repository.api.dto.ChannelItemResponseType
import com.lanrezo.online.repository.api.dto.ChannelListDto
import com.lanrezo.online.repository.api.dto.ChannelListResponse
import com.lanrezo.online.repository.api.dto.CollectionItemDto
import com.lanrezo.online.repository.api.dto.CollectionsDto
import com.lanrezo.online.repository.api.dto.CollectionsResponse
import com.lanrezo.online.repository.api.dto.ContinueListeningDto
import com.lanrezo.online.repository.api.dto.FeaturedDto
import com.lanrezo.online.repository.api.dto.FeaturedResponse
import com.lanrezo.online.repository.api.dto.Game
import com.lanrezo.online.repository.api.dto.GameDataDto
import com.lanrezo.online.repository.api.dto.GamesModuleDto
import com.lanrezo.online.repository.api.dto.GamesResponse
import com.lanrezo.online.repository.api.dto.HubsHeaderDto
import com.lanrezo.online.repository.api.dto.HubsHeaderResponse
import com.lanrezo.online.repository.api.dto.toImageVO
import com.lanrezo.online.repository.api.dto.ImageLinkDto
import com.lanrezo.online.repository.api.dto.ImageLinkResponse
import com.lanrezo.online.repository.api.dto.ItemTypeResponseType
import com.lanrezo.online.repository.api.dto.MediaEpisodeDto
import com.lanrezo.online.repository.api.dto.NativeAdResponse
import com.lanrezo.online.repository.api.dto.NativeGameResponse
import com.lanrezo.online.repository.api.dto.NewsletterDto
import com.lanrezo.online.repository.api.dto.NewsletterResponse
import com.lanrezo.online.repository.api.dto.PodcastComponentResponse
import com.lanrezo.online.repository.api.dto.PodcastContinuePlayingResponse
import com.lanrezo.online.repository.api.dto.PodcastDto
import com.lanrezo.online.repository.api.dto.PodcastEpisodeItemResponse
import com.lanrezo.online.repository.api.dto.PodcastEpisodeResponse
import com.lanrezo.online.repository.api.dto.PodcastShowsDto
import com.lanrezo.online.repository.api.dto.PodcastShowsResponse
import com.lanrezo.online.repository.api.dto.PodcastsDto
import com.lanrezo.online.repository.api.dto.PodcastsResponse
import com.lanrezo.online.repository.api.dto.SectionItemDto
import com.lanrezo.online.repository.api.dto.SectionResponse
import com.lanrezo.online.repository.api.dto.ShowDto
import com.lanrezo.online.repository.api.dto.ShowsDto
import com.lanrezo.online.repository.api.dto.Theme
import com.lanrezo.online.repository.api.dto.ThemedColor
import com.lanrezo.online.repository.api.dto.ThemedGroupDto
import com.lanrezo.online.repository.api.dto.ThemedGroupResponse
import com.lanrezo.online.repository.api.dto.TopicGridModuleResponse
import com.lanrezo.online.repository.api.dto.VideoDto
import com.lanrezo.online.repository.api.dto.VideoEpisodeItemResponse
import com.lanrezo.online.repository.api.dto.VideoEpisodeResponse
import com.lanrezo.online.repository.api.dto.VideoImagesDto
import com.lanrezo.online.repository.api.dto.VideoItemDto
import com.lanrezo.online.repository.api.dto.VideoItemResponse
import com.lanrezo.online.repository.api.dto.VideoOriginalsDto
import com.lanrezo.online.repository.api.dto.VideoOriginalsResponse
import com.lanrezo.online.repository.api.dto.VideoShowsDto
import com.lanrezo.online.repository.api.dto.VideoShowsResponse
import com.lanrezo.online.repository.api.dto.VideosDto
import com.lanrezo.online.repository.api.dto.VideosResponse
import com.lanrezo.online.repository.api.dto.WebStoriesDto
import com.lanrezo.online.repository.api.dto.WebStoriesLargeDto
import com.lanrezo.online.repository.api.dto.WebStoriesLargeResponse
import com.lanrezo.online.repository.api.dto.WebStoriesResponse
import com.lanrezo.online.repository.api.dto.WebStoryItemDto
import com.lanrezo.online.repository.api.pojo.article.NewsletterContent
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

import timber.log.Timber

/**
 * Every function takes its input as a receiver or parameter and returns a new object. Calls can
 * happen in any order, apart from the dependency resolver that game mapping needs.
 */
object ChannelMapper {

    /**
     * Builds a feed card from a raw article DTO. Nullable counts and images get defaults, and the
     * layout is resolved from the DTO's layout string plus whether an animated preview exists.
     */
    fun toChannelItem(articleItemDto: ArticleItemDto): ChannelItemData {
        val builder = ChannelItemData.Builder()
            .setChannelHeadline(articleItemDto.headline)
            .setChannelCode(articleItemDto.channel)
            .setOriginalChannelLabel(articleItemDto.originalChannelLabel)
            .setPreviewText(articleItemDto.previewText)
        // Both images fall back to an empty ImageVO, so the images map below always holds both the
        // "channelMainImage" and "thumbMainImage" keys with non-null values.
        val channelMainImage = articleItemDto.images?.channel?.toEntity() ?: ImageVO()
        val thumbMainImage = articleItemDto.images?.thumb?.toEntity() ?: ImageVO()
        // Each author DTO is copied into AuthorInfo using only id, name and photo.
        val authors = articleItemDto.authorInfo.map { AuthorInfo(it.id, it.name, it.photo) }
        // This holds the converted animatedPreview and is what setAnimatedPreview receives. It is
        // null when the DTO has no animated preview, and that same null check decides the second
        // argument to ArticleChannelItemDelegate.resolve.
        val authorPhoto = articleItemDto.animatedPreview?.toEntity()
        // The DTO carries at most one tag. It is wrapped in a one-element list, and a missing tag
        // gives an empty list, so setTags never receives null.
        val tags = articleItemDto.tag?.let { arrayListOf(it) } ?: arrayListOf<TagContent>()
        // True only when the first parsed content block has type "videoPreview". A null content,
        // null parsedContent or empty block list all reach a null comparison and give false.
        val hasVideo = articleItemDto.content?.parsedContent?.firstOrNull()?.type == "videoPreview"
        // Missing photoCount and videoCount become 0. Sponsor label and link stay null when there
        // is no sponsor.
        return builder
            .setImages(
                hashMapOf(
                    "channelMainImage" to channelMainImage,
                    "thumbMainImage" to thumbMainImage
                )
            )
            .setPhotoCount(articleItemDto.photoCount ?: 0)
            .setVideoCount(articleItemDto.videoCount ?: 0)
            .setSponsoredChannelLabel(articleItemDto.sponsor?.channelLabel)
            .setSponsoredChannelLink(articleItemDto.sponsor?.url)
            .setArticleId(articleItemDto.itemId)
            .setCreatedContent(articleItemDto.created.toEntity())
            .setAuthors(authors)
            .setAnimatedPreview(authorPhoto)
            .setArticleUrl(articleItemDto.url)
            .setCommentStatus(articleItemDto.comments.toEntity())
            .setSocialContent(articleItemDto.social.toEntity())
            .setTags(tags)
            .setDfp(articleItemDto.dfp)
            .setLayout(
                ArticleChannelItemDelegate.resolve(
                    articleItemDto.layout,
                    articleItemDto.animatedPreview != null
                )
            )
            .setOrderSource(articleItemDto.orderSource)
            .setHasLeadingVideoContent(hasVideo)
            .setPaywall(articleItemDto.isPaywalled)
            .setWasPaywalled(articleItemDto.wasPaywalled)
            .setKeyUpdates(articleItemDto.liveKeyUpdates)
            .setArticleType(ArticleType.from(articleItemDto.articleType))
            .build()
    }

    /**
     * Maps a video DTO to VideoChannelData. The five positional arguments are item id, headline,
     * the updated time from created (null when created is missing), external video id and url.
     */
    fun toChannelItem(videoItemDto: VideoItemDto): VideoChannelData {
        // A missing images object is replaced by an empty VideoImagesDto. This lets the
        // VideoChannelData overload of toChannelItem read images.still without a null check on
        // images.
        return VideoChannelData(
            videoItemDto.itemId, videoItemDto.headline, videoItemDto.created?.updated,
            videoItemDto.externalVideoId, videoItemDto.url,
            images = videoItemDto.images ?: VideoImagesDto(),
            article = videoItemDto.article?.toEntity(),
            adsEnabled = videoItemDto.adsEnabled, duration = videoItemDto.duration,
            isCommercial = videoItemDto.isCommercial, geoblock = videoItemDto.geoblock,
            dmtvEpisode = videoItemDto.dmtvEpisode?.toEntity()
        )
    }

    /**
     * Rebuilds a feed card from already-mapped ArticleData. The layout is always ARTICLE_SMALL.
     * Photo and video counts, sponsor, layout source and leading-video flag are not set, so the
     * builder's own defaults apply to them.
     */
    fun toChannelItem(articleData: ArticleData): ChannelItemData {
        val builder = ChannelItemData.Builder()
            .setChannelHeadline(articleData.headline)
            .setAuthors(articleData.authors)
            .setChannelCode(articleData.channel)
            .setOriginalChannelLabel(articleData.originalChannelLabel)
            .setPreviewText(articleData.previewText)

        // Same fallback as the DTO overload, so both image keys are present even when
        // previewImages is null.
        val channelMainImage = articleData.previewImages?.channel?.toEntity() ?: ImageVO()
        val thumbMainImage = articleData.previewImages?.thumb?.toEntity() ?: ImageVO()

        return builder
            .setImages(
                hashMapOf(
                    "channelMainImage" to channelMainImage,
                    "thumbMainImage" to thumbMainImage
                )
            )
            .setArticleId(articleData.articleId)
            .setCreatedContent(articleData.createdContent)
            .setArticleUrl(articleData.articleUrl)
            .setCommentStatus(articleData.commentStatusContent)
            .setSocialContent(articleData.socialContent)
            .setTags(articleData.tags)
            .setDfp(articleData.dfp)
            .setLayout(ChannelItemData.ChannelItemLayout.ARTICLE_SMALL)
            .setPaywall(articleData.isPaywall)
            .setWasPaywalled(articleData.wasPaywalled)
            .setKeyUpdates(articleData.keyUpdates)
            .setArticleType(articleData.articleType)
            .build()
    }

    /**
     * Turns a video back into a minimal article card. The channel code is fixed to "video", the
     * leading-video flag is always true and the layout is ARTICLE_SMALL.
     */
    fun toChannelItem(articleData: VideoChannelData): ChannelItemData {
        val builder = ChannelItemData.Builder()
            .setChannelHeadline(articleData.headline)
            .setChannelCode("video")

        // Only a thumbnail is built, from the still image or an empty ImageVO. The map therefore
        // has no "channelMainImage" key, and a get on that key returns null.
        val thumbMainImage = (articleData.images.still?.toEntity()) ?: ImageVO()

        return builder
            .setImages(
                hashMapOf(
                    "thumbMainImage" to thumbMainImage
                )
            )
            .setHasLeadingVideoContent(true)
            .setArticleId(articleData.articleId)
            .setLayout(ChannelItemData.ChannelItemLayout.ARTICLE_SMALL)
            .build()
    }

    /**
     * The DTO's itemId becomes playlistId, and a null iconUrl becomes "". The other fields are
     * passed through unchanged.
     */
    fun VideoOriginalsDto.toEntity(): VideoOriginalsModule {
        return VideoOriginalsModule(
            playlistId = itemId,
            iconUrl = iconUrl ?: "",
            maxChannelPreviewCount = maxChannelPreviewCount,
            previewDuration = previewDuration,
            previewCountToSkip = previewCountToSkip,
            title = title,
            videos = videos
        )
    }

    /**
     * A null pos becomes "", so an AdvertModule is always produced. AdDto.toEntity instead returns
     * null when pos is missing.
     */
    fun AdvertsDto.toEntity(): AdvertModule {
        return AdvertModule(pos ?: "")
    }

    /**
     * The Long id is narrowed with toInt, which keeps only the low 32 bits. For example
     * 4294967297L becomes 1. Each article goes through the ArticleItemDto overload of
     * toChannelItem in list order.
     */
    fun List<ArticleItemDto>.toEntity(itemId: Long): ArticleGroup {
        return ArticleGroup(
            itemId.toInt(),
            map { toChannelItem(it) }.toList()
        )
    }

    /**
     * The whole module is null when channel is missing, and toItemInterface then yields null for a
     * FeaturedResponse. After the early return, channel is smart-cast to non-null.
     */
    fun FeaturedDto.toEntity(): FeaturedModule? {
        channel ?: return null
        return FeaturedModule(
            title = title ?: "",
            feedTitle = feedTitle ?: "",
            feedSubtitle = feedSubtitle ?: "",
            buttonText = buttonText,
            storyCount = storyCount,
            lastSlideText = lastSlideText,
            channel = channel,
            iconURL = iconURL
        )
    }

    /**
     * A missing section title becomes "", and each story is mapped by WebStoryItemDto.toEntity in
     * order.
     */
    fun WebStoriesDto.toEntity(): WebStoriesModule {
        return WebStoriesModule(
            sectionTitle ?: "",
            items.map { it.toEntity() }
        )
    }

    /**
     * Same as the small web stories module, plus an icon URL that also defaults to "".
     */
    fun WebStoriesLargeDto.toEntity(): WebStoriesLargeModule {
        return WebStoriesLargeModule(
            sectionTitle ?: "",
            iconURL ?: "",
            items.map { it.toEntity() })
    }

    /**
     * The DTO's layout and headline are renamed to gamesLayout and title, each defaulting to "".
     * Every game goes through Game.toEntity, which never returns null, so the games list keeps its
     * length.
     */
    fun GamesModuleDto.toEntity(): GamesItemModule {
        return GamesItemModule(
            gamesLayout = layout ?: "",
            title = headline ?: "",
            feedTitle = feedTitle ?: "",
            sectionColour = sectionColour,
            buttonText = buttonText,
            channel = channel,
            iconURL = iconURL,
            games = games.map { it.toEntity() }
        )
    }

    /**
     * Every string field falls back to "", so GameContent holds no null strings. Theme and access
     * are converted by the helpers below.
     */
    fun Game.toEntity(): GameContent {
        return GameContent(
            primaryImageUrl = primaryImageUrl ?: "",
            url = url ?: "",
            shareUrl = shareUrl ?: "",
            id = id ?: "",
            provider = provider ?: "",
            secondaryImageUrl = secondaryImageUrl ?: "",
            title = title ?: "",
            ctaLabel = ctaLabel ?: "",
            description = description ?: "",
            badge = badge ?: "",
            gameTheme = theme.toEntity(),
            access = access.toGameAccess()
        )
    }

    /**
     * A null theme gives a null GameTheme. Otherwise the title, background and border light/dark
     * pairs are copied into three ThemedColor values, with the title colour passed positionally
     * first.
     */
    fun Theme?.toEntity(): GameTheme? {
        return this?.let {
            GameTheme(
                ThemedColor(
                    light = it.title.light,
                    dark = it.title.dark
                ),
                gameBackground = ThemedColor(
                    light = it.background.light,
                    dark = it.background.dark
                ),
                gameBorder = ThemedColor(
                    light = it.border.light,
                    dark = it.border.dark
                )
            )
        }
    }

    /**
     * Items whose style string matches no CollectionStyle are dropped by mapNotNull. A collection
     * can therefore end up with fewer items than the DTO, or none.
     */
    fun CollectionsDto.toEntity(): CollectionsModule {
        return CollectionsModule(
            sectionTitle ?: "",
            items.mapNotNull { it.toEntity() })
    }

    /**
     * Only the section title is carried over, defaulting to "".
     */
    fun ChannelListDto.toEntity(): ChannelListModule {
        return ChannelListModule(
            title = sectionTitle ?: ""
        )
    }

    /**
     * Each child goes back through toItemInterface. A themed group can therefore hold any type
     * that dispatcher handles, including another themed group, and the theme is passed through
     * unchanged.
     */
    fun ThemedGroupDto.toEntity(): ThemedGroupModule {
        // Items that toItemInterface cannot map are dropped. A null content gives a null list
        // rather than an empty one.
        return ThemedGroupModule(content?.mapNotNull { it.toItemInterface() }, theme)
    }

    /**
     * The style string is converted by the toChannelDividerStyle extension. The theme's title and
     * divider are wrapped in SectionDividerTheme only when a theme is present, and stay null
     * otherwise.
     */
    fun SectionItemDto.toEntity(): SectionModule {
        return SectionModule(
            headline = title,
            style = style.toChannelDividerStyle,
            iconURL = iconURL,
            buttonURL = buttonURL,
            buttonText = buttonText,
            isSubscribe = isSubscribe,
            subscribeButtonText = subscribeButtonText,
            theme = theme?.let { SectionDividerTheme(it.title, it.divider)}
        )
    }

    /**
     * The title is used both for the module and for the hub data. Null episodes become an empty
     * list.
     */
    fun PodcastDto.toEntity(): PodcastHubModule {
        return PodcastHubModule(
            title = title,
            MediaHubData(title, episodes ?: emptyList())
        )
    }

    /**
     * Every nullable string defaults to "" and null episodes to an empty list. The module is
     * tagged MediaType.video. PodcastsDto below has the same shape but is tagged audio.
     */
    fun VideosDto.toEntity(): MediaItemsModule {
        return MediaItemsModule(
            MediaItemHomeData(
                tag = tag ?: "",
                title = title ?: "",
                buttonText = buttonText ?: "",
                channel = channel ?: "",
                feedTitle = feedTitle ?: "",
                iconURL = iconURL ?: "",
                episodes = episodes ?: emptyList()
            ), MediaType.video
        )
    }

    /**
     * Same shape as the podcast hub mapping, only wrapped in VideoHubModule.
     */
    fun VideoDto.toEntity(): VideoHubModule {
        return VideoHubModule(
            title = title,
            MediaHubData(title, episodes ?: emptyList())
        )
    }

    /**
     * Identical to the VideosDto mapping except for the MediaType.audio tag, so the two must be
     * kept in step when fields change.
     */
    fun PodcastsDto.toEntity(): MediaItemsModule {
        return MediaItemsModule(
            MediaItemHomeData(
                tag = tag ?: "",
                title = title ?: "",
                buttonText = buttonText ?: "",
                channel = channel ?: "",
                feedTitle = feedTitle ?: "",
                iconURL = iconURL ?: "",
                episodes = episodes ?: emptyList()
            ), MediaType.audio
        )
    }

    /**
     * The row id comes from the response's channelItemDto rather than from the content. Each
     * content entry is mapped with its own toEntity in order.
     */
    fun ArticleRowResponse.toEntity(): ArticleRowResponseModule {
        return ArticleRowResponseModule(
            channelItemDto.itemId,
            map = content.map { it.toEntity() }
        )
    }

    /**
     * Returns null for ArticleHeaderResponse, TopicGridModuleResponse and unmatched types. It also
     * returns null when a content mapper itself returns null, as FeaturedDto, ImageLinkDto and
     * HubsHeaderDto can. Callers should filter the nulls out.
     */
    fun ChannelItemResponseType.toItemInterface(): ChannelItemInterface? {
        return when (val item = this) {
            is ArticleItemResponse -> {
                toChannelItem(item.content)
            }

            is VideoItemResponse -> {
                item.content.toEntity()
            }

            is VideoOriginalsResponse -> {
                item.content.toEntity()
            }

            is PodcastEpisodeItemResponse -> {
                // Podcast episode content is nullable here. Null content yields null, so the whole
                // item is dropped, unlike the hub header mapper, which keeps it.
                item.content?.toEntity(ItemTypeResponseType.PodcastEpisode.value)?.let {
                    HubMediaEpisodeItem(it, HubMediaEpisodeType.Podcast)
                }
            }
            is VideoEpisodeItemResponse -> {
                // The type string passed down marks the resulting MediaEpisodeContent as a video
                // episode.
                HubMediaEpisodeItem(
                    item.content.toEntity(ItemTypeResponseType.VideoEpisode.value),
                    HubMediaEpisodeType.Video
                )
            }

            is AdvertResponse -> item.content.toEntity()
            is ArticleGroupResponse ->
                item.content.toEntity(
                    item.channelItemDto.itemId
                )

            is ArticleHeaderResponse -> null
            is ArticleRowResponse -> item.toEntity()
            is ChannelListResponse -> item.content.toEntity()
            is CollectionsResponse -> item.content.toEntity()
            is FeaturedResponse -> item.content.toEntity()
            is GamesResponse -> item.content.toEntity()
            is HubsHeaderResponse -> item.content.toEntity()
            is ImageLinkResponse -> item.content.toEntity()
            is NativeAdResponse -> item.content.toEntity()
            is NativeGameResponse -> item.content.toEntity()
            is NewsletterResponse -> item.content.toEntity()
            is PodcastContinuePlayingResponse -> item.content.toEntity()
            is PodcastEpisodeResponse -> item.content.toEntity()
            is PodcastShowsResponse -> item.content.toEntity()
            is PodcastsResponse -> item.content.toEntity()
            is SectionResponse -> item.content.toEntity()
            is ThemedGroupResponse -> item.content.toEntity()
            is TopicGridModuleResponse -> null
            is VideoEpisodeResponse -> item.content.toEntity()
            is VideoShowsResponse -> item.content.toEntity()
            is VideosResponse -> item.content.toEntity()
            is WebStoriesLargeResponse -> item.content.toEntity()
            is WebStoriesResponse -> item.content.toEntity()
            is PodcastComponentResponse -> {
                // The component's episode is mapped with the podcast episode type string and
                // always wrapped, so this branch never returns null.
                item.content.toEntity(ItemTypeResponseType.PodcastEpisode.value).let {
                    PodcastChannelComponentModule(it)
                }
            }

            else -> {
                // Logs the unmatched class's simple name as a warning and returns null instead of
                // throwing, so one unknown feed item does not fail the whole list.
                Timber.w("Unsupported bigCard/items type in hubsHeader: ${item::class.simpleName}")
                null
            }
        }
    }

    /**
     * The whole header is null when bigCard is missing or maps to null. The items list silently
     * drops anything the local mapper cannot handle.
     */
    fun HubsHeaderDto.toEntity(): HubsHeaderModule? {
        // Only articles, videos and media episodes can be shown inside a hub header
        fun ChannelItemResponseType.toHubEntity(): ChannelItemInterface? {
            return when (val item = this) {
                is ArticleItemResponse -> {
                    toChannelItem(item.content)
                }

                is VideoItemResponse -> {
                    item.content.toEntity()
                }

                is PodcastEpisodeItemResponse -> {
                    // Unlike toItemInterface, a null podcast content still produces a
                    // HubMediaEpisodeItem, holding a null episode.
                    HubMediaEpisodeItem(
                        item.content?.toEntity(ItemTypeResponseType.PodcastEpisode.value),
                        HubMediaEpisodeType.Podcast
                    )
                }

                is VideoEpisodeItemResponse -> {
                    HubMediaEpisodeItem(
                        item.content.toEntity(ItemTypeResponseType.VideoEpisode.value),
                        HubMediaEpisodeType.Video
                    )
                }

                else -> {
                    Timber.w("Unsupported bigCard/items type in hubsHeader: ${item::class.simpleName}")
                    null
                }
            }
        }

        // The Elvis return covers two cases: a missing bigCard and a bigCard of an unsupported
        // type.
        val bigCardItem = bigCard?.toHubEntity() ?: return null
        return HubsHeaderModule(
            itemId,
            theme,
            bigCardItem, items.mapNotNull { it.toHubEntity() })
    }

    /**
     * The type string comes from the caller, the PodcastEpisode or VideoEpisode item type value,
     * not from the DTO.
     */
    fun MediaEpisodeDto.toEntity(type: String): MediaEpisodeContent {
        // All fields except type are copied across as they are, with no defaults applied.
        return MediaEpisodeContent(
            cover = cover,
            episodeId = episodeId,
            externalVideoId = externalVideoId,
            category = category,
            audio = audio,
            streamUrl = streamUrl,
            explicit = explicit,
            showId = showId,
            showTitle = showTitle,
            duration = duration,
            title = title,
            type = type,
            season = season,
            episodeNumber = episodeNumber,
            publishDate = publishDate,
            status = status,
            sectionTitle = sectionTitle
        )
    }

    /**
     * mediaType is parsed by getMediaType, so unknown or missing values become MediaType.unknown.
     * A null maxItems becomes 0 and a null title or source becomes "".
     */
    fun ContinueListeningDto.toEntity(): ContinueListeningPodcastModule {
        val data = ContinueListeningData(
            type = getMediaType(mediaType),
            title = title ?: "",
            maxItems = maxItems ?: 0,
            source = source ?: ""
        )
        return ContinueListeningPodcastModule(data)
    }

    /**
     * Null shows become an empty list. Each show is mapped with MediaType.audio, whose name
     * "audio" ends up in ShowData.type.
     */
    fun PodcastShowsDto.toEntity(): PodcastShowsModule {
        val showsData = MediaShowsData(
            category = category,
            shows = shows?.map {
                it.toEntity(MediaType.audio)
            } ?: emptyList()
        )
        return PodcastShowsModule(showsData)
    }

    /**
     * Same as the podcast shows mapping but tagged with MediaType.video.
     */
    fun VideoShowsDto.toEntity(): VideoShowsModule {
        val showsData = MediaShowsData(
            category = category,
            shows = shows?.map {
                it.toEntity(MediaType.video)
            } ?: emptyList()
        )
        return VideoShowsModule(showsData)
    }

    /**
     * The type is stored as the enum constant's name string. For example, MediaType.video is
     * stored as "video".
     */
    fun ShowDto.toEntity(type: MediaType): ShowData {
        return ShowData(
            title = title,
            alias = alias,
            summary = summary,
            publishDate = publishDate,
            status = status,
            showId = showId,
            author = author,
            category = category,
            cover = cover,
            subtitle = subtitle,
            type = type.name,
            episodesCount = episodesCount
        )
    }

    /**
     * Field-for-field the same as the ShowDto mapping, so a change to ShowData has to be made in
     * both.
     */
    fun ShowsDto.toEntity(mediaType: MediaType): ShowData {
        return ShowData(
            title = title,
            alias = alias,
            summary = summary,
            publishDate = publishDate,
            status = status,
            showId = showId,
            author = author,
            category = category,
            cover = cover,
            subtitle = subtitle,
            type = mediaType.name,
            episodesCount = episodesCount
        )
    }

    /**
     * Title and url default to "", while a missing image stays null rather than becoming an empty
     * ImageVO.
     */
    fun WebStoryItemDto.toEntity(): WebStoryItemData {
        return WebStoryItemData(itemId, title ?: "", image?.toImageVO(), url ?: "")
    }

    fun CollectionItemDto.toEntity(): CollectionItemData? {
        // The style is matched case-sensitively against CollectionStyle constant names. A null
        // style or any spelling that matches no name returns null, and the item is dropped by
        // CollectionsDto.toEntity.
        val style = CollectionStyle.values().firstOrNull { it.name == style } ?: return null
        return CollectionItemData(
            title = title ?: "",
            channel = channel ?: "",
            feedTitle = feedTitle ?: "",
            feedSubtitle = feedSubtitle ?: "",
            iconURL = iconURL ?: "",
            url = url,
            style = style
        )
    }

    /**
     * There is no default position: a null pos yields no ad at all.
     */
    fun AdDto.toEntity(): ChannelAd? {
        return pos?.let { ChannelAd(it) }
    }

    fun GameDataDto.toEntity(): GameData {
        // nativeAds is true only when resolveGroup for "gameAds" returns exactly "ourNativeAds".
        // The manager is fetched through DependencyResolverImpl.getInstance() on every call, so
        // that resolver must be ready before games are mapped.
        val nativeAds = "ourNativeAds" == DependencyResolverImpl.getInstance().mvtManager
            .resolveGroup("gameAds", "ourNativeAds")
        return GameData(title, subtitle, image, url, provider, channel, nativeAds)
    }

    fun ImageLinkDto.toEntity(): ImageLinkModule? {
        // Without an image there is nothing to show, so the module is null. After the check, image
        // is smart-cast to non-null.
        image ?: return null
        return ImageLinkModule(itemId, image, url, width, height)
    }

    /**
     * A direct field copy into NewsletterContent with no defaults.
     */
    fun NewsletterDto.toEntity(): NewsletterContent {
        return NewsletterContent(
            title = title,
            subtitle = subtitle,
            subscribedState = subscribedState,
            unsubscribedState = unsubscribedState,
            successState = successState,
            channelColor = channelColor,
            scope = scope,
            disclaimer = disclaimer
        )
    }

    /**
     * valueOf matches constant names exactly and case-sensitively: "audio" gives audio, but
     * "Audio" throws IllegalArgumentException, which is logged and mapped to unknown. A null type
     * returns unknown without logging.
     */
    fun getMediaType(type: String?): MediaType {
        return type?.let {
            try {
                MediaType.valueOf(it)
            } catch (ex: IllegalArgumentException) {
                Timber.w(ex)
                MediaType.unknown
            }
        } ?: MediaType.unknown
    }

    /**
     * Only the exact strings "registered" and "paywall" restrict access. Null and every other
     * value, including different casing, fall back to free.
     */
    private fun String?.toGameAccess(): GameAccess {
        return when (this) {
            null -> GameAccess.free
            "registered" -> GameAccess.registered
            "paywall" -> GameAccess.paywall
            else -> GameAccess.free
        }
    }

    /**
     * The lowercase constant names matter: getMediaType parses them and ShowData.type stores them.
     * Renaming a constant changes both the accepted input and the stored output.
     */
    enum class MediaType {
        audio,
        video,
        unknown;

        /**
         * Only video returns true. Both audio and unknown return false.
         */
        fun isVideo(): Boolean {
            return this == video
        }
    }
}
