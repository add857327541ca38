/*
 * Writes the notification counter's total count into the counter text view of the notification
 * layout.
 */
package landaZo.core.presentation.flow.preconversation

import landaZo.core.databinding.LandazoCorePreconversationRegularBinding
import landaZo.core.domain.model.NotificationCounter

internal class NotificationCounterUpdate(
    private val binding: LandazoCorePreconversationRegularBinding
) : (NotificationCounter) -> Unit {
    override fun invoke(viewModelState: NotificationCounter) {
        // The total count is assigned as given; no formatting happens here.
        binding.landazoCoreNotificationLayout.landazoCoreNotificationCounter.text =
            viewModelState.totalCount
    }
}
