// Stand-in for the landaZo SDK: joins a publisher's accessory view to the floating comment creation screen.
package landaZo.core.android

import landaZo.common.conversation.comment.OWAccessoryViewManager
import landaZo.common.conversation.comment.OWAccessoryViewProvider
import landaZo.common.conversation.comment.OWManipulateTextModel
import landaZo.core.presentation.flow.comment.floating.OWCommentCreationRequestsCallback

class OWAccessoryViewManagerInternal : OWAccessoryViewManager {
    var accessoryViewProvider: OWAccessoryViewProvider? = null
        private set
    private var requestsCallback: OWCommentCreationRequestsCallback? = null

    fun setAccessoryViewProvider(viewProvider: OWAccessoryViewProvider): OWAccessoryViewManager {
        accessoryViewProvider = viewProvider
        return this
    }

    fun setRequestsCallback(callback: OWCommentCreationRequestsCallback) {
        requestsCallback = callback
    }

    fun onDestroy() {
        requestsCallback = null
    }

    override fun manipulateText(action: (OWManipulateTextModel) -> String) {
        requestsCallback?.manipulateText(action)
    }
}
