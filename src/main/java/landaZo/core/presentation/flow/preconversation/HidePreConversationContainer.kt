/*
 * Callback taking Unit that hides the whole pre-conversation container with GONE, removing it from
 * the layout.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class HidePreConversationContainer(
    private val binding: LandazoCorePreconversationRegularBinding
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        binding.preConversationContainer.visibility = View.GONE
    }
}
