/*
 * Loads one page of a post's conversation thread and saves it through the comment repository. When
 * the sort is newest, it first merges in a comment the caller just posted. execute picks the sort
 * order, clears cached comments on a fresh top-level load, and reads the conversation. It then
 * patches the conversation, stores the current user's SSO key, saves comments or replies, and
 * clears new-message markers. Each helper changes and returns the instance it is given, so the
 * conversation returned already carries those changes.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.ConversationRepository
import landaZo.core.domain.repository.UserRepository

internal class GetConversationThreadUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository,
    private val commentRepository: CommentRepository,
    private val configRepository: ConfigRepository,
    private val userRepository: UserRepository
) : BaseUseCase<GetConversationThreadUseCase.InParams, GetConversationThreadUseCase.OutParams>() {

    override suspend fun execute(parameters: InParams): OutParams {
        // An explicit sort wins, then the cached config's sortBy, then BEST; the config lookup can
        // throw before any network call.
        val sortOption = parameters.sortOption ?: getSortTypeFromConfig() ?: OWConversationSortOption.BEST
        // The cache is cleared before the read, so a first top-level page replaces earlier cached
        // data rather than merging with it.
        clearCachedComments(parameters)
        val request = ReadConversationRequest(
            offset = parameters.offset,
            count = parameters.count,
            childCount = parameters.childCount,
            sort = sortOption,
            parentId = parameters.parentId,
            messageId = parameters.messageId,
            extractData = parameters.extractData,
            depth = parameters.depth
        )
        val currentConversation = conversationRepository.readConversation(parameters.postId, request)
        val conversation = getFullConversation(sortOption, currentConversation, parameters.comment)
        conversation.currentUser?.let { currentUser ->
            currentUser.ssoPrimaryKey?.let { ssoPrimaryKey ->
                userRepository.saveUserSSOKey(ssoPrimaryKey)
            }
        }
        saveCommentsLocally(parameters, sortOption, conversation)
        clearCachedNewMessages(parameters)

        // currentConversation is the same object that getFullConversation mutated, so returning it
        // still includes the merged comment and user.
        return OutParams(currentConversation, currentConversation.currentUser, currentConversation.extractData)
    }

    /**
     * A failed config response throws its error instead of falling back; a missing init or sortBy
     * yields null, which leads to BEST.
     */
    private fun getSortTypeFromConfig(): OWConversationSortOption? =
        when (val existConfig = configRepository.getExistConfig()) {
            is LandaZoResponse.Success -> existConfig.data.init?.sortBy
            is LandaZoResponse.Error -> throw existConfig.error
        }

    private fun clearCachedComments(parameters: InParams) {
        // Offset 0 with no parentId means the first page of top-level comments; further pages and
        // reply loads keep the cache.
        if (parameters.offset == 0 && parameters.parentId == null) {
            commentRepository.clearCachedComments(parameters.postId, true)
        }
    }

    private fun clearCachedNewMessages(parameters: InParams) {
        if (parameters.offset == 0 && parameters.parentId == null) {
            commentRepository.clearNewMessages(parameters.postId, true)
        }
    }

    private fun getFullConversation(
        sortOption: OWConversationSortOption,
        conversation: Conversation,
        comment: Comment?
    ): Conversation =
        if (conversation.commentsIds.isEmpty() && comment == null) {
            conversation
        } else {
            val fullConversation = addLastPostedCommentIfNeed(sortOption, conversation, comment)
            updateDisplayNameIfServerHasAnOldOne(sortOption, fullConversation, comment)
        }

    private fun addLastPostedCommentIfNeed(
        sortOption: OWConversationSortOption,
        conversation: Conversation,
        comment: Comment?
    ): Conversation =
        if (sortOption == OWConversationSortOption.NEWEST && comment != null) {
            // The posted comment is only inserted when the server did not return it. For example,
            // ids [b, c] with messagesCount 2 and posted comment a become [a, b, c] with count 3.
            val commentInTheList = conversation.commentsIds.firstOrNull { it == comment.id }
            if (commentInTheList == null) {
                conversation.messagesCount = conversation.messagesCount + 1
                conversation.commentsIds.add(0, comment.id)
                conversation.commentsMapper[comment.id] = comment
            }
            conversation
        } else {
            conversation
        }

    private fun updateDisplayNameIfServerHasAnOldOne(
        sortOption: OWConversationSortOption,
        conversation: Conversation,
        comment: Comment?
    ): Conversation {
        if (comment != null && sortOption == OWConversationSortOption.NEWEST) {
            val authorDisplayName = comment.commentUser?.displayName
            // The comment's author name is treated as fresher than the server's entry for the
            // current user.
            if (authorDisplayName.isNullOrEmpty().not()) {
                // This prefers the current user's server entry with only its display name
                // replaced, falling back to the comment's user object.
                val authorFromListOfUsers = conversation.users[conversation.currentUser?.id]?.copy(displayName = authorDisplayName)
                val authorFromComment = comment.commentUser
                val author = authorFromListOfUsers ?: authorFromComment
                // Without a current user id there is no key to store the author under, so the
                // conversation is left unchanged.
                val authorId = conversation.currentUser?.id ?: return conversation

                if (author != null) {
                    conversation.users[authorId] = author
                }
            }
        }
        return conversation
    }

    private suspend fun saveCommentsLocally(
        parameters: InParams,
        sortOption: OWConversationSortOption,
        conversation: Conversation
    ) {
        // A null or empty parentId is saved as a top-level thread. needMarkNewMessages chooses the
        // path that flags comments as new before updating.
        if (parameters.parentId.isNullOrEmpty()) {
            if (parameters.needMarkNewMessages.not()) {
                commentRepository.updateCommentsData(conversation, sortOption, isThread = true, parameters.conversationOptions)
            } else {
                commentRepository.markCommentsAsNewAndUpdate(conversation, sortOption, parameters.conversationOptions)
            }
        } else {
            commentRepository.updateRepliesData(conversation, parameters.conversationOptions, isThread = true)
        }
    }

    /**
     * By default this loads 16 top-level comments, nested to depth 2, from offset 0.
     */
    data class InParams(
        val postId: String,
        val offset: Int = 0,
        val extractData: Boolean = false,
        val sortOption: OWConversationSortOption? = null,
        val parentId: String? = null,
        val messageId: String? = null,
        val count: Int = 16,
        val childCount: Int? = null,
        val comment: Comment? = null,
        val depth: Int = 2,
        val needMarkNewMessages: Boolean = false,
        val conversationOptions: ConversationOptions
    )

    class OutParams(val conversation: Conversation, val user: User?, val extractData: ExtractData?)
}
