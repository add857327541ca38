/*
 * Callback taking Unit that makes the show-comments button visible, undoing
 * HideShowCommentsButtonAction.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class ShowShowCommentsButtonAction(
    private val binding: LandazoCorePreconversationRegularBinding
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        binding.landazoCoreButtonShowComments.visibility = View.VISIBLE
    }
}
