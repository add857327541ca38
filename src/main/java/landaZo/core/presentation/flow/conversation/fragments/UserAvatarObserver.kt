/*
 * Observer that shows the user's avatar image in the add-comment area and passes the user id to
 * the conversation adapter.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity

import landaZo.core.databinding.LandazoCoreConversationBinding
import landaZo.core.domain.model.User
import landaZo.core.utils.showAvatarImage

internal class UserAvatarObserver(
    private val binding: LandazoCoreConversationBinding,
    private val context: Activity,
    private val fragment: ConversationFragment
) : Function1<User, Unit> {
    override fun invoke(user: User) {
        context.showAvatarImage(user.imageId, binding.landazoCoreLayoutAddComment.landazoCoreLayoutAvatar.landazoCoreAvatar)
        // A null id leaves the adapter untouched.
        user.id?.let { fragment.conversationAdapter.setUserId(it) }
    }
}
