/*
 * Collects the string keys and values used for ad requests. These cover targeting parameter names,
 * consent and membership keys, slot-name prefixes and provider names, grouped into nested objects
 * by placement.
 */
package com.lanrezo.online.constants

object AdConstants {

    const val KEY_CORRELATOR = "correlator"
    const val KEY_CONSENT_STATUS = "consent"
    const val KEY_AD_POSITION = "pos"

    /**
     * COMMENT_SECTION has the same text as FeedAdConstants.SOURCE_TYPE_SECTION, so the two cannot
     * be told apart by value.
     */
    const val COMMENT_SECTION = "section"

    const val NON_PERSONALISED_ADS = "npa"
    const val KEY_IAP_MEMBERSHIP_STATUS = "paywallSubscriptionStatus"
    const val KEY_IAP_CUSTOMER_STATUS = "paywallCustomerStatus"

    const val GALLERY_AD_PREFIX = "inline_gallery_ad_"

    const val COMMENT_AD_PREFIX = "mpu_comments_"

    const val CHANNEL_AD_PREFIX = "puff_ad_"

    const val CHANNEL_CODE = "channelCode"
    const val POS_VIDEO = "Video"

    /**
     * The sticky-refresh value is the literal string yes or no, not a boolean.
     */
    object StickyBanner {
        const val STICKY_REFRESH = "sticky_refresh"
        const val YES = "yes"
        const val NO = "no"
    }

    object FeedAdConstants {
        const val CHANNEL_TYPE = "channelType"
        const val CHANNEL_URL = "url"
        const val SOURCE_TYPE = "sourceType"
        /**
         * SOURCE_TYPE_SECTION and SOURCE_TYPE_HOME are the values defined here for the SOURCE_TYPE
         * key.
         */
        const val SOURCE_TYPE_SECTION = "section"
        const val SOURCE_TYPE_HOME = "home"
        const val SOURCE_ID = "sourceId"
    }

    object InlineArticle {
        const val PROVIDER_CONNATIX = "connatix"
        const val PROVIDER_MELSADEX = "melsadex"
    }

    object InlineChannel {
        const val PROVIDER_NATIVE = "native"
    }

    const val POS_ARTICLE_INTERSTITIAL = "interstitial_page_break"
}
