// Stand-in for the landaZo SDK: Dagger factory for SdkAvailabilityUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ConfigRepository;

public final class SdkAvailabilityUseCase_Factory implements Factory<SdkAvailabilityUseCase> {
  private final Provider<ConfigRepository> provideConfigRepositoryProvider;

  public SdkAvailabilityUseCase_Factory(Provider<ConfigRepository> provideConfigRepositoryProvider) {
    this.provideConfigRepositoryProvider = provideConfigRepositoryProvider;
  }

  @Override
  public SdkAvailabilityUseCase get() {
    return newInstance(provideConfigRepositoryProvider.get());
  }

  public static SdkAvailabilityUseCase_Factory create(Provider<ConfigRepository> provideConfigRepositoryProvider) {
    return new SdkAvailabilityUseCase_Factory(provideConfigRepositoryProvider);
  }

  public static SdkAvailabilityUseCase newInstance(ConfigRepository provideConfigRepository) {
    return new SdkAvailabilityUseCase(provideConfigRepository);
  }
}
