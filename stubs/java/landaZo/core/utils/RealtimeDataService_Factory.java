// Stand-in for the landaZo SDK: Dagger factory for RealtimeDataService.
package landaZo.core.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.usecase.RealtimeUseCase;

public final class RealtimeDataService_Factory implements Factory<RealtimeDataService> {
  private final Provider<RealtimeUseCase> realtimeUseCaseProvider;

  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public RealtimeDataService_Factory(Provider<RealtimeUseCase> realtimeUseCaseProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.realtimeUseCaseProvider = realtimeUseCaseProvider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public RealtimeDataService get() {
    return newInstance(realtimeUseCaseProvider.get(), provideSharedPreferencesProvider.get());
  }

  public static RealtimeDataService_Factory create(Provider<RealtimeUseCase> realtimeUseCaseProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new RealtimeDataService_Factory(realtimeUseCaseProvider, provideSharedPreferencesProvider);
  }

  public static RealtimeDataService newInstance(RealtimeUseCase realtimeUseCase, SharedPreferencesProvider provideSharedPreferences) {
    return new RealtimeDataService(realtimeUseCase, provideSharedPreferences);
  }
}
