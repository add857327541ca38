// Stand-in for the landaZo SDK: Dagger factory for UpdateAbTestGroupUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AbTestGroupsRepository;

public final class UpdateAbTestGroupUseCase_Factory implements Factory<UpdateAbTestGroupUseCase> {
  private final Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider;

  public UpdateAbTestGroupUseCase_Factory(Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider) {
    this.provideAbTestGroupRepositoryProvider = provideAbTestGroupRepositoryProvider;
  }

  @Override
  public UpdateAbTestGroupUseCase get() {
    return newInstance(provideAbTestGroupRepositoryProvider.get());
  }

  public static UpdateAbTestGroupUseCase_Factory create(Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider) {
    return new UpdateAbTestGroupUseCase_Factory(provideAbTestGroupRepositoryProvider);
  }

  public static UpdateAbTestGroupUseCase newInstance(AbTestGroupsRepository provideAbTestGroupRepository) {
    return new UpdateAbTestGroupUseCase(provideAbTestGroupRepository);
  }
}
