/*
 * Callback taking Unit that makes the notification layout visible; HideNotificationLayout sets it
 * back to GONE.
 */
package landaZo.core.presentation.flow.preconversation

import android.view.View
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding

internal class ShowNotificationLayout(
    private val binding: LandazoCorePreconversationRegularBinding
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        binding.landazoCoreNotificationLayout.root.visibility = View.VISIBLE
    }
}
