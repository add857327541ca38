// Stand-in for the landaZo SDK: Dagger factory for GetUserSSOKeyUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.UserRepository;

public final class GetUserSSOKeyUseCase_Factory implements Factory<GetUserSSOKeyUseCase> {
  private final Provider<UserRepository> provideUserRepositoryProvider;

  public GetUserSSOKeyUseCase_Factory(Provider<UserRepository> provideUserRepositoryProvider) {
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
  }

  @Override
  public GetUserSSOKeyUseCase get() {
    return newInstance(provideUserRepositoryProvider.get());
  }

  public static GetUserSSOKeyUseCase_Factory create(Provider<UserRepository> provideUserRepositoryProvider) {
    return new GetUserSSOKeyUseCase_Factory(provideUserRepositoryProvider);
  }

  public static GetUserSSOKeyUseCase newInstance(UserRepository provideUserRepository) {
    return new GetUserSSOKeyUseCase(provideUserRepository);
  }
}
