// Stand-in for the landaZo SDK: the conversation calls to the SDK's server.
package landaZo.core.data.source.conversation

import landaZo.common.model.ConversationCounters
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealtimeData

interface ConversationRemoteDataSource {
    suspend fun readConversation(postId: String, request: ReadConversationRequest): Conversation
    suspend fun getConversationCounters(conversationIds: List<String>): Map<String, ConversationCounters>
    suspend fun getRealtimeData(postId: String): RealtimeData
}
