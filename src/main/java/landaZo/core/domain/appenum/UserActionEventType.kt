/*
 * Names the kinds of user action events, such as adding, replying to or editing comments.
 */
package landaZo.core.domain.appenum

internal enum class UserActionEventType {
    ADD_COMMENT,
    REPLY_COMMENT,
    BACK_TO_PRE_CONVERSATION,
    AUTO_REJECTED,
    OPEN_BLITZ,
    OPEN_FROM_PUBLISHER_APP,
    EDIT_COMMENT,
    REPORT_REASONS,
    COMMENT_CLARITY
}
