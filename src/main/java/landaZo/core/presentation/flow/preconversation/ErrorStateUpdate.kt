/*
 * Switches the screen into its error state by hiding the notification layout, the add-comment
 * layout and the show-comments button, then showing the error layout.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding
import landaZo.core.domain.appenum.ConversationErrorType

internal class ErrorStateUpdate(
    private val binding: LandazoCorePreconversationRegularBinding
) : (ConversationErrorType) -> Unit {
    /**
     * The error type is never read, so every value produces the same layout changes.
     */
    override fun invoke(viewModelState: ConversationErrorType) {
        binding.landazoCoreNotificationLayout.root.visibility = View.GONE
        binding.landazoCoreLayoutAddComment.root.visibility = View.GONE
        binding.landazoCoreButtonShowComments.visibility = View.GONE
        binding.landazoCoreLayoutError.root.visibility = View.VISIBLE
    }
}
