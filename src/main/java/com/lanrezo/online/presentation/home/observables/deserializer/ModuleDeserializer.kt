/*
 * Turns one cursor row that describes a home channel module into a ChannelItemInterface item, or
 * null. deserialize reads the row's "layout" column, and resolveLayout maps that string to a
 * ChannelItemLayout by comparing it against ItemTypeResponseType values. The when then sends the
 * row to one builder per layout. Most builders read the "moduleData" JSON column, parse it with
 * the shared ArticleObservable.MOSHI instance into a DTO, and map that DTO to an item. A few
 * builders also check an experiment group or a feature flag, read "moduleId", or fall back to
 * defaults. An unknown layout, a null JSON column, or JSON that parses to null all give null
 * instead of an item.
 */
package com.lanrezo.online.presentation.home.observables.deserializer

import android.database.Cursor

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.articles.toEntity
import com.lanrezo.online.domain.channel.ChannelMapper.toEntity
import com.lanrezo.online.domain.games.GameMapper
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.observables.deserializer.module.TrendingVideos
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.home.pojo.PodcastChannelComponentModule
import com.lanrezo.online.presentation.home.pojo.SectionDividerTheme
import com.lanrezo.online.presentation.home.pojo.SectionModule
import com.lanrezo.online.presentation.home.pojo.toChannelDividerStyle
import com.lanrezo.online.presentation.home.views.topicgrid.data.TopicGridData
import com.lanrezo.online.repository.api.dto.AdDto
import com.lanrezo.online.repository.api.dto.AdvertsDto
import com.lanrezo.online.repository.api.dto.ArticleGroupDto
import com.lanrezo.online.repository.api.dto.ArticleRowDto
import com.lanrezo.online.repository.api.dto.ChannelListDto
import com.lanrezo.online.repository.api.dto.CollectionsDto
import com.lanrezo.online.repository.api.dto.ContinueListeningDto
import com.lanrezo.online.repository.api.dto.FeaturedDto
import com.lanrezo.online.repository.api.dto.GameDataDto
import com.lanrezo.online.repository.api.dto.GamesModuleDto
import com.lanrezo.online.repository.api.dto.HubsHeaderDto
import com.lanrezo.online.repository.api.dto.ImageLinkDto
import com.lanrezo.online.repository.api.dto.ItemTypeResponseType
import com.lanrezo.online.repository.api.dto.MediaEpisodeDto
import com.lanrezo.online.repository.api.dto.NewsletterDto
import com.lanrezo.online.repository.api.dto.PodcastDto
import com.lanrezo.online.repository.api.dto.PodcastShowsDto
import com.lanrezo.online.repository.api.dto.PodcastsDto
import com.lanrezo.online.repository.api.dto.SectionItemDto
import com.lanrezo.online.repository.api.dto.ThemedGroupDto
import com.lanrezo.online.repository.api.dto.VideoDto
import com.lanrezo.online.repository.api.dto.VideoOriginalsDto
import com.lanrezo.online.repository.api.dto.VideoShowsDto
import com.lanrezo.online.repository.api.dto.VideosDto
import com.lanrezo.online.repository.api.dto.WebStoriesDto
import com.lanrezo.online.repository.api.dto.WebStoriesLargeDto
import com.lanrezo.online.repository.api.dto.XPModuleContentDto
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent

/**
 * The ChannelFetchConfig type argument is the context passed to deserialize. Of the builders, only
 * topicGridModule reads it.
 */
class ModuleDeserializer : CursorDeserializer<ChannelFetchConfig, ChannelItemInterface>() {
    /**
     * Created once per deserializer instance, using the mvtManager that the dependency resolver
     * holds at construction time, so the resolver must be ready before this class is instantiated.
     * Only gameModule uses it.
     */
    private val gameMapper = GameMapper(DependencyResolverImpl.getInstance().mvtManager)

