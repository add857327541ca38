/*
 * Posts true when a counter limit exists and false when the limit is null.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData

@Suppress("FunctionName")
internal class ShouldDisplayCounterTextUpdater(
    private val data: MediatorLiveData<Boolean>
) : (Int?) -> Unit {

  override fun invoke(limit: Int?) {
    data.postValue(limit != null)
  }
}
