// Stand-in for the landaZo SDK: the data of one analytics event as the publisher receives it.
package landaZo.common.model

data class Event(
    val type: String,
    val postId: String?,
    val messageId: String? = null,
    val relatedMessageId: String? = null,
    val targetType: String? = null,
    val elementName: String? = null,
    val count: Int? = null
)
