/*
 * Turns one cached cursor row into a ChannelItemData for a channel list. Plain columns are read
 * directly, and JSON columns are parsed with the shared Moshi instance from ArticleObservable and
 * the parameterized types in the companion; several optional columns fall back to empty or default
 * values. The item layout is then chosen from the fetch config plus the row's layout column, whose
 * "serverLayout:orderSource" form is split by the extension properties at the end. Finally up to
 * two images are attached: one keyed for the chosen layout and one for ARTICLE_HALF.
 */
package com.lanrezo.online.presentation.home.observables.deserializer

import android.database.Cursor

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.domain.channel.ChannelFetcher
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.home.adapters.bindable.delegates.ArticleChannelItemDelegate
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.dto.LiveKeyUpdate
import com.lanrezo.online.repository.api.dto.SponsorDto
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import com.lanrezo.online.repository.api.pojo.article.content.SocialContent
import com.squareup.moshi.Types

import timber.log.Timber

class ChannelItemDataDeserializer: CursorDeserializer<ChannelFetchConfig, ChannelItemData>() {

    override fun deserialize(channelFetchConfig: ChannelFetchConfig, cursor: Cursor): ChannelItemData {
        val builder = ChannelItemData.Builder()

        val headline = getString(cursor, "headline")
        // channelHeadline is used for the item only when non-empty; otherwise the headline column
        // takes its place.
        val channelHeadline = getString(cursor, "channelHeadline")
        val socialJson = getString(cursor, "social")
        val social = ArticleObservable.MOSHI.adapter<SocialContent>(SocialContent::class.java).fromJson(socialJson)
        // Any exception while reading or parsing the comment status falls back to
        // CommentStatusContent.disabled instead of failing the row.
        val commentsCountString = try {
            getString(cursor, "commentsCount").let {
                ArticleObservable.MOSHI.adapter<CommentStatusContent>(CommentStatusContent::class.java).fromJson(it)
            }
        } catch (e: Exception) {
            CommentStatusContent.disabled
        }

        val animatedJson = getString(cursor, "animatedPreview")

        // Parsed only when present; whether a preview exists also feeds the dynamic layout
        // resolution below.
        val animated: VideoChannelData? =
                if (animatedJson != null)
                    ArticleObservable.MOSHI.adapter(VideoChannelData::class.java).fromJson(animatedJson)
                else
                    null

        // The sponsorLabel column holds a SponsorDto as JSON; a missing or unparsable value leaves
        // the sponsored label, link and ad position null.
        val sponsored: SponsorDto? = try {
            getString(cursor, "sponsorLabel")?.let {
                ArticleObservable.MOSHI.adapter(SponsorDto::class.java).fromJson(it)
            }
        } catch (e: Exception) {
            null
        }

        // stored as "code" or "code:originalLabel"
        val channelCode = getString(cursor, "channel").split(":")

        // Boolean columns go through Boolean.parseBoolean, so only a case-insensitive "true" sets
        // them and null reads as false. A null dfp column parses as an empty map, and a missing
        // articleType becomes ArticleType.Standard.
        builder.setArticleId(getLong(cursor, "articleId"))
                .setArticleUrl(getString(cursor, "articleURL"))
                .setChannelCode(channelCode.get(0))
                .setOriginalChannelLabel(channelCode.getOrNull(1))
                .setCreatedContent(
                    ArticleObservable.MOSHI.adapter(
                        CreatedContent::class.java
                    ).fromJson(getString(cursor, "created"))
                )
                .setAuthors(
                    try {
                        // Author JSON is first read as AuthorInfo objects; a null parse result
                        // gives an empty list.
                        ArticleObservable.MOSHI.adapter<List<AuthorInfo>>(TYPE_AUTHORS)
                            .fromJson(getString(cursor, "authors"))
                            ?: emptyList()
                    } catch (e: Exception) {
                        // old data: plain list of author names
                        Timber.d("Old Author data")
                        // Each legacy name is wrapped as AuthorInfo(-1, name, null); a null column
                        // gives an empty list.
                        getString(cursor, "authors")?.let {
                            ArticleObservable.MOSHI.adapter<List<String>>(
                                TYPE_STRING_LIST
                            ).fromJson(it)
                        }?.map { AuthorInfo(-1, it, null) } ?: emptyList()
                    }
                )
                .setCommentStatus(commentsCountString)
                .setSocialContent(social)
                .setChannelHeadline(
                    if (com.lanrezo.online.presentation.utils.TextUtils.isEmpty(channelHeadline)) headline else channelHeadline)
                .setPreviewText(getString(cursor, "previewText"))
                .setAnimatedPreview(animated)
                .setTags(
                    getTagsFromCursor(cursor)
                )
                .setSponsoredChannelLabel(sponsored?.channelLabel)
                .setSponsoredChannelLink(sponsored?.url)
                .setSponsoredAdPos(sponsored?.pos)
                .setDfp(
                    ArticleObservable.MOSHI.adapter<Map<String, String>>(
                        TYPE_DFP
                    ).fromJson(getString(cursor, "dfp") ?: "{}")
                )
                .setPaywall(java.lang.Boolean.parseBoolean(getString(cursor, "isPaywall")))
                .setWasPaywalled(
                    java.lang.Boolean.parseBoolean(getString(cursor, "wasPaywalled")))
                .setHasLeadingVideoContent(
                    java.lang.Boolean.parseBoolean(getString(cursor, "hasLeadingVideo")))
                .setKeyUpdates(
                    getString(cursor, "keyUpdates")
                        ?.let {
                            // A null keyUpdates column yields an empty list, not null.
                            ArticleObservable.MOSHI.adapter<List<LiveKeyUpdate>>(
                                TYPE_LIVE_KEY_UPDATE
                            ).fromJson(it)
                        } ?: emptyList())
                .setArticleType(getString(cursor, "articleType")
                        ?.let { ArticleType.from(it) } ?: ArticleType.Standard)

        // The layout column is required: a null value throws here and aborts deserializing the
        // row.
        val layout = getString(cursor, "layout")!!

        // For "a:b" the order source is "b"; for a value without exactly one colon it is null.
        builder.setOrderSource(layout.orderSource)


        val channelLayout = channelFetchConfig.channelLayout

        // A numeric channelLayout of 2 or 3 forces one layout for every row; other values defer to
        // the preference, sort type and server layout.
        val channelItemLayout: ChannelItemData.ChannelItemLayout = when (channelLayout) {
            2 -> ChannelItemData.ChannelItemLayout.ARTICLE_SMALL
            3 -> ChannelItemData.ChannelItemLayout.ARTICLE_SPOTLIGHT
            else -> {
                // Only a DYNAMIC preference on an EDITOR-sorted channel lets
                // ArticleChannelItemDelegate.resolve pick the layout. It uses the server layout
                // plus whether an animated preview exists.
                if (channelFetchConfig.layoutPreference == Profile.DisplayOptions.ChannelLayout.DYNAMIC
                    && channelFetchConfig.sortType == ChannelFetcher.SortType.EDITOR
                ) {
                    val dynamicChannelItemLayout = ArticleChannelItemDelegate.resolve(
                            layout.serverLayout,
                            animated != null);
                    when (dynamicChannelItemLayout) {
                        // On tablets both big variants are widened to ARTICLE_BIG_WIDE; every
                        // other resolved layout is kept.
                        ChannelItemData.ChannelItemLayout.ARTICLE_BIG ->
                            if (channelFetchConfig.isTablet) ChannelItemData.ChannelItemLayout.ARTICLE_BIG_WIDE else dynamicChannelItemLayout
                        ChannelItemData.ChannelItemLayout.ARTICLE_BIG_VIDEO_PREVIEW ->
                            if (channelFetchConfig.isTablet) ChannelItemData.ChannelItemLayout.ARTICLE_BIG_WIDE else dynamicChannelItemLayout
                        else -> dynamicChannelItemLayout
                    }
                } else {
                    // Outside the dynamic case, a tablet banner becomes ARTICLE_BANNER_COMPACT.
                    // Otherwise LATEST gives ARTICLE_SMALL and any other sort gives
                    // ARTICLE_COMPACT, so a phone row with server layout "banner" on an EDITOR
                    // channel ends up compact.
                    if (channelFetchConfig.isTablet &&
                            layout.serverLayout == "banner") {
                        ChannelItemData.ChannelItemLayout.ARTICLE_BANNER_COMPACT
                    } else {
                        if (channelFetchConfig.sortType == ChannelFetcher.SortType.LATEST) {
                            ChannelItemData.ChannelItemLayout.ARTICLE_SMALL
                        } else {
                            ChannelItemData.ChannelItemLayout.ARTICLE_COMPACT
                        }
                    }
                }
            }
        }

        val photoCount = getInt(cursor, "photoCount")
        val videoCount = getInt(cursor, "videoCount")


            builder.setLayout(channelItemLayout).setPhotoCount(photoCount).setVideoCount(videoCount)

        // The image column name follows the chosen layout's delegate; it may be null, in which
        // case no image is read for it.
        val imageId =
            resolveImageByLayout(
                    channelItemLayout,
                    channelFetchConfig
                )

        parseImage(channelFetchConfig, imageId, cursor, builder)
        // The ARTICLE_HALF image is attached as well, keyed by its own column name; when
        // channelLayout is 2 both calls resolve to thumbMainImage and write the same key.
        parseImage(
                channelFetchConfig,
                resolveImageByLayout(
                    ChannelItemData.ChannelItemLayout.ARTICLE_HALF,
                    channelFetchConfig
                ),
                cursor,
                builder
        )

        return builder.build()
    }

