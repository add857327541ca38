// Stand-in for the landaZo SDK: the ads manager, navigation and error handler the screens are given.
package landaZo.core.inerfaces

import android.content.Context
import android.view.ViewGroup
import landaZo.common.ads.SPAdSize
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AdTagComponent

interface SpotAdsManager {
    fun loadConfiguration(postId: String, articleUrl: String, onLoaded: () -> Unit)

    fun showBannerAd(
        context: Context,
        container: ViewGroup,
        adProviderType: AdProviderType?,
        adSizes: Array<SPAdSize>,
        adTagComponent: AdTagComponent,
        onLoaded: () -> Unit
    )

    fun release()
}

interface NavigationManager

fun interface LandaZoErrorHandler {
    fun handleError(error: Throwable, message: String)
}
