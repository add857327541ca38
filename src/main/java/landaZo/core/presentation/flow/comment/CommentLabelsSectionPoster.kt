/*
 * Posts the article section from the options to a mediator LiveData without waiting, using
 * "default" when the options or their section are null.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData
import landaZo.common.options.ConversationOptions

@Suppress("FunctionName")
internal class CommentLabelsSectionPoster(
    private val data: MediatorLiveData<String>
) : (ConversationOptions?) -> Unit {

  override fun invoke(input: ConversationOptions?) {
    val newVal = input?.articleSection ?: "default"
    data.postValue(newVal)
  }
}
