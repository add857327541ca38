/*
 * Copies each non-null labels config into a mediator LiveData on the calling thread, and a null
 * input keeps the earlier value.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData
import landaZo.core.domain.model.CommentLabelsConfig

@Suppress("FunctionName")
internal class CommentLabelsConfigUpdater(
    private val data: MediatorLiveData<CommentLabelsConfig>
) : (CommentLabelsConfig?) -> Unit {

  override fun invoke(input: CommentLabelsConfig?) {
    input?.also { data.value = it }
  }
}
