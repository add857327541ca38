/*
 * Sets the disable-online-dot flag from config, or false when the conversation config or its flag
 * is missing.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData
import landaZo.core.domain.model.config.Config

@Suppress("FunctionName")
internal class OnlineDotIndicatorUpdater(
    private val data: MediatorLiveData<Boolean>
) : (Config) -> Unit {

  override fun invoke(config: Config) {
    data.value = config.conversationConfig?.disableOnlineDotIndicator ?: false
  }
}
