// Stand-in for the landaZo SDK: paging events and the view that shows them.
package landaZo.core.presentation.pagination

import landaZo.core.domain.appenum.ConversationErrorType

interface PagingViewController {
    fun showRefreshProgress(isShow: Boolean)
    fun showPageProgress(isShow: Boolean)
    fun showEmptyProgress(isShow: Boolean)
    fun showEmptyError(conversationErrorType: ConversationErrorType)
    fun showEmptyView()
    fun showErrorMessage(error: Throwable)
}

sealed class PaginationEvent {
    abstract fun handleEvent(controller: PagingViewController)

    class RefreshProgress(private val isShow: Boolean) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showRefreshProgress(isShow)
    }

    class PageProgress(private val isShow: Boolean) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showPageProgress(isShow)
    }

    object EmptyView : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showEmptyView()
    }

    class EmptyError(private val type: ConversationErrorType) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showEmptyError(type)
    }

    class ErrorMessage(private val error: Throwable) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showErrorMessage(error)
    }
}
