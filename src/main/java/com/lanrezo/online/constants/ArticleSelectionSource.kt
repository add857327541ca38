/*
 * Names the strings that record where an article was selected from, and maps a channel code to
 * either the home source or the channel source.
 */
package com.lanrezo.online.constants

object ArticleSelectionSource {
    const val ARTICLE_SRC = "ARTICLE_SRC"
    const val HOME = "home"
    const val NATIVE_WEB_ARTICLE = "native_web_article"
    const val CHANNEL = "channel"
    const val SIDEBAR = "sidebar"
    const val RELATED_ARTICLE = "related_article"
    const val RELATED_VIDEO = "related_video"
    const val FACTBOX = "factbox"
    /**
     * Values use story rather than article: next_story and previous_story.
     */
    const val NEXT_ARTICLE = "next_story"
    const val PREVIOUS_ARTICLE = "previous_story"
    const val ARTICLE = "article"
    const val IMAGE_GALLERY = "image_gallery"
    const val VIDEO_PREVIEW = "video_preview"
    const val TRENDING = "trending"
    const val SEARCH_HOME = "search_home"
    const val SEARCH_RESULT = "search_result"
    const val SEARCH_RESULT_PUFF = "search_result_puff"
    const val TOPIC = "topic"
    const val COMMENTS = "comments"
    const val PROFILE = "profile"
    const val SETTINGS = "settings"
    const val IMAGE = "image"
    const val JUST_PICS = "just_pics"
    const val NOTIFICATION = "notification"
    /**
     * Same text as ChannelConstants.ChannelCode.ALERTS, including the space.
     */
    const val ALERTS = "notification centre"

    const val COMMENT_NOTIFICATION = "comment_notification"
    const val IMAGE_NOTIFICATION = "image_notification"
    const val ARTICLE_HERO = "article_hero"
    const val WIDGET = "widget"
    const val OUTBRAIN = "outbrain"
    const val XP_MODULE = "xp"
    const val SWIPE = "swipe"

    /**
     * Uses a case-sensitive suffix test, so home, ushome and auhome all give HOME, while latest,
     * news or an empty string give CHANNEL.
     */
    fun forChannel(channelCode: String): String {
        return if (channelCode.endsWith(ChannelConstants.ChannelCode.HOME)) HOME
        else CHANNEL
    }
}
