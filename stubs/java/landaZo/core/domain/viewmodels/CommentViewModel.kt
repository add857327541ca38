// Stand-in for the landaZo SDK: the view model of one row of a comments list.
package landaZo.core.domain.viewmodels

import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.config.Config

interface CommentViewModeling {
    val outputs: CommentViewModelingOutputs
}

class CommentViewModel(
    val comment: Comment,
    val config: Config? = null
) : CommentViewModeling {
    override val outputs: CommentViewModelingOutputs = object : CommentViewModelingOutputs {
        override fun getComment(): Comment = this@CommentViewModel.comment
    }
}
