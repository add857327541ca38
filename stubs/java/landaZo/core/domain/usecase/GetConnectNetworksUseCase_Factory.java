// Stand-in for the landaZo SDK: Dagger factory for GetConnectNetworksUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ConfigRepository;

public final class GetConnectNetworksUseCase_Factory implements Factory<GetConnectNetworksUseCase> {
  private final Provider<ConfigRepository> provideConfigRepositoryProvider;

  public GetConnectNetworksUseCase_Factory(Provider<ConfigRepository> provideConfigRepositoryProvider) {
    this.provideConfigRepositoryProvider = provideConfigRepositoryProvider;
  }

  @Override
  public GetConnectNetworksUseCase get() {
    return newInstance(provideConfigRepositoryProvider.get());
  }

  public static GetConnectNetworksUseCase_Factory create(Provider<ConfigRepository> provideConfigRepositoryProvider) {
    return new GetConnectNetworksUseCase_Factory(provideConfigRepositoryProvider);
  }

  public static GetConnectNetworksUseCase newInstance(ConfigRepository provideConfigRepository) {
    return new GetConnectNetworksUseCase(provideConfigRepository);
  }
}
