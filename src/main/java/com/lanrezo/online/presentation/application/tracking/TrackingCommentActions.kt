/*
 * Names comment tracking actions, each carrying the text that the send extension reports as
 * commentsAction. A companion holds a click source and a commentsStarted value shared by all
 * actions.
 */
package com.lanrezo.online.presentation.application.tracking

enum class TrackingCommentActions(val value: String) {
    ALL_REPLIES("all_replies"),
    DOWN_VOTE("downvote"),
    FIRST_PAGE_LOADED("first_page_loaded"),
    IMPRESSION("impression"),
    COMMENT_VIEW("view"),
    COMMENTS_CLICK("comments_click"),
    LOGIN_REDIRECT("login_redirect"),
    NEW_COMMENT_CLICK("click"),
    PAGINATION_SCROLL("pagination_scroll"),
    PROFILE_CLICK("open_profile"),
    REPLY_CLICK("reply_click"),
    REPLY_SUBMIT("reply_submit"),
    REPLY_SUBMIT_SUCCESS("reply_submit_success"),
    REPORT_ABUSE("report"),
    SUBMIT("submit"),
    SUBMIT_SUCCESS("submit_success"),
    UP_VOTE("upvote");

    /**
     * Returns value, not the constant name, so NEW_COMMENT_CLICK is reported as click.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Shared by every action. send reports the source passed to it, not this one.
         */
        var source: CommentClickSource = CommentClickSource.StickyShareBar
        var commentsStarted: Long = 0
    }
}
