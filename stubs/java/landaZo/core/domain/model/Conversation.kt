// Stand-in for the landaZo SDK: one page of a conversation with its comments and their users.
package landaZo.core.domain.model

import com.google.gson.Gson
import landaZo.core.data.remote.model.OWConversationSortOption

data class Conversation(
    val conversationId: String = "",
    val commentsIds: MutableList<String> = mutableListOf(),
    val commentsMapper: MutableMap<String, Comment> = mutableMapOf(),
    val users: MutableMap<String, User> = mutableMapOf(),
    var messagesCount: Int = 0,
    val repliesCount: Int = 0,
    val offset: Int = 0,
    val hasNext: Boolean = false,
    val sortBy: OWConversationSortOption = OWConversationSortOption.BEST,
    val readOnly: Boolean = false,
    val communityQuestion: String = "",
    val currentUser: User? = null,
    val extractData: ExtractData? = null
) {
    /**
     * A copy that shares no mutable state with this one, comments included.
     */
    fun deepCopy(): Conversation {
        val copy = GSON.fromJson(GSON.toJson(this), Conversation::class.java)
        copy.commentsMapper.values.forEach { comment ->
            val original = commentsMapper[comment.id] ?: return@forEach
            comment.repliesShownAmount = original.repliesShownAmount
            comment.parent = original.parentId?.let { copy.commentsMapper[it] }
        }
        return copy
    }

    private companion object {
        val GSON = Gson()
    }
}
