// Stand-in for the landaZo SDK: the ads manager of the SDK; no ad SDK is bundled, so ads load their config and get no fill.
package landaZo.core

import android.content.Context
import android.view.ViewGroup
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import landaZo.common.ads.SPAdSize
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.inerfaces.SpotAdsManager
import landaZo.core.utils.ResourceProvider

class LandaZoAdsScope @Inject constructor(
    private val adsRepository: AdsRepository,
    private val sendEventUseCase: SendEventUseCase,
    private val getConfigUseCase: GetConfigUseCase,
    private val sendErrorEventUseCase: SendErrorEventUseCase,
    private val markAsShownInterstitialForConversation: MarkAsShownInterstitialForConversation,
    private val errorEventCreator: ErrorEventCreator,
    private val adProvider: AdProvider,
    private val resourceProvider: ResourceProvider,
    private val getUserUseCase: GetUserUseCase
) : SpotAdsManager {
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun loadConfiguration(postId: String, articleUrl: String, onLoaded: () -> Unit) {
        scope.launch {
            if (adsRepository.getAdsConfig() is LandaZoResponse.Success) {
                withContext(Dispatchers.Main) { onLoaded() }
            }
        }
    }

    /**
     * No ad network answers here, so a banner never fills and onLoaded is not called.
     */
    override fun showBannerAd(
        context: Context,
        container: ViewGroup,
        adProviderType: AdProviderType?,
        adSizes: Array<SPAdSize>,
        adTagComponent: AdTagComponent,
        onLoaded: () -> Unit
    ) = Unit

    override fun release() {
        scope.cancel()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
