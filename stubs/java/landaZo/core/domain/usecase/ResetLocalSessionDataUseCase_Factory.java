// Stand-in for the landaZo SDK: Dagger factory for ResetLocalSessionDataUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.UserRepository;

public final class ResetLocalSessionDataUseCase_Factory implements Factory<ResetLocalSessionDataUseCase> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private final Provider<UserRepository> provideUserRepositoryProvider;

  private final Provider<AdsRepository> provideAdsRepositoryProvider;

  public ResetLocalSessionDataUseCase_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<UserRepository> provideUserRepositoryProvider,
      Provider<AdsRepository> provideAdsRepositoryProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
    this.provideAdsRepositoryProvider = provideAdsRepositoryProvider;
  }

  @Override
  public ResetLocalSessionDataUseCase get() {
    return newInstance(provideSharedPreferencesProvider.get(), provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), provideAdsRepositoryProvider.get());
  }

  public static ResetLocalSessionDataUseCase_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<UserRepository> provideUserRepositoryProvider,
      Provider<AdsRepository> provideAdsRepositoryProvider) {
    return new ResetLocalSessionDataUseCase_Factory(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideUserRepositoryProvider, provideAdsRepositoryProvider);
  }

  public static ResetLocalSessionDataUseCase newInstance(SharedPreferencesProvider provideSharedPreferences, AuthorizationRepository provideAuthorizationRepository, UserRepository provideUserRepository, AdsRepository provideAdsRepository) {
    return new ResetLocalSessionDataUseCase(provideSharedPreferences, provideAuthorizationRepository, provideUserRepository, provideAdsRepository);
  }
}
