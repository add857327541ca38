/*
 * Resolves AnalyticsRepository through CoreRepositoryModule: each get() fetches an
 * AnalyticsRepositoryImpl from the provider and returns what provideAnalyticsRepository makes of
 * it. The static method lets the same step run without a factory instance.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.AnalyticsRepositoryImpl;
import landaZo.core.domain.repository.AnalyticsRepository;

public final class CoreRepositoryModule_ProvideAnalyticsRepositoryFactory implements Factory<AnalyticsRepository> {
  private final CoreRepositoryModule module;

  private final Provider<AnalyticsRepositoryImpl> analyticsRepositoryImplProvider;

  public CoreRepositoryModule_ProvideAnalyticsRepositoryFactory(CoreRepositoryModule module, Provider<AnalyticsRepositoryImpl> analyticsRepositoryImplProvider) {
    this.module = module;
    this.analyticsRepositoryImplProvider = analyticsRepositoryImplProvider;
  }

  @Override
  public AnalyticsRepository get() {
    // The provider is queried on every call, so whether instances are shared depends on the
    // provider, not on this factory.
    return provideAnalyticsRepository(module, analyticsRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideAnalyticsRepositoryFactory create(CoreRepositoryModule module, Provider<AnalyticsRepositoryImpl> analyticsRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideAnalyticsRepositoryFactory(module, analyticsRepositoryImplProvider);
  }

  public static AnalyticsRepository provideAnalyticsRepository(CoreRepositoryModule instance, AnalyticsRepositoryImpl analyticsRepositoryImpl) {
    // Rejects a null from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRepository(analyticsRepositoryImpl));
  }
}
