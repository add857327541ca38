/*
 * Holds the names shared by the content provider, the database helper and the queries: provider
 * authority and URIs, database file name and schema version, table and column names, and MIME
 * types. Nested objects group the columns per table, and Article.Image and Article.Comments hold
 * further Article column names.
 */
package com.lanrezo.online.repository.database

import android.net.Uri
import android.provider.BaseColumns

object MolArticleDB {
    @JvmField
    val AUTHORITY = "com.lanrezo.online.repository.database.MolContentProvider"
    const val DB_NAME = "AlmeLia_Article_v4.db"
    /**
     * MolArticleDbHelper drops and recreates every table whenever this number is raised above the
     * stored version, so raising it discards all cached articles.
     */
    const val DB_VERSION = 17

    const val PATH_CLEAN = "clean"

    /**
     * Every URI in this object is built from AUTHORITY, so changing the authority changes all of
     * them.
     */
    val CONTENT_CLEAN_UP_URI = Uri.parse(
            "content://" + AUTHORITY + "/" + PATH_CLEAN
    )

    object Article : BaseColumns {
        const val TABLE = "Article"
        const val PATH_ARTICLE = "article"
        const val PATH_CHANNEL = "channel"
        const val PATH_PAGE_ITEM = "pageItem"

        // CONTENT_PAGE_ITEM_URI and PAGE_URI parse the same string and are therefore equal URIs.
        @JvmField
        val CONTENT_PAGE_ITEM_URI: Uri = Uri.parse("content://$AUTHORITY"
                + "/" + PATH_PAGE_ITEM)
        @JvmField
        val CONTENT_ARTICLE_URI: Uri = Uri.parse("content://$AUTHORITY"
                + "/" + PATH_ARTICLE)

        @JvmField
        val CHANNEL_URI: Uri = Uri.parse("content://$AUTHORITY"
                + "/" + PATH_CHANNEL)
        @JvmField
        val PAGE_URI: Uri = Uri.parse("content://$AUTHORITY" + "/" + PATH_PAGE_ITEM)
        @JvmField
        val READLATER_URI: Uri = Uri.parse("content://$AUTHORITY/readlater")
        @JvmField
        val READLATEROLD_URI: Uri = Uri.parse("content://$AUTHORITY/readlater_old")

        // Following Android's convention, the dir type describes a cursor over many articles and
        // the item type a single article.
        const val CURSOR_DIR_MIME_TYPE = "vnd.android.cursor.dir/vnd.mol.article"
        const val CURSOR_ITEM_MIME_TYPE = "vnd.android.cursor.item/vnd.mol.article"

        const val FIRST_PUB_DATE = "firstPubDate"
        const val CREATED = "created"
        const val MODIFIED_DATE = "modifiedDate"
        const val HEADLINE = "headline"
        const val PREVIEW_TEXT = "previewText"
        // This is the plain channel column. The preview-image JSON columns are Image.CHANNEL and
        // Image.THUMB_IMAGE, which ArticleResourcesExtractor reads.
        const val CHANNEL = "channel"
        const val RAW_ARTICLE = "rawArticle"
        const val ARTICLE_ID = "articleId"
        const val ARTICLE_VERSION_ID = "articleVersionId"
        const val ARTICLE_TEXT = "articleText"
        const val ARTICLE_TAG = "articleTags"
        const val ARTICLE_TYPE = "articleType"
        const val ARTICLE_URL = "articleURL"
        const val GEOBLOCK = "geoblock"
        const val HAS_LEADING_VIDEO = "hasLeadingVideo"
        const val KEY_UPDATES = "keyUpdates"
        const val AUTHORS = "authors"
        const val DFP = "dfp"
        const val SOCIAL = "social"
        const val VIDEO_COUNT = "videoCount"
        const val SHARE_COUNT = "shareCount"
        const val PHOTO_COUNT = "photoCount"

        const val PAYWALL = "isPaywall"
        const val WAS_PAYWALLED = "wasPaywalled"

        const val SPONSOR_NAME = "sponsorName"
        const val SPONSOR_CHANNEL_LABEL = "sponsorLabel"
        const val SPONSOR_CHANNEL_LINK = "sponsorLink"

        // The constant name and its column value differ; the database column is named
        // commentsCount.
        const val COMMENTS_STATUS = "commentsCount"

        // The private constructor plus the throwing initializer keep this class a pure holder of
        // the constants in its companion; any attempt to instantiate it, even through reflection,
        // fails with AssertionError.
        class Image private constructor() {
            init {
                throw AssertionError("Never instantiate me!")
            }

            companion object {
                const val CHANNEL = "channelMainImage"
                const val THUMB_IMAGE = "thumbMainImage"
            }
        }

        class Comments private constructor() {
            init {
                throw AssertionError("Never instantiate me!")
            }

            companion object {
                const val READER_COMMENTS = "readerComments"
                const val MODERATION_STATUS = "moderationStatus"
            }
        }
    }

    object PageItem {
        const val TABLE = "PageItem"

        /**
         * PageItem does not extend BaseColumns, so it declares the _id column itself, whereas
         * Article and ChannelDelta inherit _ID from BaseColumns.
         */
        const val _ID = "_id"
        const val ITEM_ID = "itemId"
        const val CHANNEL = "channel"
        const val CHANNEL_IMAGE = "channelImage"
        const val CHANNEL_HEADLINE = "channelHeadline"
        /**
         * This uses the same column value as Article.SPONSOR_CHANNEL_LABEL, under a different
         * constant name.
         */
        const val SPONSOR_CHANNEL = "sponsorLabel"
        const val ANIMATED_PREVIEW = "animatedPreview"
        const val LAYOUT = "layout"
        const val TYPE = "type"
        const val ORDERING = "ordering"
        const val INCLUDES_MODULES = "includesModules"
        const val SORT_TYPE = "sortType"
    }

    object ChannelDelta : BaseColumns {
        const val TABLE = "ChannelDelta"
        const val PATH = "ChannelDelta"
        /**
         * Of the table objects here, only Article and ChannelDelta define content URIs.
         */
        val CONTENT_URI = Uri.parse("content://$AUTHORITY/$PATH")
        const val CHANNEL_CODE = "channelCode"
        const val DIFF = "diff"
    }

    object Video {
        const val TABLE = "Video"
        const val VIDEO_ID = "videoId"
        const val ARTICLE_INSTANCE = "articleInstance"
        const val HEADLINE = "headline"
        const val CREATED_DATE = "createdDate"
        const val EXTERNAL_FILENAME = "externalFilename"
        const val IS_COMMERCIAL = "isCommercial"
        const val DMTV_EPISODE = "dmtvEpisode"
        const val STILL_IMAGE = "stillImage"
        const val DURATION = "duration"
        const val GEOBLOCK = "videoGeoblock"
        const val EXTERNAL_VIDEO_ID = "externalVideoId"
        const val ADS_ENABLED = "adsEnabled"
    }

    object Module {
        const val TABLE = "Module"
        const val MODULE_ID = "moduleId"
        const val MODULE_DATA = "moduleData"
    }
}
