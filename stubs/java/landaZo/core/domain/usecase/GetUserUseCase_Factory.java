// Stand-in for the landaZo SDK: Dagger factory for GetUserUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.UserRepository;

public final class GetUserUseCase_Factory implements Factory<GetUserUseCase> {
  private final Provider<UserRepository> provideUserRepositoryProvider;

  public GetUserUseCase_Factory(Provider<UserRepository> provideUserRepositoryProvider) {
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
  }

  @Override
  public GetUserUseCase get() {
    return newInstance(provideUserRepositoryProvider.get());
  }

  public static GetUserUseCase_Factory create(Provider<UserRepository> provideUserRepositoryProvider) {
    return new GetUserUseCase_Factory(provideUserRepositoryProvider);
  }

  public static GetUserUseCase newInstance(UserRepository provideUserRepository) {
    return new GetUserUseCase(provideUserRepository);
  }
}
