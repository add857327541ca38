/*
 * Names the actions that can be taken on a comment or its replies, from ranking and replying to
 * menus, copying and sharing.
 */
package landaZo.core.domain.appenum

internal enum class CommentsActionType {
    SHOW_MORE_REPLIES,
    HIDE_REPLIES,
    RANK_LIKE,
    RANK_DISLIKE,
    REPLY,
    CALL_MENU,
    CALL_USER_AVATAR,
    CALL_USER_NAME,
    COPY_MESSAGE_TEXT,
    NAVIGATE_TO_COMMENT,
    MARK_AS_VIEWED,
    SHOW_REJECTED_INFO,
    SHOW_PENDING_INFO,
    CALL_MODERATION_MENU,
    READ_MORE,
    READ_LESS,
    CLICK_ON_URL,
    SHARE
}
