// Stand-in for the landaZo SDK: Dagger factory for GetBrandColorUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ConfigRepository;

public final class GetBrandColorUseCase_Factory implements Factory<GetBrandColorUseCase> {
  private final Provider<ConfigRepository> provideConfigRepositoryProvider;

  public GetBrandColorUseCase_Factory(Provider<ConfigRepository> provideConfigRepositoryProvider) {
    this.provideConfigRepositoryProvider = provideConfigRepositoryProvider;
  }

  @Override
  public GetBrandColorUseCase get() {
    return newInstance(provideConfigRepositoryProvider.get());
  }

  public static GetBrandColorUseCase_Factory create(Provider<ConfigRepository> provideConfigRepositoryProvider) {
    return new GetBrandColorUseCase_Factory(provideConfigRepositoryProvider);
  }

  public static GetBrandColorUseCase newInstance(ConfigRepository provideConfigRepository) {
    return new GetBrandColorUseCase(provideConfigRepository);
  }
}
