/*
 * Shows or hides the whole add-comment layout from a boolean; false uses GONE, so the layout also
 * gives up its space.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class CommentLayoutVisibility(private val binding: LandazoCorePreconversationRegularBinding) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        binding.landazoCoreLayoutAddComment.root.apply {
            visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
