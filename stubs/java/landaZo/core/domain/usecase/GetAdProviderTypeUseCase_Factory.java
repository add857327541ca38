// Stand-in for the landaZo SDK: Dagger factory for GetAdProviderTypeUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AbTestGroupsRepository;

public final class GetAdProviderTypeUseCase_Factory implements Factory<GetAdProviderTypeUseCase> {
  private final Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  public GetAdProviderTypeUseCase_Factory(Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.provideAbTestGroupRepositoryProvider = provideAbTestGroupRepositoryProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  @Override
  public GetAdProviderTypeUseCase get() {
    return newInstance(provideAbTestGroupRepositoryProvider.get(), getConfigUseCaseProvider.get());
  }

  public static GetAdProviderTypeUseCase_Factory create(Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    return new GetAdProviderTypeUseCase_Factory(provideAbTestGroupRepositoryProvider, getConfigUseCaseProvider);
  }

  public static GetAdProviderTypeUseCase newInstance(AbTestGroupsRepository provideAbTestGroupRepository, GetConfigUseCase getConfigUseCase) {
    return new GetAdProviderTypeUseCase(provideAbTestGroupRepository, getConfigUseCase);
  }
}
