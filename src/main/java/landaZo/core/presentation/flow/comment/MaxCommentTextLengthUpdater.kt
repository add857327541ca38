/*
 * Posts the character limit only when the SDK config exists and turns the counter on; otherwise
 * nothing is posted and any earlier limit stays.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData
import landaZo.core.domain.model.config.Config

@Suppress("FunctionName")
internal class MaxCommentTextLengthUpdater(
    private val data: MediatorLiveData<Int>
) : (Config) -> Unit {

  override fun invoke(config: Config) {
    config.mobileSdk?.also { sdkConfig ->
      if (sdkConfig.shouldShowCommentCounter) data.postValue(sdkConfig.commentCounterCharactersLimit)
    }
  }
}
