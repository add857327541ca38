/*
 * Forwards each comment-creation info into a mediator LiveData through postValue, which may be
 * called off the main thread and delivers later.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData
import landaZo.core.data.remote.model.CreateCommentInfo

@Suppress("FunctionName")
internal class ArticleHeaderCreateCommentPoster(
    private val data: MediatorLiveData<CreateCommentInfo>
) : (CreateCommentInfo) -> Unit {

  override fun invoke(input: CreateCommentInfo) {
    data.postValue(input)
  }
}
