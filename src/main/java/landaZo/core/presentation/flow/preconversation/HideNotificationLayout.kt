/*
 * Callback taking Unit that hides the notification layout with GONE, so it no longer takes up
 * space.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class HideNotificationLayout(private val binding: LandazoCorePreconversationRegularBinding) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        binding.landazoCoreNotificationLayout.root.visibility = View.GONE
    }
}
