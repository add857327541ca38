/*
 * On each config arrival, sets the mediator LiveData on the main thread to whatever the use case
 * returns now; the passed config itself is never read.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.MediatorLiveData
import landaZo.common.gif.SpotGiphyProvider
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.usecase.GetGiphyProviderUseCase

@Suppress("FunctionName")
internal class GiphyProviderUpdater(
    private val data: MediatorLiveData<SpotGiphyProvider>,
    private val getGiphyProviderUseCase: GetGiphyProviderUseCase
) : (Config) -> Unit {

  override fun invoke(config: Config) {
    data.value = getGiphyProviderUseCase.execute()
  }
}
