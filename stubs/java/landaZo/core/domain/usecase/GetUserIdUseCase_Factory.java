// Stand-in for the landaZo SDK: Dagger factory for GetUserIdUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.UserRepository;

public final class GetUserIdUseCase_Factory implements Factory<GetUserIdUseCase> {
  private final Provider<UserRepository> provideUserRepositoryProvider;

  public GetUserIdUseCase_Factory(Provider<UserRepository> provideUserRepositoryProvider) {
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
  }

  @Override
  public GetUserIdUseCase get() {
    return newInstance(provideUserRepositoryProvider.get());
  }

  public static GetUserIdUseCase_Factory create(Provider<UserRepository> provideUserRepositoryProvider) {
    return new GetUserIdUseCase_Factory(provideUserRepositoryProvider);
  }

  public static GetUserIdUseCase newInstance(UserRepository provideUserRepository) {
    return new GetUserIdUseCase(provideUserRepository);
  }
}
