// Stand-in for the landaZo SDK: Dagger factory for GetAbTestGroupUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AbTestGroupsRepository;

public final class GetAbTestGroupUseCase_Factory implements Factory<GetAbTestGroupUseCase> {
  private final Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  public GetAbTestGroupUseCase_Factory(Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.provideAbTestGroupRepositoryProvider = provideAbTestGroupRepositoryProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  @Override
  public GetAbTestGroupUseCase get() {
    return newInstance(provideAbTestGroupRepositoryProvider.get(), getConfigUseCaseProvider.get());
  }

  public static GetAbTestGroupUseCase_Factory create(Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    return new GetAbTestGroupUseCase_Factory(provideAbTestGroupRepositoryProvider, getConfigUseCaseProvider);
  }

  public static GetAbTestGroupUseCase newInstance(AbTestGroupsRepository provideAbTestGroupRepository, GetConfigUseCase getConfigUseCase) {
    return new GetAbTestGroupUseCase(provideAbTestGroupRepository, getConfigUseCase);
  }
}
