// Stand-in for the landaZo SDK: the Android-side objects of the SDK's graph, built from the app's context.
package landaZo.core.android.di

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.LandaZoAdsScope
import landaZo.core.LandaZoSdkManager
import landaZo.core.OWPermissionsProvider
import landaZo.core.android.OWAccessoryViewManagerInternal
import landaZo.core.android.ads.AdProvider
import landaZo.core.android.ads.NoAdProvider
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.android.preferences.SharedPreferencesManager
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.inerfaces.SpotAdsManager
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.presentation.flow.ads.AdvertisementManagerImpl
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.ResourceProvider

/**
 * The SDK's ad provider and ads manager; this build bundles no ad network.
 */
@Module
open class FlavorAndroidModule {
    @Singleton
    @Provides
    fun provideAdProvider(): AdProvider = NoAdProvider()

    @Singleton
    @Provides
    fun provideAdsManager(landaZoAdsScope: LandaZoAdsScope): SpotAdsManager = landaZoAdsScope
}

@Module
class AndroidModule(private val context: Context) : FlavorAndroidModule() {
    private val sharedPreferencesProvider: SharedPreferencesProvider by lazy { SharedPreferencesManager(context) }

    @Provides
    fun provideSharedPreferences(): SharedPreferencesProvider = sharedPreferencesProvider

    @Provides
    fun provideResourceProvider(): ResourceProvider = ResourceProvider(context)

    @Provides
    @JvmName("provideFormatter")
    internal fun provideFormatter(): FormatHelper = FormatHelper(context)

    @Provides
    fun providePermissionsProvider(): OWPermissionsProvider = OWPermissionsProvider()

    @Singleton
    @Provides
    fun provideAdditionalConfigurationProvider(): AdditionalConfigurationProvider = AdditionalConfigurationProvider()

    @Singleton
    @Provides
    fun provideAccessoryManagerInternal(): OWAccessoryViewManagerInternal = OWAccessoryViewManagerInternal()

    @Provides
    fun provideAdvertisementViewWrapper(
        adsManager: SpotAdsManager,
        landaZoSdkManager: LandaZoSdkManager
    ): AdvertisementManager = AdvertisementManagerImpl(adsManager, context, landaZoSdkManager)
}