    /**
     * Reads the JSON image in the column named by imageType and stores it under that same name; a
     * null imageType does nothing.
     */
    private fun parseImage(
        channelFetchConfig: ChannelFetchConfig,
        imageType: String?,
        cursor: Cursor,
        channelItemData: ChannelItemData.Builder
    ) {
        imageType?.let {
            val jsonImage = cursor.getString(cursor.getColumnIndex(it))

            if (!com.lanrezo.online.presentation.utils.TextUtils.isEmpty(jsonImage)) {
                val image =
                    ArticleObservable.MOSHI.adapter<ImageVO>(ImageVO::class.java)
                        .fromJson(jsonImage)
                if (image != null) {
                    channelItemData.putImage(it, image)
                    return
                }
            } else if (channelFetchConfig.channelLayout == 2) {
                val index = cursor.getColumnIndex("channelImage")
                if (index >= 0) {
                    val jsonChannelImage = cursor.getString(index)
                    if (!com.lanrezo.online.presentation.utils.TextUtils.isEmpty(jsonChannelImage)) {
                        val image =
                            ArticleObservable.MOSHI.adapter<ImageVO>(ImageVO::class.java)
                                .fromJson(jsonChannelImage)
                        if (image != null) {
                            channelItemData.putImage(it, image)
                        }
                    }
                }
            }
        }
    }

