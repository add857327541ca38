// Stand-in for the landaZo SDK: Dagger factory for SendEventUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.ads.AdProvider;
import landaZo.core.domain.repository.AnalyticsRepository;
import landaZo.core.domain.repository.UserRepository;
import landaZo.core.utils.ReadingEventHelper;

public final class SendEventUseCase_Factory implements Factory<SendEventUseCase> {
  private final Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

  private final Provider<UserRepository> provideUserRepositoryProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider;

  private final Provider<AdProvider> provideAdProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<TrackEventDelegateUseCase> trackEventDelegateUseCaseProvider;

  public SendEventUseCase_Factory(Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider,
      Provider<UserRepository> provideUserRepositoryProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider,
      Provider<AdProvider> provideAdProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<TrackEventDelegateUseCase> trackEventDelegateUseCaseProvider) {
    this.provideAnalyticsRepositoryProvider = provideAnalyticsRepositoryProvider;
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.getAbTestGroupUseCaseProvider = getAbTestGroupUseCaseProvider;
    this.provideAdProvider = provideAdProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.trackEventDelegateUseCaseProvider = trackEventDelegateUseCaseProvider;
  }

  @Override
  public SendEventUseCase get() {
    return newInstance(provideAnalyticsRepositoryProvider.get(), provideUserRepositoryProvider.get(), readingEventHelperProvider.get(), getAbTestGroupUseCaseProvider.get(), provideAdProvider.get(), getConfigUseCaseProvider.get(), trackEventDelegateUseCaseProvider.get());
  }

  public static SendEventUseCase_Factory create(Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider,
      Provider<UserRepository> provideUserRepositoryProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider,
      Provider<AdProvider> provideAdProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<TrackEventDelegateUseCase> trackEventDelegateUseCaseProvider) {
    return new SendEventUseCase_Factory(provideAnalyticsRepositoryProvider, provideUserRepositoryProvider, readingEventHelperProvider, getAbTestGroupUseCaseProvider, provideAdProvider, getConfigUseCaseProvider, trackEventDelegateUseCaseProvider);
  }

  public static SendEventUseCase newInstance(AnalyticsRepository provideAnalyticsRepository, UserRepository provideUserRepository, ReadingEventHelper readingEventHelper, GetAbTestGroupUseCase getAbTestGroupUseCase, AdProvider provideAd, GetConfigUseCase getConfigUseCase, TrackEventDelegateUseCase trackEventDelegateUseCase) {
    return new SendEventUseCase(provideAnalyticsRepository, provideUserRepository, readingEventHelper, getAbTestGroupUseCase, provideAd, getConfigUseCase, trackEventDelegateUseCase);
  }
}
