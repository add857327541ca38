// Stand-in for the landaZo SDK: the moderation status of a comment, as the server names it.
package landaZo.core.domain.appenum

enum class CommentStatus(val serverName: String) {
    APPROVED("approved"),
    PROCESSING("processing"),
    PENDING("pending"),
    REQUIRE_APPROVAL("require_approval"),
    REJECT("reject"),
    BLOCKED("blocked"),
    DELETED("deleted"),
    UNKNOWN("unknown");

    companion object {
        fun getCommentStatus(serverName: String?): CommentStatus =
            values().firstOrNull { it.serverName == serverName } ?: UNKNOWN
    }
}
