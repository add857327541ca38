// Stand-in for the landaZo SDK: the requests a publisher's accessory view makes of the comment being written.
package landaZo.core.presentation.flow.comment.floating

import landaZo.common.conversation.comment.OWManipulateTextModel

interface OWCommentCreationRequestsCallback {
    fun manipulateText(action: (OWManipulateTextModel) -> String)
}
