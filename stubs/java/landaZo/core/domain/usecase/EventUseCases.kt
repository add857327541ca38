// Stand-in for the landaZo SDK: analytics events, sent to the SDK's server and handed to the publisher's delegate.
package landaZo.core.domain.usecase

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import javax.inject.Inject
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.customui.CustomizableViewType
import landaZo.common.model.Event
import landaZo.core.LandaZoSdkManager
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.api.service.AnalyticsEventRequest
import landaZo.core.data.utils.ErrorEvent
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.logger.OWLogger

class SendEventUseCase @Inject constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val readingEventHelper: ReadingEventHelper,
    private val getAbTestGroupUseCase: GetAbTestGroupUseCase,
    private val adProvider: AdProvider,
    private val getConfigUseCase: GetConfigUseCase,
    private val trackEventDelegateUseCase: TrackEventDelegateUseCase
) {
    class InParam(
        val postId: String? = null,
        val messageId: String? = null,
        val parentId: String? = null,
        val rootCommentId: String? = null,
        val location: String? = null,
        val total: Int? = null,
        val postCommentType: String? = null,
        val context: String? = null,
        val targetType: String? = null,
        val messageOwnerId: String? = null,
        val eventOrigin: String? = null,
        val componentId: String? = null,
        val loginEntry: String? = null
    )

    private var customBiData: Map<String, String>? = null

    fun setCustomBiData(customBiData: Map<String, String>?) {
        this.customBiData = customBiData
    }

    /**
     * The publisher's delegate hears the event first; a failed send to the server is only logged.
     */
    suspend fun sendEvent(eventType: AnalyticsEventType, inParam: InParam) {
        val relatedMessageId = inParam.parentId ?: inParam.rootCommentId
        val targetType = inParam.targetType ?: inParam.postCommentType ?: inParam.location ?: inParam.loginEntry
        trackEventDelegateUseCase.execute(
            eventType,
            Event(
                type = eventType.value,
                postId = inParam.postId,
                messageId = inParam.messageId,
                relatedMessageId = relatedMessageId,
                targetType = targetType,
                elementName = inParam.context,
                count = inParam.total
            )
        )
        try {
            analyticsRepository.sendEvent(
                AnalyticsEventRequest(
                    type = eventType.value,
                    postId = inParam.postId,
                    messageId = inParam.messageId,
                    relatedMessageId = relatedMessageId,
                    targetType = targetType,
                    count = inParam.total,
                    pageViewId = readingEventHelper.pageViewId,
                    userId = userRepository.getUser()?.id.orEmpty(),
                    customBiData = customBiData
                )
            )
        } catch (e: Exception) {
            OWLogger.w("Analytics event ${eventType.value} was not sent", e)
        }
    }
}

class SendErrorEventUseCase @Inject constructor(private val analyticsRepository: AnalyticsRepository) {
    suspend fun execute(postId: String, errorEvent: ErrorEvent) {
        try {
            analyticsRepository.sendEvent(
                AnalyticsEventRequest(
                    type = AnalyticsEventType.ENGINE_ERROR.value,
                    postId = postId,
                    messageId = null,
                    relatedMessageId = null,
                    targetType = errorEvent.reason,
                    count = null,
                    pageViewId = errorEvent.pageViewId,
                    userId = errorEvent.userId.orEmpty(),
                    customBiData = null
                )
            )
        } catch (e: Exception) {
            OWLogger.w("Error event was not sent", e)
        }
    }
}

class TrackEventDelegateUseCase @Inject constructor(private val sdkManager: LandaZoSdkManager) {
    fun execute(type: AnalyticsEventType, event: Event) = sdkManager.trackEvent(type, event)
}

/**
 * Hands each customizable view to the publisher's CustomUIDelegate.
 */
class CustomizeViewUseCase @Inject constructor(private val sdkManager: LandaZoSdkManager) {
    fun customizeLoginPromptTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.LOGIN_PROMPT, textView, isDarkModeEnabled)

    fun customizeCommunityQuestionTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.COMMUNITY_QUESTION, textView, isDarkModeEnabled)

    fun customizeSayControlTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.SAY_CONTROL, textView, isDarkModeEnabled)

    fun customizeNavigationTitleTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.NAVIGATION_TITLE, textView, isDarkModeEnabled)

    fun customizeConversationFooterView(view: View, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.CONVERSATION_FOOTER, view, isDarkModeEnabled)

    fun customizeHeaderTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.HEADER_TITLE, textView, isDarkModeEnabled)

    fun customizeHeaderCounterTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.HEADER_COUNTER, textView, isDarkModeEnabled)

    fun customizeShowMoreCommentsButton(button: Button, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.SHOW_MORE_COMMENTS_BUTTON, button, isDarkModeEnabled)

    fun customizeReadOnlyTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.READ_ONLY_TEXT, textView, isDarkModeEnabled)

    fun customizeEmptyStateReadOnlyTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.EMPTY_STATE_READ_ONLY_TEXT, textView, isDarkModeEnabled)

    fun customizeCommentCreationActionButton(button: Button, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.COMMENT_CREATION_ACTION_BUTTON, button, isDarkModeEnabled)

    fun customizeCommentCreationActionImageButton(button: ImageButton, isDarkModeEnabled: Boolean) =
        sdkManager.customizeView(CustomizableViewType.COMMENT_CREATION_ACTION_BUTTON, button, isDarkModeEnabled)
}
