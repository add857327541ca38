/*
 * Defines article JSON keys, the view types an article screen can show, and the text-type strings
 * that appear in article JSON. ViewType also serves as an integer id through its ordinal:
 * fromOrdinal turns an id back into the enum, and count gives the number of ids. ArticleTextType
 * and ViewType do not pair one to one; for example, HERO and HEADLINE text types have no ViewType
 * of the same name.
 */
package com.lanrezo.online.constants

object ArticleConstants {
    const val DFP = "dfp"
    const val SOCIAL = "social"
    const val URL = "url"
    const val TAGS = "tags"
    const val COMMENTS = "comments"
    const val IMAGES = "images"
    const val SNAPSHOT_SCROLLING_TAG = "snapshot_scrollable"
    const val WIDTH = "width"
    const val HEIGHT = "height"
    const val CHANNEL_CODE = "channelCode"
    const val CHANNEL = "channel"
    const val CREATED = "created"
    const val HEADLINE = "headline"
    const val ARTICLE = "article"

    /**
     * Declaration order is part of the contract, because fromOrdinal looks entries up by index.
     * AUTHOR is 0 and NEWSLETTER is 45, so inserting or reordering an entry shifts the id of every
     * entry after it.
     */
    enum class ViewType {
        AUTHOR,
        BULLET,
        IMAGE_PREVIEW,
        VIDEO_PREVIEW,
        VIDEO_ORIGINALS,
        CALLOUT_TITLE,
        CALLOUT_FOOTER,
        VIDEO,
        SHARE,
        SHARE_BOTTOM,
        TOPICS,
        HTML,
        PARAGRAPH,
        IMAGE,
        IMAGE_GROUP,
        RELATED_ARTICLES,
        RELATED_FACTBOX,
        READER_COMMENTS,
        COMMENT_CTA,
        PREVIOUS_ARTICLE_LABEL,
        PREVIOUS_ARTICLE,
        NEXT_ARTICLE_LABEL,
        NEXT_ARTICLE,
        ARTICLE_NAVIGATION,
        COPYRIGHT,
        RELATED_IMAGE_GRID,
        RELATED_VIDEO_GRID,
        MID_ARTICLE_ADVIEW,
        SPONSOR,
        SLIDING_IMAGE,
        CREATED,
        QUOTE,
        COLUMNS,
        WEB_MODULE,
        XP_MODULE,
        PRODUCT,
        EXPANDABLE_AD,
        OUTBRAIN,
        PAGE_BREAK,
        VIEW_MORE,
        PREMIUM_PAYWALL,
        DIANOMI,
        PODCAST,
        LIVE_KEY_UPDATE,
        LIVE_POST,
        NEWSLETTER;

        companion object {
            /**
             * values() builds a new array on every call, so the array is made once here and reused
             * by each fromOrdinal lookup.
             */
            private val sViewTypeArray = values()
            /**
             * Equals the number of entries, 46, computed once with the cached array.
             */
            private val sCount = sViewTypeArray.size

            /**
             * Indexes the cached array directly. A pos below 0, or at or above count(), throws
             * ArrayIndexOutOfBoundsException, so callers must pass an ordinal taken from this
             * enum.
             */
            fun fromOrdinal(pos: Int): ViewType {
                return sViewTypeArray[pos]
            }

            /**
             * Gives the exclusive upper bound for ids passed to fromOrdinal; with 46 entries,
             * valid ids run from 0 to 45.
             */
            fun count(): Int {
                return sCount
            }
        }
    }

    // Do not rename/change these strings.
    // These are the text types being used by JSON.
    object ArticleTextType {
        const val HERO = "hero"
        const val PARAGRAPH = "paragraph"
        const val HEADLINE = "headline"
        const val CALLOUT = "callout"
        const val BULLETS = "bullets"
        const val BLOCK_QUOTE = "blockquote";
        const val IMAGE = "image"
        const val IMAGE_PREVIEW = "imagePreview"
        const val VIDEO_PREVIEW = "videoPreview"
        const val VIDEO_ORIGINALS = "videoOriginals"
        const val RELATED = "related"
        const val RELATED_FACTBOX = "relatedFactbox"
        const val AUTHOR = "author"
        const val CREATED = "created"
        const val HTML = "html"
        const val ADD_COMMENT = "addComment"
        const val SHARE = "share"
        /**
         * The name and the JSON text differ in word order: SHARE_BOTTOM is bottomShare.
         */
        const val SHARE_BOTTOM = "bottomShare"
        const val TOPICS = "topics"
        const val RELATED_TOP = "relatedTop"
        const val ARTICLE_NAVIGATION = "articleNavigation"
        const val COMMENT_CTA = "commentCta"
        const val VIDEO = "video"
        const val SHARE_FACEBOOK = "facebookShare"
        const val SLIDING_IMAGE = "slidingImage"
        const val SPONSOR = "sponsor"
        const val ADVERT = "advert"
        const val QUOTE = "quote"
        const val COLUMNS = "columns"
        const val WEB_MODULE = "webModule"
        const val XP_MODULE = "xpModule"
        const val EMBED = "embed"
        const val PRODUCT = "product"
        const val IMAGE_GROUP = "imageGroup"
        const val IMAGES_GRID = "imagesGrid"
        const val OUTBRAIN = "outbrain"
        const val PAGE_BREAK = "pageBreak"
        const val VIEW_MORE = "viewMore"
        const val PAYWALL = "paywall"
        /**
         * The name and value differ: HUB_HEADER is hubsHeader, with a plural hubs.
         */
        const val HUB_HEADER = "hubsHeader"
        const val DIANOMI = "dianomi"
        const val PODCAST = "podcast"
        const val LIVE_KEY_UPDATE = "liveKeyUpdate"
        /**
         * The JSON text is livePost, matching ViewType.LIVE_POST rather than this constant's own
         * name.
         */
        const val LIVE_BLOG_POST = "livePost"
        const val LIVE_POST_RELATED = "livePostRelated"
        const val NEWSLETTER = "newsletter"
    }
}
