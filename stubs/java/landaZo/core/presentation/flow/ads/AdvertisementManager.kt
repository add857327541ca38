// Stand-in for the landaZo SDK: the ads of one screen, over the SDK's ads manager.
package landaZo.core.presentation.flow.ads

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import landaZo.common.ads.SPAdSize
import landaZo.core.LandaZoSdkManager
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.inerfaces.SpotAdsManager

interface AdvertisementManager {
    val adConfigLoadedLiveData: LiveData<Unit>
    val openUrlLiveData: LiveData<String>

    fun loadConfiguration(postId: String, articleUrl: String)

    fun showBannerAd(
        context: Context,
        container: ViewGroup,
        adProviderType: AdProviderType?,
        adSizes: Array<SPAdSize>,
        adTagComponent: AdTagComponent,
        onLoaded: () -> Unit
    )

    fun createWebBannerView(data: AdsWebViewData): WebView?

    fun webviewAdDidLoad()

    fun onDestroy()
}

class AdvertisementManagerImpl @Inject constructor(
    private val adsManager: SpotAdsManager,
    private val context: Context,
    private val landaZoSdkManager: LandaZoSdkManager
) : AdvertisementManager {
    private val _adConfigLoadedLiveData = MutableLiveData<Unit>()
    override val adConfigLoadedLiveData: LiveData<Unit> get() = _adConfigLoadedLiveData
    private val _openUrlLiveData = MutableLiveData<String>()
    override val openUrlLiveData: LiveData<String> get() = _openUrlLiveData

    override fun loadConfiguration(postId: String, articleUrl: String) {
        adsManager.loadConfiguration(postId, articleUrl) { _adConfigLoadedLiveData.value = Unit }
    }

    override fun showBannerAd(
        context: Context,
        container: ViewGroup,
        adProviderType: AdProviderType?,
        adSizes: Array<SPAdSize>,
        adTagComponent: AdTagComponent,
        onLoaded: () -> Unit
    ) = adsManager.showBannerAd(context, container, adProviderType, adSizes, adTagComponent, onLoaded)

    /**
     * No web ad is served, so no view is made for it.
     */
    override fun createWebBannerView(data: AdsWebViewData): WebView? = null

    override fun webviewAdDidLoad() = Unit

    override fun onDestroy() = Unit
}
