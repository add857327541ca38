// Stand-in for the landaZo SDK: Dagger factory for ObserveNotificationCounterUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.NotificationsRepository;

public final class ObserveNotificationCounterUseCase_Factory implements Factory<ObserveNotificationCounterUseCase> {
  private final Provider<NotificationsRepository> provideNotificationsRepositoryProvider;

  public ObserveNotificationCounterUseCase_Factory(Provider<NotificationsRepository> provideNotificationsRepositoryProvider) {
    this.provideNotificationsRepositoryProvider = provideNotificationsRepositoryProvider;
  }

  @Override
  public ObserveNotificationCounterUseCase get() {
    return newInstance(provideNotificationsRepositoryProvider.get());
  }

  public static ObserveNotificationCounterUseCase_Factory create(Provider<NotificationsRepository> provideNotificationsRepositoryProvider) {
    return new ObserveNotificationCounterUseCase_Factory(provideNotificationsRepositoryProvider);
  }

  public static ObserveNotificationCounterUseCase newInstance(NotificationsRepository provideNotificationsRepository) {
    return new ObserveNotificationCounterUseCase(provideNotificationsRepository);
  }
}
