// Stand-in for the landaZo SDK: the views a publisher may restyle through CustomUIDelegate.
package landaZo.common.customui

enum class CustomizableViewType {
    LOGIN_PROMPT,
    COMMUNITY_QUESTION,
    SAY_CONTROL,
    COMMUNITY_GUIDELINES,
    NAVIGATION_TITLE,
    CONVERSATION_FOOTER,
    HEADER_TITLE,
    HEADER_COUNTER,
    SHOW_MORE_COMMENTS_BUTTON,
    READ_ONLY_TEXT,
    EMPTY_STATE_READ_ONLY_TEXT,
    COMMENT_CREATION_ACTION_BUTTON
}
