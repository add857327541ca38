/*
 * String keys for comment and article values. A value must be stored and read under the same
 * string, so changing a key's text stops it matching anything saved or read under the old text.
 */
package com.lanrezo.online.domain.comments.constants

object IntentConstants {

    /**
     * This is the only key with a package-style prefix. Its full text must match wherever the
     * value is read.
     */
    const val KEY_CHANNEL = "com.lanrezo.online.accounts.extra.KEY_CHANNEL"
    const val KEY_IMAGE_INDEX = "KEY_IMAGE_INDEX"

    const val ARG_ONE_TAB_LAYOUT = "arg_one_tab_layout"
    const val ARG_COMMENT_UPDATED_DATE = "arg_comment_updated"
    const val ARG_COMMENT_PUBLISH_DATE = "arg_comment_publish"

    const val ARG_ARTICLE_ID = "arg_article_id"
    const val ARG_ARTICLE_URL = "arg_article_url"
    const val ARG_ARTICLE_CHANNEL_CODE = "arg_article_channel_code"
    const val ARG_REFERRING_SOURCE = "arg_comment_referring_source"
    const val ARG_COMMENTS_STATUS_CONTENT = "arg_comments_content"
    const val ARG_ARTICLE_IS_PAYWALLED = "arg_article_is_paywalled"
    const val ARG_ARTICLE_WAS_PAYWALLED = "arg_article_was_paywalled"
    const val ARG_ARTICLE_DFP = "arg_article_dfp"
    const val ARG_COMMENT_SHAREABLE_CONTENT = "arg_comment_shareable_content"
    const val ARG_COMMENT_IS_SPONSORED = "arg_comment_is_sponsored"
    const val ARG_COMMENT_TAGS = "arg_comment_tags"

    const val KEY_LINK_TO_ARTICLE = "KEY_LINK_TO_ARTICLE"

    const val ARG_COMMENT_AUTHORS = "arg_comment_authors"

    const val ARG_COMMENT_ARTICLE_TITLE = "arg_comment_title"
    const val ARG_COMMENT_ARTICLE_IMAGE = "arg_comment_img"

    const val ARG_COMMENT_DETAIL = "arg_comment_detail"
    const val ARG_COMMENT_OFFSET = "arg_comment_offset"

    const val ARG_PARENT_COMMENT = "arg_parent_comment"

    /**
     * The constant's name and its string value differ. Lookups go by the string, so keep the
     * string unchanged if the constant is renamed.
     */
    const val ARG_COMMENT_FROM_PROFILE = "arg_comment_hide_filter"
}
