/*
 * Decides whether GIF posting is offered: it reads the config from GetConfigUseCase and returns
 * the provider held by LandaZoSdkManager only when that config allows GIFs, otherwise null,
 * including when the config lookup returns an error.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject

import landaZo.common.gif.SpotGiphyProvider
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class GetGiphyProviderUseCase @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase,
    private val sdkManager: LandaZoSdkManager
) {

    fun execute(): SpotGiphyProvider? = run {
        // Checks if the config request has been completed successfully and if that true, than get the full config model object.
        when (val fullConfig = getConfigUseCase.getExistConfig()) {
            is LandaZoResponse.Success -> {
                val mobileSdk = fullConfig.data.mobileSdk
                val init = fullConfig.data.init

                // A null mobileSdk section does not disable GIFs; only an explicit false flag, a
                // missing init section or a giphyLevel of "none" does.
                if (mobileSdk?.isPostGifEnabled == false || init == null ||
                    init.giphyLevel == "none"
                ) {
                    null
                } else {
                    sdkManager.giphyProvider
                }
            }

            is LandaZoResponse.Error -> {
                null
            }
        }
    }
}
