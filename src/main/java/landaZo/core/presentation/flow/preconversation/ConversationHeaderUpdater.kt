/*
 * Applies a loaded conversation to the pre-conversation header. It hides the error layout and
 * shows the formatted message count. It then lets the fragment's view model style the header title
 * and counter text views for the given dark-mode setting.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding
import landaZo.core.domain.model.Conversation
import landaZo.core.utils.FormatHelper

private class ConversationHeaderUpdater(
    private val binding: LandazoCorePreconversationRegularBinding,
    private val formatHelper: FormatHelper,
    private val fragment: PreConversationRegularFragment,
    private val isDarkModeEnabled: Boolean
) : (Conversation) -> Unit {
    override fun invoke(conversation: Conversation) {
        // Because this runs on every conversation update, a later successful update clears any
        // error layout shown earlier.
        binding.landazoCoreLayoutError.root.visibility = View.GONE
        binding.landazoCoreItemHeader.landazoCoreTextCommentsCount.text =
            formatHelper.formatCount(conversation.messagesCount)

        fragment.viewModel.customizeHeaderTextView(
            binding.landazoCoreItemHeader.landazoCoreTextView,
            isDarkModeEnabled,
        )
        fragment.viewModel.customizeHeaderCounterTextView(
            binding.landazoCoreItemHeader.landazoCoreTextCommentsCount,
            isDarkModeEnabled,
        )
    }
}