    override fun deserialize(
        channelFetchConfig: ChannelFetchConfig,
        cursor: Cursor
    ): ChannelItemInterface? {
        // resolveLayout returns null when the column is null or matches no known value. For
        // example, a layout equal to ItemTypeResponseType.Section.value becomes DIVIDER and is
        // handled by dividerModule.
        val layout = resolveLayout(getString(cursor, "layout"))
        // Each branch delegates to one builder. Any layout without a branch here, including null,
        // reaches else and yields null. Adding a layout therefore needs both a match in
        // resolveLayout and a branch here.
        return when (layout) {
            ChannelItemLayout.DIVIDER -> dividerModule(cursor)
            ChannelItemLayout.TOPIC_GRID -> topicGridModule(channelFetchConfig, cursor)
            ChannelItemLayout.TRENDING_VIDEOS -> trendingVideosModule(cursor)
            ChannelItemLayout.GAME -> gameModule(cursor)
            ChannelItemLayout.XP_MODULE -> xpModule(cursor)
            ChannelItemLayout.ARTICLE_ROW -> rowModule(cursor)
            ChannelItemLayout.ARTICLE_GROUP -> groupModule(cursor)
            ChannelItemLayout.AD_NATIVE -> nativeAdModule(cursor)
            ChannelItemLayout.VIDEO_ORIGINALS -> videoOriginals(cursor)
            ChannelItemLayout.ADVERTS -> advertModule(cursor)
            ChannelItemLayout.FEATURED -> featuredModule(cursor)
            ChannelItemLayout.WEB_STORIES -> webStoriesModule(cursor)
            ChannelItemLayout.WEB_STORIES_LARGE -> webStoriesLargeModule(cursor)
            ChannelItemLayout.COLLECTIONS -> collectionsModule(cursor)
            ChannelItemLayout.GAMES -> gamesModule(cursor)
            ChannelItemLayout.CHANNEL_LISTS -> channelListModule(cursor)
            ChannelItemLayout.PODCASTS -> podcastsModule(cursor)
            ChannelItemLayout.VIDEOS -> videosModule(cursor)
            ChannelItemLayout.THEMED_GROUP -> themedGroupModule(cursor)
            ChannelItemLayout.PODCAST_EPISODE_GROUP -> podcastModule(cursor)
            // The ContinuePlaying layout string resolves to this layout, so continue-listening
            // rows are parsed as ContinueListeningDto.
            ChannelItemLayout.PODCAST_CONTINUE_LISTENING_GROUP -> podcastContinueListeningModule(
                cursor
            )
            ChannelItemLayout.PODCAST_SHOWS_GROUP -> podcastShowsModule(cursor)
            ChannelItemLayout.IMAGE_LINK -> imageLinkModule(cursor)
            ChannelItemLayout.NEWSLETTER -> newsletterModule(cursor)
            ChannelItemLayout.HUBS_HEADER -> hubsHeaderModule(cursor)
            ChannelItemLayout.VIDEO_EPISODE_GROUP -> videoModule(cursor)
            ChannelItemLayout.VIDEO_SHOWS_GROUP -> videoShowsModule(cursor)
            ChannelItemLayout.PODCAST_CHANNEL_COMPONENT -> podcastChannelComponent(cursor)
            else -> null
        }
    }

