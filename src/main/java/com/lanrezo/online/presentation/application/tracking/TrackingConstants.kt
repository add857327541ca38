/*
 * Holds the string values that tracking code writes into events, grouped by topic in nested
 * objects for order source, social site, social placement and audio. Each is a const val, so
 * Kotlin inlines it where it is used and Java sees it as a static field. Changing a value changes
 * what reaches the reports with no other edit.
 */
package com.lanrezo.online.presentation.application.tracking

object TrackingConstants {
    /**
     * ArticleDataTracker puts this first in the article_label field of a paywalled article.
     */
    const val ARTICLE_LABEL_MAIL_PLUS = "mailplus"
    const val READER_COMMENTS_TRACKING_TAG = "comment"

    object OrderSource {
        const val MOBILE_OVERRIDE = "mobile_override"
    }

    object SocialSite {
        const val GENERIC = "generic"
        const val FACEBOOK = "facebook"
        const val TWITTER = "twitter"
        const val INSTAGRAM = "instagram"
        const val PINTEREST = "pinterest"
        const val WHATS_APP = "whatsapp"
    }

    object SocialPlacement {
        const val NOTIFICATION = "notification"
        const val COMMENTS = "comments"
        /**
         * Differs from COMMENTS only by the final s; the two are separate values.
         */
        const val COMMENT = "comment"
        const val CHANNEL = "channel"
        const val PHOTOCHANNEL = "photochannel"
        const val TRENDING = "trending"
        const val SPOTLIGHT = "spotlight"
        const val BELOW_RELATED = "belowrelatedarticle"
        const val INLINE = "inline"
        const val GAMES = "games"
        const val GALLERY = "gallery"
        const val CHANNEL_READLATER = "channel_readlater"
        const val TOOLBAR_MENU = "toolbar_menu"
        const val PODCAST_PLAYER = "podcast_player"
        const val PODCAST_DETAILS = "podcast_details"
        const val INLINE_VIDEO_CAPTION = "inline_video_caption"
    }

    object Audio {
        const val AUDIO_ARTICLE_ID_TAG = "audio_article_id_tag"
        const val EPISODE_ID_TAG = "episode_id_tag"
        const val EPISODE_FINDING_METHOD_TAG = "episode_finding_method_tag"
        const val AUDIO_FINDING_METHOD_PLAYER = "player"
        const val AUDIO_FINDING_METHOD_CHANNEL = "channel"
        const val AUDIO_FINDING_METHOD_ARTICLE = "article"
        const val AUDIO_FINDING_METHOD_DEEPLINK = "deeplink"
        const val AUDIO_FINDING_METHOD_SERIES = "series"
        const val AUDIO_PLAYER_STATE_FULLSCREEN = "fullscreen"
        const val AUDIO_PLAYER_STATE_MINIMIZED = "minimized"
        const val PLAYER_STATUS_TAG = "player_status_tag"
        const val AUDIO_CLICK_TO_PLAY = "clicktoplay"
        const val EPISODE_OBJECT = "episode_object"
    }
}
