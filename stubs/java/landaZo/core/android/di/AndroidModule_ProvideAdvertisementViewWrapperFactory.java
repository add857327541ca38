// Stand-in for the landaZo SDK: Dagger factory for AndroidModule.provideAdvertisementViewWrapper.
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;
import landaZo.core.inerfaces.SpotAdsManager;
import landaZo.core.presentation.flow.ads.AdvertisementManager;

public final class AndroidModule_ProvideAdvertisementViewWrapperFactory implements Factory<AdvertisementManager> {
  private final AndroidModule module;

  private final Provider<SpotAdsManager> adsManagerProvider;

  private final Provider<LandaZoSdkManager> landaZoSdkManagerProvider;

  public AndroidModule_ProvideAdvertisementViewWrapperFactory(AndroidModule module,
      Provider<SpotAdsManager> adsManagerProvider,
      Provider<LandaZoSdkManager> landaZoSdkManagerProvider) {
    this.module = module;
    this.adsManagerProvider = adsManagerProvider;
    this.landaZoSdkManagerProvider = landaZoSdkManagerProvider;
  }

  @Override
  public AdvertisementManager get() {
    return provideAdvertisementViewWrapper(module, adsManagerProvider.get(), landaZoSdkManagerProvider.get());
  }

  public static AndroidModule_ProvideAdvertisementViewWrapperFactory create(AndroidModule module,
      Provider<SpotAdsManager> adsManagerProvider,
      Provider<LandaZoSdkManager> landaZoSdkManagerProvider) {
    return new AndroidModule_ProvideAdvertisementViewWrapperFactory(module, adsManagerProvider, landaZoSdkManagerProvider);
  }

  public static AdvertisementManager provideAdvertisementViewWrapper(AndroidModule instance,
      SpotAdsManager adsManager, LandaZoSdkManager landaZoSdkManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdvertisementViewWrapper(adsManager, landaZoSdkManager));
  }
}
