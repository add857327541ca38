/*
 * When invoked with whether the open-URL entry was clicked, packs the comment, that flag, a fixed
 * false and isMuteable into CommentMenuData. It then posts the result as a LiveEvent on the view
 * model's menu LiveData.
 */
package landaZo.core.presentation.flow.commentThread

import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.utils.LiveEvent

internal class CommentThreadFragmentViewModelOnCommentMenuActionLambda(
    private val comment: Comment,
    private val isMuteable: Boolean,
    private val viewModel: CommentThreadFragmentViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(isOpenUrlClicked: Boolean) {
        val data =
            CommentMenuData(
                comment,
                isOpenUrlClicked,
                false,
                isMuteable
            )
        // postValue lets this run off the main thread; observers get the value on the main thread.
        viewModel.commentsMenuLiveData.postValue(
            LiveEvent(data)
        )
    }
}
