// Stand-in for the landaZo SDK: a notification of the current user (a reply to one of their comments) and the counter.
package landaZo.core.domain.model

data class Notification(
    val entityId: String = "",
    val type: String = "",
    val userName: String = "",
    val userImageLink: String? = null,
    val articleTitle: String = "",
    val timestamp: Double = 0.0,
    val read: Boolean = false
)

data class NotificationCounter(val totalCount: String = "")
