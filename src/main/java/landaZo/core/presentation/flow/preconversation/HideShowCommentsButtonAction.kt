/*
 * Callback taking Unit that hides the show-comments button with GONE; ShowShowCommentsButtonAction
 * makes it visible again.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class HideShowCommentsButtonAction(
    private val binding: LandazoCorePreconversationRegularBinding
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        binding.landazoCoreButtonShowComments.visibility = View.GONE
    }
}
