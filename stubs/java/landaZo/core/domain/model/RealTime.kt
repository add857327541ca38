// Stand-in for the landaZo SDK: realtime state of a conversation (counts, typing, new messages).
package landaZo.core.domain.model

data class RealTimeAvailability(
    val isRealTimeEnabled: Boolean,
    val isBlitzEnabled: Boolean
)

data class RealtimeData(
    val commentsCount: Int = 0,
    val repliesCount: Int = 0,
    val typingCount: Int = 0,
    val onlineViewingUsersCount: Int = 0,
    val newMessages: List<Comment> = emptyList(),
    val updatedMessagesList: List<Comment> = emptyList(),
    val onlineUsers: List<OnlineUser> = emptyList()
)

data class OnlineUser(val id: String)
