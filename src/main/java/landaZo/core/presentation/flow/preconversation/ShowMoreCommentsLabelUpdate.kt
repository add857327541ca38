/*
 * Sets the show-comments button text from a string resource, then has the view model style the
 * button for the given dark-mode setting.
 */
package landaZo.core.presentation.flow.preconversation

import landaZo.core.databinding.LandazoCorePreconversationRegularBinding
import landaZo.core.utils.FormatHelper

internal class ShowMoreCommentsLabelUpdate(
    private val binding: LandazoCorePreconversationRegularBinding,
    private val fragment: PreConversationRegularFragment,
    private val formatHelper: FormatHelper,
    private val isDarkModeEnabled: Boolean
) : (PreConversationButtonLabel) -> Unit {
    override fun invoke(buttonLabel: PreConversationButtonLabel) {
        // When there is a messages count, it is converted to Int, formatted by FormatHelper and
        // used as the argument for labelId; when it is null, labelId is used with no argument.
        binding.landazoCoreButtonShowComments.text =
            buttonLabel.messagesCount?.let {
                fragment.getString(
                    buttonLabel.labelId,
                    formatHelper.formatCount(it.toInt())
                )
            } ?: fragment.getString(buttonLabel.labelId)
        // Styling runs after the text has been set.
        fragment.viewModel.customizeShowMoreCommentsButton(
            binding.landazoCoreButtonShowComments,
            isDarkModeEnabled
        )
    }
}
