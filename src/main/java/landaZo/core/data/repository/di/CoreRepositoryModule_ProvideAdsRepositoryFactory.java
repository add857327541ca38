/*
 * Supplies AdsRepository for Dagger: get() takes an AdsRepositoryImpl from its provider and hands
 * it to the module's provideAdsRepository, whose result is exposed under the interface type.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.AdsRepositoryImpl;
import landaZo.core.domain.repository.AdsRepository;

public final class CoreRepositoryModule_ProvideAdsRepositoryFactory implements Factory<AdsRepository> {
  private final CoreRepositoryModule module;

  private final Provider<AdsRepositoryImpl> adsRepositoryImplProvider;

  public CoreRepositoryModule_ProvideAdsRepositoryFactory(CoreRepositoryModule module, Provider<AdsRepositoryImpl> adsRepositoryImplProvider) {
    this.module = module;
    this.adsRepositoryImplProvider = adsRepositoryImplProvider;
  }

  @Override
  public AdsRepository get() {
    return provideAdsRepository(module, adsRepositoryImplProvider.get());
  }

  /**
   * Only stores the module and the provider; no impl is created until get().
   */
  public static CoreRepositoryModule_ProvideAdsRepositoryFactory create(CoreRepositoryModule module, Provider<AdsRepositoryImpl> adsRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideAdsRepositoryFactory(module, adsRepositoryImplProvider);
  }

  public static AdsRepository provideAdsRepository(CoreRepositoryModule instance, AdsRepositoryImpl adsRepositoryImpl) {
    // A null result from the module fails here with a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsRepository(adsRepositoryImpl));
  }
}
