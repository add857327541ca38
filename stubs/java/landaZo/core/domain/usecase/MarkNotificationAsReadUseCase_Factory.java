// Stand-in for the landaZo SDK: Dagger factory for MarkNotificationAsReadUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.NotificationsRepository;

public final class MarkNotificationAsReadUseCase_Factory implements Factory<MarkNotificationAsReadUseCase> {
  private final Provider<NotificationsRepository> provideNotificationsRepositoryProvider;

  public MarkNotificationAsReadUseCase_Factory(Provider<NotificationsRepository> provideNotificationsRepositoryProvider) {
    this.provideNotificationsRepositoryProvider = provideNotificationsRepositoryProvider;
  }

  @Override
  public MarkNotificationAsReadUseCase get() {
    return newInstance(provideNotificationsRepositoryProvider.get());
  }

  public static MarkNotificationAsReadUseCase_Factory create(Provider<NotificationsRepository> provideNotificationsRepositoryProvider) {
    return new MarkNotificationAsReadUseCase_Factory(provideNotificationsRepositoryProvider);
  }

  public static MarkNotificationAsReadUseCase newInstance(NotificationsRepository provideNotificationsRepository) {
    return new MarkNotificationAsReadUseCase(provideNotificationsRepository);
  }
}
