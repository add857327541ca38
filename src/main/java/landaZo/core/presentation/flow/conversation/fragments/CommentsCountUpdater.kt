/*
 * Observer that writes a conversation's message count, formatted by FormatHelper, into the
 * comments-count text view through a string resource.
 */
package landaZo.core.presentation.flow.conversation.fragments

import landaZo.core.R
import landaZo.core.databinding.LandazoCoreConversationBinding
import landaZo.core.domain.model.Conversation
import landaZo.core.utils.FormatHelper

internal class CommentsCountUpdater(
    private val binding: LandazoCoreConversationBinding,
    private val fragment: ConversationFragment,
    private val formatHelper: FormatHelper
) : Function1<Conversation, Unit> {
    override fun invoke(conversation: Conversation) {
        // The fragment resolves the string, so it must be attached, and the count is formatted
        // before it is substituted into the resource.
        binding.layoutConversationInfo.tvCommentsCount.text = fragment.getString(
            R.string.landazo_core_comments_count_b,
            formatHelper.formatCount(conversation.messagesCount)
        )
    }
}
