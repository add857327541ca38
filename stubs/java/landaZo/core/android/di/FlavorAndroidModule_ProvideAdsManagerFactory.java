// Stand-in for the landaZo SDK: Dagger factory for FlavorAndroidModule.provideAdsManager.
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.LandaZoAdsScope;
import landaZo.core.inerfaces.SpotAdsManager;

public final class FlavorAndroidModule_ProvideAdsManagerFactory implements Factory<SpotAdsManager> {
  private final FlavorAndroidModule module;

  private final Provider<LandaZoAdsScope> landaZoAdsScopeProvider;

  public FlavorAndroidModule_ProvideAdsManagerFactory(FlavorAndroidModule module, Provider<LandaZoAdsScope> landaZoAdsScopeProvider) {
    this.module = module;
    this.landaZoAdsScopeProvider = landaZoAdsScopeProvider;
  }

  @Override
  public SpotAdsManager get() {
    return provideAdsManager(module, landaZoAdsScopeProvider.get());
  }

  public static FlavorAndroidModule_ProvideAdsManagerFactory create(FlavorAndroidModule module, Provider<LandaZoAdsScope> landaZoAdsScopeProvider) {
    return new FlavorAndroidModule_ProvideAdsManagerFactory(module, landaZoAdsScopeProvider);
  }

  public static SpotAdsManager provideAdsManager(FlavorAndroidModule instance, LandaZoAdsScope landaZoAdsScope) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdsManager(landaZoAdsScope));
  }
}
