// Stand-in for the landaZo SDK: Dagger factory for RefreshUserTokenUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.UserRepository;

public final class RefreshUserTokenUseCase_Factory implements Factory<RefreshUserTokenUseCase> {
  private final Provider<UserRepository> provideUserRepositoryProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  public RefreshUserTokenUseCase_Factory(Provider<UserRepository> provideUserRepositoryProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider) {
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
  }

  @Override
  public RefreshUserTokenUseCase get() {
    return newInstance(provideUserRepositoryProvider.get(), provideAuthorizationRepositoryProvider.get());
  }

  public static RefreshUserTokenUseCase_Factory create(Provider<UserRepository> provideUserRepositoryProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider) {
    return new RefreshUserTokenUseCase_Factory(provideUserRepositoryProvider, provideAuthorizationRepositoryProvider);
  }

  public static RefreshUserTokenUseCase newInstance(UserRepository provideUserRepository, AuthorizationRepository provideAuthorizationRepository) {
    return new RefreshUserTokenUseCase(provideUserRepository, provideAuthorizationRepository);
  }
}
