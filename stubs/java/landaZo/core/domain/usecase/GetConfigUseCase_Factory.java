// Stand-in for the landaZo SDK: Dagger factory for GetConfigUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AbTestGroupsRepository;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.ConfigRepository;

public final class GetConfigUseCase_Factory implements Factory<GetConfigUseCase> {
  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private final Provider<ConfigRepository> provideConfigRepositoryProvider;

  private final Provider<AdsRepository> provideAdsRepositoryProvider;

  private final Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  public GetConfigUseCase_Factory(Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<ConfigRepository> provideConfigRepositoryProvider,
      Provider<AdsRepository> provideAdsRepositoryProvider,
      Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider) {
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
    this.provideConfigRepositoryProvider = provideConfigRepositoryProvider;
    this.provideAdsRepositoryProvider = provideAdsRepositoryProvider;
    this.provideAbTestGroupRepositoryProvider = provideAbTestGroupRepositoryProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
  }

  @Override
  public GetConfigUseCase get() {
    return newInstance(provideAuthorizationRepositoryProvider.get(), provideConfigRepositoryProvider.get(), provideAdsRepositoryProvider.get(), provideAbTestGroupRepositoryProvider.get(), getUserUseCaseProvider.get());
  }

  public static GetConfigUseCase_Factory create(Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<ConfigRepository> provideConfigRepositoryProvider,
      Provider<AdsRepository> provideAdsRepositoryProvider,
      Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider) {
    return new GetConfigUseCase_Factory(provideAuthorizationRepositoryProvider, provideConfigRepositoryProvider, provideAdsRepositoryProvider, provideAbTestGroupRepositoryProvider, getUserUseCaseProvider);
  }

  public static GetConfigUseCase newInstance(AuthorizationRepository provideAuthorizationRepository, ConfigRepository provideConfigRepository, AdsRepository provideAdsRepository, AbTestGroupsRepository provideAbTestGroupRepository, GetUserUseCase getUserUseCase) {
    return new GetConfigUseCase(provideAuthorizationRepository, provideConfigRepository, provideAdsRepository, provideAbTestGroupRepository, getUserUseCase);
  }
}
