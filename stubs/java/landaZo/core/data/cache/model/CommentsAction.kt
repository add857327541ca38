// Stand-in for the landaZo SDK: an action a user takes on a comment row.
package landaZo.core.data.cache.model

import android.view.View
import landaZo.core.domain.model.Comment

internal typealias CommentsActionType = landaZo.core.domain.appenum.CommentsActionType

internal class CommentsAction(
    type: CommentsActionType,
    val comment: Comment,
    val url: String? = null,
    val anchor: View? = null,
    /** Shows a vote on its row; the screen calls it once it sends the vote. */
    val onSent: () -> Unit = {}
) {
    val commentsActionType: CommentsActionType = type

    /**
     * What the action carries beyond the comment: the link clicked, if any.
     */
    val payload: Any? get() = url
}
