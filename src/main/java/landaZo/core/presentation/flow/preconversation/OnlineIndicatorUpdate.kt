/*
 * Shows or hides the online indicator on the avatar in the add-comment layout.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class OnlineIndicatorUpdate(
    private val binding: LandazoCorePreconversationRegularBinding
) : (Boolean) -> Unit {
    /**
     * The flag works the other way round from CommentLayoutVisibility: true hides the indicator
     * with GONE, and false shows it.
     */
    override fun invoke(isHidden: Boolean) {
        binding.landazoCoreLayoutAddComment.landazoCoreLayoutAvatar.landazoCoreUserOnlineIndicator.apply {
            visibility = if (isHidden) View.GONE else View.VISIBLE
        }
    }
}
