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

/**
 * Loads one page of a conversation or of replies, merges in a comment the user just posted, stores
 * the result through the repositories and returns it.
 */
internal class GetConversationUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository,
    private val commentRepository: CommentRepository,
    private val configRepository: ConfigRepository,
    private val userRepository: UserRepository
) : BaseUseCase<GetConversationUseCase.InParams, GetConversationUseCase.OutParams>() {

    override suspend fun execute(params: InParams): OutParams {
        // An explicit sort wins, then the config's sortBy, then BEST. The config is read only when
        // no sort is passed, so a config error fails the call only in that case.
        val sortOption = params.sortOption ?: getSortTypeFromConfig() ?: OWConversationSortOption.BEST
        // This runs before the network read, so if the read throws, the first-page cache is
        // already cleared.
        clearCachedComments(params)
        val responseConversation =
            conversationRepository.readConversation(
                params.postId,
                ReadConversationRequest(
                    params.offset,
                    params.count,
                    params.childCount,
                    sortOption,
                    params.parentId,
                    params.messageId,
                    params.extractData,
                    params.depth
                )
            )
        // The merged conversation is the same instance as responseConversation, mutated in place.
        // OutParams therefore carries the merged data.
        val conversation =
            getFullConversation(sortOption, responseConversation, params.comment)

        conversation.currentUser?.ssoPrimaryKey?.let { userRepository.saveUserSSOKey(it) }
        // The new-message cache is cleared only after this save, and only for the first top-level
        // page.
        saveCommentsLocally(params, sortOption, conversation)
        clearCachedNewMessages(params)

        return OutParams(responseConversation, responseConversation.currentUser, responseConversation.extractData)
    }

    /**
     * Retrieves the sort type from the configuration.
     *
     * @return The sort type ([OWConversationSortOption]) if available, or null if not configured.
     */
    private fun getSortTypeFromConfig(): OWConversationSortOption? {
        return when (val response = configRepository.getExistConfig()) {
            is LandaZoResponse.Success -> {
                response.data.init?.sortBy
            }

            is LandaZoResponse.Error -> {
                // A config error is rethrown and ends execute.
                throw response.error
            }
        }
    }

    /**
     * Clears cached comments if the offset is 0 and there's no parent ID.
     *
     * @param params       The parameters used for fetching conversation data.
     */
    private fun clearCachedComments(params: InParams) {
        // Only the first page of top-level comments resets the cache. Later pages and reply pages
        // add to it.
        if (params.offset == 0 && params.parentId == null) {
            commentRepository.clearCachedComments(params.postId)
        }
    }

    /**
     * Clears cached new messages if the offset is 0 and there's no parent ID.
     *
     * @param params       The parameters used for fetching conversation data.
     */
    private fun clearCachedNewMessages(params: InParams) {
        if (params.offset == 0 && params.parentId == null) {
            commentRepository.clearNewMessages(params.postId)
        }
    }

    /**
     * Retrieves the full conversation data based on the provided parameters.
     *
     * @param sortOption   The sorting option for the conversation.
     * @param conversation The initial conversation data.
     * @param comment The comment to be included in the conversation retrieval process.
     * @return The full conversation data as a [Conversation] object.
     */
    private fun getFullConversation(
        sortOption: OWConversationSortOption?,
        conversation: Conversation,
        comment: Comment?
    ): Conversation {
        // An empty page with a posted comment still continues, so the comment can be inserted.
        if (conversation.commentsIds.isEmpty() && comment == null) {
            return conversation
        }
        return updateDisplayNameIfServerHasAnOldOne(sortOption, addLastPostedCommentIfNeed(sortOption, conversation, comment), comment)
    }

    /**
     * Adds the last posted comment to the conversation's comment list if required by sorting options.
     * If the comment list does not already contain the last posted comment, it updates the comment list,
     * increments the total message count, and adds the comment to the comments mapper.
     *
     * @param sortOption       The sorting option for the conversation.
     * @param commentsResponse The existing conversation data.
     * @param comment The comment to be added to the conversation.
     * @return The updated conversation data.
     */
    private fun addLastPostedCommentIfNeed(
        sortOption: OWConversationSortOption?,
        commentsResponse: Conversation,
        comment: Comment?,
    ): Conversation {
        // The comment goes at index 0, which matches only NEWEST order. If the id is already
        // present, nothing changes, so the count is never raised twice. Example: count 10 and ids
        // [a, b], posting c, gives count 11 and ids [c, a, b].
        if (sortOption == OWConversationSortOption.NEWEST && comment != null) {
            if (!commentsResponse.commentsIds.contains(comment.id)) {
                commentsResponse.messagesCount += 1
                commentsResponse.commentsIds.add(0, comment.id)
                commentsResponse.commentsMapper[comment.id] = comment
            }
        }
        return commentsResponse
    }

    /**
     * Updates the display name of the current user in the conversation based on the provided comment,
     * if the server returned an older display name.
     *
     * @param sortOption The sorting option used for the conversation.
     * @param commentsResponse The response containing the conversation data.
     * @param comment The comment containing the updated display name.
     * @return The conversation response with the updated display name for the current user, if applicable.
     */
    private fun updateDisplayNameIfServerHasAnOldOne(
        sortOption: OWConversationSortOption?,
        commentsResponse: Conversation,
        comment: Comment?
    ) = commentsResponse.apply {
        if (comment != null && sortOption == OWConversationSortOption.NEWEST) {
            val commentUser = comment.commentUser
            // An empty or missing name never replaces the stored one.
            if (commentUser?.displayName.isNullOrEmpty().not()) {
                val currentUserModifiedByDisplayName =
                    users[commentsResponse.currentUser?.id]?.copy(displayName = commentUser?.displayName)
                val newUser = currentUserModifiedByDisplayName ?: commentUser
                commentsResponse.currentUser?.id?.let {
                    if (newUser != null) {
                        commentsResponse.users[it] = newUser
                    }
                }
            }
        }
    }

    /**
     * Saves the retrieved comments data locally.
     *
     * @param params       The parameters used for fetching conversation data.
     * @param sortOption   The sort option used to fetch the data.
     * @param conversation The retrieved conversation data as a [Conversation]
     *                     object.
     */
    private suspend fun saveCommentsLocally(
        params: InParams,
        sortOption: OWConversationSortOption,
        conversation: Conversation
    ) {
        // Any non-empty parentId counts as a replies page, and needMarkNewMessages is then
        // ignored.
        if (params.parentId.isNullOrEmpty() && !params.needMarkNewMessages) {
            commentRepository.updateCommentsData(conversation, sortOption, conversationOptions = params.conversationOptions)
        } else if (params.parentId.isNullOrEmpty() && params.needMarkNewMessages) {
            commentRepository.markCommentsAsNewAndUpdate(
                conversation,
                sortOption,
                params.conversationOptions
            )
        } else {
            commentRepository.updateRepliesData(conversation, params.conversationOptions)
        }
    }

    class OutParams(
        val conversation: Conversation,
        val user: User?,
        val extractData: ExtractData?
    )

    /**
     * By default a request asks for the first page of 16 comments, depth 2, with no extract data.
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
}
