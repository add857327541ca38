// Stand-in for the landaZo SDK: Dagger factory for SendErrorEventUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AnalyticsRepository;

public final class SendErrorEventUseCase_Factory implements Factory<SendErrorEventUseCase> {
  private final Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

  public SendErrorEventUseCase_Factory(Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider) {
    this.provideAnalyticsRepositoryProvider = provideAnalyticsRepositoryProvider;
  }

  @Override
  public SendErrorEventUseCase get() {
    return newInstance(provideAnalyticsRepositoryProvider.get());
  }

  public static SendErrorEventUseCase_Factory create(Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider) {
    return new SendErrorEventUseCase_Factory(provideAnalyticsRepositoryProvider);
  }

  public static SendErrorEventUseCase newInstance(AnalyticsRepository provideAnalyticsRepository) {
    return new SendErrorEventUseCase(provideAnalyticsRepository);
  }
}
