/*
 * Lists where a comment click came from, each paired with a lowercase, space-separated text value.
 */
package com.lanrezo.online.presentation.application.tracking

enum class CommentClickSource(val value: String) {
    CommentCta("comment cta"),
    StickyShareBar("sticky share bar"),
    Bottom("bottom"),
    Deeplink("deeplink"),
    ChannelGroup("channel group"),
    Search("search"),
    RelatedArticle("related article"),
    Spotlight("spotlight")
}
