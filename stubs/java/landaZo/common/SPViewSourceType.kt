// Stand-in for the landaZo SDK: the screen a view action callback comes from.
package landaZo.common

enum class SPViewSourceType {
    PRE_CONVERSATION,
    CONVERSATION,
    COMMENT_THREAD,
    CREATE_COMMENT,
    REPORT_REASONS
}
