// Stand-in for the landaZo SDK: the analytics events the SDK reports.
package landaZo.common.analytics

enum class AnalyticsEventType(val value: String) {
    APP_OPENED("app-opened"),
    APP_CLOSED("app-closed"),
    LOADED("loaded"),
    VIEWED("viewed"),
    MAIN_VIEWED("main-viewed"),
    READING("reading"),
    LOGIN_CLICKED("login-clicked"),
    MY_PROFILE_CLICKED("my-profile-clicked"),
    USER_PROFILE_CLICKED("user-profile-clicked"),
    SORT_BY_OPENED("sort-by-opened"),
    SORT_BY_CLICKED("sort-by-clicked"),
    CREATE_MESSAGE_CLICKED("create-message-clicked"),
    CREATE_MESSAGE_SUCCESSFULLY("create-message-successfully"),
    COMMENT_POST_CLICKED("comment-post-clicked"),
    COMMENT_EDITED("comment-edited"),
    COMMENT_DELETE_CLICKED("comment-delete-clicked"),
    COMMENT_MUTE_CLICKED("comment-mute-clicked"),
    COMMENT_REPORT_CLICKED("comment-report-clicked"),
    COMMENT_SHARE_CLICKED("comment-share-clicked"),
    COMMENT_RANK_UP_CLICKED("comment-rank-up-clicked"),
    COMMENT_RANK_DOWN_CLICKED("comment-rank-down-clicked"),
    COMMENT_RANK_UP_UNDO("comment-rank-up-undo"),
    COMMENT_RANK_DOWN_UNDO("comment-rank-down-undo"),
    MESSAGE_CONTEXT_MENU_CLICKED("message-context-menu-clicked"),
    MESSAGE_CONTEXT_MENU_CLOSED("message-context-menu-closed"),
    LOAD_MORE_REPLIES_CLICKED("load-more-replies-clicked"),
    HIDE_MORE_REPLIES_CLICKED("hide-more-replies-clicked"),
    FULL_CONVERSATION_AD_CLOSE_CLICKED("full-conversation-ad-close-clicked"),
    ENGINE_ERROR("engine-error")
}
