// Stand-in for the landaZo SDK: Dagger factory for AuthenticationRenewer.
package landaZo.core.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.repository.UserRepository;
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase;

public final class AuthenticationRenewer_Factory implements Factory<AuthenticationRenewer> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider;

  private final Provider<UserRepository> provideUserRepositoryProvider;

  private final Provider<ConfigRepository> provideConfigRepositoryProvider;

  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public AuthenticationRenewer_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider,
      Provider<UserRepository> provideUserRepositoryProvider,
      Provider<ConfigRepository> provideConfigRepositoryProvider,
      Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.resetLocalSessionDataUseCaseProvider = resetLocalSessionDataUseCaseProvider;
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
    this.provideConfigRepositoryProvider = provideConfigRepositoryProvider;
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public AuthenticationRenewer get() {
    return newInstance(provideSharedPreferencesProvider.get(), resetLocalSessionDataUseCaseProvider.get(), provideUserRepositoryProvider.get(), provideConfigRepositoryProvider.get(), provideSdkManagerProvider.get());
  }

  public static AuthenticationRenewer_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider,
      Provider<UserRepository> provideUserRepositoryProvider,
      Provider<ConfigRepository> provideConfigRepositoryProvider,
      Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new AuthenticationRenewer_Factory(provideSharedPreferencesProvider, resetLocalSessionDataUseCaseProvider, provideUserRepositoryProvider, provideConfigRepositoryProvider, provideSdkManagerProvider);
  }

  public static AuthenticationRenewer newInstance(SharedPreferencesProvider provideSharedPreferences, ResetLocalSessionDataUseCase resetLocalSessionDataUseCase, UserRepository provideUserRepository, ConfigRepository provideConfigRepository, LandaZoSdkManager provideSdkManager) {
    return new AuthenticationRenewer(provideSharedPreferences, resetLocalSessionDataUseCase, provideUserRepository, provideConfigRepository, provideSdkManager);
  }
}
