/*
 * Suspend action that opens a profile, either for a comment's author or, when no comment is given,
 * for the current user. It prefers the publisher's own profile via a view-action callback and
 * otherwise falls back to the web profile module.
 */
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.domain.model.Comment

internal class CommentThreadFragmentViewModelOpenProfilePageLambda(
    private val comment: Comment?,
    private val viewModel: CommentThreadFragmentViewModel,
    private val context: Context,
    private val isMyProfile: Boolean,
    private val themeParams: LandaZoThemeParams
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A null comment means the current user, so their id is fetched instead.
        val userId = comment?.userId ?: viewModel.getUserIdUseCase.execute()
        // Takes the author's SSO key. If there is none, it fetches the current user's key only for
        // a null comment or one's own profile, and otherwise leaves it null.
        val userSso = comment?.commentUser?.ssoPrimaryKey
            ?: if (comment == null || isMyProfile) viewModel.getUserSSOKeyUseCase.execute() else null
        // The publisher profile wins when an SSO key exists and the feature check allows it.
        // Otherwise the web profile opens if profiles are enabled, and if neither holds nothing
        // happens.
        when {
            !userSso.isNullOrEmpty() && viewModel.profileFeatureAvailabilityUseCase
                .shouldUsePublisherUserProfile() -> {
                viewModel.viewActionCallbackUseCase.notify(
                    SPViewActionCallbackType.OpenPublisherProfile(userSso),
                    SPViewSourceType.COMMENT_THREAD
                )
            }
            viewModel.profileFeatureAvailabilityUseCase.isProfileEnabled() -> {
                viewModel.openProfileWebModule(context, userId, isMyProfile, themeParams)
            }
        }
    }

}
