// Stand-in for the landaZo SDK: use cases around conversations (counters, realtime, notifications, extract data).
package landaZo.core.domain.usecase

import androidx.lifecycle.LiveData
import javax.inject.Inject
import landaZo.common.model.ConversationCounters
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConversationRepository
import landaZo.core.domain.repository.NotificationsRepository

class GetConversationCountersUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository
) {
    suspend fun execute(conversationIds: List<String>): LandaZoResponse<Map<String, ConversationCounters>> = try {
        LandaZoResponse.Success(conversationRepository.getConversationCounters(conversationIds))
    } catch (e: Exception) {
        LandaZoResponse.Error(e)
    }
}

/**
 * Reads the realtime state of a conversation and applies it to the cached one.
 */
internal class RealtimeUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository,
    private val commentRepository: CommentRepository,
    private val getUserIdUseCase: GetUserIdUseCase
) {
    suspend fun execute(postId: String, availability: RealTimeAvailability): RealtimeData {
        val realtimeData = conversationRepository.getRealtimeData(postId)
        commentRepository.updateConversationInRealtime(postId, realtimeData, availability)
        return realtimeData
    }
}

/**
 * The article of a conversation is read from the publisher's options, so nothing is sent for it.
 */
class UpdateExtractDataUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository
) {
    fun execute(postId: String, articleUrl: String) = Unit
}

class ObserveNotificationCounterUseCase @Inject constructor(
    private val notificationsRepository: NotificationsRepository
) {
    fun getObservable(): LiveData<NotificationCounter> = notificationsRepository.observeCounter()

    suspend fun refresh() = notificationsRepository.refreshCounter()
}

class GetNotificationsUseCase @Inject constructor(private val notificationsRepository: NotificationsRepository) {
    class InParams(val postId: String, val offset: Int = 0)

    suspend fun execute(params: InParams): List<Notification> = notificationsRepository.getNotifications(params.offset)
}

class MarkNotificationAsReadUseCase @Inject constructor(private val notificationsRepository: NotificationsRepository) {
    class InParam(val postId: String, val entityId: String, val type: String)

    suspend fun execute(param: InParam) = notificationsRepository.markAsRead(param.entityId)
}