    /**
     * Unlike most builders, this one does not call a toEntity mapper. It copies SectionItemDto
     * fields into a SectionModule itself and converts the style through toChannelDividerStyle.
     */
    private fun dividerModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        // Moshi's fromJson returns null for a JSON null literal, and that case is handled on the
        // next line. Malformed JSON throws instead, and nothing in this class catches it, so the
        // exception reaches the caller of deserialize.
        val dto = ArticleObservable.MOSHI.adapter(
            SectionItemDto::class.java
        ).fromJson(json)
        if (dto == null) return null
        val title = dto.title
        val style = dto.style.toChannelDividerStyle
        val iconURL = dto.iconURL
        val buttonURL = dto.buttonURL
        val buttonText = dto.buttonText
        val subscribe = dto.isSubscribe
        // theme stays null when the DTO has no theme object. When one is present, only its title
        // and divider values are carried over.
        var theme: SectionDividerTheme? = null
        val themeDto = dto.theme
        if (themeDto != null) {
            theme = SectionDividerTheme(themeDto.title, themeDto.divider)
        }
        // Every argument except theme is positional, so the order here must match SectionModule's
        // constructor parameter order.
        return SectionModule(
            title, style, iconURL, buttonURL, buttonText, subscribe, theme = theme
        )
    }

    /**
     * Follows the pattern shared by most builders below: a null JSON column or a null parse result
     * returns null, and otherwise the DTO's toEntity result is cast. The cast throws
     * ClassCastException if that result does not implement ChannelItemInterface.
     */
    private fun nativeAdModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            AdDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles the VIDEO_ORIGINALS layout. Which toEntity is called is decided at compile time by
     * the receiver type, chosen from the imported extension functions.
     */
    private fun videoOriginals(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            VideoOriginalsDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles the ADVERTS layout, which comes from ItemTypeResponseType.Advert. It is separate
     * from nativeAdModule, which parses AdDto for AD_NATIVE.
     */
    private fun advertModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            AdvertsDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles the FEATURED layout. It uses the same null handling and cast as the other
     * toEntity-based builders.
     */
    private fun featuredModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            FeaturedDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles WEB_STORIES. The large variant below uses a separate DTO type and layout but the
     * same steps.
     */
    private fun webStoriesModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            WebStoriesDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles WEB_STORIES_LARGE, which resolves from ItemTypeResponseType.WebStoriesLarge.
     */
    private fun webStoriesLargeModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            WebStoriesLargeDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }


    /**
     * Handles the GAMES module layout with GamesModuleDto and toEntity. It differs from
     * gameModule, which handles the single GAME layout with GameDataDto and gameMapper.
     */
    private fun gamesModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            GamesModuleDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles COLLECTIONS. It uses the same null handling and cast as the other toEntity-based
     * builders.
     */
    private fun collectionsModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            CollectionsDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles CHANNEL_LISTS, which resolves from ItemTypeResponseType.ChannelList.
     */
    private fun channelListModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            ChannelListDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles THEMED_GROUP. resolveLayout checks this value second in its list of comparisons.
     */
    private fun themedGroupModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            ThemedGroupDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles PODCAST_EPISODE_GROUP rows, which resolve from PodcastEpisodesGroup. These are
     * parsed as PodcastDto, not PodcastsDto.
     */
    private fun podcastModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            PodcastDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles the PODCASTS layout, which resolves from ItemTypeResponseType.Podcasts, with
     * PodcastsDto.
     */
    private fun podcastsModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            PodcastsDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles the VIDEOS layout with VideosDto. It differs from videoModule, which handles
     * VIDEO_EPISODE_GROUP.
     */
    private fun videosModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            VideosDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles VIDEO_EPISODE_GROUP rows, which resolve from VideoEpisodesGroup, parsed as a single
     * VideoDto.
     */
    private fun videoModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            VideoDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles VIDEO_SHOWS_GROUP. It mirrors podcastShowsModule but uses VideoShowsDto.
     */
    private fun videoShowsModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            VideoShowsDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * The result depends only on the JSON column; no feature flag or experiment group is checked
     * for this layout.
     */
    private fun podcastContinueListeningModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            ContinueListeningDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * Handles PODCAST_SHOWS_GROUP, which resolves from ItemTypeResponseType.PodcastShowsGroup.
     */
    private fun podcastShowsModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            PodcastShowsDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else dto.toEntity() as ChannelItemInterface
    }

    /**
     * The only builder that never returns null. A missing JSON column or a null parse both fall
     * back to an empty TopicGridData.Builder. Either way, the channel from the fetch config is set
     * on the builder before build. Malformed JSON still throws.
     */
    private fun topicGridModule(
        channelFetchConfig: ChannelFetchConfig,
        cursor: Cursor
    ): ChannelItemInterface {
        val json = getString(cursor, "moduleData")
        val builder =
            if (json != null) ArticleObservable.MOSHI.adapter(TopicGridData.Builder::class.java)
                .fromJson(json)
                    ?: TopicGridData.Builder() else TopicGridData.Builder()
        // The channel is applied after parsing, so it takes the value from channelFetchConfig, not
        // anything in the JSON.
        return builder.setChannel(channelFetchConfig.channel).build()
    }

    /**
     * The experiment group is resolved before the JSON column is checked, so resolveGroup runs
     * even for rows that return null because their JSON is missing.
     */
    private fun trendingVideosModule(cursor: Cursor): ChannelItemInterface? {
        val group = DependencyResolverImpl.getInstance()
            .mvtManager
            .resolveGroup("trendingVideos", "")
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        // Only shown to users in the trending videos test group
        return if ("hasTrendingVideos" == group) {
            // Moshi parses straight into TrendingVideos, which is returned as the item with no DTO
            // mapping step. A JSON null still yields null.
            ArticleObservable.MOSHI.adapter(
                TrendingVideos::class.java
            ).fromJson(json)
        } else {
            // Any group other than exactly "hasTrendingVideos" hides the module, even when valid
            // JSON is present.
            null
        }
    }

    /**
     * Uses the Elvis operator for the early return. Mapping goes through the instance-level
     * gameMapper instead of a toEntity extension.
     */
    private fun gameModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData") ?: return null
        val dto = ArticleObservable.MOSHI.adapter(
            GameDataDto::class.java
        ).fromJson(json)
        return if (dto != null) gameMapper.map(dto) else null
    }

    private fun rowModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData") ?: return null
        val dto = ArticleObservable.MOSHI.adapter(
            ArticleRowDto::class.java
        ).fromJson(json)
        // toEntity also receives the row's integer "moduleId" column, which is read only after the
        // JSON has parsed to a non-null DTO.
        return if (dto != null) dto.toEntity(getInt(cursor, "moduleId")) else null
    }

    private fun groupModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData") ?: return null
        val dto = ArticleObservable.MOSHI.adapter(
            ArticleGroupDto::class.java
        ).fromJson(json)
        // Same as rowModule, but parses ArticleGroupDto. The "moduleId" column is read only when a
        // DTO exists.
        return if (dto != null) dto.toEntity(getInt(cursor, "moduleId")) else null
    }

    /**
     * Handles IMAGE_LINK. It uses the same null handling and cast as the other toEntity-based
     * builders, written in expression form.
     */
    private fun imageLinkModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData") ?: return null
        val dto = ArticleObservable.MOSHI.adapter(
            ImageLinkDto::class.java
        ).fromJson(json)
        return if (dto != null) dto.toEntity() as ChannelItemInterface else null
    }

    /**
     * Handles NEWSLETTER, which resolves from ItemTypeResponseType.Newsletter.
     */
    private fun newsletterModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData") ?: return null
        val dto = ArticleObservable.MOSHI.adapter(
            NewsletterDto::class.java
        ).fromJson(json)
        return if (dto != null) dto.toEntity() as ChannelItemInterface else null
    }

    /**
     * Handles HUBS_HEADER, which resolves from ItemTypeResponseType.HubsHeader.
     */
    private fun hubsHeaderModule(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData") ?: return null
        val dto = ArticleObservable.MOSHI.adapter(
            HubsHeaderDto::class.java
        ).fromJson(json)
        return if (dto != null) dto.toEntity() as ChannelItemInterface else null
    }

    /**
     * The "xpModulesChannel" feature status is read for every XP_MODULE row, before the JSON is
     * looked at.
     */
    private fun xpModule(cursor: Cursor): ChannelItemInterface? {
        val isEnabled = DependencyResolverImpl.getInstance().globalSettings
            .checkFeatureStatus("xpModulesChannel")
        val json = getString(cursor, "moduleData")
        // A disabled feature returns null even when valid JSON is present. The JSON is parsed only
        // when the feature is enabled and the column is non-null.
        if (!isEnabled || json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            XPModuleContentDto::class.java
        ).fromJson(json)
        // The parsed DTO is wrapped directly in an XPModuleComponent instead of going through a
        // mapper, then cast to ChannelItemInterface.
        return if (dto == null) {
            null
        } else XPModuleComponent(dto) as ChannelItemInterface
    }

    /**
     * The JSON holds a single MediaEpisodeDto. It is mapped with the PodcastEpisode type value and
     * wrapped in a PodcastChannelComponentModule.
     */
    private fun podcastChannelComponent(cursor: Cursor): ChannelItemInterface? {
        val json = getString(cursor, "moduleData")
        if (json == null) return null
        val dto = ArticleObservable.MOSHI.adapter(
            MediaEpisodeDto::class.java
        ).fromJson(json)
        return if (dto == null) {
            null
        } else PodcastChannelComponentModule(
            dto.toEntity(ItemTypeResponseType.PodcastEpisode.value)
        ) as ChannelItemInterface
    }

    companion object {
        /**
         * Compares the raw layout string with each ItemTypeResponseType value in turn and returns
         * the first match. Order only matters if two values share the same string. A null layout
         * matches none of them unless a value is itself null, so null input ends with a null
         * result. For example, a layout equal to ItemTypeResponseType.ContinuePlaying.value
         * returns PODCAST_CONTINUE_LISTENING_GROUP.
         */
        private fun resolveLayout(layout: String?): ChannelItemLayout? {
            if (ItemTypeResponseType.TopicGrid.value == layout) {
                return ChannelItemLayout.TOPIC_GRID
            }
            if (ItemTypeResponseType.ThemedGroup.value == layout) {
                return ChannelItemLayout.THEMED_GROUP
            }
            if (ItemTypeResponseType.NativeTrendingVideos.value == layout) {
                return ChannelItemLayout.TRENDING_VIDEOS
            }
            if (ItemTypeResponseType.NativeGame.value == layout) {
                return ChannelItemLayout.GAME
            }
            if (ItemTypeResponseType.PodcastEpisodesGroup.value == layout) {
                return ChannelItemLayout.PODCAST_EPISODE_GROUP
            }
            if (ItemTypeResponseType.Games.value == layout) {
                return ChannelItemLayout.GAMES
            }
            if (ItemTypeResponseType.VideoEpisodesGroup.value == layout) {
                return ChannelItemLayout.VIDEO_EPISODE_GROUP
            }
            if (ItemTypeResponseType.PodcastShowsGroup.value == layout) {
                return ChannelItemLayout.PODCAST_SHOWS_GROUP
            }
            if (ItemTypeResponseType.VideoShowsGroup.value == layout) {
                return ChannelItemLayout.VIDEO_SHOWS_GROUP
            }
            if (ItemTypeResponseType.ContinuePlaying.value == layout) {
                return ChannelItemLayout.PODCAST_CONTINUE_LISTENING_GROUP
            }
            if (ItemTypeResponseType.XpModule.value == layout) {
                return ChannelItemLayout.XP_MODULE
            }
            if (ItemTypeResponseType.ArticleRow.value == layout) {
                return ChannelItemLayout.ARTICLE_ROW
            }
            if (ItemTypeResponseType.ArticleGroup.value == layout) {
                return ChannelItemLayout.ARTICLE_GROUP
            }
            if (ItemTypeResponseType.Section.value == layout) {
                return ChannelItemLayout.DIVIDER
            }
            if (ItemTypeResponseType.NativeAd.value == layout) {
                return ChannelItemLayout.AD_NATIVE
            }
            if (ItemTypeResponseType.VideoOriginals.value == layout) {
                return ChannelItemLayout.VIDEO_ORIGINALS
            }
            if (ItemTypeResponseType.Advert.value == layout) {
                return ChannelItemLayout.ADVERTS
            }
            if (ItemTypeResponseType.Podcasts.value == layout) {
                return ChannelItemLayout.PODCASTS
            }
            if (ItemTypeResponseType.Videos.value == layout) {
                return ChannelItemLayout.VIDEOS
            }
            if (ItemTypeResponseType.Featured.value == layout) {
                return ChannelItemLayout.FEATURED
            }
            if (ItemTypeResponseType.WebStories.value == layout) {
                return ChannelItemLayout.WEB_STORIES
            }
            if (ItemTypeResponseType.WebStoriesLarge.value == layout) {
                return ChannelItemLayout.WEB_STORIES_LARGE
            }
            if (ItemTypeResponseType.Collections.value == layout) {
                return ChannelItemLayout.COLLECTIONS
            }
            if (ItemTypeResponseType.ChannelList.value == layout) {
                return ChannelItemLayout.CHANNEL_LISTS
            }
            if (ItemTypeResponseType.ImageLink.value == layout) {
                return ChannelItemLayout.IMAGE_LINK
            }
            if (ItemTypeResponseType.Newsletter.value == layout) {
                return ChannelItemLayout.NEWSLETTER
            }
            if (ItemTypeResponseType.HubsHeader.value == layout) {
                return ChannelItemLayout.HUBS_HEADER
            }
            // The last comparison. Any string not matched by this or an earlier check falls
            // through to null, and deserialize's else branch then turns that into a null item.
            return if (ItemTypeResponseType.PodcastChannelComponent.value == layout) {
                ChannelItemLayout.PODCAST_CHANNEL_COMPONENT
            } else null
        }
    }
}