    private fun resolveImageByLayout(
        channelItemLayout: ChannelItemData.ChannelItemLayout,
        channelFetchConfig: ChannelFetchConfig
    ): String? {
        // channelLayout 2 always uses thumbMainImage, ignoring the item layout.
        if (channelFetchConfig.channelLayout == 2) {
            return "thumbMainImage"
        }

        val channelDelegate = channelItemLayout.channelItemDelegate

        // Layouts whose delegate is not an ArticleChannelItemDelegate have no image column.
        return if (channelDelegate is ArticleChannelItemDelegate) {
            channelDelegate.image
        } else {
            null
        }
    }

    companion object {

        /**
         * Parameterized types let Moshi build adapters for generic collections, whose element
         * types are erased at runtime.
         */
        private val TYPE_DFP = Types.newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        String::class.java)

        private val TYPE_TAGS =
                Types.newParameterizedType(List::class.java, TagContent::class.java)

        private val TYPE_AUTHORS =
                Types.newParameterizedType(List::class.java, AuthorInfo::class.java)

        private val TYPE_LIVE_KEY_UPDATE =
                Types.newParameterizedType((List::class.java), LiveKeyUpdate::class.java)

        private val TYPE_STRING_LIST =
                Types.newParameterizedType((List::class.java), String::class.java)

        /**
         * A null articleTags column gives an empty list; kept in the companion so it can be called
         * without a deserializer instance.
         */
        fun getTagsFromCursor(cursor: Cursor): ArrayList<TagContent> {
            return CursorDeserializer.getString(cursor, "articleTags")
                    ?.let {
                        ArticleObservable.MOSHI
                                .adapter<ArrayList<TagContent>>(
                                        TYPE_TAGS
                                )
                                .fromJson(it)
                    } ?: ArrayList()
        }
    }
}

private const val DELIMITER = ":"

/**
 * Only a value with exactly two parts yields an order source: "a:b" gives "b", while "a" and
 * "a:b:c" give null.
 */
val String.orderSource: String?
    get() {
        val data = split(DELIMITER)
        return if (data.size == 2) data[1] else null
    }

/**
 * Mirrors orderSource: "a:b" gives "a", and any other value, such as "a:b:c", is returned whole.
 */
val String.serverLayout: String
    get() {
        val data = split(DELIMITER)
        return if (data.size == 2) data[0] else this
    }
