/*
 * Builds AdvertisementManagerImpl from an ads manager, an Android Context and the SDK manager. The
 * three providers are held untouched until get, which resolves them in that order and passes the
 * values to a new manager. Every get call therefore produces a separate AdvertisementManagerImpl.
 */
package landaZo.core.presentation.flow.ads;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;
import landaZo.core.inerfaces.SpotAdsManager;

public final class AdvertisementManagerImpl_Factory implements Factory<AdvertisementManagerImpl> {
  private final Provider<SpotAdsManager> adsManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LandaZoSdkManager> landaZoSdkManagerProvider;

  public AdvertisementManagerImpl_Factory(Provider<SpotAdsManager> adsManagerProvider,
      Provider<Context> contextProvider, Provider<LandaZoSdkManager> landaZoSdkManagerProvider) {
    this.adsManagerProvider = adsManagerProvider;
    this.contextProvider = contextProvider;
    this.landaZoSdkManagerProvider = landaZoSdkManagerProvider;
  }

  @Override
  public AdvertisementManagerImpl get() {
    // Holding this factory does not pin one manager instance, because the three providers are
    // resolved afresh on each call.
    return newInstance(adsManagerProvider.get(), contextProvider.get(), landaZoSdkManagerProvider.get());
  }

  public static AdvertisementManagerImpl_Factory create(
      Provider<SpotAdsManager> adsManagerProvider, Provider<Context> contextProvider,
      Provider<LandaZoSdkManager> landaZoSdkManagerProvider) {
    return new AdvertisementManagerImpl_Factory(adsManagerProvider, contextProvider, landaZoSdkManagerProvider);
  }

  /**
   * Direct path for callers that already hold the three values. Because get delegates here, the
   * argument order ads manager, context, SDK manager is defined in one place.
   */
  public static AdvertisementManagerImpl newInstance(SpotAdsManager adsManager, Context context,
      LandaZoSdkManager landaZoSdkManager) {
    return new AdvertisementManagerImpl(adsManager, context, landaZoSdkManager);
  }
}
