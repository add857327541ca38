/*
 * Supplies ActivateRealtimeUseCase objects through Dagger's Factory interface. It holds four
 * providers: the configuration use case, the realtime-availability use case, shared preferences
 * and the realtime data service. Every get call asks each provider once, in that order, and passes
 * the results to newInstance, which calls the constructor in the same order. A new use case comes
 * back each time, since nothing is cached here.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.utils.RealtimeDataService;

public final class ActivateRealtimeUseCase_Factory implements Factory<ActivateRealtimeUseCase> {
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<GetRealtimeAvailabilityUseCase> getRealtimeAvailabilityUseCaseProvider;

  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<RealtimeDataService> realtimeDataServiceProvider;

  public ActivateRealtimeUseCase_Factory(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<GetRealtimeAvailabilityUseCase> getRealtimeAvailabilityUseCaseProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider) {
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.getRealtimeAvailabilityUseCaseProvider = getRealtimeAvailabilityUseCaseProvider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.realtimeDataServiceProvider = realtimeDataServiceProvider;
  }

  @Override
  public ActivateRealtimeUseCase get() {
    // Java evaluates these arguments left to right, so the providers run in declaration order; if
    // one throws, the later ones are not called and no use case is built.
    return newInstance(getConfigUseCaseProvider.get(), getRealtimeAvailabilityUseCaseProvider.get(), provideSharedPreferencesProvider.get(), realtimeDataServiceProvider.get());
  }

  public static ActivateRealtimeUseCase_Factory create(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<GetRealtimeAvailabilityUseCase> getRealtimeAvailabilityUseCaseProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider) {
    return new ActivateRealtimeUseCase_Factory(getConfigUseCaseProvider, getRealtimeAvailabilityUseCaseProvider, provideSharedPreferencesProvider, realtimeDataServiceProvider);
  }

  /**
   * This method needs no providers, so it works with dependencies built by hand; its argument
   * order must match ActivateRealtimeUseCase's constructor.
   */
  public static ActivateRealtimeUseCase newInstance(GetConfigUseCase getConfigUseCase, GetRealtimeAvailabilityUseCase getRealtimeAvailabilityUseCase, SharedPreferencesProvider provideSharedPreferences, RealtimeDataService realtimeDataService) {
    return new ActivateRealtimeUseCase(getConfigUseCase, getRealtimeAvailabilityUseCase, provideSharedPreferences, realtimeDataService);
  }
}
