/*
 * Creates a new comment or edits an existing one on the server, then completes the returned
 * comment and stores it in the local cache. execute picks the display name to send and builds the
 * content list, metadata and labels. It then calls the repository to create the comment, or to
 * edit it when a messageId is given. Next it fills in client-side fields and polls the comment's
 * status. Last, it reports edits to analytics and writes the comment into the local store by one
 * of three paths.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.gif.GiphyMedia
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.GifContentType
import landaZo.core.data.remote.model.ImageContentType
import landaZo.core.data.remote.model.MetaData
import landaZo.core.data.remote.model.Reply
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.TextContentType
import landaZo.core.data.remote.model.requests.ContentType
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.UserRegistrationState
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.AdditionalCommentData
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Rank
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.ConversationConfig
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.utils.logger.OWLogger

internal class CreateCommentUseCase @Inject constructor(
    private val commentRepository: CommentRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val sendEventUseCase: SendEventUseCase
) : BaseUseCase<CreateCommentUseCase.InParams, Comment>() {

    companion object {
        private const val DEFAULT_FETCH_INTERVAL = 300L
        /**
         * With these defaults the status is requested up to 12 times, waiting 300 ms after each
         * PROCESSING result, so polling waits at most 3600 ms plus the request time.
         */
        private const val DEFAULT_RETRY_COUNT = 12
    }

    override suspend fun execute(params: InParams): Comment {
        // Example: in state GUEST_CAN_POST with a stored nickname, that stored nickname is sent.
        // In GUEST_CAN_POST_WITH_NICKNAME, a null or empty params.nickname falls back to
        // displayName. Every other case, including a null state or an empty stored nickname, keeps
        // displayName. With no userData, userForServer is null.
        val userForServer = params.userData?.let { userData ->
            val nickname = if (params.userRegistrationState == UserRegistrationState.GUEST_CAN_POST && (sharedPreferencesProvider.nickname.isNotEmpty())) {
                sharedPreferencesProvider.nickname
            } else if (params.userRegistrationState == UserRegistrationState.GUEST_CAN_POST_WITH_NICKNAME) {
                params.nickname.takeUnless {
                    it.isNullOrEmpty()
                } ?: userData.displayName
            } else {
                userData.displayName
            }
            userData.copy(displayName = nickname)
        }

        val postId: String = params.postId
        val parentId: String? = params.replyCommentInfo?.parentId
        val conversationId: String? = params.replyCommentInfo?.conversationId
        val contentList = getContentList(params)
        // The metadata gets userForServer, so its guest name is the chosen nickname and not the
        // original displayName.
        val metaData = getMetadataForRequest(userForServer, params.replyCommentInfo, params.appId)
        val data = params.labels?.run { AdditionalCommentData(this) }

        // A null messageId means a new comment, and any other value edits that message. The same
        // value later sets the edited flag.
        val newComment = if (params.messageId == null) {
            commentRepository.createComment(
                postId,
                CreateCommentRequest(parentId, conversationId, contentList, metaData, data)
            )
        } else {
            commentRepository.editComment(
                postId,
                EditCommentRequest(
                    parentId, conversationId, contentList, metaData, data, params.messageId
                )
            )
        }
        // The local copy is read only for replies, because conversationId comes from
        // replyCommentInfo; its reply counts and ids replace the server's below.
        val replies = conversationId?.run { commentRepository.getCommentLocally(this, newComment.id) }

        newComment.apply {
            params.replyCommentInfo?.parentId?.let { rootComment = it }
            params.userData?.id?.let { userId = it }
            // The comment this one answers directly takes precedence; if there is none, the
            // thread's parentId is used.
            this.parentId = params.replyCommentInfo?.replyToId
                ?: params.replyCommentInfo?.parentId
            // The time comes from the device clock, in whole seconds, not from the server.
            writtenAt = (System.currentTimeMillis() / 1000)
            depth = params.replyCommentInfo?.commentLevel ?: 0
            rank = Rank(0, 0, 0)
            repliesIds = repliesIds ?: arrayListOf()
            parentUserName = params.replyCommentInfo?.commentCreatorName
            commentUser = userForServer
            labels = params.labels
            edited = params.messageId != null

            replies?.let {
                repliesCount = it.repliesCount
                totalRepliesCount = it.totalRepliesCount
                repliesIds = it.repliesIds
            }

            // Polling runs before the local store is updated, so execute can suspend for the full
            // polling time.
            status = fetchCommentStatus(params, postId, id)
        }

        // False exactly when the comment is an edit. It is true for every new comment, whether
        // auto-rejected or not.
        val isNewConversation = newComment.edited.not()
        // Only edits send an analytics event here; new comments send none.
        if (isNewConversation.not()) sendEventUseCase.sendEvent(AnalyticsEventType.COMMENT_EDITED, SendEventUseCase.InParam(params.postId, newComment.id, newComment.parentId))
        newComment.apply {
            when {
                isNewConversation.not() -> {
                    // On this branch messageId is known to be non-null, because edited was derived
                    // from it, so the update always runs.
                    params.messageId?.let {
                        commentRepository.updateCommentLocally(postId, newComment, params.isThread)
                    }
                }
                // Reached only when isNewConversation is true. This takes a new reply; the else
                // branch takes a new top-level comment.
                params.replyCommentInfo?.parentId != null -> commentRepository.addNewReplyLocally(postId, newComment, params.isThread, params.conversationOptions)
                else -> commentRepository.addNewCommentLocally(postId, newComment, params.isThread)
            }
        }
        return newComment
    }

    // Polls the comment status until it is no longer PROCESSING or the retries run out.
    private suspend fun fetchCommentStatus(
        params: InParams,
        postId: String,
        commentId: String
    ): CommentStatus {
        val retryCount = params.conversationConfig?.statusFetchRetryCount ?: DEFAULT_RETRY_COUNT
        val fetchInterval = params.conversationConfig?.statusFetchIntervalInMs ?: DEFAULT_FETCH_INTERVAL
        var status = CommentStatus.UNKNOWN

        // A failed request is logged and retried at once, because the delay is skipped when an
        // exception is caught.
        repeat(retryCount) {
            try {
                status = commentRepository.getCommentStatus(postId, commentId)
                // repeat is inline, so this returns from fetchCommentStatus itself and not just
                // from the loop body.
                if (status != CommentStatus.PROCESSING) return status
                delay(fetchInterval)
            } catch (e: CancellationException) {
                // Rethrowing cancellation stops the generic catch below from swallowing it and
                // looping on after the coroutine was cancelled.
                throw e
            } catch (e: Exception) {
                OWLogger.w("Get comment status failed", e)
            }
        }

        // The result is PROCESSING if retries run out, or UNKNOWN if every call failed or
        // retryCount is zero or negative.
        return status
    }


    private fun getMetadataForRequest(
        userForServer: User?,
        replyCommentInfo: ReplyCommentInfo?,
        appId: String
    ): MetaData {
        // The guest name is sent only when the user is explicitly unregistered; a null user or a
        // registered one gives null.
        val guest = userForServer.takeIf { it?.registered == false }?.displayName
        val reply = replyCommentInfo?.replyToId?.run { Reply(this) }

        return MetaData(guest, reply, appId)
    }

    /**
     * Content is added in the order text, GIF, image. An empty message adds no text entry, so the
     * list can be empty.
     */
    private fun getContentList(params: InParams?): List<ContentType> {
        val contentList = arrayListOf<ContentType>()
        val commentContent = params?.message

        if (commentContent.isNullOrEmpty().not()) contentList.add(TextContentType(text = commentContent!!))

        params?.gif?.run {
            contentList.add(
                GifContentType(
                    originalUrl = original?.url,
                    originalHeight = original?.height,
                    originalWidth = original?.width,
                    previewUrl = preview?.url ?: preview?.webPUrl,
                    previewHeight = preview?.height,
                    previewWidth = preview?.width
                )
            )
        }

        params?.image?.run {
            contentList.add(this)
        }
        return contentList
    }

    /**
     * A null messageId makes this a create request; a non-null one makes it an edit of that
     * message.
     */
    class InParams(
        val postId: String,
        val message: String,
        val userData: User?,
        val nickname: String? = null,
        val gif: GiphyMedia? = null,
        val userRegistrationState: UserRegistrationState?,
        val replyCommentInfo: ReplyCommentInfo? = null,
        val labels: CommentLabels?,
        val image: ImageContentType? = null,
        val messageId: String?,
        val appId: String,
        val isThread: Boolean = false,
        val conversationOptions: ConversationOptions,
        val conversationConfig: ConversationConfig? = null
    )
}
