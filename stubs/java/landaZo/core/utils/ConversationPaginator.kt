// Stand-in for the landaZo SDK: pages through a conversation and reports the paging state to the screen.
package landaZo.core.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import landaZo.common.options.ConversationOptions
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.presentation.pagination.PaginationEvent

internal class ConversationPaginator(
    private val conversationOptions: ConversationOptions,
    private val loader: (GetConversationUseCase.InParams) -> Unit,
    private val pagingEventLiveData: MutableLiveData<PaginationEvent>
) {
    /**
     * Each page the loader brings; the paginator learns the next offset from it.
     */
    val conversationLiveData = MutableLiveData<Conversation>()

    private var postId: String = ""
    private var nextOffset = 0
    private var hasNext = false
    private var loading = false
    private var hasData = false
    private val main = Handler(Looper.getMainLooper())

    /** Hands the screen each event, in order, on the main thread: postValue would keep only the last of several. */
    private fun send(event: PaginationEvent) {
        main.post { pagingEventLiveData.value = event }
    }

    private val pageObserver = Observer<Conversation?> { conversation ->
        conversation ?: return@Observer
        loading = false
        nextOffset = conversation.offset
        hasNext = conversation.hasNext
        send(PaginationEvent.RefreshProgress(false))
        send(PaginationEvent.PageProgress(false))
        hasData = conversation.commentsIds.isNotEmpty()
        if (!hasData) send(PaginationEvent.EmptyView)
    }

    init {
        conversationLiveData.observeForever(pageObserver)
    }

    fun setPostId(postId: String) {
        this.postId = postId
    }

    fun refresh() = refresh(GetConversationUseCase.InParams(postId = postId, conversationOptions = conversationOptions))

    fun refresh(params: GetConversationUseCase.InParams) {
        loading = true
        nextOffset = 0
        send(PaginationEvent.RefreshProgress(true))
        loader(params.copy(offset = 0))
    }

    fun loadNextPage() {
        if (loading || !hasNext) return
        loading = true
        send(PaginationEvent.PageProgress(true))
        loader(GetConversationUseCase.InParams(postId = postId, offset = nextOffset, conversationOptions = conversationOptions))
    }

    fun onError(error: Throwable, type: ConversationErrorType) {
        loading = false
        send(PaginationEvent.RefreshProgress(false))
        send(PaginationEvent.PageProgress(false))
        send(if (hasData) PaginationEvent.ErrorMessage(error) else PaginationEvent.EmptyError(type))
    }
}
