/*
 * Shows the user's avatar image in the add-comment layout and passes the user's id on to the
 * fragment's conversation adapter.
 */
package landaZo.core.presentation.flow.preconversation

import android.content.Context
import landaZo.core.databinding.LandazoCorePreconversationRegularBinding
import landaZo.core.domain.model.User
import landaZo.core.utils.showAvatarImage

internal class UserAvatarUpdate(
    private val context: Context?,
    private val binding: LandazoCorePreconversationRegularBinding,
    private val fragment: PreConversationRegularFragment
) : (User) -> Unit {
    override fun invoke(user: User) {
        context.showAvatarImage(
            user.imageId,
            binding.landazoCoreLayoutAddComment.landazoCoreLayoutAvatar.landazoCoreAvatar
        )
        // Skipped when the user id is null or when the fragment has no conversation adapter.
        user.id?.let { fragment.conversationAdapter?.setUserId(it) }
    }
}
