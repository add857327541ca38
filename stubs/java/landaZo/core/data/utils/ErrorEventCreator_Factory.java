// Stand-in for the landaZo SDK: Dagger factory for ErrorEventCreator.
package landaZo.core.data.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.UserRepository;
import landaZo.core.domain.usecase.GetUserIdUseCase;

public final class ErrorEventCreator_Factory implements Factory<ErrorEventCreator> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<UserRepository> provideUserRepositoryProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  public ErrorEventCreator_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<UserRepository> provideUserRepositoryProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
  }

  @Override
  public ErrorEventCreator get() {
    return newInstance(provideSharedPreferencesProvider.get(), provideUserRepositoryProvider.get(), getUserIdUseCaseProvider.get());
  }

  public static ErrorEventCreator_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<UserRepository> provideUserRepositoryProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    return new ErrorEventCreator_Factory(provideSharedPreferencesProvider, provideUserRepositoryProvider, getUserIdUseCaseProvider);
  }

  public static ErrorEventCreator newInstance(SharedPreferencesProvider provideSharedPreferences, UserRepository provideUserRepository, GetUserIdUseCase getUserIdUseCase) {
    return new ErrorEventCreator(provideSharedPreferences, provideUserRepository, getUserIdUseCase);
  }
}
