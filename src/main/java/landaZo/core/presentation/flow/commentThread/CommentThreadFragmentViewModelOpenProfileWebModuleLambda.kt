/*
 * Opens the web profile module. For another user's profile it opens at once. For one's own profile
 * it first requests a single-use token using the current post id and the stored auth and openweb
 * tokens, then attaches that token to params.
 */
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.utils.WebSDKProvider

internal class CommentThreadFragmentViewModelOpenProfileWebModuleLambda(
    private val isMyProfile: Boolean,
    private val viewModel: CommentThreadFragmentViewModel,
    private val params: WebSDKProvider.Params,
    private val context: Context
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (!isMyProfile) {
            viewModel.webSDKProvider.openWebModule(context, params)
            return
        }

        val inParams = SingleUseTokenUseCase.InParams(
            viewModel.currentPostId,
            viewModel.sharedPreferencesProvider.authToken,
            viewModel.sharedPreferencesProvider.openwebToken
        )
        val singleUseTokenResponse: LandaZoResponse<String?> =
            viewModel.singleUseTokenUseCase.execute(inParams)

        // On a failed token response the module still opens, just without a token. Note that
        // params is mutated in place.
        if (singleUseTokenResponse is LandaZoResponse.Success)
            params.userSingleUseToken = singleUseTokenResponse.data

        viewModel.webSDKProvider.openWebModule(context, params)
    }

}
