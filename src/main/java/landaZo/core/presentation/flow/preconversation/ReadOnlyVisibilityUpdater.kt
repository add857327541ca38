/*
 * Switches the pre-conversation screen between read-only and writable. The add-comment layout and
 * the read-only disclaimer always get opposite visibilities, and the disclaimer text is styled for
 * dark mode. The conversation adapter, when one exists, receives the same flag.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class ReadOnlyVisibilityUpdater(
    private val binding: LandazoCorePreconversationRegularBinding,
    private val fragment: PreConversationRegularFragment,
    private val isDarkModeEnabled: Boolean
) : (Boolean) -> Unit {
    override fun invoke(isReadOnly: Boolean) {
        binding.landazoCoreLayoutAddComment.root.visibility =
            if (isReadOnly) View.GONE else View.VISIBLE
        binding.landazoCoreReadOnlyDisclaimer.root.visibility =
            if (isReadOnly) View.VISIBLE else View.GONE
        fragment.viewModel.customizeReadOnlyTextView(
            binding.landazoCoreReadOnlyDisclaimer.landazoCoreTextview,
            isDarkModeEnabled,
        )
        // When the fragment has no adapter yet, the flag is not passed on, and the view changes
        // above still apply.
        fragment.conversationAdapter?.setReadOnly(isReadOnly)
    }
}
