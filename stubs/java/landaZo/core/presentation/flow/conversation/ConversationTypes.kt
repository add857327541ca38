// Stand-in for the landaZo SDK: a sort choice of the conversation screen, and the list differ's dispatch callback.
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.remote.model.OWConversationSortOption

data class SortByItem(val option: OWConversationSortOption, val text: String) {
    override fun toString(): String = text
}

fun interface BatchingCallback {
    fun onDispatch()
}
